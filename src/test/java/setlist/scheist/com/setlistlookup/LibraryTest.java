package setlist.scheist.com.setlistlookup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.spotify.sdk.android.player.Player;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class LibraryTest extends AppTest {
    /**
     * Spliced into each setlist below, so that its four names come back as the second inner list.
     */
    static final String VENUE = "\"venue\":{\"name\":\"Hall\",\"city\":{\"name\":\"Town\",\"state\":\"State\",\"country\":{\"name\":\"Land\"}}}";

    @Test
    public void spotifyCallsReturnWhatTheWebApiHolds() throws Exception {
        signIn();
        String token = MainActivity.playerConfig.oauthToken;
        assertEquals("lanterns", SpotifyQuery.getArtistID("The Lanterns"));
        assertEquals(List.of("firstlight", "northern", "latehours"), SpotifyQuery.getArtistAlbumsId("lanterns"));
        assertEquals(List.of(Map.of("northern line", "northernline"), Map.of("static", "static")), SpotifyQuery.getAlbumTrackId("northern"));
        assertArrayEquals(new String[] {"The Lanterns", "lastcall"}, SpotifyQuery.getArtistTrackID("The Lanterns", "Last Call", token));
        // A song the search doesn't find gives an array of two nulls rather than null.
        assertArrayEquals(new String[2], SpotifyQuery.getArtistTrackID("The Lanterns", "Tidewater", token));
        assertEquals("setlistfan", SpotifyQuery.getUserProduct(token, "id"));
        assertEquals(List.of(Map.of("line1", "Road Trip"), Map.of("line1", "Favourites")), SpotifyQuery.getUsersPlaylists(token).subList(0, 2));
        assertEquals("pl2", SpotifyQuery.findPlaylistIdByName(token, "Favourites").getString("id"));
        // The name match is case-sensitive, so "favourites" doesn't find "Favourites" and gives
        // null.
        assertNull(SpotifyQuery.findPlaylistIdByName(token, "favourites"));
        Player player = new Player();
        SpotifyQuery.playTrack("openroad", player, null);
        // Called this way, the player gets the track's Web API URL, whereas the song buttons in
        // SpotifyTest leave a spotify:track: uri.
        assertEquals("https://api.spotify.com/v1/tracks/openroad", player.uri);
        assertEquals("setlistfan", new JSONObject(JSONParse.getURLDataSpotifySearch1("https://api.spotify.com/v1/me?market=US")).getString("id"));
    }

    @Test
    public void jsonHelpersPickTheirFields() {
        assertArrayEquals(new String[] {"2", "The Lanterns"}, JSONParse.setJSONObj("{\"total\":2,\"artist\":\"The Lanterns\"}"));
        // With no total, both slots are null, including the artist that is present.
        assertArrayEquals(new String[2], JSONParse.setJSONObj("{\"artist\":\"The Lanterns\"}"));
        assertEquals(List.of("a", "b"), JSONParse.setJSONAry("[{\"name\":\"a\"},{\"name\":\"b\"}]"));
        assertEquals(List.of("a", "b"), JSONParse.setJSONAryS("[{\"name\":\"a\"},{\"name\":\"b\"}]"));
    }

    @Test
    public void setlistsInTheirShorterForms() {
        List<List<String>> oneSong = JSONParse.setJSONObjS("{\"setlist\":[{\"eventDate\":\"01-02-2016\",\"artist\":{\"name\":\"A\"}," + VENUE
                + ",\"sets\":{\"set\":[{\"name\":\"Solo\",\"song\":{\"name\":\"Alone\"}}]}}]}");
        // The first list is the date, a single space and the artist's raw JSON object, not its
        // name.
        assertEquals(List.of("01-02-2016", " ", "{\"name\":\"A\"}"), oneSong.get(0));
        assertEquals(List.of("Hall", "Town", "State", "Land"), oneSong.get(1));
        // Each set name gets "name" appended and each song "song", so a set called "Solo" with one
        // song "Alone" becomes "Soloname", "Alonesong".
        assertEquals(List.of("Soloname", "Alonesong"), oneSong.get(2));
        List<List<String>> oneSet = JSONParse.setJSONObjS("{\"setlist\":[{\"eventDate\":\"01-02-2016\",\"artist\":{\"name\":\"A\"}," + VENUE
                + ",\"sets\":{\"set\":{\"song\":[{\"name\":\"X\"},{\"name\":\"Y\"}]}}}]}");
        assertEquals(List.of("Xsong", "Ysong"), oneSet.get(2));
        List<List<String>> oneSetOneSong = JSONParse.setJSONObjS("{\"setlist\":[{\"eventDate\":\"01-02-2016\",\"artist\":{\"name\":\"A\"}," + VENUE
                + ",\"sets\":{\"set\":{\"song\":{\"name\":\"Z\"}}}}]}");
        assertEquals(List.of("Zsong"), oneSetOneSong.get(2));
        // Empty input gives an empty list rather than an exception, from both setlist parsers.
        assertEquals(List.of(), JSONParse.setJSONObjS(""));
        assertEquals(List.of(), JSONParse.setJSONObjE(""));
    }
}
