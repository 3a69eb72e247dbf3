/*
 * Stand-in for the game's online score server, which is not available here. Run it with
 * "java stubs/scores/ScoreServer.java 8765": it listens on localhost only and keeps the scores in
 * memory. A request with level and score parameters stores that pair; every request is answered
 * with the stored scores, highest first, status being the rank:
 * <scores><entry><status>1</status><level>3</level><score>1200</score></entry>...</scores>
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer {

    private static final List<int[]> scores = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            Integer level = null;
            Integer score = null;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                try {
                    if (kv[0].equals("level")) {
                        level = Integer.valueOf(value.trim());
                    } else if (kv[0].equals("score")) {
                        score = Integer.valueOf(value.trim());
                    }
                } catch (NumberFormatException e) {
                    System.out.println("ignored " + pair);
                }
            }
            StringBuilder body = new StringBuilder("<scores>");
            synchronized (scores) {
                if (level != null && score != null) {
                    scores.add(new int[] {level, score});
                    scores.sort((a, b) -> b[1] - a[1]);
                    System.out.println("stored level " + level + " score " + score);
                }
                for (int i = 0; i < scores.size(); i++) {
                    body.append("<entry><status>").append(i + 1).append("</status><level>").append(scores.get(i)[0])
                            .append("</level><score>").append(scores.get(i)[1]).append("</score></entry>");
                }
            }
            byte[] bytes = body.append("</scores>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("score server on http://localhost:" + port + "/scores");
    }
}
