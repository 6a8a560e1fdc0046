-- 40-stock: products, product types, suppliers, prices, stock holdings, movements and the stock
-- period, with the rows the code reads: pparams (next PLU), the single stock_control row (stock
-- period 2026-12, balance-sheet stock account STOCKB from 30-nominal) and the movement types of
-- StockMovementType (their reference counters).

CREATE TABLE product (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	cod VARCHAR(20),
	description VARCHAR(60),
	alpha_key VARCHAR(20),
	grp VARCHAR(10),
	barcode VARCHAR(20),
	supplier VARCHAR(10),
	supplier_ref VARCHAR(20),
	dept_group INT,
	vcode SMALLINT,
	sell DECIMAL(16,4),
	cost DECIMAL(16,4),
	unit_cost DECIMAL(16,4),
	last_cost DECIMAL(16,4),
	stock_value DECIMAL(16,2),
	stock_type VARCHAR(1),
	stock_unit VARCHAR(10),
	stock_lock VARCHAR(1),
	stock_nominal VARCHAR(10),
	sales_nominal VARCHAR(10),
	purchase_nominal VARCHAR(10),
	invoice_when VARCHAR(1),
	lead_time SMALLINT,
	purchase_qty SMALLINT,
	reorder_level INT,
	open_level INT,
	stock_level INT,
	stock_batches INT,
	stock_contract INT,
	open_contract INT,
	stock_freeze INT
);

-- select pt.* is read by position in this column order (ProductTypeDB.Search).
CREATE TABLE product_type (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	plu VARCHAR(20),
	product INT,
	descr VARCHAR(60),
	last_sell_date DATE,
	unit_cost DECIMAL(16,4),
	last_cost DECIMAL(16,4),
	stock_value DECIMAL(16,2),
	stock_unit VARCHAR(10),
	stock_lock VARCHAR(1),
	reorder_level INT,
	open_level INT,
	open_contract INT,
	stock_level INT,
	stock_contract INT,
	stock_batches INT,
	stock_freeze INT,
	curr_cost_price DECIMAL(16,4),
	curr_sell_price DECIMAL(16,4),
	curr_vat_price DECIMAL(16,4),
	redundant VARCHAR(1)
);

-- Column order fixed by INSERT INTO prod_search VALUES (word, product).
CREATE TABLE prod_search (
	word VARCHAR(40),
	product VARCHAR(20)
);

-- Column order fixed by INSERT INTO pt_search VALUES (word, plu).
CREATE TABLE pt_search (
	word VARCHAR(40),
	plu VARCHAR(20)
);

-- Nine columns in this order, fixed by INSERT INTO pt_supplier VALUES (...) (ProductTypeDB).
CREATE TABLE pt_supplier (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_type INT,
	supplier VARCHAR(10),
	supplier_ref VARCHAR(20),
	unit_cost DECIMAL(16,4),
	last_cost DECIMAL(16,4),
	lead_time INT,
	purchase_qty INT,
	priority INT
);

CREATE TABLE pt_bin_loc (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_type INT,
	location SMALLINT,
	bin VARCHAR(10)
);

CREATE TABLE supplier (
	cod VARCHAR(10) NOT NULL PRIMARY KEY,
	nam VARCHAR(40)
);

CREATE TABLE barcode (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_type INT,
	ean VARCHAR(20)
);

CREATE TABLE serial_products (
	product INT
);

CREATE TABLE pparams (
	next_product INT
);

CREATE TABLE cost_price (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pt_supplier INT,
	unit_net_cost DECIMAL(16,4),
	effective_date DATE
);

CREATE TABLE sell_price (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_type INT,
	sell_price DECIMAL(16,4),
	effective_date DATE
);

-- select * is read by position: nsuk, product_type, location, qty_physical, qty_allocated,
-- qty_onorder, qty_onhire (ProductTypeDB); qty_uninspected comes after them. The code names the
-- third column location (StockDB) and also depot (StockControlDB, ProductTypeDB.getStock,
-- ProductDB.getStockTM), both meaning the depot code, so depot is the same value under its other name.
CREATE TABLE stock (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_type INT,
	location SMALLINT,
	qty_physical DECIMAL(16,2),
	qty_allocated DECIMAL(16,2),
	qty_onorder DECIMAL(16,2),
	qty_onhire DECIMAL(16,2),
	qty_uninspected DECIMAL(16,2),
	depot SMALLINT AS (location) VIRTUAL
);

-- Seven columns in this order, fixed by insert into stock_freeze values(0, depot, period, product
-- type, qty, value, nominal) (StockControlDB).
CREATE TABLE stock_freeze (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	depot SMALLINT,
	period DATE,
	product_type INT,
	qty_instock DECIMAL(16,2),
	value DECIMAL(16,2),
	nominal VARCHAR(10)
);

CREATE TABLE stock_control (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	current_period DATE,
	nposted_period DATE,
	eosp_run_date DATE,
	balance_sheet_stk VARCHAR(10)
);

-- Column order nsuk, descr is read by position (StockLocationDB).
CREATE TABLE stock_location (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	descr VARCHAR(40),
	depot INT
);

CREATE TABLE stock_movement (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	typ INT,
	product_type INT,
	stk_header INT,
	movement_ref INT,
	period DATE,
	date_entered DATE,
	timestamp TIMESTAMP NULL DEFAULT NULL,
	cust_depot SMALLINT,
	cust_cod VARCHAR(10),
	depot_before SMALLINT,
	depot_after SMALLINT,
	loc_before SMALLINT,
	loc_after SMALLINT,
	trans_ref VARCHAR(20),
	supplier VARCHAR(10),
	unitcost DECIMAL(16,4),
	unitcost_before DECIMAL(16,4),
	unitcost_after DECIMAL(16,4),
	unitsell DECIMAL(16,4),
	qty_physical DECIMAL(16,2),
	qty_allocated DECIMAL(16,2),
	qty_onorder DECIMAL(16,2),
	qty_onhire DECIMAL(16,2),
	qty_uninspected DECIMAL(16,2),
	qty_oncustorder DECIMAL(16,2)
);

CREATE TABLE stk_header (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	movement_type INT,
	movement_ref INT,
	depot INT,
	operator INT,
	note INT,
	period DATE,
	effective_date DATE,
	timestamp TIMESTAMP NULL DEFAULT NULL
);

-- Column order nsuk, desc, effect, reference is read by position (MovementTypeDB).
CREATE TABLE movement_typ (
	nsuk INT NOT NULL PRIMARY KEY,
	`desc` VARCHAR(40),
	effect VARCHAR(1),
	reference INT
);

INSERT INTO pparams (next_product) VALUES (1);

INSERT INTO stock_control (nsuk, current_period, balance_sheet_stk) VALUES (1, '2026-12-01', 'STOCKB');

INSERT INTO movement_typ (nsuk, `desc`, reference) VALUES
	(1, 'Return to Supplier', 0), (2, 'Manual Invoice', 0), (3, 'Stock Adjustment Negative', 0),
	(11, 'Manual Credit Note', 0), (12, 'Stock Adjustment Positive', 0), (13, 'Return from Customer', 0),
	(14, 'Stock Revaluation', 0), (15, 'Goods Inward', 0), (21, 'Purchase Invoice', 0),
	(22, 'Stock Transfer', 0), (23, 'On Contract', 0), (24, 'Contract Adjustment', 0), (25, 'Stock Adjustment', 0);
