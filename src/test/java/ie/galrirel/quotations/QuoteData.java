package ie.galrirel.quotations;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.SystemInfo;

/**
 * Rows the quotation tests share, loaded once into the database: customer QC1 with price list TRADEQ (18.00 for the
 * product type) and discount structure QDS (10 % on its department) as defaults and some aged
 * debt, QC2 likewise with its own list TRADEQ2, QC3 with neither; product type QPLU1 (cost 10.00, master price
 * 20.00, VAT code 1 at 23 %); the default department and group 000 new discount rows take.
 */
final class QuoteData
{
	static void load() throws java.sql.SQLException
	{
		// Set on every call, before the early return, since the screens read them.
		SystemInfo.DEPOT_LOGGED_IN = 1;
		SystemInfo.OPERATOR_LOGGED_IN = 1;
		// Dept 701 means the rows were loaded already; inserting them again would repeat their
		// keys.
		if (Helper.executeQuery("select nsuk from dept where nsuk = 701").next())
			return;
		// QDS has no group, so its 10 % covers all of department 701; QC1 and QC2 share it but
		// have their own lists.
		String[] rows = {
			"insert into dept (nsuk, cod, descr) values (701, 'QD', 'Quote dept'), (702, '000', 'General')",
			"insert into dept_group (nsuk, dept, cod, descr) values (701, 701, 'QG', 'Quote group'), (702, 702, '000', 'General')",
			"insert into product (nsuk, cod, description, dept_group, vcode, stock_unit) values (701, 'QP1', 'Widget', 701, 1, 'EA')",
			"insert into product_type (nsuk, product, plu, descr, curr_cost_price, curr_sell_price, redundant, stock_unit) values (701, 701, 'QPLU1', 'Widget box', 10, 20, 'N', 'BOX')",
			"insert into pt_search (word, plu) values ('WIDGET', 'QPLU1')",
			"insert into cust (cod, depot, nam, add1, sales_disc, hire_disc, balance) values ('QC1', 1, 'Quote Customer', 'Main St', 0, 0, 150), ('QC2', 1, 'Second', '', 0, 0, 0), ('QC3', 1, 'Third', '', 0, 0, 0)",
			"insert into pricelist (nsuk, cod, description, discountable) values (701, 'TRADEQ', 'Trade', 1), (702, 'TRADEQ2', 'Trade 2', 1)",
			"insert into pricelist_det (pricelist, product, product_type, sell_price) values (701, 701, 701, 18), (702, 701, 701, 18)",
			"insert into disc_struct (nsuk, cod, department, dept_group, discount) values (701, 'QDS', 701, null, 10)",
			"insert into cust_pricelist (depot, cod, pricelist) values (1, 'QC1', 701), (1, 'QC2', 702)",
			"insert into cust_discstruct (depot, cod, disc_struct) values (1, 'QC1', 701), (1, 'QC2', 701)",
			"insert into sledger (depot, cod, typ, dat, amount, os) values (1, 'QC1', 1, '2026-12-05', 100, 100), (1, 'QC1', 1, '2026-10-05', 80, 80), (1, 'QC1', 10, '2026-12-06', 30, 30)"
		};
		for (String row : rows)
			Helper.executeUpdate(row);
	}
}
