// Stand-in for the game's server, which is not rebuilt here: on loopback at the settings' address,
// it keeps the player's state and answers the actions that the SDK posts.
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.valrera.android.sdk.manager.AdID;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    // each recorded action's field
    private static final Map<String, String> FIELDS = Map.of("red/beans", "amount", "gate/num", "gateNumber");
    public final List<String> actions = new CopyOnWriteArrayList<>();
    public final Map<String, String> state = new ConcurrentHashMap<>();
    private final HttpServer server;

    public GameServer() throws IOException {
        JsonObject configs = JsonParser.parseReader(new FileReader("stubs/gameserver/configs.json")).getAsJsonObject();
        URI address = URI.create(AdID.getAdID("server"));
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", exchange -> {
            String action = exchange.getRequestURI().getPath().substring(1);
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
            System.out.println("game server: " + action + " " + request);
            actions.add(action);
            String field = FIELDS.get(action);
            String error = field == null ? configs.has(action) ? null : "unknown action" : request.has(field) ? null : "missing " + field;
            if (field != null && error == null) {
                state.put(field, request.get(field).getAsString());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", error == null ? "0" : "1");
            reply.addProperty("msg", error == null ? "ok" : error);
            reply.add("data", configs.get(action));
            byte[] bytes = reply.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
