/*
 * Inserts one hire, one product-sales and one disposal analysis row and one turnover row for a
 * customer, selects period 2026-12 in its enquiry, and opens the breakdown of each of the first
 * three turnover rows through the mnuProduct menu. Row 0 must open the plant hire screen, row 1
 * the product sales screen and row 2 the disposals screen. Each screen must show, in its first
 * cell, the code inserted for it.
 */
package ie.galrirel.accounts.salesUI;

import static ie.galrirel.accounts.sales.SalesFixture.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesFixture;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/** Job 8: the turnover summary's three breakdown screens (hire by plant, sales by product, disposals by plant). */
class TurnoverBreakdownTest extends DbTest
{
	@Test
	void eachTurnoverRowOpensItsBreakdown() throws Exception
	{
		SalesFixture.customer("TRN1", "0");
		Helper.executeUpdate("insert into hanal (location, cust, cod, cross_hire, period, cm_sales, ytd_sales) values (1, 'TRN1', 'MIXER', 'N', '2026-12-01', 40, 400)");
		Helper.executeUpdate("insert into sanal (product, period, cust, location, cm_qty, cm_sales, ytd_qty, ytd_sales) values ('BOLTS', '2026-12-01', 'TRN1', 1, 3, 30, 9, 90)");
		Helper.executeUpdate("insert into danal (location, cust, pdesc, period, cm_qty, cm_sales, ytd_qty, ytd_sales) values (1, 'TRN1', 'DUMPER', '2026-12-01', 1, 500, 1, 500)");
		Helper.executeUpdate("insert into turnover (cod, period, depot, typ, amount) values ('TRN1', '2026-11-01', 1, 2, 75)");
		JDesktopPane d = SalesFixture.desktop();
		ifrmCustomerView view = ifrmCustomerView.newIFrame(true, Customer.findbyLocationCust((short) 1, "TRN1"));
		view.showMe();
		((JComboBox) field(view, "cbxSLPeriod")).setSelectedItem("2026-12");
		JTable turnover = field(view, "tblSalesAnalysis");
		// The 75 of the turnover row dated 2026-11 with typ 2 shows in row 1, column 2 of the
		// summary.
		assertEquals(75.0, turnover.getValueAt(1, 2));

		String[] expected = {"MIXER", "BOLTS", "DUMPER"};
		Class<?>[] screens = {ifrmPlantAnalysisByCustByPlant.class, ifrmSalesAnalysisByCustByProduct.class, ifrmDisposalAnalysisByCustByPlant.class};
		for (int row = 0; row < 3; row++)
		{
			turnover.setRowSelectionInterval(row, row);
			((JMenuItem) field(view, "mnuProduct")).doClick();
			// The breakdown screen is taken as the desktop's selected frame, so it must become
			// selected when it opens.
			JInternalFrame screen = d.getSelectedFrame();
			assertEquals(screens[row], screen.getClass());
			assertTrue(((TableModel) field(screen, "model")).getValueAt(0, 0).toString().startsWith(expected[row]));
		}
	}
}
