/*
 * Accumulates goods values per VAT code into a table model that keeps two parallel rows. The
 * displayed row holds rate, goods, VAT and total rounded to two places; the shadow row holds the
 * code and the same figures at up to four places. addItem finds a row by its code in the shadow
 * data: a known code has its goods increased and its VAT and total recalculated by updateValues,
 * while an unknown code is looked up as a Vat and appended as a new row. emptyTable swaps in a
 * fresh empty model, so callers must fetch getTableModel again afterwards.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;

public class VatBreakdown
{
	private DCSTableModel	mtm_VatBreakDown;
	private double			mdbl_TotalGoods;
	private double			mdbl_TotalVat;
	private double			mdbl_Total;
	
	/**
	 * Creates a new model rather than clearing the old one, so references taken earlier still see
	 * the old rows.
	 */
	public void emptyTable()
	{
		setDefaults();
	}

	public void addItem(int pi_vatCode, double pdbl_GoodsToAdd)
		throws DCException
	{
		int 		li_Index 	= isVatCodeInList(new Integer(pi_vatCode));
		BigDecimal 	TotalGoods 	= new BigDecimal(0.0);
		
		if (li_Index >= 0) // Vat Code does exist in table increment value
		{
			Double				GoodsExistingAmount;
			
			// Shadow column 2 holds the goods at full precision; the increment is added to that
			// value, not to the rounded display value.
			GoodsExistingAmount = (Double)mtm_VatBreakDown.getShadowValueAt(li_Index, 2);
			TotalGoods = TotalGoods.add(new BigDecimal(GoodsExistingAmount.doubleValue()));
			TotalGoods = TotalGoods.add(new BigDecimal(pdbl_GoodsToAdd));
			// Example: existing goods of 100.00 plus 50.00 store 150.00 in both the display and
			// the shadow goods columns before updateValues derives VAT and total.
			mtm_VatBreakDown.setValueAt(new Double(TotalGoods.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()), li_Index, 1);
			mtm_VatBreakDown.setShadowValueAt(new Double(TotalGoods.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), li_Index, 2);
			updateValues(li_Index);
		}
		else // Vat code doesn't exist in list must add
		{
			HashMap 			vatRow = new HashMap();
			Vat					vat = null;
	
			try
			{
				vat = Vat.findbyPK(new Short((short)pi_vatCode));
			}
			catch (JDataNotFoundException e)
			{
				// A code that is not found surfaces as DCException 999.
				throw new DCException(999,"Error Loading VAT");
			}

   
			double				vatAmount 		= vat.getRate().doubleValue();
			// For a new row, VAT is goods × rate / 100 at four places, and the total is goods plus
			// that VAT. Example: rate 13.5 and goods 200 give VAT 27.0000 and total 227.0000,
			// shown as 27.00 and 227.00.
			double 				GoodsVatCharge	= new BigDecimal((pdbl_GoodsToAdd * (vatAmount / 100))).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

			TotalGoods = TotalGoods.add(new BigDecimal(GoodsVatCharge));
			TotalGoods = TotalGoods.add(new BigDecimal(pdbl_GoodsToAdd));
			String TotalGoodsRounded		= "";
			String TotalGoodsFull			= "";
			BigDecimal vatRate 				= new BigDecimal(vatAmount).setScale(2,BigDecimal.ROUND_HALF_UP);
			BigDecimal vatRateFull		 	= new BigDecimal(vatAmount).setScale(4,BigDecimal.ROUND_HALF_UP);
			BigDecimal vatGoods		 		= new BigDecimal(pdbl_GoodsToAdd).setScale(2,BigDecimal.ROUND_HALF_UP);
			BigDecimal vatGoodsFull		 	= new BigDecimal(pdbl_GoodsToAdd).setScale(2,BigDecimal.ROUND_HALF_UP);
			BigDecimal vatVatCharge			= new BigDecimal(GoodsVatCharge).setScale(2,BigDecimal.ROUND_HALF_UP);
			BigDecimal vatVatChargeFull		= new BigDecimal(GoodsVatCharge).setScale(4,BigDecimal.ROUND_HALF_UP);
			BigDecimal vatTotGoodsValue 	= new BigDecimal(TotalGoods.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
			BigDecimal vatTotGoodsValueFull	= new BigDecimal(TotalGoods.doubleValue()).setScale(4,BigDecimal.ROUND_HALF_UP);
			Object[] displayRow = {
										new Double(vatRate.doubleValue()),
										new Double(vatGoods.doubleValue()),
										new Double(vatVatCharge.doubleValue()),
										new Double(vatTotGoodsValue.doubleValue()),
									  };
									  
			// The shadow order is code, rate, goods, VAT, total; isVatCodeInList and updateValues
			// rely on these column positions.
			Object[] fullRow = {
										new Integer(pi_vatCode),
										new Double(vatRateFull.doubleValue()),
										new Double(vatGoodsFull.doubleValue()),
										new Double(vatVatChargeFull.doubleValue()),
										new Double(vatTotGoodsValueFull.doubleValue())
									  };							  
									  
			mtm_VatBreakDown.addDataRow(displayRow,fullRow);
		}
	}

	/**
	 * Scans shadow column 0 in order, comparing codes with Integer equality, and returns the first
	 * matching row index or -1.
	 */
	private final int isVatCodeInList(Integer pi_VatCode)
	{
		int				li_Return = -1;  // return -1 default - ie. VatCode is not in list 
		
		for (int i=0;i<mtm_VatBreakDown.getRowCount(); i++)
		{
			if (pi_VatCode.equals(mtm_VatBreakDown.getShadowValueAt(i,0)))
			{
				li_Return = i;  // Vat code found in list return its index within the list
				// Setting i to the row count ends the loop after the first match.
				i = mtm_VatBreakDown.getRowCount(); // Kick out off loop will be incremented own to exit
			}
		}

		return li_Return;
	}

	/**
	 * Recomputes VAT from the shadow rate and goods at four places, then rebuilds both totals.
	 * Example: rate 23 with goods 150.00 gives 34.5000, shown as 34.50, with a total of 184.50.
	 */
	private final void updateValues(int pi_row)
	{
		// Recalc vat amount
		Double		rate;
		Double		goods;
		Double		vat;
		
		rate   = (Double)mtm_VatBreakDown.getShadowValueAt(pi_row, 1);
		goods  = (Double)mtm_VatBreakDown.getShadowValueAt(pi_row, 2);
		
		vat = new BigDecimal((goods.doubleValue()*(rate.doubleValue()/100))).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
		BigDecimal recalcVat = new BigDecimal(0).add(new BigDecimal(vat)); 
		mtm_VatBreakDown.setValueAt(new Double(recalcVat.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()),pi_row,2);
		mtm_VatBreakDown.setShadowValueAt(recalcVat, pi_row, 3);
		
		// Recalc total
		Double		Value;
		Double		vatvalue;
		
		// The displayed total is built from the already rounded display goods and VAT, so it
		// matches the sum of the two figures shown.
		Value = (Double)mtm_VatBreakDown.getValueAt(pi_row, 1);
		vatvalue = (Double)mtm_VatBreakDown.getValueAt(pi_row, 2);
		BigDecimal total = new BigDecimal(Value.doubleValue()+vatvalue.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP); 
		mtm_VatBreakDown.setValueAt(new Double(total.doubleValue()), pi_row, 3);
		
		Value    = (Double)mtm_VatBreakDown.getShadowValueAt(pi_row, 2);
		vatvalue = new Double(recalcVat.doubleValue());
		// The shadow total is the shadow goods plus the recalculated vat.
		mtm_VatBreakDown.setShadowValueAt(new Double(Value.doubleValue()+vatvalue.doubleValue()), pi_row, 4); 
	}
	
	public DCSTableModel getTableModel()
	{
		return mtm_VatBreakDown;
	}
	/**
	 * The display columns are four Doubles; the shadow columns add the Integer code in front.
	 */
	private final void setDefaults()
	{
		String[] columnNames = {"Vat Rate","Goods Value","Vat Value","Total Value"};
		Class[] classes = {Double.class,Double.class,Double.class,Double.class};
		String[] shadownColumnNames = {"Vat Code","Vat Rate","Goods Value","Vat Value","Total Value"};
		Class[] shadownClasses = {Integer.class,Double.class,Double.class,Double.class,Double.class};
		
		mtm_VatBreakDown = new DCSTableModel(columnNames, classes, shadownColumnNames, shadownClasses);
		
		mdbl_TotalGoods	= 0.0;
		mdbl_TotalVat	= 0.0;
		mdbl_Total		= 0.0;
	}
	
   private final void clearFields()
   {
   		this.mtm_VatBreakDown   = null;
		this.mdbl_TotalGoods	= 0.0;
		this.mdbl_TotalVat		= 0.0;
		this.mdbl_Total		= 0.0;
   }

	public VatBreakdown()
	{
		clearFields();
		setDefaults();
	}
}
