/*
 * Drives the price list screen while three queued dialog handlers are used in the order dialogs
 * appear. The add dialog opens the product type search, the second handler answers it with widg,
 * and the add dialog then takes 25 ex VAT; the edit dialog takes 26. Each step is checked in
 * pricelist_det, and choosing TRADEQ in the copy combo brings in its price of 18.
 */
package ie.galrirel.quotations;

import static ie.galrirel.quotations.Dialogs.*;
import static ie.galrirel.quotations.SalesOrderModifierTest.count;
import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Price lists: a new list, a line found through the product-type search, the line's price edited,
 * the line deleted, then the lines of another list copied in.
 */
@ExtendWith(Dialogs.Stop.class)
class SelectPriceListTest extends DbTest
{
	@Test
	void createsListAddsEditsDeletesAndCopiesLines() throws Exception
	{
		QuoteData.load();
		// The search dialog opens while the first handler is still inside press, and is handed to
		// the second handler; each handler runs on its own thread, which lets them nest.
		new Dialogs(e -> {
			press(e, "cmdSrchProductType");
			enter(e, "txt_SPExVat", "25");
			press(e, "cmdOK");
		}, search -> enter(search, "txt_Srch", "widg"), e -> {
			enter(e, "txt_SPExVat", "26");
			press(e, "cmdOK");
		});
		SelectPriceList spl = new SelectPriceList();
		new JDesktopPane().add(spl);
		// A code not in the combo, typed in lowercase, makes a new list stored as QNEW.
		edt(() -> ((JComboBox) get(spl, "cbo_PriceLists")).setSelectedItem("qnew"));
		press(spl, "cmdNext");
		int list = count("select nsuk from pricelist where cod = 'QNEW'");
		assertTrue(list > 0);

		press(spl, "but_AddItem");
		assertEquals(25, count("select sell_price from pricelist_det where product_type = 701 and pricelist = " + list));
		JTable lines = get(spl, "tbl_Details");
		lines.setRowSelectionInterval(0, 0);
		press(spl, "but_EditItem");
		assertEquals(26, count("select sell_price from pricelist_det where product_type = 701 and pricelist = " + list));
		lines.setRowSelectionInterval(0, 0);
		press(spl, "but_DeleteItem");
		assertEquals(0, count("select count(*) from pricelist_det where pricelist = " + list));

		// Choosing a list in the copy combo copies its lines with no button pressed.
		edt(() -> ((JComboBox) get(spl, "cbo_CopyPriceList")).setSelectedItem("TRADEQ"));
		assertEquals(18, count("select sell_price from pricelist_det where product_type = 701 and pricelist = " + list));
	}
}
