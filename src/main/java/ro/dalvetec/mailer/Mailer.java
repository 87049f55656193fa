/*
 * Command-line tool that sends one email with a text body and a single file attachment through a
 * given SMTP host. main takes exactly seven arguments, in the order subject, to, from, bcc, smtp,
 * file, message, and exits with status 1 when the count is wrong or sending fails. send returns
 * true once the message is handed to Transport.send, and false after it prints any
 * MessagingException.
 */
package ro.dalvetec.mailer;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Mailer {
	public static void main(String[] args) {
		if (args.length != 7) {
			System.out.println("usage: java ro.dalvetec.mailer.Mailer <subject> <to> <from> <bcc> <smtp> < file> <message>");
	    // The program exits before send is called, so nothing is sent when the argument count is
	    // wrong.
	    System.exit(1);
		}

    if (!send(args[0], args[1], args[2],args[3], args[4], args[5], args[6])) {
	    System.exit(1);
    }
	} //main



	public static boolean send(String subject, String to, String from, String bcc, String smtp, String file, String message) {
		boolean debug = false;
		// The SMTP host is written into the JVM-wide system properties, not into a private copy.
		Properties props = System.getProperties();
    props.put("mail.smtp.host", smtp);

   	Session session = Session.getDefaultInstance(props, null);
   	session.setDebug(debug);

   	try {
			MimeMessage email = new MimeMessage(session);
			email.setFrom(new InternetAddress(from));

			InternetAddress toAddress[] = new InternetAddress[1];
			// InternetAddress parses each address and throws AddressException, a
			// MessagingException, on a malformed one, so send returns false.
			toAddress[0] = new InternetAddress(to);
			email.setRecipients(Message.RecipientType.TO, toAddress);

			InternetAddress bccAddress[] = new InternetAddress[1];
			bccAddress[0] = new InternetAddress(bcc);
			email.setRecipients(Message.RecipientType.BCC, bccAddress);

			email.setSubject(subject);

			MimeBodyPart body = new MimeBodyPart();
			body.setText(message);

			MimeBodyPart attachment = new MimeBodyPart();
			FileDataSource fds = new FileDataSource(file);
			attachment.setDataHandler(new DataHandler(fds));
			// Only the final name part of the path is used as the attachment's file name.
			attachment.setFileName(fds.getName());

			Multipart multiPart = new MimeMultipart();
			// The text part comes first and the attachment second.
			multiPart.addBodyPart(body);
			multiPart.addBodyPart(attachment);
			email.setContent(multiPart);
			email.setSentDate(new Date());
			Transport.send(email);
			return true;
		}
		catch (MessagingException ex) {
			ex.printStackTrace();
			Exception mex = ex;
	      // The chained exception, if there is one, is printed too, because it often holds the
	      // underlying cause of the send failure.
	      if ((mex = ex.getNextException()) != null) {
      		mex.printStackTrace();
	      }
	      return false;
	    }
  }
}

// end of class Mailer
