/*
 * Starts a GreenMail SMTP server on a free loopback port, sends one mail with a text body and a
 * temporary file attached through Mailer.send, then checks the delivered copies: subject, sender,
 * recipient, hidden blind copy and both body parts. The finally block stops the server and removes
 * the port property so later tests don't inherit it.
 */
package ro.dalvetec.mailer;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import junit.framework.TestCase;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Sends a mail with an attached file through an SMTP server started on the loopback address.
 */
public class MailerTest extends TestCase {

	public void testSend() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed at once so
		// GreenMail can bind that port itself.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.start();
		try {
			File file = File.createTempFile("notes", ".txt");
			file.deleteOnExit();
			FileWriter w = new FileWriter(file);
			w.write("attached notes");
			w.close();
			System.setProperty("mail.smtp.port", String.valueOf(port));

			Mailer.send("Report", "to@example.org", "from@example.org", "bcc@example.org",
				"127.0.0.1", file.getPath(), "See the notes.");

			// One copy for the recipient and one for the blind copy.
			MimeMessage[] received = server.getReceivedMessages();
			assertEquals(2, received.length);
			MimeMessage mail = received[0];
			assertEquals("Report", mail.getSubject());
			assertEquals("from@example.org", mail.getFrom()[0].toString());
			assertEquals("to@example.org", mail.getRecipients(Message.RecipientType.TO)[0].toString());
			// The blind-copy address gets its own delivery, but no BCC header may remain in the
			// delivered copy.
			assertNull(mail.getRecipients(Message.RecipientType.BCC));
			MimeMultipart parts = (MimeMultipart) mail.getContent();
			// The first part is the text body and the second is the attached file.
			assertEquals(2, parts.getCount());
			assertEquals("See the notes.", GreenMailUtil.getBody(parts.getBodyPart(0)));
			assertEquals(file.getName(), parts.getBodyPart(1).getFileName());
			assertEquals("attached notes", GreenMailUtil.getBody(parts.getBodyPart(1)));
		} finally {
			server.stop();
			System.getProperties().remove("mail.smtp.port");
		}
	}
}
