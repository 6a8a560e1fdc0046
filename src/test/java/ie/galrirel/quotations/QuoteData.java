package ie.galrirel.quotations;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.SystemInfo;

/**
 * Rows the quotation tests share, loaded once: customer QC1 with price list QTRADE (18.00 for the
 * product type) and discount structure QDS (10 % on its department) as defaults and some aged
 * debt; product type QPLU1 (cost 10.00, master price 20.00, VAT code 1 at 23 %).
 */
final class QuoteData
{
	private static boolean loaded;

	static void load()
	{
		SystemInfo.DEPOT_LOGGED_IN = 1;
		SystemInfo.OPERATOR_LOGGED_IN = 1;
		if (loaded)
			return;
		loaded = true;
		String[] rows = {
			"insert into dept (nsuk, cod, descr) values (701, 'QD', 'Quote dept')",
			"insert into dept_group (nsuk, dept, cod, descr) values (701, 701, 'QG', 'Quote group')",
			"insert into product (nsuk, cod, description, dept_group, vcode, stock_unit) values (701, 'QP1', 'Widget', 701, 1, 'EA')",
			"insert into product_type (nsuk, product, plu, descr, curr_cost_price, curr_sell_price, redundant, stock_unit) values (701, 701, 'QPLU1', 'Widget box', 10, 20, 'N', 'BOX')",
			"insert into cust (cod, depot, nam, add1, sales_disc, hire_disc, balance) values ('QC1', 1, 'Quote Customer', 'Main St', 0, 0, 150)",
			"insert into pricelist (nsuk, cod, description, discountable) values (701, 'QTRADE', 'Trade', 1)",
			"insert into pricelist_det (pricelist, product, product_type, sell_price) values (701, 701, 701, 18)",
			"insert into disc_struct (nsuk, cod, department, dept_group, discount) values (701, 'QDS', 701, null, 10)",
			"insert into cust_pricelist (depot, cod, pricelist) values (1, 'QC1', 701)",
			"insert into cust_discstruct (depot, cod, disc_struct) values (1, 'QC1', 701)",
			"insert into sledger (depot, cod, typ, dat, amount, os) values (1, 'QC1', 1, '2026-12-05', 100, 100), (1, 'QC1', 1, '2026-10-05', 80, 80), (1, 'QC1', 10, '2026-12-06', 30, 30)"
		};
		for (String row : rows)
			Helper.executeUpdate(row);
	}
}
