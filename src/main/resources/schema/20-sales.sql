-- 20-sales: customers, sales ledger, allocations, invoices and sales analysis, the cash_Collection
-- view, and the rows the code reads by code: the sales transaction types (SalesType), the debtors
-- parameters (dparams, current period 2026-12) and a suspend reason.

CREATE TABLE cust (
	cod VARCHAR(10) NOT NULL,
	depot SMALLINT NOT NULL,
	nam VARCHAR(40),
	add1 VARCHAR(40),
	add2 VARCHAR(40),
	add3 VARCHAR(40),
	add4 VARCHAR(40),
	location SMALLINT,
	account_type VARCHAR(1),
	calendar VARCHAR(20),
	dat DATE,
	statement VARCHAR(1),
	balance DECIMAL(16,2),
	consolidate INT,
	hire_disc DECIMAL(6,2),
	sales_disc DECIMAL(6,2),
	tender VARCHAR(1),
	period DATE,
	price_cat VARCHAR(10),
	cc_status SMALLINT,
	policy VARCHAR(20),
	unallocated DECIMAL(16,2),
	`limit` DECIMAL(16,2),
	charge_fuel VARCHAR(1),
	charge_deliv VARCHAR(1),
	order_req VARCHAR(1),
	notes INT,
	operator SMALLINT,
	credit_days SMALLINT,
	new_account VARCHAR(1),
	suspend VARCHAR(1),
	vat_exempt VARCHAR(1),
	bad_debt VARCHAR(1),
	last_paid DATE,
	last_pay DECIMAL(16,2),
	PRIMARY KEY (cod, depot)
);

CREATE TABLE csearch (
	word VARCHAR(40),
	depot SMALLINT,
	cod VARCHAR(10)
);

CREATE TABLE contact (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	depot SMALLINT,
	cod VARCHAR(10),
	typ VARCHAR(1),
	nam VARCHAR(40),
	phone VARCHAR(20),
	fax VARCHAR(20),
	email VARCHAR(60),
	greeting VARCHAR(40),
	csv VARCHAR(1),
	pdf VARCHAR(1),
	mdb VARCHAR(1),
	xsl VARCHAR(1)
);

CREATE TABLE custid (
	cod VARCHAR(10) NOT NULL,
	depot SMALLINT NOT NULL,
	txt VARCHAR(40),
	PRIMARY KEY (cod, depot)
);

CREATE TABLE cust_category (
	cod VARCHAR(10) NOT NULL,
	depot SMALLINT NOT NULL,
	cat_cod VARCHAR(10),
	PRIMARY KEY (cod, depot)
);

CREATE TABLE cust_discstruct (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	depot SMALLINT,
	cod VARCHAR(10),
	disc_struct INT
);

CREATE TABLE cust_pricelist (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	depot SMALLINT,
	cod VARCHAR(10),
	pricelist INT
);

CREATE TABLE custsite (
	depot SMALLINT NOT NULL,
	cust VARCHAR(10) NOT NULL,
	site SMALLINT NOT NULL,
	description VARCHAR(40),
	calendar VARCHAR(20),
	distance DECIMAL(10,2),
	PRIMARY KEY (depot, cust, site)
);

CREATE TABLE customer_class (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	depot SMALLINT,
	cust VARCHAR(10)
);

CREATE TABLE account_groups (
	master_depot SMALLINT,
	master_cust VARCHAR(10),
	slave_depot SMALLINT,
	slave_cust VARCHAR(10)
);

CREATE TABLE order_name (
	depot SMALLINT,
	cust VARCHAR(10),
	name VARCHAR(40),
	order_type VARCHAR(10)
);

CREATE TABLE order_regime (
	cust VARCHAR(10) NOT NULL,
	depot SMALLINT NOT NULL,
	order_type VARCHAR(10),
	order_format VARCHAR(10),
	PRIMARY KEY (cust, depot)
);

-- The suspension record of a customer (CustomerSuspend); its table is named nowhere in the code.
CREATE TABLE cust_suspend (
	depot SMALLINT NOT NULL,
	cod VARCHAR(10) NOT NULL,
	txt VARCHAR(255),
	operator SMALLINT,
	dat DATE,
	PRIMARY KEY (depot, cod)
);

CREATE TABLE suspend_reasons (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	reason VARCHAR(60)
);

CREATE TABLE trans (
	cod SMALLINT NOT NULL PRIMARY KEY,
	description VARCHAR(40),
	nxt INT
);

CREATE TABLE sledger (
	ser INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	depot SMALLINT,
	cod VARCHAR(10),
	typ SMALLINT,
	dat DATE,
	tim TIMESTAMP NULL DEFAULT NULL,
	ref VARCHAR(20),
	contract VARCHAR(20),
	description VARCHAR(60),
	amount DECIMAL(16,2),
	os DECIMAL(16,2),
	vat DECIMAL(16,2),
	period DATE,
	operator SMALLINT,
	batch SMALLINT,
	txt INT,
	location SMALLINT,
	source VARCHAR(4),
	lodgement INT,
	invtype VARCHAR(1),
	cash_invoice INT,
	cash_nominal VARCHAR(10)
);

CREATE TABLE sledger_query (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	depot SMALLINT,
	cod VARCHAR(10),
	sledger INT,
	note_group INT,
	active SMALLINT
);

CREATE TABLE turnover (
	cod VARCHAR(10) NOT NULL,
	period DATE NOT NULL,
	depot SMALLINT NOT NULL,
	typ SMALLINT NOT NULL,
	amount DECIMAL(16,2),
	PRIMARY KEY (cod, period, depot, typ)
);

CREATE TABLE sallocper (
	allocation INT NOT NULL PRIMARY KEY,
	period DATE,
	cust VARCHAR(10),
	dat DATE,
	operator INT,
	acdepot INT
);

CREATE TABLE sallocer (
	allocation INT NOT NULL,
	er INT NOT NULL,
	amount DECIMAL(16,2),
	PRIMARY KEY (allocation, er)
);

CREATE TABLE sallocee (
	allocation INT NOT NULL,
	ee INT NOT NULL,
	amount DECIMAL(16,2),
	discount DECIMAL(16,2),
	PRIMARY KEY (allocation, ee)
);

-- Debtors-ledger parameters (DparamsDB): one row.
CREATE TABLE dparams (
	current_period DATE,
	boy_period DATE,
	allocation_no SMALLINT
);

CREATE TABLE ihead (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	doc_type VARCHAR(2),
	location INT,
	ref INT,
	cust VARCHAR(10),
	ac_location SMALLINT,
	dat DATE,
	period DATE,
	contract INT,
	typ VARCHAR(1),
	goods DECIMAL(16,2),
	vat DECIMAL(16,2),
	tot DECIMAL(16,2),
	printed VARCHAR(1),
	credited VARCHAR(1),
	delivery_1 VARCHAR(40),
	delivery_2 VARCHAR(40),
	manual INT,
	cc VARCHAR(10),
	sales_rep INT,
	note INT,
	order_no VARCHAR(20),
	operator INT,
	site INT,
	return_docket INT
);

CREATE TABLE iodetail (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	doc_type VARCHAR(2),
	location INT,
	ref INT,
	cust VARCHAR(10),
	ac_location SMALLINT,
	line_number INT,
	product VARCHAR(20),
	product_type INT,
	qty DECIMAL(16,2),
	price DECIMAL(16,4),
	discount DECIMAL(16,2),
	goods DECIMAL(16,2),
	vat DECIMAL(16,2),
	vrate DECIMAL(6,2),
	vcode INT,
	cost DECIMAL(16,4),
	typ VARCHAR(1),
	updated SMALLINT,
	note INT,
	barcode VARCHAR(20),
	nominal VARCHAR(10)
);

CREATE TABLE ihdetail (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	doc_type VARCHAR(2),
	location INT,
	ref INT,
	cust VARCHAR(10),
	ac_location SMALLINT,
	line_number INT,
	plant_desc VARCHAR(20),
	plant_ref VARCHAR(20),
	qty INT,
	date_out DATE,
	date_in DATE,
	time_in TIMESTAMP NULL DEFAULT NULL,
	time_charged DECIMAL(16,2),
	charge_period VARCHAR(10),
	rate DECIMAL(16,2),
	discount DECIMAL(16,2),
	goods DECIMAL(16,2),
	vat DECIMAL(16,2),
	vrate DECIMAL(6,2),
	vcode SMALLINT,
	dayes DECIMAL(16,2),
	min_applied VARCHAR(1),
	typ VARCHAR(1),
	return_docket VARCHAR(20),
	note INT,
	nominal VARCHAR(10),
	operator INT
);

CREATE TABLE iddetail (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	doc_type VARCHAR(2),
	location INT,
	ref INT,
	cust VARCHAR(10),
	ac_location SMALLINT,
	line_number INT,
	pdesc VARCHAR(20),
	reg VARCHAR(20),
	asset_reg VARCHAR(10),
	qty INT,
	unit_sell DECIMAL(16,4),
	goods DECIMAL(16,2),
	vat DECIMAL(16,2),
	vrate DECIMAL(6,2),
	vcode INT,
	plondi DECIMAL(16,2),
	disposal INT,
	note INT,
	nominal VARCHAR(10),
	cost DECIMAL(16,4)
);

-- Column order fixed by INSERT INTO iod_allocation VALUES (...) (InvoiceProductDetail).
CREATE TABLE iod_allocation (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	detail INT,
	gidetail INT,
	quantity DECIMAL(16,2),
	serial_number VARCHAR(30)
);

CREATE TABLE sanal (
	product VARCHAR(20) NOT NULL,
	period DATE NOT NULL,
	cust VARCHAR(10) NOT NULL,
	location SMALLINT NOT NULL,
	cm_qty INT,
	cm_sales DECIMAL(16,2),
	cm_cost DECIMAL(16,2),
	ytd_qty INT,
	ytd_sales DECIMAL(16,2),
	ytd_cost DECIMAL(16,2),
	PRIMARY KEY (product, period, cust, location)
);

CREATE TABLE danal (
	location SMALLINT,
	cust VARCHAR(10),
	pdesc VARCHAR(20),
	period DATE,
	cm_qty INT,
	cm_sales DECIMAL(16,2),
	ytd_qty INT,
	ytd_sales DECIMAL(16,2)
);

CREATE TABLE hanal (
	location SMALLINT,
	cust VARCHAR(10),
	cod VARCHAR(20),
	cross_hire VARCHAR(1),
	period DATE,
	cm_sales DECIMAL(16,2),
	ytd_sales DECIMAL(16,2)
);

-- Payments (type 13) of the current debtors period per depot and account type, read by position
-- in rptPeriodTotalsReport: depot, depot name, account_type ('C' = cash), amount.
CREATE VIEW cash_Collection AS
	SELECT s.depot, d.descr, c.account_type, -SUM(s.amount) AS amount
	FROM sledger s, cust c, depot d, dparams p
	WHERE c.cod = s.cod AND c.depot = s.depot AND d.cod = s.depot AND s.typ = 13 AND s.period = p.current_period
	GROUP BY s.depot, d.descr, c.account_type;

INSERT INTO trans (cod, description, nxt) VALUES
	(2, 'Invoice', 0), (3, 'Refund', 0), (4, 'Debit Journal', 0), (5, 'Debit Adjustment', 0),
	(7, 'Cash DR Adjustment', 0), (8, 'Invoice*', 0), (11, 'Deposit', 0), (12, 'Credit Note', 0),
	(13, 'Payment', 0), (14, 'Credit Journal', 0), (15, 'Discount', 0), (16, 'Bad Debts W/O', 0),
	(17, 'Cash CR Adjustment', 0), (19, 'Credit Adjustment', 0);

INSERT INTO dparams (current_period, boy_period, allocation_no) VALUES ('2026-12-01', '2026-01-01', 1);

INSERT INTO suspend_reasons (reason) VALUES ('Account overdue');
