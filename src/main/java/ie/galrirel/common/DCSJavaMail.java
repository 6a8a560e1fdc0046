/*
 * Builds one MIME multipart email, sends it over SMTP, and records the send as a DCSMailLog row. A
 * constructor puts the SMTP host in the system properties and creates the message and its
 * multipart. setText, embedHTMLFile and addAttachment each append a body part, while addTo, addCc,
 * addBcc, setFrom and setSubject set headers. Recipients, subject and attachment names are also
 * kept as strings ending in "; " for the log. sendMail checks for a recipient and a sender id,
 * sends the message and saves the log; most setters print a MessagingException and carry on rather
 * than throw.
 */
package ie.galrirel.common;

import ie.galrirel.JData.JDataUserException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class DCSJavaMail {

	private Message msg;
    private MimeMultipart mp;

	private String ms_subject;
	private String ms_to;
	private String ms_cc;
	private String ms_bcc;
	/**
	 * Attachment file names joined by "; "; logMail cuts it to fit the log column.
	 */
	private String ms_attachments;
	private String ms_senderid;
	
	protected DCSJavaMailError jmailError;
	
	/**
	 * Creates the MimeMultipart used for the content of the message.
	 * From this instance it is possible to add attachments and files etc.
	 */
	private final void createMailMessage(final String mailHost, final String mimeType){
		// Changes the JVM-wide system properties; Session.getDefaultInstance builds the shared
		// default session from them only on its first call.
		Properties props = System.getProperties();
		props.put("mail.smtp.host", mailHost);

		Session session = Session.getDefaultInstance(props, null);
		msg = new MimeMessage(session);
		// mimeType is the multipart subtype, not a full content type.
		mp  = new MimeMultipart(mimeType);

	}

	/**
	 * On failure the error and any nested exception are printed, and no part is added.
	 */
	private final void bodyPart(final String textContent, final String mimeType){
        try{
			BodyPart mbp= new MimeBodyPart();
			mbp.setContent(textContent, mimeType);
			mbp.setHeader("Content-Transfer-Encoding","7bit");
			mp.addBodyPart(mbp);
		}catch(MessagingException ex){
			ex.printStackTrace();
            Exception  nested = null;
            if((nested=ex.getNextException()) != null) {
                nested.printStackTrace();
            }
        }
	}

	private final void bodyPart(final String textContent){
		try{
			BodyPart mbpt = new MimeBodyPart();
			mbpt.setText(textContent);
			mp.addBodyPart(mbpt);
		}catch(MessagingException ex){
			ex.printStackTrace();
            Exception nested = null;
            if((nested=ex.getNextException()) != null) {
                nested.printStackTrace();
            }
        }
	}

	/**
	 * The name is recorded before addBodyPart, so it is logged even if adding the part fails.
	 */
	private final void bodyPart(FileDataSource fds){
		try{
			BodyPart mbpa = new MimeBodyPart();
			mbpa.setDataHandler(new DataHandler(fds));
			mbpa.setFileName(fds.getName());
			ms_attachments = (ms_attachments+fds.getName()+"; ");
			mp.addBodyPart(mbpa);
		}catch(MessagingException ex){
			ex.printStackTrace();
            Exception nested = null;
            if((nested=ex.getNextException()) != null) {
                nested.printStackTrace();
            }
        }
	}

	public void addAttachment(String absoluteFileName){
		bodyPart(new FileDataSource(absoluteFileName));
	}

	/**
	 * An IOException is rethrown as a RuntimeException, so an unreadable file adds no HTML part.
	 */
	public void embedHTMLFile(String absoluteFileName){
		FileDataSource fds = new FileDataSource(absoluteFileName);
		StringBuffer fileAsString = new StringBuffer();
		try{
			BufferedReader br = new BufferedReader(new InputStreamReader(fds.getInputStream()));
			String s;
			
			// Lines are rejoined with "\n", so the file's own line endings are not kept.
			while((s=br.readLine())!=null){
				fileAsString.append(s);
				fileAsString.append("\n");
			}
			br.close();
		}
		catch(IOException e){
			throw new RuntimeException("Error reading HTML file " + absoluteFileName, e);
		}
		
		bodyPart(fileAsString.toString(), "text/html");
	}

	/**
	 * Steps run as validate, attach the multipart, date, send, then log, so a log row is written
	 * only after a successful send. A MessagingException becomes a DCException with code -1 and
	 * the nested message if there is one; a validation error keeps its code, such as 400.
	 */
	public void sendMail() throws DCException{
		try{
			validateDetails();
			msg.setContent(mp);
        	msg.setSentDate(new Date());
			Transport.send(msg);
			try{
				logMail();
			}catch(DCException dcse){
				throw dcse;
			}
		}catch(MessagingException me){
			Exception nested = null;
            if((nested=me.getNextException()) != null) {
                throw new DCException(-1, nested.getMessage());
            }
			throw new DCException(-1, me.getMessage());
		}catch(DCSJavaMailError jme){
			throw new DCException(jme.errorNumber(), jme.errorText());
		}
	}

	/**
	 * to, cc and bcc are trimmed and joined, so one address in any of them is enough. A null
	 * sender id throws NullPointerException at trim.
	 */
	private final void validateDetails() throws DCSJavaMailError{
		StringBuffer recipients = new StringBuffer();
		StringBuffer sender = new StringBuffer();

		recipients.append(ms_to.trim()).append(ms_cc.trim()).append(ms_bcc.trim());
		if(recipients.length() <= 0){ throw new DCSJavaMailError(DCSJavaMailError.NO_RECIPIENTS.errorNumber(), DCSJavaMailError.NO_RECIPIENTS.errorText()); }
		
		sender.append(ms_senderid.trim());
		if(sender.length() <=0){ throw new DCSJavaMailError(DCSJavaMailError.NO_SENDER_ID.errorNumber(), DCSJavaMailError.NO_SENDER_ID.errorText()); }
		
		recipients = null;
		sender = null;
	}
	
	/**
	 * A failure to save becomes a RuntimeException, even though the mail has already gone.
	 */
	private final void logMail() throws DCException{
		DCSMailLog maillog = new DCSMailLog();
		maillog.setSenderId(ms_senderid);
		maillog.setTo(ms_to);
		maillog.setSubject(ms_subject);
		maillog.setCc(ms_cc);
		maillog.setBcc(ms_bcc);
		// A longer list is cut to its first 254 characters; for example, 300 characters become
		// 254.
		if(ms_attachments.length() > 255){
			ms_attachments = ms_attachments.substring(0, 254);
		}
		maillog.setAttachments(ms_attachments);
		maillog.setTimestamp(new Date());
		try{
			maillog.save();
		}catch(JDataUserException jdue){
			throw new RuntimeException("Error saving maillog", jdue);
		}
		maillog = null;
	}
	
	/**
	 * The From header is separate from the sender id that sendMail requires; that id is set only
	 * by setSenderID.
	 */
	public void setFrom(String sentFrom){
		try{
			msg.setFrom(new InternetAddress(sentFrom));
		}catch(MessagingException ex){
			ex.printStackTrace();
            Exception nested = null;
            if((nested=ex.getNextException()) != null) {
                nested.printStackTrace();
            }
        }
	}

	public void setSubject(String subject){
		try{
			msg.setSubject(subject);
			// Set only after the header succeeds, so the log holds the last accepted subject.
			ms_subject = subject;
		}catch(MessagingException ex){
			ex.printStackTrace();
            Exception nested = null;
            if((nested=ex.getNextException()) != null) {
                nested.printStackTrace();
            }
        }
	}

	public void setText(String msgText){
		// Added as a 7-bit US-ASCII plain text part.
		bodyPart(msgText,"text/plain;charset=us-ascii");
	}

	public void addTo(String address){
        try{
			// The address is kept for the log and for validation even when parsing it fails and it
			// is not added to the message.
			ms_to = ms_to+address+"; ";
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
		}catch(MessagingException ex){
			ex.printStackTrace();
            Exception nested = null;
            if((nested=ex.getNextException()) != null) {
                nested.printStackTrace();
            }
        }
	}
	
	public void addCc(String address){
        try{
			// Same handling as addTo, for the CC header.
			ms_cc = ms_cc+address+"; ";
			msg.addRecipient(Message.RecipientType.CC, new InternetAddress(address));
		}catch(MessagingException ex){
			ex.printStackTrace();
            Exception nested = null;
            if((nested=ex.getNextException()) != null) {
                nested.printStackTrace();
            }
        }
	}

	public void addBcc(String address){
        try{
			// Same handling as addTo, for the BCC header.
			ms_bcc = ms_bcc+address+"; ";
			msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(address));
		}catch(MessagingException ex){
			ex.printStackTrace();
            Exception nested = null;
            if((nested=ex.getNextException()) != null) {
                nested.printStackTrace();
            }
        }
	}

	public void setSenderID(String senderid){
		ms_senderid = senderid;
	}
	
	/**
	 * Method returns the concatenation of the names of all the attached files.
	 */
	public String getAttachments(){
		return ms_attachments;
	}


	/**
	 * Empty strings let the appends and the trim in validateDetails run without meeting null.
	 */
	private final void initFields(){
		ms_subject = "";
		ms_to = "";
		ms_cc = "";
		ms_bcc = "";
		ms_attachments = "";
		ms_senderid = "";
	}

	public DCSJavaMail(){
		initFields();
		//retrieve ini properties file for mail types
		IniFileLoad ifl = new IniFileLoad(DCSProperties.getStringProperty("DCSJavaMail"));
		// get mime type
		String mime_type = ifl.getObject("MailMimeType:").toString();
		// The host and the multipart subtype come from the ini file named by the DCSJavaMail
		// property.
		String temp = ifl.getObject("MailHostName:").toString();
		createMailMessage(temp, mime_type);
		temp = null;
		mime_type = null;
	}

	/**
	 * Constructor which allows specific details of the message to be entered directly into the object.
	 */
	public DCSJavaMail(String mailHostName, String mimePartContentType){
		initFields();
		createMailMessage(mailHostName, mimePartContentType);
	}
}
