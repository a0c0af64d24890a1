package storeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the store's web API (SystemOpenApi/ApiSevice) and its site root, which can't be had
 * here: a small HTTP server on this machine. It answers S001 (the store's settings) and E900 (an
 * error record) from a store data file, and serves the files below its site folder.
 * Run on its own: java -cp target/classes storeapi.StoreApiServer [port [stores file [site folder]]]
 */
public class StoreApiServer {
    public static final String API_PATH = "/SystemOpenApi/ApiSevice";
    private static final String[] STORE_FIELDS = {"STORE_PHONE", "STORE_POS_X", "STORE_POS_Y", "APP_STORE_URL"};

    private final HttpServer server;
    // <appMngId>.apiKey and <appMngId>.<field> for each store
    private final Properties stores;
    private final Path site;
    // E900 records as they came in, each one its form fields
    public final List<Map<String, String>> errors = Collections.synchronizedList(new ArrayList<>());

    public StoreApiServer(int port, Properties stores, Path site) throws IOException {
        this.stores = stores;
        this.site = site;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(API_PATH, this::api);
        server.createContext("/", this::file);
        server.start();
    }

    public void stop() {
        server.stop(1);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String id = params.get("appMngId");
        String key = stores.getProperty(id + ".apiKey");
        Map<String, String> reply = new LinkedHashMap<>();
        int status = 200;
        if ("900".equals(params.get("serviceNumber"))) {
            // error records are taken from any app, known or not
            errors.add(params);
            System.out.println("E900 " + params);
            reply.put("result", "SUCCESS");
        } else if (key == null) {
            status = 404;
            reply.put("message", "등록되지 않은 매장입니다: " + id);
        } else if (!key.equals(params.get("apiKey"))) {
            reply.put("result", "FAIL");
            reply.put("message", "API 키가 맞지 않습니다.");
        } else if ("001".equals(params.get("serviceNumber"))) {
            reply.put("result", "SUCCESS");
            for (String field : STORE_FIELDS) {
                reply.put(field, stores.getProperty(id + "." + field, ""));
            }
        } else {
            status = 400;
            reply.put("message", "알 수 없는 서비스: " + params.get("serviceNumber"));
        }
        send(exchange, status, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path path = site.resolve(exchange.getRequestURI().getPath().substring(1));
        if (Files.isRegularFile(path)) {
            send(exchange, 200, Files.probeContentType(path), Files.readAllBytes(path));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static String json(Map<String, String> fields) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            out.append(out.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
        }
        return out.append('}').toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    public static void main(String[] args) throws IOException {
        Properties stores = new Properties();
        try (Reader in = new FileReader(args.length > 1 ? args[1] : "stubs/storeapi/stores.properties", StandardCharsets.UTF_8)) {
            stores.load(in);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 47180;
        new StoreApiServer(port, stores, Paths.get(args.length > 2 ? args[2] : "stubs/storeapi/site"));
        System.out.println("store API on http://localhost:" + port + API_PATH);
    }
}
