package ie.galrirel.common;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

/**
*	Class: CellAlignment - Table cell renderer that right aligns numbers
*	and left aligns all other values.
*/
public class CellAlignment extends DefaultTableCellRenderer 
{
	private boolean commas;
	
	public void setValue(Object value) 
    {
    	if (value instanceof Double ) 
    	{
    		Double v = (Double)value;
    		// new BigDecimal(double) keeps the exact binary value, and rounding half-up then gives
    		// two places; 2.345 is stored a little below that value and shows as 2.34.
    		super.setValue(new BigDecimal(v.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    		setHorizontalAlignment(JLabel.RIGHT);
    	}
    	else if(value instanceof BigDecimal)
    	{
    		BigDecimal bd = (BigDecimal)value;
		    
		    // This branch is only entered when instanceof has matched, so bd is never null here.
		    if (bd==null)
		    {
		      bd = new BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP);
		    }

		    if (commas)
		    {
		    	// The formatter uses the default locale, so the grouping and decimal marks follow
		    	// the machine's locale and BigDecimal scale is not kept (the default shows at most
		    	// 3 decimals).
		    	super.setValue(NumberFormat.getInstance().format( bd ));
		    }
		    else
		    {
		    	super.setValue(bd.toString());
		    }
	    	
	    	setHorizontalAlignment(JLabel.RIGHT);
    	}
    	else if (value instanceof Integer ) 
    	{
    		super.setValue(value.toString());
    		setHorizontalAlignment(JLabel.RIGHT);
    	}
		else
		{
			setHorizontalAlignment(JLabel.LEFT);
			// The alignment is set before the value, the reverse of the numeric branches; both
			// orders have the same effect.
			super.setValue(value);
		}
   	}//end setValue(Object)
   	
   	private final void initFields()
   	{
   		commas = false;
   	}
	
	/** 
	* Constructor: CellAlignment - Aligns table cell
	* 	to the right
	*/
	public CellAlignment()
	{
		initFields();
	}
	
	/** 
	* Constructor: CellAlignment - Aligns table cell
	* 	to the right
	*
	*	@param	boolean - set use of commas (&,&,&.&&)
	*/
	public CellAlignment(boolean m)
	{
		initFields();
		commas = m;
	}
}
