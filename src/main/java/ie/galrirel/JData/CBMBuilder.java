package ie.galrirel.JData;

/**
 * Formats the label of one business object for a combo box model.
 */
public interface CBMBuilder
{
	/**
	 * The text returned is what the combo box shows for that one object.
	 */
	String formatRow(BusinessObject bo);
}
