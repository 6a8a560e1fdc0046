-- 30-nominal: nominal ledger accounts, batches, transactions, balances and parameters, with a small
-- seed chart (root BALANC, one leaf per reserved account and CLOSTK, the trading account closing
-- stock is posted against by depot cost centre), the single nparams row (current
-- period 2026-12, year from 2026-01), the reserved_ac rows NominalControl looks up by key name, and
-- the batch sources the code opens batches on (DP discount payments, ST stock closing).

CREATE TABLE nominal (
	cod VARCHAR(10) NOT NULL PRIMARY KEY,
	description VARCHAR(40),
	parent VARCHAR(10),
	leafs SMALLINT,
	cc_req VARCHAR(1),
	trading VARCHAR(1)
);

CREATE TABLE nsearch (
	nominal VARCHAR(10),
	word VARCHAR(40)
);

CREATE TABLE nlbals (
	cod VARCHAR(10),
	period DATE,
	bop_bal DECIMAL(16,2),
	cur_bal DECIMAL(16,2),
	ytd_bal DECIMAL(16,2)
);

CREATE TABLE nltrans (
	trans_no INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	source VARCHAR(4),
	batch SMALLINT,
	cod VARCHAR(10),
	cc VARCHAR(10),
	dat DATE,
	period DATE,
	amount DECIMAL(16,2),
	ref VARCHAR(20),
	description VARCHAR(60),
	notes INT,
	accrual VARCHAR(1),
	cleared VARCHAR(1),
	tmp VARCHAR(1),
	location SMALLINT
);

-- Column 1 must be source and column 2 seq (NominalBatch reads select * by position).
CREATE TABLE nlbatch (
	source VARCHAR(4) NOT NULL,
	seq SMALLINT NOT NULL,
	period DATE,
	dat DATE,
	stat VARCHAR(1),
	ledger VARCHAR(1),
	location SMALLINT,
	journal_ref INT,
	PRIMARY KEY (source, seq)
);

-- One row, no key.
CREATE TABLE nparams (
	current_period DATE,
	boy_period DATE,
	no_of_periods SMALLINT,
	period_number SMALLINT,
	bank_prefix VARCHAR(10),
	cash_prefix VARCHAR(10),
	debtors VARCHAR(10),
	creditors VARCHAR(10),
	vat VARCHAR(10),
	capital VARCHAR(10),
	retained VARCHAR(10),
	accruals VARCHAR(10),
	petty_cash VARCHAR(10),
	equipment VARCHAR(10),
	equip_suspense VARCHAR(10),
	disposals VARCHAR(10),
	dep_accum VARCHAR(10),
	dep_expense VARCHAR(10),
	plondisp VARCHAR(10),
	plonex VARCHAR(10),
	bad_debts VARCHAR(10),
	bd_recovered VARCHAR(10),
	disc_allowed VARCHAR(10),
	disc_received VARCHAR(10)
);

CREATE TABLE source (
	cod VARCHAR(4) NOT NULL PRIMARY KEY,
	description VARCHAR(40),
	ledger VARCHAR(1),
	nxt SMALLINT
);

CREATE TABLE reserved_ac (
	nsuk INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	key_name VARCHAR(20),
	account_code VARCHAR(10),
	postable SMALLINT
);

CREATE TABLE bank_accounts (
	cod VARCHAR(10) NOT NULL PRIMARY KEY
);

-- trading 'Y' accounts take a cost centre, 'N' (balance sheet) accounts must not.
INSERT INTO nominal (cod, description, parent, leafs, cc_req, trading) VALUES
	('BALANC', 'Nominal Ledger', NULL, 20, 'N', 'N'),
	('DEBTOR', 'Debtors Control', 'BALANC', 0, 'N', 'N'),
	('CREDIT', 'Creditors Control', 'BALANC', 0, 'N', 'N'),
	('VATACC', 'VAT', 'BALANC', 0, 'N', 'N'),
	('CAPITL', 'Capital', 'BALANC', 0, 'N', 'N'),
	('RETAIN', 'Retained Earnings', 'BALANC', 0, 'N', 'N'),
	('ACCRUE', 'Accruals', 'BALANC', 0, 'N', 'N'),
	('PETTYC', 'Petty Cash', 'BALANC', 0, 'N', 'N'),
	('EQUIPM', 'Equipment', 'BALANC', 0, 'N', 'N'),
	('EQSUSP', 'Equipment Suspense', 'BALANC', 0, 'N', 'N'),
	('DISPOS', 'Disposals', 'BALANC', 0, 'N', 'N'),
	('DEPACC', 'Accumulated Depreciation', 'BALANC', 0, 'N', 'N'),
	('STOCKB', 'Stock', 'BALANC', 0, 'N', 'N'),
	('DEPEXP', 'Depreciation Expense', 'BALANC', 0, 'Y', 'Y'),
	('PLDISP', 'Profit/Loss on Disposal', 'BALANC', 0, 'Y', 'Y'),
	('PLEXCH', 'Profit/Loss on Exchange', 'BALANC', 0, 'Y', 'Y'),
	('BADDEB', 'Bad Debts', 'BALANC', 0, 'Y', 'Y'),
	('BDRECV', 'Bad Debts Recovered', 'BALANC', 0, 'Y', 'Y'),
	('DISCAL', 'Discount Allowed', 'BALANC', 0, 'Y', 'Y'),
	('DISCRC', 'Discount Received', 'BALANC', 0, 'Y', 'Y'),
	('CLOSTK', 'Closing Stock', 'BALANC', 0, 'Y', 'Y');

INSERT INTO nparams (current_period, boy_period, no_of_periods, period_number, bank_prefix, cash_prefix,
	debtors, creditors, vat, capital, retained, accruals, petty_cash, equipment, equip_suspense, disposals,
	dep_accum, dep_expense, plondisp, plonex, bad_debts, bd_recovered, disc_allowed, disc_received)
	VALUES ('2026-12-01', '2026-01-01', 12, 12, 'BANK', 'CASH',
	'DEBTOR', 'CREDIT', 'VATACC', 'CAPITL', 'RETAIN', 'ACCRUE', 'PETTYC', 'EQUIPM', 'EQSUSP', 'DISPOS',
	'DEPACC', 'DEPEXP', 'PLDISP', 'PLEXCH', 'BADDEB', 'BDRECV', 'DISCAL', 'DISCRC');

INSERT INTO reserved_ac (key_name, account_code, postable) VALUES
	('debtors', 'DEBTOR', 1), ('creditors', 'CREDIT', 1), ('vat', 'VATACC', 1), ('capital', 'CAPITL', 1),
	('retained', 'RETAIN', 1), ('accruals', 'ACCRUE', 1), ('petty_cash', 'PETTYC', 1), ('equipment', 'EQUIPM', 1),
	('equip_suspense', 'EQSUSP', 1), ('disposals', 'DISPOS', 1), ('dep_accum', 'DEPACC', 1),
	('dep_expense', 'DEPEXP', 1), ('plondisp', 'PLDISP', 1), ('plonex', 'PLEXCH', 1), ('bad_debts', 'BADDEB', 1),
	('bd_recovered', 'BDRECV', 1), ('disc_allowed', 'DISCAL', 1), ('disc_received', 'DISCRC', 1);

INSERT INTO source (cod, description, ledger, nxt) VALUES ('DP', 'Discount Payments', 'S', 0), ('ST', 'Stock Closing', 'N', 0);
