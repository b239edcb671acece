// Stand-in for FCM's legacy HTTP send endpoint (Google's servers are unreachable here): answers POST .../send locally.
package fcm;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

public final class FcmSendServer {
    private FcmSendServer() {}

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("FcmSendServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AtomicLong ids = new AtomicLong();
        server.createContext("/", exchange -> {
            try {
                handle(exchange, ids);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, AtomicLong ids) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/send")) {
            reply(exchange, 404, "Not Found");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "Method Not Allowed");
            return;
        }
        // Any Authorization value passes in this stub; FCM answers 401 to a key it doesn't accept.
        if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            reply(exchange, 401, "Unauthorized");
            return;
        }
        JsonObject message;
        try {
            message = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            message = null;
        }
        if (message == null) {
            reply(exchange, 400, "Bad Request");
            return;
        }
        long id = ids.incrementAndGet();
        synchronized (System.out) {
            System.out.println("message " + id + " to=" + message.get("to") + " data=" + message.get("data"));
            System.out.flush();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // Only message_id is returned; for a device token, FCM's legacy reply carries
        // multicast_id, success, failure and a results array instead.
        reply(exchange, 200, "{\"message_id\":" + id + "}");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
