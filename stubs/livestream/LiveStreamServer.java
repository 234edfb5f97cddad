// Stand-in for the live-stream service's server (its HTTP API under <base>api/app/ and api/app30/,
// and its chat socket), which can't be had: serves the player on this machine's loopback from a
// small data file of videos, goods and report categories, keeps what it is sent (chats, comments,
// cart lines, reports, views, likes, shares) and answers from that; its socket relays each message
// to the room (the socket path names the video). Each goods image path the data names (image_1) is
// answered with the plain placeholder PNG kept beside the data file.
// Run: java -cp <app class path> livestream.LiveStreamServer stubs/livestream/live-data.json
package livestream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class LiveStreamServer {
    public final JsonObject data;
    public final Map<String, JsonArray> chats = new ConcurrentHashMap<>();
    public final Map<String, JsonArray> comments = new ConcurrentHashMap<>();
    public final List<Map<String, String>> cartLines = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> views = new ConcurrentHashMap<>();
    public final Map<String, Integer> likes = new ConcurrentHashMap<>();
    public final Map<String, Integer> shares = new ConcurrentHashMap<>();

    private final Set<String> images = new HashSet<>();
    private final byte[] placeholder;
    private final HttpServer http;
    private final Rooms rooms;
    private final long started = System.currentTimeMillis();

    public LiveStreamServer(File dataFile) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> goods : data.getAsJsonObject("goods").entrySet()) {
            for (JsonElement item : goods.getValue().getAsJsonArray()) images.add(item.getAsJsonObject().get("image_1").getAsString());
        }
        placeholder = Files.readAllBytes(new File(dataFile.getAbsoluteFile().getParentFile(), "placeholder.png").toPath());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        rooms = new Rooms();
        rooms.start();
        rooms.started.await();
    }

    /** The base URL the player is opened with (its `local`). */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        rooms.stop(1000);
    }

    /** How many sockets are in the video's room. */
    public int audience(String videoId) {
        return rooms.members(videoId).size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        if (images.contains(path.substring(1))) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, placeholder.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(placeholder);
            }
            return;
        }
        JsonObject answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        } catch (RuntimeException e) {
            answer = fail(e.toString());
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> form) {
        String videoId = form.getOrDefault("vid_id", "");
        JsonObject answer = ok();
        switch (endpoint) {
            case "updateVideoViews":
                answer.addProperty("views", views.merge(videoId, 1, Integer::sum));
                return answer;
            case "vidinfo": {
                JsonObject video = video(videoId);
                if (video == null) return fail("No such video");
                video = video.deepCopy();
                video.remove("chats");
                if (!video.get("vid_plugin").getAsString().equals("youtube"))
                    video.addProperty("vid_url", base() + video.get("vid_url").getAsString());
                video.addProperty("vid_likes", likes.getOrDefault(videoId, video.get("vid_likes").getAsInt()));
                video.addProperty("vid_shares", shares.getOrDefault(videoId, video.get("vid_shares").getAsInt()));
                video.addProperty("vid_socket", "ws://127.0.0.1:" + rooms.getPort() + "/" + videoId);
                answer.add("data", video);
                return answer;
            }
            case "vidShopItems": {
                JsonArray items = new JsonArray();
                JsonElement goods = data.getAsJsonObject("goods").get(videoId);
                if (goods != null) {
                    for (JsonElement each : goods.getAsJsonArray()) {
                        JsonObject item = each.getAsJsonObject().deepCopy();
                        item.addProperty("image_1", base() + item.get("image_1").getAsString());
                        items.add(item);
                    }
                }
                answer.add("items", items);
                return answer;
            }
            case "livechats":
                if (form.getOrDefault("type", "").equals("add")) {
                    if (form.getOrDefault("content", "").isEmpty()) return fail("Empty message");
                    JsonObject chat = new JsonObject();
                    chat.addProperty("vidchat_nickname", form.get("nickname"));
                    chat.addProperty("vidchat_username", form.get("userhashcode"));
                    chat.addProperty("vidchat_content", form.get("content"));
                    chat.addProperty("vidchat_time", String.valueOf(System.currentTimeMillis() - started));
                    add(chats(videoId), chat, "vidchat_id", "vidchat_createdate");
                    return answer;
                }
                answer.add("data", chats(videoId));
                return answer;
            case "vidcomments":
                if (form.getOrDefault("type", "").equals("add")) {
                    if (form.getOrDefault("content", "").isEmpty()) return fail("Empty comment");
                    JsonObject comment = new JsonObject();
                    comment.addProperty("comment_body", form.get("content"));
                    comment.addProperty("comment_user_name", form.get("username"));
                    add(comments.computeIfAbsent(videoId, id -> new JsonArray()), comment, "comment_id", "comment_date");
                    answer.addProperty("message", "Comment added");
                    return answer;
                }
                answer.add("data", comments.getOrDefault(videoId, new JsonArray()));
                return answer;
            case "cart_edit":
                if (video(videoId) == null) return fail("No such video");
                cartLines.add(form);
                answer.addProperty("message", "Added to cart");
                return answer;
            case "vidlikes":
            case "vidshares": {
                Map<String, Integer> counts = endpoint.equals("vidlikes") ? likes : shares;
                JsonObject video = video(videoId);
                if (video == null) return fail("No such video");
                int start = video.get(endpoint.equals("vidlikes") ? "vid_likes" : "vid_shares").getAsInt();
                answer.addProperty("count", counts.merge(videoId, start + 1, (old, one) -> old + 1));
                return answer;
            }
            case "report_cats":
                answer.add("data", data.getAsJsonObject("report_categories"));
                return answer;
            case "report_store":
                if (!data.getAsJsonObject("report_categories").has(form.getOrDefault("report_type", "")))
                    return fail("Choose a reason");
                reports.add(form);
                answer.addProperty("message", "Report received");
                return answer;
            default:
                return null;
        }
    }

    private JsonObject video(String videoId) {
        JsonElement video = data.getAsJsonObject("videos").get(videoId);
        return video == null ? null : video.getAsJsonObject();
    }

    /** The room's chats: the data file's, then those sent. */
    private JsonArray chats(String videoId) {
        return chats.computeIfAbsent(videoId, id -> {
            JsonArray list = new JsonArray();
            JsonObject video = video(id);
            if (video != null && video.has("chats")) {
                for (JsonElement chat : video.getAsJsonArray("chats")) add(list, chat.getAsJsonObject().deepCopy(), "vidchat_id", "vidchat_createdate");
            }
            return list;
        });
    }

    private static void add(JsonArray list, JsonObject entry, String idKey, String dateKey) {
        synchronized (list) {
            entry.addProperty(idKey, String.valueOf(list.size() + 1));
            entry.addProperty(dateKey, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            list.add(entry);
        }
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        return answer;
    }

    /** The chat socket: one room per video; a user's text request goes out as user text. */
    private static class Rooms extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Rooms() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        List<WebSocket> members(String videoId) {
            List<WebSocket> members = new ArrayList<>();
            for (WebSocket each : getConnections()) {
                if (each.isOpen() && each.getResourceDescriptor().equals("/" + videoId)) members.add(each);
            }
            return members;
        }

        private void relay(WebSocket from, String message) {
            broadcast(message, members(from.getResourceDescriptor().substring(1)));
        }

        private void count(WebSocket member) {
            JsonObject count = new JsonObject();
            count.addProperty("count", String.valueOf(members(member.getResourceDescriptor().substring(1)).size()));
            JsonObject message = new JsonObject();
            message.addProperty("type", "audience_count");
            message.add("data", count);
            relay(member, message.toString());
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            count(conn);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            count(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (message.get("type").getAsString().equals("live_user_text_request")) {
                JsonObject request = message.getAsJsonObject("data");
                JsonObject data = new JsonObject();
                data.add("nickname", request.get("nickname"));
                data.add("text", request.get("text"));
                message = new JsonObject();
                message.addProperty("type", "live_user_text");
                message.add("data", data);
            }
            relay(conn, message.toString());
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    public static void main(String[] args) throws Exception {
        LiveStreamServer server = new LiveStreamServer(new File(args.length > 0 ? args[0] : "stubs/livestream/live-data.json"));
        System.out.println("Live-stream server: open the player with local=" + server.base());
    }
}
