/*
 * Draws NoteGroup cells in a JTable as wrapped text: the operator name and a UK-formatted date on
 * a header line, then the note text. The row is resized to fit the text. One text area is returned
 * for every cell, so each call must reset the background and the text.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;

import java.awt.Color;
import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class NoteRenderer
	extends	JTextArea
    implements	TableCellRenderer
{
	public NoteRenderer()
	{
	    super();
	    super.setLineWrap(true);
	}

	public Component getTableCellRendererComponent(JTable table,
		Object value,
		boolean isSelected,
	            boolean hasFocus,
	            int row,
	            int column)
	{
		if (isSelected)
			setBackground(Color.YELLOW);
		else
			setBackground(Color.WHITE);

	        if (value == null)
	        {
	            setText("");
	            return this;
	        }

	        if (value instanceof NoteGroup)
	        {
	            NoteGroup nrd = (NoteGroup)value;
	            String date = Helper.formatUKDate(nrd.getNoteDate());
	            String operator = "";
	                // If the operator is not found, the name stays empty and the header shows only
	                // " (date)".
	                try
	                {
	                    operator = Operator.getOperatorName(nrd.getOperator());
	                }
	                catch (JDataNotFoundException e)
	                {
	                    // Ignored deliberatly
	                }
	            String note = nrd.getNoteText();
	            String result = new StringBuffer().
	                append(operator).
	                append(" (").
	                append(date).
	                append(")\n").
	                append(note).
	                toString();

	            setText(result);
	            // Height is 20 pixels per newline-separated piece plus 20. A header and a two-line
	            // note give 3 pieces, so 80. Blank lines and soft-wrapped lines are not counted.
	            table.setRowHeight(row, (new StringTokenizer(result,"\n")).countTokens()*20+5+15);
	        }
	        else
	        {
	            // Any other type shows its class name in a row of the fixed 20-pixel height.
	            setText(new StringBuffer("<BAD OBJECT TYPE:").append(value.getClass().toString()).append('>').toString());
	            table.setRowHeight(row, 20);
	        }

		return this;
	}
}
