/*
 * Runs an HTTP server on localhost that keeps everything in memory, with one handler that routes
 * by path. Uploaded photos and task results share the files map, under names drawn from the same
 * counter `next` that numbers task ids. A commit starts a thread that waits PROCESSING_MS, looks
 * the photo up by the last segment of its URL, and records either "done" with a result URL or
 * "failed". /result reads the states and results maps under the same lock. Every JSON answer,
 * failures included, is sent with HTTP status 200 and code 0 or -1; unknown paths and missing
 * files get an empty 404.
 */
package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Local replacement for the processing server (the real one, and its style-transfer models, cannot
 * be had). POST /upload stores the form's "file" and answers its URL; POST /commit (url, type,
 * backType) starts a task on it and answers its taskId; GET /result?taskId= answers the task's
 * state (processing, done with the result's URL, or failed); GET /files/NAME serves a file in the
 * download protocol's encoding (every byte inverted); POST /delete {"urls": "a#b"} deletes the
 * files of URL-encoded URLs. Answers are JSON with code 0 for success. In place of a style the
 * task posterizes the photo (four levels per channel); a file that is not a picture fails.
 */
public class CartoonServer {

    /** How long a task takes, so that the client's polling runs. */
    public static final long PROCESSING_MS = 300L;

    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> states = new HashMap<>();
    private final Map<String, String> results = new HashMap<>();
    private final List<String> deleted = new ArrayList<>();
    private int next = 1;

    public CartoonServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The files stored now, by name. */
    public synchronized List<String> files() {
        return new ArrayList<>(files.keySet());
    }

    /** The URLs that delete requests named, in order. */
    public synchronized List<String> deleted() {
        return new ArrayList<>(deleted);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = Forms.readBody(exchange);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        try {
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(7));
                }
                if (file == null) {
                    Forms.send(exchange, 404, new byte[0]);
                    return;
                }
                byte[] encoded = new byte[file.length];
                for (int i = 0; i < file.length; i++) encoded[i] = (byte) ~file[i];
                Forms.send(exchange, 200, encoded);
                return;
            }
            switch (path) {
                case "/upload": {
                    byte[] photo = Forms.part(body, Forms.contentType(exchange), "file").content;
                    String name = store("u", photo);
                    answer(exchange, "\"url\":\"" + base + name + "\"");
                    return;
                }
                case "/commit": {
                    Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                    String url = form.getOrDefault("url", "");
                    String taskId;
                    synchronized (this) {
                        taskId = "t" + next++;
                        states.put(taskId, "processing");
                    }
                    new Thread(() -> process(taskId, url, base), "cartoon-task").start();
                    answer(exchange, "\"taskId\":\"" + taskId + "\"");
                    return;
                }
                case "/result": {
                    String taskId = form(exchange.getRequestURI().getQuery()).getOrDefault("taskId", "");
                    String state, url;
                    synchronized (this) {
                        state = states.get(taskId);
                        url = results.get(taskId);
                    }
                    if (state == null) {
                        fail(exchange);
                    } else {
                        answer(exchange, "\"state\":\"" + state + "\"" + (url == null ? "" : ",\"url\":\"" + url + "\""));
                    }
                    return;
                }
                case "/delete": {
                    String text = new String(body, StandardCharsets.UTF_8);
                    String urls = text.replaceAll("(?s).*\"urls\"\\s*:\\s*\"([^\"]*)\".*", "$1");
                    synchronized (this) {
                        for (String encoded : urls.split("#")) {
                            String url = URLDecoder.decode(encoded, "UTF-8");
                            deleted.add(url);
                            files.remove(url.substring(url.lastIndexOf('/') + 1));
                        }
                    }
                    answer(exchange, "\"deleted\":true");
                    return;
                }
                default:
                    Forms.send(exchange, 404, new byte[0]);
            }
        } catch (RuntimeException e) {
            fail(exchange);
        }
    }

    private void process(String taskId, String url, String base) {
        try {
            Thread.sleep(PROCESSING_MS);
        } catch (InterruptedException ignored) {
            // finish at once
        }
        byte[] photo;
        synchronized (this) {
            photo = files.get(url.substring(url.lastIndexOf('/') + 1));
        }
        byte[] result = photo == null ? null : posterize(photo);
        synchronized (this) {
            if (result == null) {
                states.put(taskId, "failed");
            } else {
                results.put(taskId, base + store("r", result));
                states.put(taskId, "done");
            }
        }
    }

    /** The picture with four levels per colour channel, as PNG; null for what is not a picture. */
    static byte[] posterize(byte[] photo) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo));
            if (image == null) return null;
            BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y), level = 0;
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        int channel = (rgb >> shift) & 0xFF;
                        level = (level << 8) | (channel / 64 * 85);
                    }
                    out.setRGB(x, y, level);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "png", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized String store(String prefix, byte[] content) {
        String name = prefix + next++ + (prefix.equals("r") ? ".png" : ".jpg");
        files.put(name, content);
        return name;
    }

    static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String fields) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        Forms.send(exchange, 200, ("{\"code\":0," + fields + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void fail(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        Forms.send(exchange, 200, "{\"code\":-1}".getBytes(StandardCharsets.UTF_8));
    }
}
