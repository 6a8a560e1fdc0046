-- 60-hire: plant descriptions and their search indexes, single items, plant stock and cost,
-- the asset register, charge rates and lines, hire calendars and policies, site analysis and
-- contracts, with the calendar and policy 'STANDARD' that the customer screen's combos list (a
-- customer's calendar and policy are picked from them, and saving reads the selected policy).

-- Column order matters: FullTextPlantSearch reads pdesc.*, S1.* by position (2 cod, 3 desc1,
-- 7 typ; plant_search follows from column 15, 16 pdesc and 18 the single item code).
CREATE TABLE pdesc (
	asset_reg VARCHAR(10),
	cod VARCHAR(20) NOT NULL PRIMARY KEY,
	desc1 VARCHAR(40),
	desc2 VARCHAR(40),
	desc3 VARCHAR(40),
	hireperiod VARCHAR(10),
	typ VARCHAR(1),
	msg_typ VARCHAR(1),
	vcode SMALLINT,
	dep_months SMALLINT,
	dept_group INT,
	deposit DECIMAL(16,2),
	selling_price DECIMAL(16,2),
	nominal VARCHAR(10)
);

CREATE TABLE plant_search (
	asset_reg VARCHAR(10),
	pdesc VARCHAR(20),
	word VARCHAR(40),
	cod VARCHAR(20)
);

CREATE TABLE pdsearch (
	pdesc VARCHAR(20),
	word VARCHAR(40)
);

CREATE TABLE singles (
	cod VARCHAR(20) NOT NULL,
	asset_reg VARCHAR(10) NOT NULL,
	pdesc VARCHAR(20) NOT NULL,
	serial_no VARCHAR(30),
	location SMALLINT,
	stat SMALLINT,
	picked VARCHAR(1),
	service_period VARCHAR(10),
	last_service_date DATE,
	last_hire_date DATE,
	PRIMARY KEY (cod, asset_reg, pdesc)
);

-- Read by position: 2 location, 4 qty (FullTextPlantSearch).
CREATE TABLE pavail (
	pdesc VARCHAR(20),
	location INT,
	stat SMALLINT,
	qty INT
);

CREATE TABLE pstock (
	pdesc VARCHAR(20) NOT NULL,
	asset_reg VARCHAR(10) NOT NULL,
	location SMALLINT NOT NULL,
	qty INT,
	picked INT,
	PRIMARY KEY (pdesc, asset_reg, location)
);

CREATE TABLE pcost (
	ser INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	asset_reg VARCHAR(10),
	pdesc VARCHAR(20),
	reg VARCHAR(20),
	supplier VARCHAR(10),
	invoice_ref VARCHAR(20),
	source_type VARCHAR(1),
	dat DATE,
	qty INT,
	unit_cost DECIMAL(16,4),
	unit_depn DECIMAL(16,4)
);

CREATE TABLE unmatched (
	ser INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	asset_reg VARCHAR(10),
	pdesc VARCHAR(20),
	reg VARCHAR(20),
	location SMALLINT,
	supplier VARCHAR(10),
	dat DATE,
	qty INT,
	qty_left INT,
	qty_sold INT,
	cost_per_unit DECIMAL(16,4)
);

CREATE TABLE asset_reg (
	cod VARCHAR(10) NOT NULL PRIMARY KEY,
	description VARCHAR(40),
	nominal_cost VARCHAR(10),
	nominal_accum_depn VARCHAR(10),
	nominal_depn_exp VARCHAR(10),
	nominal_disposals VARCHAR(10),
	nominal_plondi VARCHAR(10)
);

CREATE TABLE charge_rates (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pdesc VARCHAR(20),
	pricelist INT,
	package VARCHAR(10),
	hr DECIMAL(16,2),
	half_day DECIMAL(16,2),
	day1 DECIMAL(16,2),
	day2 DECIMAL(16,2),
	day3 DECIMAL(16,2),
	day4 DECIMAL(16,2),
	day5 DECIMAL(16,2),
	day6 DECIMAL(16,2),
	week DECIMAL(16,2),
	weekend DECIMAL(16,2),
	month DECIMAL(16,2),
	same DECIMAL(16,2),
	min_charge DECIMAL(16,2)
);

-- period is a charge-period code here, not a date.
CREATE TABLE charge_lines (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	contract_line INT,
	pdesc VARCHAR(20),
	pricelist INT,
	period VARCHAR(10),
	date_from DATE,
	date_to DATE,
	hr DECIMAL(16,2),
	half_day DECIMAL(16,2),
	day1 DECIMAL(16,2),
	day2 DECIMAL(16,2),
	day3 DECIMAL(16,2),
	day4 DECIMAL(16,2),
	day5 DECIMAL(16,2),
	day6 DECIMAL(16,2),
	week DECIMAL(16,2),
	weekend DECIMAL(16,2),
	month DECIMAL(16,2),
	same DECIMAL(16,2),
	min_charge DECIMAL(16,2)
);

CREATE TABLE calendar (
	dat DATE NOT NULL,
	nam VARCHAR(20) NOT NULL,
	typ VARCHAR(1),
	PRIMARY KEY (dat, nam)
);

CREATE TABLE policy (
	nam VARCHAR(20) NOT NULL PRIMARY KEY,
	sat VARCHAR(1),
	sun VARCHAR(1),
	return_day VARCHAR(1),
	invoice_day SMALLINT,
	invoice_weeks SMALLINT,
	max_charge SMALLINT,
	hrs_per_day DECIMAL(6,2),
	hrs_per_week DECIMAL(6,2),
	ratio DECIMAL(8,4),
	flexi_time TIMESTAMP NULL DEFAULT NULL
);

CREATE TABLE sitesa (
	product VARCHAR(20) NOT NULL,
	cod VARCHAR(10) NOT NULL,
	period DATE NOT NULL,
	site SMALLINT NOT NULL,
	depot SMALLINT NOT NULL,
	qty INT,
	goods DECIMAL(16,2),
	PRIMARY KEY (product, cod, period, site, depot)
);

CREATE TABLE chead (
	contract INT NOT NULL PRIMARY KEY,
	dat DATE,
	tim TIME,
	manual_ref VARCHAR(20),
	order_no VARCHAR(20),
	cust VARCHAR(10),
	location SMALLINT,
	site INT,
	depot SMALLINT
);

CREATE TABLE chdetail (
	contract INT,
	pdesc VARCHAR(20),
	reg VARCHAR(20),
	qty INT,
	location INT
);

-- A calendar row with a null typ is a free (non-charging) day.
INSERT INTO calendar (dat, nam, typ) VALUES ('2026-12-25', 'STANDARD', NULL);

INSERT INTO policy (nam, sat, sun) VALUES ('STANDARD', 'N', 'N');
