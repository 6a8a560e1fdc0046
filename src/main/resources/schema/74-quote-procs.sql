-- 74-quote-procs: stored procedures of quotations, sales orders, delivery dockets and price lists.
-- Those called with {call} answer one row read by position: 1 status (1 = failed, message in 2),
-- then the result.

DELIMITER //

-- get_custage(depot, cod): the aged debt of one account in one row, as QuotationCreator.setAgeDebtTable
-- reads it: 1-6 outstanding debits (typ < 10) current, 30, 60, 90, 120 and 150+ days, counted in
-- months from the debtors current period (dparams), 7 unallocated credits (negative), 8 total.
CREATE PROCEDURE get_custage(IN p_depot INT, IN p_cod VARCHAR(10))
BEGIN
	SELECT COALESCE(SUM(CASE WHEN typ < 10 AND age <= 0 THEN os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN typ < 10 AND age = 1 THEN os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN typ < 10 AND age = 2 THEN os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN typ < 10 AND age = 3 THEN os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN typ < 10 AND age = 4 THEN os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN typ < 10 AND age >= 5 THEN os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN typ >= 10 THEN -os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN typ < 10 THEN os ELSE -os END), 0)
	FROM (SELECT s.typ, s.os, (YEAR(p.current_period) * 12 + MONTH(p.current_period)) - (YEAR(s.dat) * 12 + MONTH(s.dat)) AS age
		FROM sledger s, dparams p WHERE s.depot = p_depot AND s.cod = p_cod AND s.os <> 0) a;
END //

-- getpluprices(product type, price list, discount structure code): the prices of one product type,
-- read by position in QuoteDetailEditor.refreshDetailListObject: 1 status (-1 = not found), 2 message,
-- 3 product type, 4 PLU, 5 its description, 6 product code, 7 its description, 8 cost, 9 VAT code,
-- 10 VAT rate, 11 master price (the product type's selling price), 12 promotion price (price list
-- PROMOTION), 13 customer price (the given price list), 14 selling price, 15 discount %, 16 the price
-- list, 17 sell price type (1 promotion, 2 customer, 3 master), 18 stock unit. A price list line for
-- the product type wins over one for its whole product. The selling price is the promotion price,
-- else the customer price, else the master price; the discount structure's row for the product's
-- department group, else for its department, gives the discount, except on a promotion price.
CREATE PROCEDURE getpluprices(IN p_pt VARCHAR(20), IN p_pricelist VARCHAR(20), IN p_disc VARCHAR(20))
BEGIN
	DECLARE v_promo, v_cust, v_disc DECIMAL(16,4);
	IF NOT EXISTS (SELECT 1 FROM product_type WHERE nsuk = p_pt) THEN
		SELECT -1, 'PLU not found';
	ELSE
		SET v_promo = (SELECT d.sell_price FROM pricelist_det d, pricelist l, product_type t
			WHERE l.cod = 'PROMOTION' AND d.pricelist = l.nsuk AND t.nsuk = p_pt AND d.product = t.product
			AND (d.product_type = t.nsuk OR d.product_type IS NULL) ORDER BY d.product_type IS NULL LIMIT 1);
		SET v_cust = (SELECT d.sell_price FROM pricelist_det d, product_type t
			WHERE d.pricelist = p_pricelist AND t.nsuk = p_pt AND d.product = t.product
			AND (d.product_type = t.nsuk OR d.product_type IS NULL) ORDER BY d.product_type IS NULL LIMIT 1);
		SET v_disc = (SELECT s.discount FROM disc_struct s, product_type t, product p, dept_group g
			WHERE s.cod = p_disc AND t.nsuk = p_pt AND p.nsuk = t.product AND g.nsuk = p.dept_group
			AND s.department = g.dept AND (s.dept_group = g.nsuk OR s.dept_group IS NULL OR s.dept_group <= 0)
			ORDER BY s.dept_group = g.nsuk DESC LIMIT 1);
		SELECT 0, '', t.nsuk, t.plu, t.descr, p.cod, p.description, COALESCE(t.curr_cost_price, 0), p.vcode,
			COALESCE(v.rate, 0), COALESCE(t.curr_sell_price, 0), COALESCE(v_promo, 0), COALESCE(v_cust, 0),
			COALESCE(v_promo, v_cust, t.curr_sell_price, 0), IF(v_promo IS NULL, COALESCE(v_disc, 0), 0),
			p_pricelist, IF(v_promo IS NOT NULL, 1, IF(v_cust IS NOT NULL, 2, 3)),
			COALESCE(t.stock_unit, p.stock_unit, '')
		FROM product_type t JOIN product p ON p.nsuk = t.product LEFT JOIN vat v ON v.cod = p.vcode
		WHERE t.nsuk = p_pt;
	END IF;
END //

-- quote_to_sorder(quotation, operator): a sales order (so_head for the operator, its so_detail lines
-- keyed by the order's nsuk, and the soq_xref row) from a quotation, known by its number alone as
-- QuoteNumber hands them out; answers 0, '', the order's nsuk. The order number comes from the same
-- numbering.
CREATE PROCEDURE quote_to_sorder(IN p_quote INT, IN p_user INT)
BEGIN
	DECLARE v_so, v_number INT;
	IF NOT EXISTS (SELECT 1 FROM q_head WHERE quote_number = p_quote) THEN
		SELECT 1, CONCAT('Quotation ', p_quote, ' not found.'), 0;
	ELSE
		SET v_number = (SELECT COALESCE(MAX(n), 0) + 1 FROM (SELECT MAX(quote_number) AS n FROM q_head
			UNION SELECT MAX(order_number) FROM so_head) x);
		INSERT INTO so_head (order_number, depot, location, cust, dat, status, valid_from, valid_to, due_date,
			operator, sales_disc, quotation_number)
		SELECT v_number, depot, location, cust, CURDATE(), 0, valid_from, valid_to, due_date, p_user,
			sales_disc, quote_number FROM q_head WHERE quote_number = p_quote;
		SET v_so = LAST_INSERT_ID();
		INSERT INTO so_detail (order_number, location, lin, product, product_type, qty, qty_delivered,
			unit_cost, unit_sell, discount, vcode, quotation, quote_detail)
		SELECT v_so, d.location, d.lin, d.product, d.product_type, d.qty, 0, d.unit_cost, d.unit_sell,
			d.discount, d.vcode, h.quotation, d.lin
		FROM q_detail d, q_head h WHERE h.quote_number = p_quote
			AND d.quote_number = h.quote_number AND d.location = h.location;
		INSERT INTO soq_xref (quotation, sales_order) VALUES (p_quote, v_so);
		SELECT 0, '', v_so;
	END IF;
END //

-- quote_to_pricelist(quotation): writes the quotation's selling prices into its customer's price
-- list (cust_pricelist), one pricelist_det line per product type; nothing when the customer has none.
CREATE PROCEDURE quote_to_pricelist(IN p_quote INT)
BEGIN
	DECLARE v_pl INT;
	SET v_pl = (SELECT c.pricelist FROM cust_pricelist c, q_head h
		WHERE h.quote_number = p_quote AND c.depot = h.depot AND c.cod = h.cust LIMIT 1);
	IF v_pl IS NOT NULL THEN
		UPDATE pricelist_det p, q_detail d SET p.sell_price = d.unit_sell
		WHERE d.quote_number = p_quote AND p.pricelist = v_pl AND p.product_type = d.product_type;
		INSERT INTO pricelist_det (pricelist, product, product_type, sell_price)
		SELECT v_pl, t.product, d.product_type, d.unit_sell FROM q_detail d, product_type t
		WHERE d.quote_number = p_quote AND t.nsuk = d.product_type
			AND NOT EXISTS (SELECT 1 FROM pricelist_det p WHERE p.pricelist = v_pl AND p.product_type = d.product_type);
	END IF;
END //

-- sorder_to_delivery(sales order nsuk, operator): a delivery docket (ddoc_head, ddoc_detail lines for
-- what is still to deliver, each limited to that quantity (max_qty) and tied to its order line
-- (order_detail), and the ddso_xref row); answers 0, '', the docket's nsuk.
CREATE PROCEDURE sorder_to_delivery(IN p_so INT, IN p_user INT)
BEGIN
	DECLARE v_dd INT;
	IF NOT EXISTS (SELECT 1 FROM so_head WHERE nsuk = p_so) THEN
		SELECT 1, CONCAT('Sales Order ', p_so, ' not found.'), 0;
	ELSE
		INSERT INTO ddoc_head (depot, location, cust, site, dat, order_no, status, operator)
		SELECT depot, location, cust, 0, CURDATE(), order_no, 0, p_user FROM so_head WHERE nsuk = p_so;
		SET v_dd = LAST_INSERT_ID();
		INSERT INTO ddoc_detail (delivery_docket, order_detail, location, lin, product, product_type, qty,
			max_qty, qty_delivered, unit_cost, unit_sell, discount, vcode)
		SELECT v_dd, nsuk, location, ROW_NUMBER() OVER (ORDER BY lin), product, product_type,
			qty - COALESCE(qty_delivered, 0), qty - COALESCE(qty_delivered, 0), 0, unit_cost, unit_sell, discount, vcode
		FROM so_detail WHERE order_number = p_so AND qty - COALESCE(qty_delivered, 0) > 0;
		INSERT INTO ddso_xref (delivery_docket, sales_order) VALUES (v_dd, p_so);
		SELECT 0, '', v_dd;
	END IF;
END //

-- ddoc_to_contract(docket, contract type, po number, operator): a contract header (chead) for the
-- docket, numbered by its depot's contract counter (depot.contract_no, the last number issued, as
-- Depot.getNextContractNumber keeps it); answers 0, '', the contract number.
CREATE PROCEDURE ddoc_to_contract(IN p_docket INT, IN p_type INT, IN p_po INT, IN p_user INT)
BEGIN
	DECLARE v_depot, v_contract INT;
	SET v_depot = (SELECT location FROM ddoc_head WHERE nsuk = p_docket);
	IF v_depot IS NULL THEN
		SELECT 1, CONCAT('Delivery Docket ', p_docket, ' not found.'), 0;
	ELSE
		UPDATE depot SET contract_no = COALESCE(contract_no, 0) + 1 WHERE cod = v_depot;
		SET v_contract = (SELECT contract_no FROM depot WHERE cod = v_depot);
		INSERT INTO chead (contract, dat, tim, order_no, cust, location, site, depot)
		SELECT v_contract, CURDATE(), CURTIME(), order_no, cust, location, site, depot FROM ddoc_head WHERE nsuk = p_docket;
		SELECT 0, '', v_contract;
	END IF;
END //

-- queue_contract(contract, printer, operator): there is no print queue in this schema; answers 0
-- for an existing contract, else 1 and a message.
CREATE PROCEDURE queue_contract(IN p_contract INT, IN p_printer INT, IN p_user INT)
BEGIN
	IF EXISTS (SELECT 1 FROM chead WHERE contract = p_contract) THEN
		SELECT 0, '';
	ELSE
		SELECT 1, CONCAT('Contract ', p_contract, ' not found.');
	END IF;
END //

-- copyPLDetails(from, to): copies the lines of one price list that the other lacks; answers the
-- number of lines added.
CREATE PROCEDURE copyPLDetails(IN p_from INT, IN p_to INT)
BEGIN
	INSERT INTO pricelist_det (pricelist, product, product_type, sell_price)
	SELECT p_to, s.product, s.product_type, s.sell_price FROM pricelist_det s
	WHERE s.pricelist = p_from AND NOT EXISTS (SELECT 1 FROM pricelist_det t
		WHERE t.pricelist = p_to AND t.product = s.product AND t.product_type <=> s.product_type);
	SELECT ROW_COUNT();
END //

DELIMITER ;
