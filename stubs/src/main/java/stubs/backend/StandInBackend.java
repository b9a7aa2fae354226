// Stands in for the Vocoo app's own HTTP backend (the server behind the Retrofit *Api interfaces in
// com.normevex.vocoo.http), which can't be had. A plain loopback server on the JDK's HttpServer:
// it answers every path from a folder of JSON files in the envelope the app reads
// ({"common":{"code":0,"msg":"ok"},"data":...}, see common.http.models.BaseResponse) and records
// each request it gets.
//
// Answer rule for a request to /a/b (leading slash dropped, the query ignored):
//   1. <dir>/a/b.<METHOD>.json, else <dir>/a/b.json: the file holds the data value and is sent
//      wrapped as {"common":{"code":0,"msg":"ok"},"data":<file>}. A file whose top level is an
//      object with a "common" key is a whole envelope and is sent as it stands (for error codes
//      or a "cursor" block). In either, the text {{base}} is replaced by this server's base URL,
//      so a file can point image URLs at this server.
//   2. else <dir>/a/b as a plain file (e.g. an image): its bytes. A PUT with no JSON file is an object
//      upload (the OSS client's, which uploadStsToken's endpoint points here): its body is kept in
//      memory until the next start and answered with 200, and a GET of the same path serves it.
//   3. else a not-found error, as a server answers a path it holds nothing for: HTTP 404 with the
//      envelope {"common":{"code":404,"msg":"not found: /a/b"},"data":null}.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInBackend {

    /** Where start(File) appends the records when the vocoo.backend.records property is not set. */
    public static final String RECORDS_PROPERTY = "vocoo.backend.records";
    public static final String DEFAULT_RECORDS_FILE = "target/backend-requests.jsonl";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One request as it reached the server. Header names are matched without regard to case. */
    public static final class Record {
        public final String method;
        public final String path;
        /** The raw query string, or null. */
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Record(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The first value of the named header, or null. */
        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private static final List<Record> records = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static File dataDir;
    private static File recordFile;
    private static String baseUrl;

    private StandInBackend() {
    }

    /**
     * Starts on any free loopback port, appending records to the file named by vocoo.backend.records
     * or else target/backend-requests.jsonl under the working directory. Returns the base URL
     * (ending in "/").
     */
    public static String start(File dataDir) throws IOException {
        return start(dataDir, 0, new File(System.getProperty(RECORDS_PROPERTY, DEFAULT_RECORDS_FILE)));
    }

    /** port 0 takes any free port. A server already running is stopped first; the records file is appended to. */
    public static synchronized String start(File dataDir, int port, File recordFile) throws IOException {
        if (!dataDir.isDirectory()) throw new IOException("no data folder: " + dataDir.getAbsolutePath());
        stop();
        records.clear();
        uploads.clear();
        StandInBackend.dataDir = dataDir.getCanonicalFile();
        StandInBackend.recordFile = recordFile;
        File parent = recordFile.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer created = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        created.createContext("/", StandInBackend::handle);
        created.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        }));
        created.start();
        server = created;
        baseUrl = "http://" + loopback.getHostAddress() + ":" + created.getAddress().getPort() + "/";
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL of the running server (ending in "/"), or null before start. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** The file the records are appended to, one JSON object a line. */
    public static synchronized File recordFile() {
        return recordFile;
    }

    /** A copy of the requests received since the last start, oldest first. */
    public static List<Record> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] bytes;
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            String body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, new ArrayList<>(values)));
            record(new Record(method, path, exchange.getRequestURI().getRawQuery(), headers, body));

            String relative = path.startsWith("/") ? path.substring(1) : path;
            File json = file(relative + "." + method.toUpperCase() + ".json");
            if (json == null) json = file(relative + ".json");
            if (json != null) {
                String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)
                        .replace("{{base}}", baseUrl);
                JsonElement parsed;
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain; charset=utf-8", ("bad JSON in " + json + ": " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                boolean envelope = parsed.isJsonObject() && parsed.getAsJsonObject().has("common");
                String answer = envelope ? text : "{\"common\":{\"code\":0,\"msg\":\"ok\"},\"data\":" + text + "}";
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (method.equalsIgnoreCase("PUT")) {
                uploads.put(path, bytes);
                send(exchange, 200, "text/plain", new byte[0]);
                return;
            }
            File raw = file(relative);
            byte[] uploaded = uploads.get(path);
            if (raw != null || uploaded != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, raw != null ? Files.readAllBytes(raw.toPath()) : uploaded);
                return;
            }
            Map<String, Object> common = new LinkedHashMap<>();
            common.put("code", 404);
            common.put("msg", "not found: " + path);
            Map<String, Object> notFound = new LinkedHashMap<>();
            notFound.put("common", common);
            notFound.put("data", null);
            send(exchange, 404, "application/json; charset=utf-8", GSON.toJson(notFound).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The regular file at this path inside the data folder, or null (also for paths leading out of it). */
    private static File file(String relative) throws IOException {
        if (relative.isEmpty()) return null;
        File file = new File(dataDir, relative).getCanonicalFile();
        if (!file.toPath().startsWith(dataDir.toPath()) || !file.isFile()) return null;
        return file;
    }

    private static void record(Record record) throws IOException {
        records.add(record);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("method", record.method);
        line.put("path", record.path);
        line.put("query", record.query);
        line.put("headers", record.headers);
        line.put("body", record.body);
        synchronized (StandInBackend.class) {
            try (Writer out = new OutputStreamWriter(new FileOutputStream(recordFile, true), StandardCharsets.UTF_8)) {
                out.write(GSON.toJson(line));
                out.write('\n');
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Serves a data folder until the process is ended: java stubs.backend.StandInBackend DIR [PORT]. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandInBackend <data-dir> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        System.out.println(start(new File(args[0]), port,
                new File(System.getProperty(RECORDS_PROPERTY, DEFAULT_RECORDS_FILE))));
        Thread.currentThread().join();
    }
}
