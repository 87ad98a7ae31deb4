package local.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local replacement for the WeChat pay server and its time server (the real ones cannot be had).
 * It speaks the app's protocol: a POST's form field "data" is Base64 of the JSON encrypted with
 * DES/ECB/PKCS5 under the protocol's key, an answer is {resultCode, data} with data encrypted the
 * same way; GET /time answers {data: the server's time in ms}. Billing answers unpaid: orders are
 * refused, gift codes are unknown (-310; -311 once redeemed), and the purchase records are empty
 * unless a test's own call to record() or gift() put one there. The products and their prices are
 * read from pay-goods.json beside this file.
 */
public class PayServer {

    public static final String GOODS = "stubs/local/server/pay-goods.json";
    private static final byte[] KEY = "KEY_HERE".getBytes(StandardCharsets.UTF_8);
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final JsonNode goods;
    private final Map<String, List<ObjectNode>> records = new HashMap<>();
    private final Map<String, String> bound = new HashMap<>();
    /** Gift codes and whether they were redeemed; only a test's own gift() call adds one. */
    private final Map<String, Boolean> giftCodes = new HashMap<>();

    public PayServer(int port) throws IOException {
        goods = JSON.readTree(new File(GOODS));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** A purchase on the device: the item ("vip") until expiredTime (0 never). For tests only. */
    public synchronized void record(String deviceCode, String item, long expiredTime) {
        records.computeIfAbsent(deviceCode, k -> new ArrayList<>())
                .add(JSON.createObjectNode().put("item", item).put("expiredTime", expiredTime));
    }

    /** A gift code worth VIP for life, redeemable once. For tests only. */
    public synchronized void gift(String code) {
        giftCodes.put(code, false);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/time")) {
            send(exchange, JSON.createObjectNode().put("resultCode", 0).put("data", System.currentTimeMillis()));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonNode in;
        try {
            in = JSON.readTree(decrypt(Forms.field(Forms.readBody(exchange), exchange, "data")));
        } catch (Exception e) {
            send(exchange, JSON.createObjectNode().put("resultCode", -1));
            return;
        }
        String device = in.path("deviceCode").asText("");
        Object data;
        switch (name) {
            case "goods":
                data = JSON.createObjectNode().set("goods", goods);
                break;
            case "record": {
                ArrayNode list = JSON.createArrayNode();
                records.getOrDefault(device, new ArrayList<>()).forEach(list::add);
                String union = in.path("unionId").asText("");
                for (Map.Entry<String, String> user : bound.entrySet()) {
                    if (!union.isEmpty() && union.equals(user.getValue()) && !user.getKey().equals(device)) {
                        records.getOrDefault(user.getKey(), new ArrayList<>()).forEach(list::add);
                    }
                }
                data = JSON.createObjectNode().set("record", list);
                break;
            }
            case "login":
                bound.put(device, in.path("unionId").asText(""));
                data = JSON.createObjectNode();
                break;
            case "logout":
                bound.remove(device);
                data = JSON.createObjectNode();
                break;
            case "gift": {
                // -310 an unknown code, -311 one that was redeemed; a good one makes the device VIP
                String code = in.path("giftCode").asText("");
                Boolean used = giftCodes.get(code);
                int result = used == null ? -310 : used ? -311 : 0;
                if (result == 0) {
                    giftCodes.put(code, true);
                    record(device, "vip", 0);
                }
                send(exchange, JSON.createObjectNode().put("resultCode", result));
                return;
            }
            default:
                // order: nothing is sold here
                send(exchange, JSON.createObjectNode().put("resultCode", 1));
                return;
        }
        try {
            send(exchange, JSON.createObjectNode().put("resultCode", 0).put("data", encrypt(JSON.writeValueAsString(data))));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange exchange, ObjectNode answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        Forms.send(exchange, 200, JSON.writeValueAsBytes(answer));
    }
}
