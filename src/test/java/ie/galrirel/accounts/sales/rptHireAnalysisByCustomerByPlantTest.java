package ie.galrirel.accounts.sales;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.ReportFiles;

import org.junit.jupiter.api.Test;

/**
 * The hire analysis report, given the table its screen builds, writes the table's rows to its PDF
 * through its layout, and to its CSV.
 */
class rptHireAnalysisByCustomerByPlantTest
{
	@Test
	void pdfAndCsvHoldTheTableRows() throws Exception
	{
		DCSTableModel tm = new DCSTableModel(
			new String[] {"Plant Item", "CM Qty", "CM Sales", "YTD Qty", "YTD Sales", "LCM Qty", "LCM Sales", "LYTD Qty", "LYTD Sales", "Period", "Customer"},
			new Class[] {String.class, Integer.class, Double.class, Integer.class, Double.class, Integer.class, Double.class, Integer.class, Double.class, String.class, String.class});
		tm.addRow(new Object[] {"MIXER", 0, 120.5, 0, 1400.0, 0, 99.0, 0, 900.0, "2024-03", "ACME"});
		tm.addRow(new Object[] {"DUMPER", 0, 80.0, 0, 300.25, 0, null, 0, null, "2024-03", "ACME"});
		rptHireAnalysisByCustomerByPlant r = new rptHireAnalysisByCustomerByPlant();
		r.setTableModel(tm);
		String pdf = ReportFiles.pdfText(r);
		assertTrue(pdf.contains("Hire Analysis By Customer By Plant"), pdf);
		assertTrue(pdf.contains("MIXER 0 120.50 0 1,400.00 0 99.00 0 900.00"), pdf);
		assertTrue(pdf.contains("DUMPER 0 80.00 0 300.25 0"), pdf);
		String csv = ReportFiles.csvText(r);
		assertTrue(csv.contains("'MIXER',0,120.5,0,1400.0,0,99.0,0,900.0,'2024-03','ACME'"), csv);
		assertTrue(csv.contains("'DUMPER',0,80.0,0,300.25,0, ,0, ,'2024-03','ACME'"), csv);
	}
}
