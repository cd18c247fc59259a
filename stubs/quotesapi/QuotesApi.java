// Stand-in for the quotes API server, which can't be had: an HTTP server on loopback doing the four calls on the
// quotes it holds, with a saved set per device. The app reaches it through http.proxyHost/http.proxyPort.
package quotesapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotesApi implements HttpHandler {
    // Category "0" means all quotes
    static final String[] CATEGORIES = {"All quotes", "Life", "Work"};
    // id, category id, text, author, background colour, text colour
    static final String[][] QUOTES = {
            {"1", "1", "Life is what you make it.", "Grandma Moses", "#1E88E5", "#FFFFFF"},
            {"2", "2", "Well begun is half done.", "Aristotle", "#FFF176", "#212121"},
            {"3", "2", "Well done is better than well said.", "Benjamin Franklin", "#212121", "#FFEB3B"},
    };
    final Map<String, Set<String>> saved = new HashMap<>();
    final HttpServer server;

    public QuotesApi(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/API/DQuotesAPI/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        String call = String.valueOf(exchange.getRequestURI().getQuery()).replace("p=", "");
        JSONArray msg = new JSONArray();
        try {
            JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
            Set<String> device = saved.computeIfAbsent(request.optString("device_id"), id -> new HashSet<>());
            String category = request.optString("category_id", null);
            if (call.equals("GetCategories")) {
                for (int i = 0; i < CATEGORIES.length; i++) {
                    msg.put(new JSONObject().put("id", "" + i).put("name", CATEGORIES[i]));
                }
            } else if (call.equals("AddToFav")) {
                String quote = request.optString("quote_id");
                if (!device.remove(quote)) {
                    device.add(quote);
                }
            } else {
                for (String[] q : QUOTES) {
                    boolean fav = device.contains(q[0]);
                    if (call.equals("GetQuote") ? category == null || category.equals(q[1]) : fav) {
                        msg.put(new JSONObject().put("id", q[0]).put("category", CATEGORIES[Integer.parseInt(q[1])])
                                .put("text", q[2]).put("author", q[3]).put("background_color", q[4])
                                .put("text_color", q[5]).put("saved", fav ? "1" : "0"));
                    }
                }
            }
            byte[] out = new JSONObject().put("code", 200).put("msg", msg).toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.close();
    }
}
