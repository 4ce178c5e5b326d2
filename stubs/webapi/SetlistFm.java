/*
 * Ignores the API key header that setlist.fm requires, and the page parameter, so every match
 * comes back as page 1.
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Stand-in for the setlist.fm search API (GET /rest/1.0/search/setlists), serving the setlists of
 * setlistfm.json. artistName matches the artist's name without regard to case; date, when given,
 * matches the show's date as a date, so "3-08-2015" finds "03-08-2015". Nothing found is a 404
 * with a JSON body, as the real service answers.
 */
public class SetlistFm implements HttpHandler {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    private final JSONArray setlists;

    public SetlistFm(String json) throws IOException {
        try {
            setlists = new JSONObject(json).getJSONArray("setlist");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = WebApis.query(exchange);
        try {
            String artist = params.get("artistName");
            LocalDate date = params.containsKey("date") ? LocalDate.parse(params.get("date"), DATE) : null;
            JSONArray found = new JSONArray();
            for (int i = 0; i < setlists.length(); i++) {
                JSONObject setlist = setlists.getJSONObject(i);
                if (setlist.getJSONObject("artist").getString("name").equalsIgnoreCase(artist)
                        && (date == null || date.equals(LocalDate.parse(setlist.getString("eventDate"), DATE)))) {
                    found.put(setlist);
                }
            }
            if (found.length() == 0) {
                WebApis.send(exchange, 404, new JSONObject().put("code", 404).put("status", "Not Found").put("message", "not found"));
            } else {
                // All matches are sent in one answer, however many there are, though itemsPerPage
                // reads 20.
                WebApis.send(exchange, 200, new JSONObject().put("type", "setlists").put("itemsPerPage", 20)
                        .put("page", 1).put("total", found.length()).put("setlist", found));
            }
        } catch (JSONException | RuntimeException e) {
            WebApis.send(exchange, 400, "{\"code\":400,\"status\":\"Bad Request\",\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }
}
