/*
 * Tests the delivery docket screen through its private fields and buttons, while Dialogs answers
 * its modal dialogs. Each test loads the quotation fixture. The first two make a sales order from
 * a quotation, and the third starts a blank docket for a customer. count returns the first integer
 * the query gives, so it also reads single values, not only counts.
 */
package ie.galrirel.quotations;

import static ie.galrirel.quotations.Dialogs.*;
import static ie.galrirel.quotations.SalesOrderModifierTest.count;
import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;

import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Delivery dockets: one made from a sales order, whose Finished records the delivered quantities
 * on the order and creates the contract; and a blank one.
 */
@ExtendWith(Dialogs.Stop.class)
class DeliveryDocketModifierTest extends DbTest
{
	@Test
	void docketFromSalesOrderDeliversAndCreatesTheContract() throws Exception
	{
		QuoteData.load();
		int so = SalesOrderHeader.createSalesOrderFromQuotation(SalesOrderModifierTest.quote("QC1"), 1);
		// Created before the screen, so the message shown on Finished is answered and its text
		// recorded in messages.
		Dialogs answers = new Dialogs();
		DeliveryDocketModifier ddm = new DeliveryDocketModifier();
		new JDesktopPane().add(ddm);
		ddm.createDeliveryDocket(so);
		PricingItemStruct line = (PricingItemStruct) ((List) get(ddm, "mobj_DetailVector")).get(0);
		assertEquals(3, line.getQty());
		// The maximum equals the ordered quantity, so a docket line cannot deliver more than the
		// order holds.
		assertEquals(3, line.getMaximumQty());
		JTable grid = get(ddm, "tblQuotationDetail");
		// Neither column 2 nor column 8 of the first row can be edited on a docket made from an
		// order.
		assertFalse(grid.isCellEditable(0, 2) || grid.isCellEditable(0, 8));
		int docket = get(ddm, "mi_DocumentNumber");
		assertEquals(so, count("select sales_order from ddso_xref where delivery_docket = " + docket));

		press(ddm, "cmdNext");
		press(ddm, "cmdFinished");
		// Finished records the 3 delivered units on the order line and sets the order status to 1.
		assertEquals(3, count("select qty_delivered from so_detail where order_number = " + so));
		assertEquals(1, count("select status from so_head where nsuk = " + so));
		// The newest contract for the customer is the one Finished created.
		int contract = count("select contract from chead where cust = 'QC1' order by contract desc");
		assertTrue(answers.messages.get(0).endsWith("Contract Number is : " + contract));
	}

	@Test
	void backThenNextOnTheSameOrderKeepsOneDocket() throws Exception
	{
		QuoteData.load();
		int so = SalesOrderHeader.createSalesOrderFromQuotation(SalesOrderModifierTest.quote("QC1"), 1);
		new Dialogs();
		DeliveryDocketModifier ddm = new DeliveryDocketModifier();
		new JDesktopPane().add(ddm);
		// Types the order number and fires the field's Enter listeners.
		enter(ddm, "txtSalesOrderNumber", String.valueOf(so));
		press(ddm, "cmdBack");
		press(ddm, "cmdNext");
		assertEquals(2, (int) get(ddm, "mi_Phase"));
		// Going back and forward again must reuse the docket already made for the order, not link
		// a second one.
		assertEquals(1, count("select count(*) from ddso_xref where sales_order = " + so));
		assertEquals(3, ((PricingItemStruct) ((List) get(ddm, "mobj_DetailVector")).get(0)).getQty());
	}

	@Test
	void createsABlankDocketForTheCustomer() throws Exception
	{
		QuoteData.load();
		boolean[] editor = new boolean[1];
		// Non-message dialogs get these handlers in the order they open: the first sets the flag
		// and enters qplu1 with 2, the second enters qplu1 with 3, and a third is cancelled; so
		// the second line in the list holds 3.
		new Dialogs(e -> {
			editor[0] = true;
			line("qplu1", "2").accept(e);
		}, line("qplu1", "3"), e -> press(e, "cmdCancel"));
		DeliveryDocketModifier ddm = new DeliveryDocketModifier();
		new JDesktopPane().add(ddm);
		// Counted first, because earlier tests can leave dockets for QC3; Next must add exactly
		// one.
		int before = count("select count(*) from ddoc_head where cust = 'QC3'");
		((JTextField) get(ddm, "txtCustCode")).setText("QC3");
		press(ddm, "cmdNext");
		assertEquals(before + 1, count("select count(*) from ddoc_head where cust = 'QC3'"));
		assertEquals(2, (int) get(ddm, "mi_Phase"));
		press(ddm, "cmdAddQuotRow");
		assertTrue(editor[0]);
		assertEquals(3, ((PricingItemStruct) ((List) get(ddm, "mobj_DetailVector")).get(1)).getQty());
	}
}
