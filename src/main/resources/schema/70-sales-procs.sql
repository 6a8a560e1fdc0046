-- 70-sales-procs: stored procedures of the sales ledger.

DELIMITER //

-- grp_cust_age(depot, cod): aged debt of an account and of the slaves grouped under it
-- (account_groups), one row per account, read by position in AccountTableManager.setAgeDebtTable:
-- 1 kind ('M' the account itself, 'S' a slave), 2-3 depot and cod of the account, 4-5 depot and cod
-- of the slave (null on the account's own row), 6 total, 7 unallocated, 8 balance, 9 limit,
-- 10-15 outstanding debits (typ < 10) by age: current, 30, 60, 90, 120 and 150+ days, counted in
-- months from the debtors current period (dparams) as AccountTableManager.loadAndFilter does.
-- Credits (typ >= 10) still outstanding are the unallocated amount, shown negative.
CREATE PROCEDURE grp_cust_age(IN p_depot INT, IN p_cod VARCHAR(10))
BEGIN
	SELECT g.kind, p_depot, p_cod, g.slave_depot, g.slave_cust,
		COALESCE(SUM(CASE WHEN s.typ < 10 THEN s.os ELSE -s.os END), 0),
		COALESCE(SUM(CASE WHEN s.typ >= 10 THEN -s.os ELSE 0 END), 0),
		MAX(c.balance), MAX(c.`limit`),
		COALESCE(SUM(CASE WHEN s.typ < 10 AND s.age <= 0 THEN s.os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN s.typ < 10 AND s.age = 1 THEN s.os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN s.typ < 10 AND s.age = 2 THEN s.os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN s.typ < 10 AND s.age = 3 THEN s.os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN s.typ < 10 AND s.age = 4 THEN s.os ELSE 0 END), 0),
		COALESCE(SUM(CASE WHEN s.typ < 10 AND s.age >= 5 THEN s.os ELSE 0 END), 0)
	FROM (
		SELECT 'M' AS kind, p_depot AS depot, p_cod AS cod, NULL AS slave_depot, NULL AS slave_cust
		UNION ALL
		SELECT 'S', slave_depot, slave_cust, slave_depot, slave_cust
		FROM account_groups WHERE master_depot = p_depot AND master_cust = p_cod
	) g
	JOIN cust c ON c.depot = g.depot AND c.cod = g.cod
	LEFT JOIN (
		SELECT s.*, (YEAR(p.current_period) * 12 + MONTH(p.current_period)) - (YEAR(s.dat) * 12 + MONTH(s.dat)) AS age
		FROM sledger s, dparams p WHERE s.os <> 0
	) s ON s.depot = g.depot AND s.cod = g.cod
	GROUP BY g.kind, g.depot, g.cod, g.slave_depot, g.slave_cust
	ORDER BY g.kind, g.depot, g.cod;
END //

DELIMITER ;
