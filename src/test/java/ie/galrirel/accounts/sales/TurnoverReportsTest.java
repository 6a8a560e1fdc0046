/*
 * Builds sales analysis rows for one customer once, then checks each of three turnover reports
 * against them. The @BeforeAll method inserts hire, product-sales and disposal analysis rows for
 * customer RTA1 and loads that customer into a static field that all three tests share. Each test
 * asks the customer for a table model for period 2026-12, sets it on a fresh report through check,
 * and hands ReportFiles.check the row expected in the PDF and the row expected in the CSV.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.ReportFiles;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The three turnover breakdown reports, given the customer's analysis table as their screens give
 * it: each one's PDF (through its layout) and CSV hold the table's rows, and this period's figures
 * stand beside last year's.
 */
class TurnoverReportsTest extends DbTest
{
	private static Customer customer;

	@BeforeAll
	static void rows()
	{
		SalesFixture.customer("RTA1", "0");
		// The 2025-12 row supplies the 30 and 300 that follow this period's 40 and 400 in the hire
		// report's expected rows.
		Helper.executeUpdate("insert into hanal (location, cust, cod, cross_hire, period, cm_sales, ytd_sales) values (1, 'RTA1', 'RMIXER', 'N', '2026-12-01', 40, 400), (1, 'RTA1', 'RMIXER', 'N', '2025-12-01', 30, 300)");
		Helper.executeUpdate("insert into sanal (product, period, cust, location, cm_qty, cm_sales, ytd_qty, ytd_sales) values ('RBOLTS', '2026-12-01', 'RTA1', 1, 3, 30, 9, 90)");
		Helper.executeUpdate("insert into danal (location, cust, pdesc, period, cm_qty, cm_sales, ytd_qty, ytd_sales) values (1, 'RTA1', 'RDUMPER', '2026-12-01', 1, 500, 2, 900)");
		customer = Customer.findbyLocationCust((short) 1, "RTA1");
	}

	private static void check(DCSReportJfree8 r, TableModel tm, String pdfRow, String csvRow) throws Exception
	{
		r.setTableModel(tm);
		ReportFiles.check(r, pdfRow, csvRow);
	}

	@Test
	void hireAnalysis() throws Exception
	{
		check(new rptHireAnalysisByCustomerByPlant(), customer.getHireSalesAnalysisTM("2026-12"), "0 40.00 0 400.00 0 30.00 0 300.00", ",0,40.0,0,400.0,0,30.0,0,300.0,");
	}

	@Test
	void salesAnalysis() throws Exception
	{
		check(new rptSalesAnalysisByCustomerByProduct(), customer.getProductSalesAnalysisTM("2026-12"), "3 30.00 9 90.00", ",3,30.0,9,90.0,");
	}

	@Test
	void disposalAnalysis() throws Exception
	{
		check(new rptDisposalAnalysisByCustomerByPlant(), customer.getDisposalsSalesAnalysisTM("2026-12"), "1 500.00 2 900.00", ",1,500.0,2,900.0,");
	}
}
