package ie.galrirel.accounts.common;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.DbTest;
import ie.galrirel.common.DCSComboBoxModel;

import org.junit.jupiter.api.Test;

/** Informix || concatenation and the reserved alias desc, through the first commit's VAT combo. */
class VatDialectTest extends DbTest
{
	@Test
	void resaleDescriptionIsConcatenated()
	{
		DCSComboBoxModel m = Vat.getCBMWithResaleDesc();
		// Expects the first label to be the rate with the flag in brackets, and its shadow to be
		// the Vat with cod 3.
		assertEquals("0.00 [N]", m.getElementAt(0));
		assertEquals(3, m.getSize());
		assertEquals((short) 3, ((Vat) m.getShadowElementAt(0)).getCod());
	}
}
