/*
 * Stand-in for the Kurogo server the app talks to (see README): a small HTTP server on loopback
 * that serves the sample site under stubs/site (pages, images, files, and each module's pages as a
 * tar asset archive under assets/<module>.tar). API answers (hello, siteconfig, page configs)
 * come in the envelope {"response": ..., "stateHash": ..., "deployHash": ...}; a page is its
 * HTML with its page config in a KUROGO_API_JSON block; "${base}" in a data file becomes the
 * address the request was sent to. What the site does not have is answered with the API's JSON
 * error object and status 404. Run on its own: java standin.KurogoServer [port [site folder]].
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public final class KurogoServer {
    public static final String BLOCK_START = "<!-- KUROGO_API_JSON_START\n";
    public static final String BLOCK_END = "\nKUROGO_API_JSON_END -->";

    private final File site;
    private final HttpServer server;
    // reported in every API answer; a change tells the app to reload the site or its pages
    public volatile String deployHash;
    public volatile String stateHash;
    // requests served, and the last Cookie header sent, by path
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    public final Map<String, String> cookies = new ConcurrentHashMap<>();
    public final Map<String, String> queries = new ConcurrentHashMap<>();
    // the device_id:pass_key pairs that register issued
    private final java.util.Set<String> issued = ConcurrentHashMap.newKeySet();
    // hello answers with the API's "location needed" error (code 9) until it is sent a location
    public volatile boolean needsLocation = false;

    public KurogoServer(int port, File site) throws IOException {
        this.site = site;
        deployHash = hash(read("kurogo/hello.json") + read("kurogo/siteconfig.json"));
        stateHash = deployHash;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The default site folder, from the project's root. */
    public static File defaultSite() {
        return new File("stubs/site");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File site = args.length > 1 ? new File(args[1]) : defaultSite();
        System.out.println("Kurogo stand-in at " + new KurogoServer(port, site).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        String query = exchange.getRequestURI().getRawQuery();
        queries.put(path, query != null ? query : "");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            cookies.put(path, cookie);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
        String name = path.replaceAll("^/+|/+$", "");
        try {
            if (name.equals("kurogo/hello.json") && needsLocation && !queries.get(path).contains("_kgourl_lat=")) {
                String error = "{\"error\": {\"code\": 9, \"title\": \"Location needed\", \"message\": \"Send your location\"}}";
                answer(exchange, 400, "application/json", "no-cache", error.getBytes(StandardCharsets.UTF_8));
            } else if (name.endsWith("/register.json") || name.endsWith("/unregister.json")) {
                // push registration: the device's id and key are made from its push token
                String sent = queries.get(path);
                String response;
                if (name.endsWith("/unregister.json")) {
                    // only a pair that register issued is known
                    response = String.valueOf(issued.contains(param(sent, "device_id") + ":" + param(sent, "pass_key")));
                } else {
                    String token = param(sent, "device_token");
                    String deviceId = hash("device" + token);
                    String passKey = hash("key" + token);
                    issued.add(deviceId + ":" + passKey);
                    response = "{\"device_id\": \"" + deviceId + "\", \"pass_key\": \"" + passKey + "\"}";
                }
                answer(exchange, 200, "application/json", "no-cache", envelope(response).getBytes(StandardCharsets.UTF_8));
            } else if (name.endsWith(".json")) {
                // an API call: hello, siteconfig or a page's config
                String response = read(name).replace("${base}", base);
                if (name.equals("kurogo/hello.json")) {
                    // hello opens a session
                    exchange.getResponseHeaders().add("Set-Cookie", "kgo_session=" + hash(base + System.nanoTime()) + "; Path=/");
                }
                answer(exchange, 200, "application/json", name.startsWith("kurogo/") ? "no-cache" : "max-age=300",
                        envelope(response).getBytes(StandardCharsets.UTF_8));
            } else if (name.startsWith("assets/") && name.endsWith(".tar")) {
                // a module's pages as an asset archive: contents.json, each page and its headers
                String module = name.substring("assets/".length(), name.length() - ".tar".length());
                Map<String, byte[]> entries = new LinkedHashMap<>();
                StringBuilder contents = new StringBuilder("[");
                File[] pages = file(module + "/index.html").getParentFile().listFiles((dir, n) -> n.endsWith(".html"));
                for (File page : pages) {
                    String pageName = module + "/" + page.getName().replace(".html", "");
                    contents.append(contents.length() > 1 ? ", " : "").append("{\"url\": \"").append(base).append('/')
                            .append(pageName).append("\", \"relpath\": \"").append(pageName).append(".html\"}");
                    entries.put(pageName + ".html", page(pageName, base));
                    entries.put(pageName + ".html.headers", ("{\"Content-Type\": \"text/html; charset=utf-8\","
                            + " \"Cache-Control\": \"max-age=86400\"}").getBytes(StandardCharsets.UTF_8));
                }
                entries.put("contents.json", contents.append("]").toString().getBytes(StandardCharsets.UTF_8));
                answer(exchange, 200, "application/x-tar", "no-cache", tar(entries));
            } else if (name.startsWith("images/") || name.startsWith("files/")) {
                String type = URLConnection.guessContentTypeFromName(name);
                answer(exchange, 200, type != null ? type : "application/octet-stream", "max-age=86400",
                        Files.readAllBytes(file(name).toPath()));
            } else {
                // a page: module/page, where a bare module is its index page
                answer(exchange, 200, "text/html; charset=utf-8", "max-age=300",
                        page(name.contains("/") ? name : name + "/index", base));
            }
        } catch (IOException e) {
            String error = "{\"error\": {\"code\": 404, \"title\": \"Not found\", \"message\": \""
                    + path.replace("\"", "") + " is not on this site\"}}";
            answer(exchange, 404, "application/json", "no-cache", error.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String param(String query, String name) {
        return query.replaceAll(".*" + name + "=([^&]*).*", "$1");
    }

    private byte[] page(String page, String base) throws IOException {
        String html = read(page + ".html").replace("${base}", base);
        String config = read(page + ".json").replace("${base}", base);
        return (html + BLOCK_START + envelope(config) + BLOCK_END).getBytes(StandardCharsets.UTF_8);
    }

    /** A ustar archive of the entries: a 512-byte header each, data padded to 512, two zero blocks. */
    public static byte[] tar(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
            byte[] data = entry.getValue();
            byte[] header = new byte[512];
            boolean directory = entry.getKey().endsWith("/");
            put(header, 0, entry.getKey());
            put(header, 100, "0000644");
            put(header, 108, "0000000");
            put(header, 116, "0000000");
            put(header, 124, String.format("%011o", data.length));
            put(header, 136, String.format("%011o", System.currentTimeMillis() / 1000));
            put(header, 148, "        ");
            header[156] = (byte) (directory ? '5' : '0');
            put(header, 257, "ustar");
            put(header, 263, "00");
            int sum = 0;
            for (byte b : header) {
                sum += b & 0xff;
            }
            put(header, 148, String.format("%06o", sum));
            out.write(header, 0, 512);
            out.write(data, 0, data.length);
            out.write(new byte[(512 - data.length % 512) % 512], 0, (512 - data.length % 512) % 512);
        }
        out.write(new byte[1024], 0, 1024);
        return out.toByteArray();
    }

    private static void put(byte[] header, int offset, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, header, offset, bytes.length);
    }

    private String envelope(String response) {
        return "{\"response\": " + response + ", \"stateHash\": \"" + stateHash + "\", \"deployHash\": \""
                + deployHash + "\"}";
    }

    private File file(String name) throws IOException {
        File file = new File(site, name);
        if (!file.getCanonicalPath().startsWith(site.getCanonicalPath() + File.separator) || !file.isFile()) {
            throw new IOException("no " + name);
        }
        return file;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String type, String cacheControl, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", cacheControl);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String hash(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }
}
