/*
 * Defines the Disposal Analysis By Customer By Plant report, supplying only its name, XML layout
 * file and abbreviation, which the constructor applies.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptDisposalAnalysisByCustomerByPlant extends DCSReportJfree8
{
	public String getReportName() 
	{
		return "Disposal Analysis By Customer By Plant";
	}

	public void setXMLFile()
	{
	    super.setXMLFile("DisposalAnalysisByCustomerByPlant.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "DANALCUSTPLANT";
	}

	public rptDisposalAnalysisByCustomerByPlant()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
}
