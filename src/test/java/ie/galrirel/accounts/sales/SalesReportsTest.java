/*
 * Tests the sales ledger reports. Each test inserts the rows its report reads and builds the
 * report. It then hands the report to ReportFiles.check with one string expected in the PDF text
 * and one in the CSV text. The invoice tests also read the PDF text directly, one of them from the
 * file that savePDF writes.
 */
package ie.galrirel.accounts.sales;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.ReportFiles;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.jupiter.api.Test;

/** The sales ledger reports: each one's PDF (through its layout) and CSV hold the rows its query returned. */
class SalesReportsTest extends DbTest
{
	/**
	 * Runs the statements in the order given, so that later rows can refer to earlier ones.
	 */
	private static void sql(String... rows)
	{
		for (String row : rows)
			Helper.executeUpdate(row);
	}


	@Test
	void periodTotals() throws Exception
	{
		// Both customers are at depot 7, one cash and one account; their type 13 amounts are
		// negative, and the report shows them as 100.00 and 250.00 with a total of 350.00.
		sql("insert into depot (cod, descr) values (7, 'Report Depot')",
			"insert into cust (cod, depot, nam, account_type) values ('RPC', 7, 'Cash Cust', 'C'), ('RPA', 7, 'Account Cust', 'A')",
			"insert into sledger (depot, cod, typ, dat, amount, os, period) values (7, 'RPC', 13, '2026-12-02', -100, 0, '2026-12-01'), (7, 'RPA', 13, '2026-12-02', -250, 0, '2026-12-01')");
		rptPeriodTotalsReport r = new rptPeriodTotalsReport();
		r.generateReport();
		ReportFiles.check(r, "7 Report Depot 100.00 250.00 350.00", "7,'Report Depot',100.00,250.00,350.00");
	}

	@Test
	void allocations() throws Exception
	{
		sql("insert into cust (cod, depot, nam, account_type) values ('RAL1', 1, 'Alloc Customer', 'A')",
			"insert into sledger (depot, cod, typ, dat, ref, description, amount, os, period) values (1, 'RAL1', 2, '2026-12-03', 'INV77', 'Invoice', 100, 0, '2026-12-01')");
		// Reads the new row's serial as the highest ser, so it must run straight after the insert.
		int inv = Integer.parseInt(SalesFixture.value("select max(ser) from sledger"));
		sql("insert into sledger (depot, cod, typ, dat, ref, description, amount, os, period) values (1, 'RAL1', 13, '2026-12-10', 'PAY77', 'Payment', -95, 0, '2026-12-01')");
		int pay = Integer.parseInt(SalesFixture.value("select max(ser) from sledger"));
		// Allocation 9001 settles the invoice (ee, 100 with 5 discount) against the payment (er,
		// 95).
		sql("insert into sallocper (allocation, period, cust, dat, operator, acdepot) values (9001, '2026-12-01', 'RAL1', '2026-12-10', 1, 1)",
			"insert into sallocee (allocation, ee, amount, discount) values (9001, " + inv + ", 100, 5)",
			"insert into sallocer (allocation, er, amount) values (9001, " + pay + ", 95)");
		rptAllocations r = new rptAllocations();
		r.getAllocations(inv, 2);
		// The PDF shows the allocation number padded to 009001 and the amounts to 2 places, while
		// the CSV holds them as 100.0 and 5.0.
		ReportFiles.check(r, "2026-12 009001 10/12/2026 1 01 RAL1 Alloc Customer Payment 10/12/2026 PAY77 95.00\nPeriod:  2026-12 Invoice 03/12/2026 INV77 100.00 5.00", "Invoice,03/12/2026,INV77,100.0,5.0");
	}

	@Test
	void statement() throws Exception
	{
		sql("insert into cust (cod, depot, nam, add1, account_type, balance, unallocated) values ('RST1', 1, 'Statement Customer', 'Quay Road', 'A', 150, 0)",
			"insert into sledger (depot, cod, typ, dat, ref, description, amount, os, period) values (1, 'RST1', 2, '2026-12-04', '501', 'Invoice', 150, 150, '2026-12-01')");
		// The report is built by the constructor alone, with no separate generate call.
		rptStatement r = new rptStatement(1, "RST1");
		ReportFiles.check(r, "04/12/2026 Invoice 01/501 150.00 0.00 150.00 150.00 150.00", "Statement Customer,Quay Road,");
	}

	@Test
	void invoice() throws Exception
	{
		// One product line and two hire lines: the first names plant M1, which chdetail lists on
		// contract 0, and the second has no plant reference and no charge period.
		sql("insert into cust (cod, depot, nam, add1, account_type) values ('RIN1', 1, 'Invoice Customer', 'Dock Road', 'A')",
			"insert into product (cod, description) values ('RBOLT', 'Bolt pack')",
			"insert into ihead (doc_type, location, ref, cust, ac_location, dat, contract, goods, vat, tot) values ('IN', 1, 8801, 'RIN1', 1, '2026-12-05', 0, 20, 4.6, 24.6)",
			"insert into iodetail (doc_type, location, ref, cust, ac_location, line_number, product, qty, price, discount, goods, vat, vcode, note) values ('IN', 1, 8801, 'RIN1', 1, 1, 'RBOLT', 2, 10, 0, 20, 4.6, 1, 0)",
			"insert into pdesc (cod, desc1) values ('RMIX', 'Mixer')",
			"insert into chdetail (contract, pdesc, reg, qty) values (0, 'RMIX', 'M1', 1)",
			"insert into ihdetail (doc_type, location, ref, cust, line_number, plant_desc, plant_ref, qty, time_charged, charge_period, rate, discount, goods, vcode)"
				+ " values ('IN', 1, 8801, 'RIN1', 1, 'RMIX', 'M1', 1, 1, 'D', 5, 0, 5, 1), ('IN', 1, 8801, 'RIN1', 2, 'RMIX', null, 1, 1, null, 5, 0, 5, 1)");
		rptInvoice r = new rptInvoice();
		r.getInvoice("IN", 1, "RIN1", 8801);
		ReportFiles.check(r, "RBOLT 2 Bolt pack", "Invoice Customer,Dock Road,");
		// Checks the hire line that names its plant: the description and reference are joined as
		// RMIX/M1, and charge period D prints as DAYS.
		assertTrue(ReportFiles.pdfText(r).contains("RMIX/M1 1 Mixer 1.00DAYS 5.00 23.00% 5.00 0.00% A"));
	}

	@Test
	void invoiceSpooledForMailFromItsLedgerRow() throws Exception
	{
		sql("insert into cust (cod, depot, nam, account_type) values ('RIN2', 1, 'Mail Customer', 'A')",
			"insert into product (cod, description) values ('RNUT', 'Nut pack')",
			"insert into ihead (doc_type, location, ref, cust, ac_location, dat, contract, goods, vat, tot) values ('IN', 1, 8802, 'RIN2', 1, '2026-12-05', 0, 10, 0, 10)",
			"insert into iodetail (doc_type, location, ref, cust, ac_location, line_number, product, qty, price, discount, goods, vat, vcode, note) values ('IN', 1, 8802, 'RIN2', 1, 1, 'RNUT', 1, 10, 0, 10, 0, 1, 0)",
			"insert into sledger (depot, cod, typ, dat, ref, amount, os, period, location) values (1, 'RIN2', 2, '2026-12-05', '8802', 10, 10, '2026-12-01', 1)");
		// Sets up the directories the PDF is saved into, before savePDF is called.
		DcsFormMain.setupDirectories();
		Sledger sl = Sledger.findbyPK(Integer.valueOf(SalesFixture.value("select max(ser) from sledger")));
		String path = rptInvoice.savePDF(sl, Customer.findbyLocationCust((short) 1, "RIN2"));
		java.time.LocalDate t = java.time.LocalDate.now();
		// The file name ends with today's year, month and day unpadded, so 2026-12-05 would give
		// ]2026125.pdf.
		assertTrue(path.endsWith("]" + t.getYear() + t.getMonthValue() + t.getDayOfMonth() + ".pdf"), path);
		// try-with-resources closes the loaded PDF even when the assertion fails.
		try (PDDocument d = Loader.loadPDF(new File(path))) {
			assertTrue(new PDFTextStripper().getText(d).contains("RNUT 1 Nut pack"));
		}
	}
}
