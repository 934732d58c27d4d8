/*
 * Binds to port 0 so the system picks a free port, which address() reads back; every request under
 * /api/ goes to handle, which answers the XML list or draws a banner.
 */
package com.ixvovo.ucamtablet.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * Stands in for the campaign ("activities") server of the share screen, on 127.0.0.1 (point the
 * "activities_server" setting at address()): activities.php answers two campaigns, "Spring" and
 * "Summer", whose banners (wide PNG strips with the title) are served by the same stand-in.
 */
public class ActivitiesServer {
    private final HttpServer server;

    private ActivitiesServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static ActivitiesServer start() throws IOException {
        return new ActivitiesServer();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A campaign banner: a wide strip with the campaign's title on it. */
    private static byte[] banner(String title) throws IOException {
        BufferedImage image = new BufferedImage(640, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(title.hashCode() | 0xFF000000, true));
        g.fillRect(0, 0, 640, 80);
        g.setColor(Color.WHITE);
        g.setFont(new Font("SansSerif", Font.BOLD, 40));
        g.drawString(title, 24, 56);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.endsWith("/activities.php")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><activities>");
            for (String title : new String[] {"Spring", "Summer"}) {
                xml.append("<activity><title>").append(title).append("</title><image>").append(address())
                        .append("banner/").append(title).append(".png</image></activity>");
            }
            body = xml.append("</activities>").toString().getBytes("UTF-8");
        } else {
            // Drops the last four characters of the final path segment, so banner/Spring.png draws
            // the title Spring.
            body = banner(path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
