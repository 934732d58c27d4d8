package com.ixvovo.ucamtablet.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the app's update server on 127.0.0.1 (point the "update_server" setting at
 * address()). GET version answers the latest version as CheckVersion reads it, lines
 * "version=", "apk=" (a path relative to the server) and "name="; GET apk/UCam.apk sends the
 * package file, apkSize bytes with their Content-Length. latestVersion is set by the test.
 */
public class UpdateServer {
    public volatile String latestVersion = "1.0";
    public final int apkSize = 50000;
    private final HttpServer server;

    public UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/version")) {
            body = ("version=" + latestVersion + "\napk=apk/UCam.apk\nname=UCam\n").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/apk/UCam.apk")) {
            body = new byte[apkSize];
            for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
