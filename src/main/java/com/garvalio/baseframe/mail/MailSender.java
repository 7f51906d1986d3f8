/*
 * Each sendMail call builds a new JavaMail Session from the host, port and credentials fixed at
 * construction, sends one plain-text UTF-8 message and turns the outcome into a boolean. The
 * override system properties are read once, in the constructor, so setting them later does not
 * change an existing instance.
 */
package com.garvalio.baseframe.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 发送邮件（JavaMail，SMTP）
 * Sends synchronously, so call it off the main thread. The system properties
 * mail.smtp.host.override and mail.smtp.port.override, when set, replace the SMTP host and port
 * given by the code (e.g. to reach a local test server).
 */
public class MailSender {
    public static final String PROPERTY_HOST_OVERRIDE = "mail.smtp.host.override";
    public static final String PROPERTY_PORT_OVERRIDE = "mail.smtp.port.override";
    private static final String DEFAULT_PORT = "25";

    private String mHost;
    private String mPort;
    private String mUser;
    private String mPassword;
    private boolean mAuth;

    public MailSender(String smtpHost, String user, String password, boolean auth) {
        String hostOverride = System.getProperty(PROPERTY_HOST_OVERRIDE);
        String portOverride = System.getProperty(PROPERTY_PORT_OVERRIDE);
        mHost = hostOverride != null && hostOverride.length() > 0 ? hostOverride : smtpHost;
        // Without an override the port is always 25, since the constructor takes no port.
        mPort = portOverride != null && portOverride.length() > 0 ? portOverride : DEFAULT_PORT;
        mUser = user;
        mPassword = password;
        mAuth = auth;
    }

    /**
     * 发送纯文本邮件，成功返回true；失败时打印原因并返回false
     */
    public boolean sendMail(String subject, String body, String from, String to) {
        Properties props = new Properties();
        props.put("mail.smtp.host", mHost);
        props.put("mail.smtp.port", mPort);
        // mail.smtp.auth and the Authenticator below both come from mAuth, so with auth set to
        // false no credentials are offered.
        props.put("mail.smtp.auth", String.valueOf(mAuth));
        // Upgrades to TLS only when the server offers it.
        props.put("mail.smtp.starttls.enable", "true");
        // Both timeouts are in milliseconds; without them, JavaMail's default is to wait without
        // limit, which could block the calling thread on a server that does not answer.
        props.put("mail.smtp.connectiontimeout", "15000");
        props.put("mail.smtp.timeout", "15000");
        Session session = Session.getInstance(props, mAuth ? new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(mUser, mPassword);
            }
        } : null);
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            // InternetAddress.parse accepts a comma-separated list, so to may name several
            // recipients; a malformed address throws AddressException, a MessagingException, and
            // the method returns false.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject, "UTF-8");
            message.setText(body, "UTF-8");
            message.setSentDate(new Date());
            // Transport.send connects with the session's properties, sends, and closes the
            // connection in one call.
            Transport.send(message);
            return true;
        } catch (MessagingException e) {
            e.printStackTrace();
            return false;
        }
    }
}
