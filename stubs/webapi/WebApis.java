/*
 * Answers over plain http, so a connection opened for an https URL is an HttpURLConnection, not an
 * HttpsURLConnection, and a cast to HttpsURLConnection fails.
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the two web services the app calls, the setlist.fm search API and the Spotify Web
 * API: one small HTTP server on 127.0.0.1 (SetlistFm and SpotifyWebApi answer on it), and a
 * JVM-wide redirect that sends the app's https://api.setlist.fm/... and https://api.spotify.com/...
 * URLs to it. Other https hosts are refused, since nothing else is reachable here. start() brings
 * both up, once per JVM; tests and runs call it first.
 */
public class WebApis {
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rest/1.0/search/setlists", new SetlistFm(read("stubs/webapi/setlistfm.json")));
        server.createContext("/v1/", new SpotifyWebApi(read("stubs/webapi/spotify.json")));
        server.start();
        final String local = "http://127.0.0.1:" + server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if (!protocol.equals("https")) return null;
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        if (!u.getHost().equals("api.setlist.fm") && !u.getHost().equals("api.spotify.com")) {
                            throw new IOException("No network here for " + u.getHost());
                        }
                        // Android's HTTP stack sends spaces in path and query as %20, the JDK's
                        // sends them raw.
                        return new URL(local + u.getFile().replace(" ", "%20")).openConnection();
                    }
                };
            }
        });
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
