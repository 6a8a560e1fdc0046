package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;

/**
 * One contact record of a Contactable owner, edited by DialogContact and listed by PanelContacts.
 */
public interface Contactee extends BusinessObject
{
	/**
	 * All contact fields are plain strings. Persistence goes through the BusinessObject methods,
	 * save among them.
	 */
	public String getNam();
	public void setNam(String newVal);
	public String getEmail();
	public void setEmail(String newVal);
	public String getPhone();
	public void setPhone(String newVal);
	public String getFax();
	public void setFax(String newVal);
	public String getTyp();
	public void setTyp(String newVal);
	public boolean isTypeAlreadyUsed();
}
