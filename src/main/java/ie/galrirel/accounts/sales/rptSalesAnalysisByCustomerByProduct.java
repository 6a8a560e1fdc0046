/*
 * Declares the sales analysis by customer by product report, giving only its name, layout file and
 * abbreviation for the base class to run.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

public class rptSalesAnalysisByCustomerByProduct extends DCSReportJfree8
{
	public String getReportName()
	{
		return "Sales Analysis By Customer By Product";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("SalesAnalysisByCustomerByProduct.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "SANALCUSTPROD";
	}		
	
	public rptSalesAnalysisByCustomerByProduct()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}									
}
