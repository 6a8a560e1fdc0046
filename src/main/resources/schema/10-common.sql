-- 10-common: depots, departments, VAT, operators, notes, sequences, profiles, mail log and other
-- shared tables, with the rows the program reads before anyone can log in (depot 1, operator 1
-- ADMIN/admin, VAT codes 1-3, a printer, sysparams and the seqno names the code asks for).
-- Informix types as MariaDB: serial = INT AUTO_INCREMENT, DATETIME YEAR TO MONTH = DATE on the 1st,
-- other DATETIME = TIMESTAMP NULL, HOUR TO MINUTE = TIME, flags and small integers SMALLINT.

CREATE TABLE depot (
	cod SMALLINT NOT NULL PRIMARY KEY,
	descr VARCHAR(40),
	add1 VARCHAR(40),
	add2 VARCHAR(40),
	add3 VARCHAR(40),
	add4 VARCHAR(40),
	phone VARCHAR(20),
	fax VARCHAR(20),
	acdepot SMALLINT,
	cost_centre VARCHAR(10),
	default_cash VARCHAR(10),
	dev_name VARCHAR(40),
	remote VARCHAR(1),
	remote_machine VARCHAR(40),
	remote_prefix VARCHAR(10),
	invoice_prefix VARCHAR(10),
	unload_info VARCHAR(60),
	from_seq SMALLINT,
	to_seq SMALLINT,
	invoice_no INT,
	crnote_no INT,
	contract_no INT,
	delivery_no INT,
	return_no INT,
	exchange_no INT,
	transfer_no INT,
	adjustment_no INT,
	cash_invoice_no INT
);

CREATE TABLE dept (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	cod VARCHAR(10),
	descr VARCHAR(40)
);

CREATE TABLE dept_group (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	dept INT,
	cod VARCHAR(10),
	descr VARCHAR(40)
);

CREATE TABLE vat (
	cod SMALLINT NOT NULL PRIMARY KEY,
	rate DECIMAL(6,2),
	resale VARCHAR(1)
);

CREATE TABLE vatsum (
	cod SMALLINT NOT NULL,
	ledger VARCHAR(1) NOT NULL,
	trans SMALLINT NOT NULL,
	period DATE NOT NULL,
	goods DECIMAL(16,2),
	vat DECIMAL(16,2),
	PRIMARY KEY (cod, ledger, trans, period)
);

CREATE TABLE currency (
	cod VARCHAR(10) NOT NULL PRIMARY KEY,
	description VARCHAR(40),
	rate DECIMAL(16,6)
);

CREATE TABLE operator (
	cod SMALLINT NOT NULL PRIMARY KEY,
	username VARCHAR(30),
	pswd VARCHAR(30),
	authority VARCHAR(1),
	active VARCHAR(1),
	sysout SMALLINT,
	email VARCHAR(60)
);

-- Column order seq, lin, txt is read by position (NoteDB).
CREATE TABLE note (
	seq INT NOT NULL,
	lin INT NOT NULL,
	txt VARCHAR(255),
	counter INT,
	PRIMARY KEY (seq, lin)
);

CREATE TABLE note_group (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	note_group INT,
	note INT,
	operator INT,
	note_date DATE
);

CREATE TABLE sysparams (
	next_note INT
);

CREATE TABLE seqno (
	seq_name VARCHAR(20) NOT NULL PRIMARY KEY,
	next_seq INT
);

CREATE TABLE profile (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(40)
);

CREATE TABLE profile_detail (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	profile INT,
	key_name VARCHAR(40),
	key_value VARCHAR(255)
);

CREATE TABLE default_profile (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	key_name VARCHAR(40),
	key_value VARCHAR(255),
	description VARCHAR(60)
);

CREATE TABLE user_profile (
	operator INT NOT NULL,
	profile INT NOT NULL,
	PRIMARY KEY (operator, profile)
);

CREATE TABLE dcsmaillog (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	sender_id VARCHAR(60),
	`to` VARCHAR(255),
	cc VARCHAR(255),
	bcc VARCHAR(255),
	subject VARCHAR(255),
	attachments VARCHAR(255),
	timestamp TIMESTAMP NULL DEFAULT NULL
);

-- cod is read with getInt (Prynter.getComboModel).
CREATE TABLE prynter (
	cod SMALLINT,
	model VARCHAR(40)
);

CREATE TABLE java_columns (
	name VARCHAR(60) NOT NULL PRIMARY KEY,
	minimum_size INT,
	preferred_size INT,
	maximum_size INT
);

CREATE TABLE bottleneck (
	lock_number INT
);

INSERT INTO depot (cod, descr, acdepot, cost_centre, remote, from_seq, to_seq, invoice_no, crnote_no, contract_no,
	delivery_no, return_no, exchange_no, transfer_no, adjustment_no, cash_invoice_no)
	VALUES (1, 'HEAD OFFICE', 1, 'CC1', 'N', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
-- Login lists the depots by description and preselects the second: code -1 is its "no depot chosen".
INSERT INTO depot (cod, descr) VALUES (-1, '-- Select Depot --');

INSERT INTO operator (cod, username, pswd, authority, active, sysout) VALUES (1, 'ADMIN', 'admin', '9', 'Y', 0);

INSERT INTO vat (cod, rate, resale) VALUES (1, 23.00, 'N'), (2, 13.50, 'N'), (3, 0.00, 'N');

-- The delivery docket screen will not finish without a printer to pick.
INSERT INTO prynter (cod, model) VALUES (1, 'DEFAULT');

INSERT INTO sysparams (next_note) VALUES (0);

INSERT INTO seqno (seq_name, next_seq) VALUES ('OPERATOR', 2), ('NOTEGROUP', 1);
