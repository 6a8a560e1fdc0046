-- 72-stock-procs: stored procedures of the stock and nominal ledgers.

DELIMITER //

-- update_batch(location, source, seq): posts a completed (stat 'C') nominal batch to the balances:
-- each account's period row of nlbals (made when missing) gets the batch's amounts added to its
-- cur_bal and ytd_bal, and the batch becomes posted ('U'). One row, read by NominalBatch.updateBatch:
-- 1 status (0 done), 2 message.
CREATE PROCEDURE update_batch(IN p_location INT, IN p_source VARCHAR(4), IN p_seq INT)
BEGIN
	IF NOT EXISTS (SELECT 1 FROM nlbatch WHERE source = p_source AND seq = p_seq AND stat = 'C') THEN
		SELECT 1, 'Batch is not complete';
	ELSE
		INSERT INTO nlbals (cod, period, bop_bal, cur_bal, ytd_bal)
			SELECT DISTINCT t.cod, t.period, 0, 0, 0 FROM nltrans t
			WHERE t.source = p_source AND t.batch = p_seq
			AND NOT EXISTS (SELECT 1 FROM nlbals b WHERE b.cod = t.cod AND b.period = t.period);
		UPDATE nlbals b JOIN (SELECT cod, period, SUM(amount) amt FROM nltrans
				WHERE source = p_source AND batch = p_seq GROUP BY cod, period) t
			ON b.cod = t.cod AND b.period = t.period
			SET b.cur_bal = b.cur_bal + t.amt, b.ytd_bal = b.ytd_bal + t.amt;
		UPDATE nlbatch SET stat = 'U' WHERE source = p_source AND seq = p_seq;
		SELECT 0, 'OK';
	END IF;
END //

-- nominal_eom(): nominal month end. Each account's balance row of the current period is carried
-- to the next period (opening balance = opening + current, year to date kept, or cleared when the
-- year ends), and nparams moves to the next period (at the year's last period a new year starts).
-- One row, read by Nominal.peformEndMonth: 1 status (0 done), 2 message.
CREATE PROCEDURE nominal_eom()
BEGIN
	DECLARE cur DATE;
	DECLARE nxt DATE;
	DECLARE yearEnd INT;
	SELECT current_period, period_number >= no_of_periods INTO cur, yearEnd FROM nparams;
	SET nxt = cur + INTERVAL 1 MONTH;
	INSERT INTO nlbals (cod, period, bop_bal, cur_bal, ytd_bal)
		SELECT c.cod, nxt, c.bop_bal + c.cur_bal, 0, IF(yearEnd, 0, c.ytd_bal) FROM nlbals c
		WHERE c.period = cur AND NOT EXISTS (SELECT 1 FROM nlbals n WHERE n.cod = c.cod AND n.period = nxt);
	UPDATE nparams SET current_period = nxt, period_number = IF(yearEnd, 1, period_number + 1),
		boy_period = IF(yearEnd, nxt, boy_period);
	SELECT 0, 'OK';
END //

-- get_cost_by_ptdate(product type, date): the net cost in force on the date (the latest cost_price
-- of the product type's suppliers from on or before it), 0 when none. One row, one column.
CREATE PROCEDURE get_cost_by_ptdate(IN p_nsuk INT, IN p_date DATE)
BEGIN
	SELECT COALESCE((SELECT c.unit_net_cost FROM cost_price c JOIN pt_supplier s ON s.nsuk = c.pt_supplier
		WHERE s.product_type = p_nsuk AND c.effective_date <= p_date
		ORDER BY c.effective_date DESC, c.nsuk DESC LIMIT 1), 0);
END //

-- get_sell_by_ptdate(product type, date): the sell price in force on the date, 0 when none.
CREATE PROCEDURE get_sell_by_ptdate(IN p_nsuk INT, IN p_date DATE)
BEGIN
	SELECT COALESCE((SELECT sell_price FROM sell_price WHERE product_type = p_nsuk AND effective_date <= p_date
		ORDER BY effective_date DESC, nsuk DESC LIMIT 1), 0);
END //

-- get_cost_by_ptsupp(pt_supplier): the supplier's latest net cost, 0 when none.
CREATE PROCEDURE get_cost_by_ptsupp(IN p_pt_supplier INT)
BEGIN
	SELECT COALESCE((SELECT unit_net_cost FROM cost_price WHERE pt_supplier = p_pt_supplier
		ORDER BY effective_date DESC, nsuk DESC LIMIT 1), 0);
END //

-- get_price_history(product type): one row per cost or sell price change, oldest first, read by
-- position in ProductTypeDB.getPriceHistory: 1 effective date, 2 change type ('Cost' or 'Sell'),
-- 3 cost and 4 sell price in force then, 5 sell price with the product's VAT, 6 margin (sell less
-- cost), 7 mark-up (% over cost, 100 on a zero cost as ProductDB.getMarkupPercentage), 8 the
-- supplier's name (cost changes).
CREATE PROCEDURE get_price_history(IN p_nsuk INT)
BEGIN
	SELECT h.effective_date, h.change_type, h.cost, h.sell, h.sell * (1 + COALESCE(v.rate, 0) / 100),
		h.sell - h.cost, CASE WHEN h.cost = 0 THEN 100 ELSE h.sell / h.cost * 100 - 100 END, su.nam
	FROM (
		SELECT c.effective_date, 'Cost' AS change_type, c.unit_net_cost AS cost,
			COALESCE((SELECT sp.sell_price FROM sell_price sp WHERE sp.product_type = p_nsuk
				AND sp.effective_date <= c.effective_date ORDER BY sp.effective_date DESC, sp.nsuk DESC LIMIT 1), 0) AS sell,
			s.supplier
		FROM cost_price c JOIN pt_supplier s ON s.nsuk = c.pt_supplier WHERE s.product_type = p_nsuk
		UNION ALL
		SELECT sp.effective_date, 'Sell',
			COALESCE((SELECT c.unit_net_cost FROM cost_price c JOIN pt_supplier s ON s.nsuk = c.pt_supplier
				WHERE s.product_type = p_nsuk AND c.effective_date <= sp.effective_date
				ORDER BY c.effective_date DESC, c.nsuk DESC LIMIT 1), 0),
			sp.sell_price, NULL
		FROM sell_price sp WHERE sp.product_type = p_nsuk
	) h
	JOIN product_type pt ON pt.nsuk = p_nsuk
	LEFT JOIN product p ON p.nsuk = pt.product
	LEFT JOIN vat v ON v.cod = p.vcode
	LEFT JOIN supplier su ON su.cod = h.supplier
	ORDER BY h.effective_date, h.change_type;
END //

DELIMITER ;
