/*
 * Declares the code, description, save, delete and query methods that implementing types share; no
 * behaviour is defined here.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataUserException;

public interface IDeptDeptGroup {

	public void setCod(String cod);
	public void setDescr(String descr);
	public String getCod();
	public String getDescr();
	public void save() throws JDataUserException;
	public boolean isDept();
	public void setDeleted();
	public int getNsuk();
}
