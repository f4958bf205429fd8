/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
 * answering the calls of api.HttpApi from its own data.
 *
 * API: new BackendServer(port) (0 picks a free port), start(), stop(), url() (the address to put
 * in HttpApi.baseUrl, ending in "/"), setVersion(name, info, url), setFirmware(bytes).
 * Endpoints (form posts, answers {"code":0|1,"msg":...,"data":{...}}):
 *   POST checkVersion   -> data {versionName, versionInfo, versionUrl} (code 1 while none is set)
 *   POST register       email, password -> data {uid}; code 1 if the address has an account
 *   POST login          email, password -> data {uid}; code 1 for an unknown address or a wrong
 *                       password
 *   POST resetPassword  email -> msg; code 1 for an unknown address
 *   GET  firmware       -> the firmware bytes (404 while none is set)
 */
package com.evvivo.lingyue.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    private final HttpServer server;
    /** email -> {uid, password} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private String[] version;
    private byte[] firmware;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void setVersion(String name, String info, String url) {
        version = new String[]{name, info, url};
    }

    public synchronized void setFirmware(byte[] bytes) {
        firmware = bytes;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.equals("firmware")) {
            if (firmware == null) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "No firmware".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, HttpURLConnection.HTTP_OK, firmware);
            }
            return;
        }
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String email = form.get("email");
        String[] account = email == null ? null : accounts.get(email);
        String answer;
        switch (path) {
            case "checkVersion":
                answer = version == null ? error("No version published")
                        : ok("", "{\"versionName\":" + quote(version[0]) + ",\"versionInfo\":"
                        + quote(version[1]) + ",\"versionUrl\":" + quote(version[2]) + "}");
                break;
            case "register":
                if (email == null || form.get("password") == null) {
                    answer = error("Email and password are required");
                } else if (account != null) {
                    answer = error("An account with this email exists");
                } else {
                    String uid = String.valueOf(100000 + accounts.size());
                    accounts.put(email, new String[]{uid, form.get("password")});
                    answer = ok("Registered", "{\"uid\":" + quote(uid) + "}");
                }
                break;
            case "login":
                if (account == null) {
                    answer = error("No account with this email");
                } else if (!account[1].equals(form.get("password"))) {
                    answer = error("Wrong password");
                } else {
                    answer = ok("Signed in", "{\"uid\":" + quote(account[0]) + "}");
                }
                break;
            case "resetPassword":
                answer = account == null ? error("No account with this email")
                        : ok("A password reset link was sent to " + email, "{}");
                break;
            default:
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, ("Unknown: " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, HttpURLConnection.HTTP_OK, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String ok(String msg, String data) {
        return "{\"code\":0,\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
    }

    private static String error(String msg) {
        return "{\"code\":1,\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
