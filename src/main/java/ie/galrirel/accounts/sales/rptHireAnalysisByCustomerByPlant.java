/*
 * Defines the Hire Analysis By Customer By Plant report, supplying only its name, XML layout file
 * and abbreviation, which the constructor applies.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptHireAnalysisByCustomerByPlant extends DCSReportJfree8 
{
	public String getReportName() 
	{
		return "Hire Analysis By Customer By Plant";
	}

	public void setXMLFile()
	{
	    super.setXMLFile("HireAnalysisByCustomerByPlant.xml");
	}
	
	public void setReportAbbreviatedName()
	{
	    abbreviation = "HANALCUSTPLANT";
	}

	public rptHireAnalysisByCustomerByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
}
