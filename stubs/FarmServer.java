/*
 * Stand-in for the app's server, which can't be had here: MainHttpUtil's three farm calls on the
 * JDK's HTTP server. From the project's root: java stubs/FarmServer.java [port [start ripe]]
 * start and ripe: the planting's times in seconds from now; without them nothing is planted.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class FarmServer {

    static final int PAGE_SIZE = 10;
    static final String ID = "1";
    static final List<String> goods = new ArrayList<>();
    static boolean planted;
    static long start, ripe;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        long now = System.currentTimeMillis() / 1000;
        if (args.length > 2) {
            planted = true;
            start = now + Long.parseLong(args[1]);
            ripe = now + Long.parseLong(args[2]);
        }
        for (String line : Files.readAllLines(Path.of("stubs/goods.csv"))) {
            String[] f = line.split(",");
            goods.add(String.format("{\"id\":\"%s\",\"name\":\"%s\",\"price\":\"%s\",\"type\":%s}", f[0], f[1], f[2], f[3]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/farm/", FarmServer::handle);
        server.start();
        System.out.println("FarmServer on port " + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String value = query == null ? "" : query.substring(query.indexOf('=') + 1);
        byte[] body = answer(exchange.getRequestURI().getPath(), value).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static synchronized String answer(String path, String value) {
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "/farm/getMain":
                if (!planted) {
                    return reply(1, "Nothing is planted", "");
                }
                return reply(0, "", String.format("{\"id\":\"%s\",\"start\":%d,\"now\":%d,\"total\":%d,"
                        + "\"send_money\":\"100.00\",\"get_money\":\"12.50\"}", ID, start, now, ripe));
            case "/farm/getRecom":
                int from = Math.min((Integer.parseInt(value) - 1) * PAGE_SIZE, goods.size());
                List<String> page = goods.subList(from, Math.min(from + PAGE_SIZE, goods.size()));
                return reply(0, "", "{\"list\":[" + String.join(",", page) + "]}");
            case "/farm/harvest":
                if (!planted || !ID.equals(value)) {
                    return reply(1, "No such planting", "");
                }
                if (now < ripe) {
                    return reply(2, "Not ripe yet", "");
                }
                planted = false;
                return reply(0, "Harvested", "");
            default:
                return reply(404, "Unknown call", "");
        }
    }

    static String reply(int code, String msg, String info) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"info\":[" + info + "]}";
    }
}
