/*
 * Checks no access token, so requests without one succeed where the Spotify Web API answers 401.
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Spotify Web API calls the app makes, over the artists, albums, tracks, user and
 * playlists of spotify.json: track and artist search, an artist's albums in pages ("next" is an
 * absolute https://api.spotify.com URL, null on the last page), an album's tracks, the user (/me),
 * the user's playlists, creating a playlist and adding tracks to one. Playlists are kept in
 * memory. The user's product is "free" unless a test sets it with setProduct.
 */
public class SpotifyWebApi implements HttpHandler {
    private static final String API = "https://api.spotify.com/v1";
    /** Albums per page when the caller sends no limit; small so that paging shows with little data. */
    private static final int ALBUM_PAGE = 2;
    private static JSONObject data;

    public SpotifyWebApi(String json) throws IOException {
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static synchronized void setProduct(String product) throws JSONException {
        data.getJSONObject("user").put("product", product);
    }

    /** The user's playlist of that name, or null. */
    public static synchronized JSONObject playlist(String name) throws JSONException {
        JSONArray playlists = data.getJSONArray("playlists");
        for (int i = 0; i < playlists.length(); i++) {
            if (playlists.getJSONObject(i).getString("name").equals(name)) return playlists.getJSONObject(i);
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> params = WebApis.query(exchange);
        boolean post = exchange.getRequestMethod().equals("POST");
        try {
            synchronized (SpotifyWebApi.class) {
                if (!post && path.length == 2 && path[1].equals("search")) {
                    // Only one type is handled, not a comma-separated list. Artist search needs
                    // the whole query inside an artist's name, so field filters such as artist:
                    // find nothing. The limit is not capped at 50, the offset is always 0, and no
                    // total is sent.
                    WebApis.send(exchange, 200, search(params.get("q"), params.get("type"), number(params, "limit", 20)));
                } else if (!post && path.length == 4 && path[1].equals("artists") && path[3].equals("albums")) {
                    WebApis.send(exchange, 200, albums(path[2], number(params, "offset", 0), number(params, "limit", ALBUM_PAGE)));
                } else if (!post && path.length == 4 && path[1].equals("albums") && path[3].equals("tracks")) {
                    // The album's tracks all come back at once under items, without the paging
                    // fields that the Spotify endpoint sends.
                    WebApis.send(exchange, 200, new JSONObject().put("items", album(path[2]).getJSONArray("tracks")));
                } else if (!post && path.length == 2 && path[1].equals("me")) {
                    WebApis.send(exchange, 200, data.getJSONObject("user"));
                } else if (!post && path.length == 3 && path[1].equals("me") && path[2].equals("playlists")) {
                    // Every playlist is returned in one answer, without the limit, offset and next
                    // paging of the Spotify endpoint.
                    WebApis.send(exchange, 200, new JSONObject().put("items", data.getJSONArray("playlists")));
                } else if (post && path.length >= 4 && path[1].equals("users") && path[3].equals("playlists")) {
                    if (!path[2].equals(data.getJSONObject("user").getString("id"))) {
                        WebApis.send(exchange, 403, error(403, "You cannot create or change a playlist for another user"));
                    } else if (path.length == 4) {
                        JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                        JSONObject created = new JSONObject().put("id", "pl" + (data.getJSONArray("playlists").length() + 1))
                                .put("name", body.getString("name")).put("description", body.optString("description"))
                                .put("public", body.optBoolean("public", true)).put("tracks", new JSONArray());
                        data.getJSONArray("playlists").put(created);
                        WebApis.send(exchange, 201, created);
                    } else if (path.length == 6 && path[5].equals("tracks")) {
                        JSONObject target = null;
                        JSONArray playlists = data.getJSONArray("playlists");
                        for (int i = 0; i < playlists.length(); i++) {
                            if (playlists.getJSONObject(i).getString("id").equals(path[4])) target = playlists.getJSONObject(i);
                        }
                        if (target == null) throw new IllegalArgumentException("No such playlist");
                        // Track uris are read only from the uris query parameter. A JSON body,
                        // which Spotify also accepts, is ignored, and a missing parameter ends in
                        // a 400.
                        for (String uri : params.get("uris").split(",")) target.getJSONArray("tracks").put(uri);
                        WebApis.send(exchange, 201, new JSONObject().put("snapshot_id", path[4] + "-" + target.getJSONArray("tracks").length()));
                    } else {
                        throw new IllegalArgumentException("No such endpoint");
                    }
                } else {
                    throw new IllegalArgumentException("No such endpoint");
                }
            }
        } catch (IllegalArgumentException e) {
            WebApis.send(exchange, 404, error(404, e.getMessage()));
        } catch (JSONException | RuntimeException e) {
            WebApis.send(exchange, 400, error(400, String.valueOf(e.getMessage())));
        }
    }

    private static JSONObject search(String q, String type, int limit) throws JSONException {
        JSONArray items = new JSONArray();
        String wantedArtist = field(q, "artist"), wantedTrack = field(q, "track");
        JSONArray artists = data.getJSONArray("artists");
        for (int a = 0; a < artists.length(); a++) {
            JSONObject artist = artists.getJSONObject(a);
            String name = artist.getString("name").toLowerCase();
            if (type.equals("artist") && name.contains(q.trim().toLowerCase()) && items.length() < limit) {
                items.put(new JSONObject().put("id", artist.getString("id")).put("name", artist.getString("name")));
            }
            if (!type.equals("track") || !name.contains(wantedArtist)) continue;
            JSONArray albums = artist.getJSONArray("albums");
            for (int b = 0; b < albums.length(); b++) {
                JSONArray tracks = albums.getJSONObject(b).getJSONArray("tracks");
                for (int t = 0; t < tracks.length(); t++) {
                    JSONObject track = tracks.getJSONObject(t);
                    if (track.getString("name").toLowerCase().contains(wantedTrack) && items.length() < limit) {
                        items.put(new JSONObject().put("id", track.getString("id")).put("name", track.getString("name"))
                                .put("uri", "spotify:track:" + track.getString("id"))
                                .put("artists", new JSONArray().put(new JSONObject().put("id", artist.getString("id")).put("name", artist.getString("name")))));
                    }
                }
            }
        }
        return new JSONObject().put(type + "s", new JSONObject().put("items", items).put("limit", limit).put("offset", 0));
    }

    /** One field of a query such as "track:Open Road artist:The Lanterns", lower case; "" if absent. */
    private static String field(String q, String name) {
        Matcher m = Pattern.compile(name + ":(.*?)(?= \\w+:|$)").matcher(q);
        return m.find() ? m.group(1).trim().toLowerCase() : "";
    }

    private static JSONObject albums(String artistId, int offset, int limit) throws JSONException {
        JSONArray albums = null;
        JSONArray artists = data.getJSONArray("artists");
        for (int a = 0; a < artists.length(); a++) {
            if (artists.getJSONObject(a).getString("id").equals(artistId)) albums = artists.getJSONObject(a).getJSONArray("albums");
        }
        if (albums == null) throw new IllegalArgumentException("No such artist");
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(offset + limit, albums.length()); i++) {
            page.put(new JSONObject().put("id", albums.getJSONObject(i).getString("id")).put("name", albums.getJSONObject(i).getString("name")));
        }
        Object next = offset + limit < albums.length()
                ? API + "/artists/" + artistId + "/albums?offset=" + (offset + limit) + "&limit=" + limit : JSONObject.NULL;
        return new JSONObject().put("items", page).put("offset", offset).put("limit", limit)
                .put("total", albums.length()).put("next", next);
    }

    private static JSONObject album(String albumId) throws JSONException {
        JSONArray artists = data.getJSONArray("artists");
        for (int a = 0; a < artists.length(); a++) {
            JSONArray albums = artists.getJSONObject(a).getJSONArray("albums");
            for (int b = 0; b < albums.length(); b++) {
                if (albums.getJSONObject(b).getString("id").equals(albumId)) return albums.getJSONObject(b);
            }
        }
        throw new IllegalArgumentException("No such album");
    }

    private static int number(Map<String, String> params, String name, int otherwise) {
        return params.containsKey(name) ? Integer.parseInt(params.get(name)) : otherwise;
    }

    private static String error(int status, String message) {
        return "{\"error\":{\"status\":" + status + ",\"message\":" + JSONObject.quote(message) + "}}";
    }
}
