/*
 * Tests the product and product-type search dialogs by typing into their search field, calling
 * their key handler with Enter, selecting a table row, and pressing Accept.
 */
package ie.galrirel.accounts.stock;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The product and product-type search dialogs as the price-list and quote-line editors open them. */
class SearchDialogsTest extends DbTest
{
	/**
	 * getDeclaredField searches only the object's own class, so the field must be declared there
	 * and not in a superclass.
	 */
	static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static KeyEvent enter(JTextField t, String text)
	{
		t.setText(text);
		return new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
	}

	@Test
	void productIsSearchedAndAccepted() throws Exception
	{
		ProductTypeDB pt = ProductDBTest.create("Green hammer");
		ProductSearch d = new ProductSearch(new JFrame(), true);
		// The key handler is called directly with the event, after the text has already been set.
		d.txt_SrchKeyPressed(enter((JTextField) field(d, "txt_Srch"), pt.getPLU() + " HAM"));
		((JButton) field(d, "but_Accept")).doClick();
		// Accept with no row selected leaves the dialog's return status at cancel.
		assertEquals(ProductSearch.RET_CANCEL, d.getReturnStatus());
		((JTable) field(d, "tblProducts")).setRowSelectionInterval(0, 0);
		((JButton) field(d, "but_Accept")).doClick();
		assertEquals(ProductSearch.RET_OK, d.getReturnStatus());
		assertEquals(pt.getPLU(), d.getProduct().getProductCode());
	}

	@Test
	void productTypeIsChosenAmongMatches() throws Exception
	{
		// A word unique to this run, so rows left by earlier runs cannot match and exactly two
		// rows come back.
		String word = "W" + System.nanoTime() % 1000000000L;
		ProductDBTest.create(word + " first");
		ProductDBTest.create(word + " second");
		ProductTypeSearch d = new ProductTypeSearch(new JFrame(), true, false);
		d.txt_SrchKeyPressed(enter((JTextField) field(d, "txt_Srch"), word));
		JTable t = (JTable) field(d, "tbl_Results");
		assertEquals(2, t.getRowCount());
		t.setRowSelectionInterval(1, 1);
		((JButton) field(d, "but_Accept")).doClick();
		// The chosen nsuk must belong to the product type whose PLU is in column 0 of the selected
		// second row.
		assertEquals(ProductType.findbyPlu(t.getValueAt(1, 0).toString()).getNsuk(), d.getPTNsuk());
	}
}
