/*
 * Sends a report by e-mail end to end against an in-process GreenMail SMTP server, then checks the
 * received message and the growth of dcsmaillog. sendByEmail opens the mail form itself, so a
 * background thread started first polls the open windows for a showing form. It finds the Send
 * button by searching the component tree and queues a click on the event thread. A second test
 * opens the form with no recipient and expects an Error dialog and no mail.
 */
package ie.galrirel.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import ie.galrirel.DbTest;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.SalesFixture;
import ie.galrirel.accounts.sales.rptHireAnalysisByCustomerByPlant;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * A report sent by e-mail: its PDF is saved to the spooler, the mail form's Send goes through
 * DCSJavaMail to the SMTP server of the mail settings (GreenMail on 127.0.0.1, port from
 * -Dmail.smtp.port), with the PDF attached, and the send is written to dcsmaillog.
 */
class DCSJavaMailTest extends DbTest
{
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(new ServerSetup(3025, "127.0.0.1", "smtp"));

	/**
	 * Counts every row of dcsmaillog; the mail test compares the counts before and after, so rows
	 * left by other tests do not matter.
	 */
	private static int logged() throws Exception
	{
		ResultSet rs = Helper.executeQuery("select count(*) from dcsmaillog");
		rs.next();
		return rs.getInt(1);
	}

	/**
	 * Depth-first search for the first JButton labelled Send under c, returning null when there is
	 * none; a subtree that holds one is searched twice, once to test and once to return it.
	 */
	private static JButton send(Container c)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && "Send".equals(((JButton) child).getText()))
				return (JButton) child;
			if (child instanceof Container && send((Container) child) != null)
				return send((Container) child);
		}
		return null;
	}

	@Test
	@Timeout(60)
	void reportMailedWithItsPdfAndLogged() throws Exception
	{
		DcsFormMain.setupDirectories();
		int before = logged();
		// One row with 120.5, so the PDF check below also shows the amount formatted to two
		// decimals.
		DefaultTableModel tm = new DefaultTableModel(new Object[] {"Plant Item", "CM Sales"}, 0);
		tm.addRow(new Object[] {"MIXER", 120.5});
		rptHireAnalysisByCustomerByPlant r = new rptHireAnalysisByCustomerByPlant();
		r.setTableModel(tm);
		r.setEmailDefaults("manager@localhost", null);
		// Polls every 100 ms; the click is queued with invokeLater so that it runs on the event
		// thread, and the @Timeout bounds the test if the form never shows.
		new Thread(() -> {
			try {
				while (true) {
					for (Window w : Window.getWindows())
						if (w instanceof ifrmMailForm && w.isShowing()) {
							JButton b = send((ifrmMailForm) w);
							SwingUtilities.invokeLater(() -> b.doClick());
							return;
						}
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
			}
		}).start();
		assertTrue(r.sendByEmail(new JDesktopPane()));
		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("Hire Analysis By Customer By Plant", got[0].getSubject());
		assertEquals("office@localhost", got[0].getFrom()[0].toString());
		// Part 1 of the multipart message is read as the attachment, after part 0.
		BodyPart pdf = new MimeMultipart(got[0].getDataHandler().getDataSource()).getBodyPart(1);
		// The attachment name is the report code, twelve digits and .pdf.
		assertTrue(pdf.getFileName().matches("HANALCUSTPLANT_\\d{12}\\.pdf"), pdf.getFileName());
		// 120.5 has to appear as 120.50 in the extracted PDF text.
		assertTrue(new PDFTextStripper().getText(Loader.loadPDF(pdf.getInputStream().readAllBytes())).contains("MIXER 120.50"));
		assertEquals(before + 1, logged());
	}

	@Test
	void sendWithoutToIsRefusedWithAMessage() throws Exception
	{
		ifrmMailForm form = new ifrmMailForm(new JFrame(), false);
		SwingUtilities.invokeAndWait(() -> form.setVisible(true));
		// The returned dialog is the message that the Send click opens.
		JDialog msg = SalesFixture.dialog(() -> send(form).doClick());
		assertEquals("Error", msg.getTitle());
		SwingUtilities.invokeAndWait(msg::dispose);
		// A refused send must leave the server with no messages.
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
