/*
 * Builds a MIME multipart message, made of a UTF-8 text part and an optional file part, and sends
 * it with Transport.send. The session is made from the configured host and port. setAttachment
 * returns this so it can be chained before send, and the path stays set for every later send on
 * the same object.
 */
package com.ixvovo.ucamtablet.common;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Mails a report to the support address over SMTP, with one file attached. The system
 * properties "mail_server" (host:port) and "mail_to" point it at another server or address.
 */
public class MailSender {

    public static final String DEFAULT_SERVER = "smtp.mail.example:25";
    public static final String DEFAULT_TO = "support@mail.example";

    /**
     * Path of the file to attach; null sends the text alone.
     */
    private String attachment;

    public MailSender setAttachment(String path) {
        attachment = path;
        return this;
    }

    public void send(String subject, String body) throws MessagingException {
        // Same as the three-argument send with no contact line.
        send(subject, body, null);
    }

    /** contact, when given, is how to reach the sender (any text); it ends the body. */
    public void send(String subject, String body, String contact) throws MessagingException {
        // Splits at ':'. A value with no colon gives a host only and port 25, and anything after a
        // second colon is ignored.
        String[] server = System.getProperty("mail_server", DEFAULT_SERVER).split(":");
        String to = System.getProperty("mail_to", DEFAULT_TO);
        Properties props = new Properties();
        props.put("mail.smtp.host", server[0]);
        props.put("mail.smtp.port", server.length > 1 ? server[1] : "25");
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        // The recipient address is also used as the sender address.
        message.setFrom(new InternetAddress(to));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject, "UTF-8");
        MimeMultipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        // Example: body "Crash" and contact "call me" give "Crash\n\ncall me". A null or empty
        // contact leaves the body unchanged.
        text.setText(contact == null || contact.length() == 0 ? body : body + "\n\n" + contact, "UTF-8");
        content.addBodyPart(text);
        if (attachment != null) {
            MimeBodyPart file = new MimeBodyPart();
            // FileDataSource reads the file when the message is written out during send, so the
            // file must still exist then. Its name becomes the attachment's file name.
            FileDataSource source = new FileDataSource(attachment);
            file.setDataHandler(new DataHandler(source));
            file.setFileName(source.getName());
            content.addBodyPart(file);
        }
        message.setContent(content);
        // Blocking network call that throws MessagingException on failure; on Android it has to
        // run off the UI thread.
        Transport.send(message);
    }
}
