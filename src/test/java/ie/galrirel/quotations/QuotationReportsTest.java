/*
 * Adds a quotation, a sales order and a discount structure row on top of the shared QuoteData rows
 * and has each report load them by key. The PDF and CSV text are checked through ReportFiles. The
 * price list report needs no new rows, since it reads list 701 from QuoteData.
 */
package ie.galrirel.quotations;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ReportFiles;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The quotation, sales order, price list and discount structure reports: each one's PDF (through
 * its layout) and CSV hold the rows its queries returned.
 */
class QuotationReportsTest extends DbTest
{
	/**
	 * Run once for the class; every test relies on customer QC1, product type 701 and the
	 * department and group from QuoteData.
	 */
	@BeforeAll
	static void rows() throws Exception
	{
		QuoteData.load();
	}


	@Test
	void quotation() throws Exception
	{
		// Quote 9701 for QC1 at location 1 holds two of product type 701 at 20.00, less 10%.
		Helper.executeUpdate("insert into q_head (quote_number, location, cust, dat, operator) values (9701, 1, 'QC1', '2026-12-07', 1)");
		Helper.executeUpdate("insert into q_detail (quote_number, location, lin, product_type, qty, unit_sell, discount, vcode) values (9701, 1, 1, 701, 2, 20, 10, 1)");
		rptQuotation2 r = new rptQuotation2();
		r.getQuote(1, 9701);
		// The CSV line carries the customer name and address line quoted as QuoteData stored them.
		ReportFiles.check(r, "QPLU1 Widget box 2 20.00 10.0%", "'Quote Customer','Main St'");
	}

	@Test
	void salesOrder() throws Exception
	{
		Helper.executeUpdate("insert into so_head (nsuk, order_number, location, cust, dat, operator) values (9702, 9702, 1, 'QC1', '2026-12-08', 1)");
		Helper.executeUpdate("insert into so_detail (order_number, location, lin, product_type, qty, unit_sell, discount, vcode) values (9702, 1, 1, 701, 3, 20, 0, 1)");
		rptSalesOrder r = new rptSalesOrder();
		r.getSalesOrder(1, 9702);
		// The CSV line ends with the line total, 3 × 20.0 = 60.00.
		ReportFiles.check(r, "QPLU1 Widget box 3 20.00", "'QPLU1',3.0,'Widget box',20.0,60.00");
	}

	@Test
	void priceList() throws Exception
	{
		rptPriceList r = new rptPriceList();
		r.getPriceList(701);
		// 18 is the sell price of product type 701 in list 701.
		ReportFiles.check(r, "QPLU1 Widget box 18.00", "'QPLU1','Widget box',18");
	}

	@Test
	void discountStructure() throws Exception
	{
		// A discount of 12.5 is printed as 12.50 in the PDF but as 12.5 in the CSV.
		Helper.executeUpdate("insert into disc_struct (cod, department, dept_group, discount) values ('RDS', 701, 701, 12.5)");
		rptDiscountStructure r = new rptDiscountStructure();
		r.getReport("RDS");
		ReportFiles.check(r, "Quote dept Quote group 12.50", "'Quote dept','Quote group',12.5");
	}
}
