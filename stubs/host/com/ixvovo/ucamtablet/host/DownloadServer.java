/*
 * Binds to a free loopback port and sends every request under /downloads/ to handle, which splits
 * the rest of the path on slashes and picks the reply by segment count and file suffix; anything
 * unmatched, and PNGs named in missing, get 404 with no body.
 */
package com.ixvovo.ucamtablet.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the resource download server of the download center and DownloadService, on
 * 127.0.0.1 (point the "download_server" setting at address()). Serves under /downloads/:
 * <type>/<type>_<density>.xml, a resource list of two categories ("New", "Popular") with two
 * items each; <type>/<density>/<name>.png and <type>/files/<name>.png, the items' images, drawn
 * on request in a colour taken from the name; deco/assets.zip, a decoration pack with one item.
 * Paths whose item name is in missing answer 404.
 */
public class DownloadServer {
    public final Set<String> missing = new HashSet<String>();
    private final HttpServer server;

    private DownloadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/downloads/", this::handle);
        server.start();
    }

    public static DownloadServer start() throws IOException {
        return new DownloadServer();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/downloads/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/downloads/".length()).split("/");
        String last = path[path.length - 1];
        byte[] body = null;
        if (path.length == 2 && last.endsWith(".xml")) {
            // Strips the type and its underscore in front and .xml at the end, so
            // frame/frame_hdpi.xml gives type frame and density hdpi.
            String density = last.substring(path[0].length() + 1, last.length() - 4);
            body = list(path[0], density).getBytes("UTF-8");
        } else if (path.length == 2 && last.equals("assets.zip")) {
            body = assetsZip();
        } else if (path.length == 3 && last.endsWith(".png") && !missing.contains(last.substring(0, last.length() - 4))) {
            body = png(last);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private String list(String type, String density) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>");
        String[] labels = {"New", "Popular"};
        for (int c = 0; c < labels.length; c++) {
            String key = labels[c].toLowerCase();
            xml.append("<category><label>").append(labels[c]).append("</label><primary>").append(c + 1)
                    .append("</primary><secondary>").append(key).append("</secondary>");
            for (int i = 1; i <= 2; i++) {
                String name = type + "_" + key + "_" + i;
                xml.append("<item><id>").append(name).append("</id><name>").append(name).append("</name><thumb>")
                        .append(address()).append(type).append('/').append(density).append('/').append(name)
                        .append(".png</thumb><file>").append(address()).append(type).append("/files/").append(name)
                        .append(".png</file></item>");
            }
            xml.append("</category>");
        }
        return xml.append("</resources>").toString();
    }

    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() | 0xFF000000, true));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] assetsZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String entry : new String[] {"decor/decor/decor_pack_1.ucam", "decor/decor_hdpi/decor_pack_1.ucam",
                "decor/decor_mdpi/decor_pack_1.ucam"}) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(png(entry));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }
}
