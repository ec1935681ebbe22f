package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Stand-in for the game's server, which is not rebuilt here: a small HTTP server on loopback that
 * keeps its players in memory and answers the app's calls from that state. Settings, as system
 * properties of main: gameserver.port (8080), gameserver.totalLevel (20) and gameserver.testers
 * (comma-separated emails).
 */
public class GameServer {

    static class Player {
        String name;
        String email;
        int level = 1;
        int star;
    }

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Integer totalLevel;
    private final Set<String> testers;
    private final HttpServer server;
    private final Gson gson = new Gson();

    /** Port 0 takes a free port; a null totalLevel is answered as none. */
    public GameServer(int port, Integer totalLevel, Collection<String> testers) throws IOException {
        this.totalLevel = totalLevel;
        this.testers = new HashSet<>(testers);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        GameServer gameServer = new GameServer(Integer.getInteger("gameserver.port", 8080),
                Integer.getInteger("gameserver.totalLevel", 20),
                Arrays.asList(System.getProperty("gameserver.testers", "").split(",")));
        System.out.println("game server stand-in on http://localhost:" + gameServer.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String form = Objects.toString(exchange.getRequestURI().getRawQuery(), "") + "&"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer = answer(exchange.getRequestURI().getPath(), parse(form));
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> form) {
        String email = form.getOrDefault("email", "");
        Player player = players.get(email);
        Map<String, Object> answer = new HashMap<>();
        switch (path) {
            case "/signin":
                String name = form.getOrDefault("name", "");
                if (name.isEmpty() || email.isEmpty()) {
                    answer.put("message", "Failed");
                    return answer;
                }
                if (player == null) {
                    player = new Player();
                    player.email = email;
                    players.put(email, player);
                }
                player.name = name;
                answer.put("message", "Success");
                answer.put("level", player.level);
                answer.put("star", player.star);
                return answer;
            case "/tester":
                answer.put("message", testers.contains(email) ? "yes" : "no");
                return answer;
            case "/total_level":
                answer.put("totalLevel", totalLevel);
                return answer;
            case "/leaderboard":
                return ranking();
            case "/self_rank":
                if (player != null) {
                    answer.put("rank", ranking().indexOf(player) + 1);
                }
                return answer;
            case "/progress":
                if (player == null) {
                    answer.put("message", "Failed");
                    return answer;
                }
                player.level = Integer.parseInt(form.get("level"));
                player.star = Integer.parseInt(form.get("star"));
                answer.put("message", "Success");
                return answer;
            default:
                return null;
        }
    }

    /** Players by stars, most first; equal stars keep the order they signed up in. */
    private List<Player> ranking() {
        List<Player> ranking = new ArrayList<>(players.values());
        ranking.sort(Comparator.comparingInt((Player p) -> p.star).reversed());
        return ranking;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
