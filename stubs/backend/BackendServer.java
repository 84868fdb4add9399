/*
 * Stand-in for the app's backend script project10/movie_subtitles.php, which can't be had here:
 * a small HTTP server on this machine that answers from a JSON data file. The file holds a list
 * "categories" and a list "articles"; a request with "category" gets the categories, one with
 * "resent_article" the articles, narrowed by the search_box fields that are given. The answer is
 * {"CategoryList":[...]}, or an empty body where the file holds no such list. The file is read
 * anew on each request.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

    // search_box field -> the article field it narrows by
    private static final String[][] SEARCH_FIELDS = {
            {"title", "news_heading"}, {"category", "category_name"}, {"language", "language"},
            {"story", "news_description"}, {"actors", "actors"}};

    private final HttpServer server;
    private final Path dataFile;

    public BackendServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/project10/movie_subtitles.php", this::answer);
        server.start();
    }

    // The value for the app's backend setting (JsonUtils.BACKEND_PROPERTY)
    public String address() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            body = respond(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String respond(Map<String, String> query) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        // A search names a category field too, so the articles are asked for first
        String listName = query.containsKey("resent_article") ? "articles"
                : query.containsKey("category") ? "categories" : null;
        JSONArray list = listName == null ? null : data.optJSONArray(listName);
        if (list == null) {
            return "";
        }
        JSONArray answer = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            if (!query.containsKey("search_box") || matches(entry, query)) {
                answer.put(entry);
            }
        }
        return new JSONObject().put("CategoryList", answer).toString();
    }

    // Each given field must be found, ignoring case, in its article field
    private static boolean matches(JSONObject entry, Map<String, String> query) {
        for (String[] field : SEARCH_FIELDS) {
            String wanted = query.getOrDefault(field[0], "").trim().toLowerCase(Locale.ROOT);
            if (!entry.optString(field[1]).toLowerCase(Locale.ROOT).contains(wanted)) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
