package ie.galrirel.JData;

/**
 * The contract of every entity wrapper: a business object holds one JDataRow of its EntityTable
 * and delegates its persistence to it.
 */
public interface BusinessObject
{
	JDataRow getRow();

	void setRow(JDataRow row);

	void save() throws JDataUserException;

	void virtualSave() throws JDataUserException;

	/**
	 * Implementations mark a row still in creation as deleted and revert any other row.
	 */
	void cancel();

	void revert();

	void setDeleted();

	void unDelete();

	boolean isDeleted();

	boolean isInCreation();

	boolean isPersistent();
}
