// Stand-in for the store's version-check server, which can't be had here: over HTTPS, it answers every
// request with {"error": false, "message": {"file": <link>}}, the link of the newest store package it holds,
// or with {"error": true} when it holds none.
package com.quadavel.android.versioncheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class VersionCheckServer {

    private final HttpsServer server;

    /**
     * Starts serving on the loopback port with ssl; packages maps each store package's version code to
     * the link of its file.
     */
    public VersionCheckServer(int port, SSLContext ssl, final Map<Integer, String> packages) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = (packages.isEmpty() ? "{\"error\": true}" : "{\"error\": false, \"message\": {\"file\": \""
                        + packages.get(Collections.max(packages.keySet())) + "\"}}").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
