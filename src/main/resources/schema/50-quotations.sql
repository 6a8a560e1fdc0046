-- 50-quotations: quotations, sales orders, delivery dockets and their cross references, price lists
-- and discount structures, with the one row the code looks up by code: the price list 'STANDARD'
-- that hire charge rates fall back to (ChargeRates.getChargeRatesByPdescPriceList).

CREATE TABLE q_head (
	quote_number INT NOT NULL,
	depot INT,
	location INT NOT NULL,
	cust VARCHAR(10),
	dat DATE,
	tim TIME,
	description VARCHAR(60),
	quotation VARCHAR(60),
	status INT,
	valid_from DATE,
	valid_to DATE,
	due_date DATE,
	note INT,
	internal_note INT,
	operator INT,
	hire_disc DECIMAL(6,2),
	sales_disc DECIMAL(6,2),
	PRIMARY KEY (location, quote_number)
);

CREATE TABLE q_detail (
	quote_number INT NOT NULL,
	location INT NOT NULL,
	lin INT NOT NULL,
	product VARCHAR(20),
	product_type INT,
	qty DECIMAL(16,2),
	unit_cost DECIMAL(16,4),
	unit_sell DECIMAL(16,4),
	discount DECIMAL(16,2),
	vcode INT,
	PRIMARY KEY (location, quote_number, lin)
);

CREATE TABLE so_head (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	order_number INT,
	depot INT,
	location INT,
	cust VARCHAR(10),
	dat DATE,
	order_no VARCHAR(20),
	status INT,
	valid_from DATE,
	valid_to DATE,
	due_date DATE,
	note INT,
	operator INT,
	sales_disc DECIMAL(6,2),
	quotation_number INT
);

CREATE TABLE so_detail (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	order_number INT,
	location INT,
	lin INT,
	product VARCHAR(20),
	product_type INT,
	qty DECIMAL(16,2),
	qty_delivered DECIMAL(16,2),
	unit_cost DECIMAL(16,4),
	unit_sell DECIMAL(16,4),
	discount DECIMAL(16,2),
	vcode INT,
	quotation VARCHAR(60),
	quote_detail INT
);

CREATE TABLE soq_xref (
	quotation INT,
	sales_order INT
);

CREATE TABLE ddoc_head (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	depot INT,
	location INT,
	cust VARCHAR(10),
	site INT,
	dat DATE,
	memo VARCHAR(255),
	order_no VARCHAR(20),
	status INT,
	operator INT
);

CREATE TABLE ddoc_detail (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	delivery_docket INT,
	order_detail INT,
	location INT,
	lin INT,
	product VARCHAR(20),
	product_type INT,
	qty DECIMAL(16,2),
	max_qty INT,
	qty_delivered INT,
	unit_cost DECIMAL(16,4),
	unit_sell DECIMAL(16,4),
	discount DECIMAL(16,2),
	vcode INT
);

CREATE TABLE ddso_xref (
	delivery_docket INT,
	sales_order INT
);

CREATE TABLE pricelist (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	cod VARCHAR(20),
	description VARCHAR(60),
	discountable INT
);

CREATE TABLE pricelist_det (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pricelist INT,
	product INT,
	product_type INT,
	sell_price DECIMAL(16,4)
);

CREATE TABLE disc_struct (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	cod VARCHAR(20),
	department INT,
	dept_group INT,
	discount DECIMAL(16,2)
);

INSERT INTO pricelist (cod, description, discountable) VALUES ('STANDARD', 'Standard Price List', 1);
