package com.ixvovo.ucamtablet.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the support mail server that MailSender talks to: a plain SMTP server on
 * 127.0.0.1 (set the system property "mail_server" to address()). Every message it accepts is
 * kept whole (headers and MIME body) in messages; with refuse set it rejects each message.
 */
public class SmtpServer {
    public final List<String> messages = new CopyOnWriteArrayList<String>();
    public volatile boolean refuse;
    private final ServerSocket socket;

    public SmtpServer() throws IOException {
        socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "smtp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        reply(out, "220 127.0.0.1 SMTP stand-in");
        String line;
        while ((line = in.readLine()) != null) {
            String command = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
            if (command.equals("DATA")) {
                reply(out, "354 end with <CRLF>.<CRLF>");
                StringBuilder message = new StringBuilder();
                while ((line = in.readLine()) != null && !line.equals(".")) {
                    message.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
                }
                if (refuse) {
                    reply(out, "554 message refused");
                } else {
                    messages.add(message.toString());
                    reply(out, "250 queued");
                }
            } else if (command.equals("QUIT")) {
                reply(out, "221 bye");
                return;
            } else {
                // EHLO, MAIL, RCPT and every other command get a bare 250 in any order, and DATA
                // is taken without them, where an SMTP server answers 503 to DATA out of sequence.
                reply(out, "250 ok");
            }
        }
    }

    private static void reply(PrintWriter out, String text) {
        out.print(text + "\r\n");
        out.flush();
    }
}
