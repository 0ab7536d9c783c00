/*
 * Hands each request on any path to handle, which parses multipart parts or a form body, adds the
 * URL query's pairs over them, records the request in received, and lets the subclass's answer
 * produce the reply. A null answer becomes 404, a thrown exception 500 with its text, and a
 * multipart body lacking its closing delimiter 400 without calling answer; every reply carries a
 * JSON content type. sentTo copies matches under the list's lock, so tests can read while requests
 * are still being added.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the stand-in servers (see README): a small HTTP server on 127.0.0.1 that reads each
 * request's form or multipart fields and keeps every request it was sent, for the tests to read.
 */
public abstract class StubServer implements HttpHandler {
    /** The path and fields of one request. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private HttpServer server;
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    /** Starts on a free port and returns the base address, ending in "/". */
    public String start() throws IOException {
        return start(new InetSocketAddress("127.0.0.1", 0));
    }

    protected String start(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The requests sent to paths ending in the given text. */
    public List<Request> sentTo(String pathEnd) {
        List<Request> found = new ArrayList<Request>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.endsWith(pathEnd)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** Answers one request: returns the status and body. */
    protected abstract String answer(String path, Map<String, String> fields, Map<String, String> headers) throws Exception;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        Map<String, String> fields = new HashMap<String, String>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean complete = true;
        if (contentType != null && contentType.contains("multipart")) {
            complete = parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), fields);
        } else {
            parseQuery(body, fields);
        }
        parseQuery(exchange.getRequestURI().getRawQuery(), fields);
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String path = exchange.getRequestURI().getPath();
        received.add(new Request(path, fields));
        String reply;
        int status = 200;
        try {
            reply = complete ? answer(path, fields, headers) : "{\"statusCode\":400,\"message\":\"Unterminated multipart body\"}";
            status = complete ? 200 : 400;
        } catch (Exception e) {
            status = 500;
            reply = "{\"statusCode\":500,\"message\":\"" + e + "\"}";
        }
        if (reply == null) {
            status = 404;
            reply = "{\"statusCode\":404,\"message\":\"Not found\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseQuery(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Each part's name (or file name) and its content. Returns false, as a strict parser refuses
     * it, for a body without its closing delimiter.
     */
    private static boolean parseMultipart(String body, String boundary, Map<String, String> fields) {
        for (String part : body.split("--" + boundary.trim())) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4).replaceAll("\r\n$", "");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            fields.put(name.find() ? name.group(1) : "", value);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                fields.put("filename", file.group(1));
            }
        }
        return body.isEmpty() || body.contains("--" + boundary.trim() + "--");
    }

    /** Reads a data file that lies beside the stubs on the class path. */
    protected static String resource(String name) throws IOException {
        return read(StubServer.class.getResourceAsStream(name));
    }
}
