/*
 * Serves the feedback protocol from memory on localhost. handle and decide are synchronized, so
 * requests and desk decisions run one at a time over the shared maps. Except for file fetches and
 * /file/upload/v2, a request must carry the Base64 JSON "data" field; one that cannot be parsed
 * throws and is answered with resultCode -1. Messages, refunds and uploads take their ids from the
 * single counter nextId. Each refund step, including the first one added when the order is made,
 * raises the owning token's unread count, and listing that token's refunds clears it. Data marked
 * as text goes into the envelope as a JSON string, other data as a nested object.
 */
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local replacement for the feedback and refund server (the real one cannot be had). It speaks the
 * app's protocol: a request's parameters come as Base64 JSON in the form field "data", an answer is
 * the envelope {resultCode, data}, resultCode 0 for success and -1 for a request it cannot read.
 * It keeps each user's (token's) chat messages, bout ends, refunds and uploaded pictures in memory
 * and answers from them. The support desk's setup (keywords with their replies, the automatic
 * replies and the questions a user can pick) is read from feedback-desk.json beside this file.
 */
public class FeedbackServer {

    public static final String DESK = "stubs/local/server/feedback-desk.json";
    private static final int PAGE = 20;
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final JsonNode desk;
    private long nextId = 1;
    private final Map<String, List<ObjectNode>> messages = new HashMap<>();
    private final Map<String, List<ObjectNode>> refunds = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Long, ArrayNode> steps = new HashMap<>();

    public FeedbackServer(int port) throws IOException {
        desk = JSON.readTree(new File(DESK));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = Forms.readBody(exchange);
        Object data;
        boolean asText = true;
        try {
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring(7));
                Forms.send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            if (path.equals("/file/upload/v2")) {
                data = upload(body, Forms.contentType(exchange), exchange);
            } else {
                JsonNode in = JSON.readTree(new String(Base64.getDecoder().decode(Forms.field(body, exchange, "data")), StandardCharsets.UTF_8));
                String token = in.path("token").asText("");
                switch (path) {
                    case "/guest/list/kw": asText = false; data = keywords(); break;
                    case "/guest/list/auto/reply": asText = false; data = desk.get("autoReply"); break;
                    case "/guest/message2": data = page(token, in.path("msgId").asLong(0)); break;
                    case "/guest/message/send": data = sendMessage(token, in); break;
                    case "/guest/send/kwreply/v2": data = keywordReplies(token, in); break;
                    case "/guest/auto/msg/send/v2": data = autoMessages(token, in); break;
                    case "/guest/msg/bout/end": data = boutEnd(token, in); break;
                    case "/guest/refund/progress/unreadcount":
                        asText = false;
                        data = JSON.createObjectNode().put("unreadCount", unread.getOrDefault(token, 0));
                        break;
                    case "/guest/list/refund/progress": asText = false; data = refundProgress(token); break;
                    case "/guest/list/refund/reason": asText = false; data = desk.get("refundReasons"); break;
                    case "/guest/c/refund/order": data = refundOrder(token, in); break;
                    default: Forms.send(exchange, 404, new byte[0]); return;
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, -1, null, true);
            return;
        }
        reply(exchange, 0, data, asText);
    }

    private ArrayNode keywords() {
        ArrayNode list = JSON.createArrayNode();
        desk.get("keywords").fieldNames().forEachRemaining(list::add);
        return list;
    }

    private ObjectNode store(String token, String content, int from, String flag) {
        ObjectNode message = JSON.createObjectNode()
                .put("msgId", nextId++).put("content", content).put("msgFrom", from)
                .put("createTime", System.currentTimeMillis()).put("msgTypeFlag", flag);
        messages.computeIfAbsent(token, k -> new ArrayList<>()).add(message);
        return message;
    }

    /** The messages older than msgId (all when 0), newest first, one page; eof when none is older. */
    private ObjectNode page(String token, long before) {
        List<ObjectNode> all = messages.getOrDefault(token, new ArrayList<>());
        ArrayNode msgs = JSON.createArrayNode();
        int i = all.size() - 1;
        while (i >= 0 && before > 0 && all.get(i).get("msgId").asLong() >= before) i--;
        for (; i >= 0 && msgs.size() < PAGE; i--) msgs.add(all.get(i));
        ObjectNode page = JSON.createObjectNode();
        page.set("msgs", msgs);
        return page.put("eof", i < 0);
    }

    private ObjectNode sendMessage(String token, JsonNode in) {
        ObjectNode message = store(token, in.get("msg").asText(), 0, "REPLY_DEF");
        String extend = in.path("extend").asText("");
        if (!extend.isEmpty()) {
            try {
                message.put("qid", JSON.readTree(extend).path("qid").asText(null));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return JSON.createObjectNode().put("msgId", message.get("msgId").asLong());
    }

    private ArrayNode keywordReplies(String token, JsonNode in) {
        boolean chinese = "zh".equals(in.path("userLan").asText());
        ArrayNode replies = JSON.createArrayNode();
        for (String key : in.get("matchedKey").asText().split("-")) {
            JsonNode reply = desk.get("keywords").get(key);
            if (reply == null) continue;
            ObjectNode message = store(token, reply.get(chinese ? "cContent" : "eContent").asText(), 2, "REPLY_KEYWORD");
            replies.add(JSON.createObjectNode().put("msgId", message.get("msgId").asLong()).put("msg", message.get("content").asText()));
        }
        return replies;
    }

    private ObjectNode autoMessages(String token, JsonNode in) {
        ArrayNode ids = JSON.createArrayNode();
        for (JsonNode reply : in.get("replyMsgs")) {
            ids.add(store(token, reply.get("msgContent").asText(), 2, reply.path("msgType").asText("REPLY_DEF")).get("msgId").asLong());
        }
        ObjectNode result = JSON.createObjectNode();
        result.set("msgIds", ids);
        return result;
    }

    private String boutEnd(String token, JsonNode in) {
        in.get("msgId").asLong();
        store(token, "", 3, "REPLY_DEF");
        return "";
    }

    private String refundOrder(String token, JsonNode in) {
        ObjectNode refund = JSON.createObjectNode().put("id", nextId++);
        for (String field : new String[]{"wxorderNum", "refundReason", "refundReasonDetail", "wxid"}) {
            refund.put(field, in.get(field).asText());
        }
        refund.put("wxorderMoney", in.get("wxorderMoney").floatValue());
        refund.set("dealPics", in.has("dealPics") ? in.get("dealPics") : JSON.createArrayNode());
        refund.set("otherPics", in.has("otherPics") ? in.get("otherPics") : JSON.createArrayNode());
        refunds.computeIfAbsent(token, k -> new ArrayList<>()).add(0, refund);
        step(refund.get("id").asLong(), 0, refund.get("refundReason").asText(), refund.get("refundReasonDetail").asText());
        return "";
    }

    private void step(long refundId, int status, String shortText, String detailText) {
        steps.computeIfAbsent(refundId, k -> JSON.createArrayNode()).insert(0, JSON.createObjectNode()
                .put("progressStatus", status).put("shortText", shortText).put("detailText", detailText)
                .put("gmtCreate", System.currentTimeMillis()));
        for (Map.Entry<String, List<ObjectNode>> user : refunds.entrySet()) {
            if (user.getValue().stream().anyMatch(r -> r.get("id").asLong() == refundId)) unread.merge(user.getKey(), 1, Integer::sum);
        }
    }

    /** The support desk's answer to a refund: 1 refunded, 2 refused ("<refusal>_<reason>", detail with <b>…<b/> and <br/>). */
    public synchronized void decide(String wxorderNum, int status, String shortText, String detailText) {
        for (List<ObjectNode> list : refunds.values()) {
            for (ObjectNode refund : list) {
                if (refund.get("wxorderNum").asText().equals(wxorderNum)) step(refund.get("id").asLong(), status, shortText, detailText);
            }
        }
    }

    /** The user's refunds, newest first, each with its steps, newest first. */
    private ObjectNode refundProgress(String token) {
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode refund : refunds.getOrDefault(token, new ArrayList<>())) {
            ObjectNode entry = JSON.createObjectNode();
            entry.set("refund", refund);
            entry.set("refundProgressList", steps.get(refund.get("id").asLong()));
            list.add(entry);
        }
        unread.remove(token);
        ObjectNode result = JSON.createObjectNode();
        result.set("refundProgress", list);
        return result;
    }

    private ObjectNode upload(byte[] body, String type, HttpExchange exchange) {
        Forms.Part part = Forms.part(body, type, "file");
        String name = (nextId++) + "-" + part.filename;
        files.put(name, part.content);
        String host = exchange.getRequestHeaders().getFirst("Host");
        return JSON.createObjectNode().put("imgUrl", "http://" + host + "/files/" + name);
    }

    private static void reply(HttpExchange exchange, int code, Object data, boolean asText) throws IOException {
        ObjectNode envelope = JSON.createObjectNode().put("resultCode", code);
        if (data != null) {
            if (asText) envelope.put("data", data instanceof String ? (String) data : JSON.writeValueAsString(data));
            else envelope.set("data", (JsonNode) data);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        Forms.send(exchange, 200, JSON.writeValueAsBytes(envelope));
    }
}
