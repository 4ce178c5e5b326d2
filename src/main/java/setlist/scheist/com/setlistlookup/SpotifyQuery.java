/*
 * Wraps calls to the Spotify Web API for a setlist app: it finds a track or artist by search,
 * walks an artist's album pages, lists an album's tracks, reads a field of the current user's
 * profile, lists playlists or finds one by name, and creates or fills playlists. Each lookup
 * fetches a JSON string through JSONParse and picks fields out with org.json. getArtistTrackID
 * alone shares state: it clears the static ArtistTrackJSON and then waits until it is filled.
 * createPlaylist and addToPlaylist pack their inputs into one String array whose slot layout their
 * AsyncTask reads back on a background thread, so a change on one side must be matched on the
 * other.
 */
package setlist.scheist.com.setlistlookup;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.spotify.sdk.android.player.Player;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpotifyQuery {
    private static final String TAG = "SpotifyQuery";
    /**
     * Written by another thread while getArtistTrackID spins. Being volatile makes that write
     * visible to the spinning loop.
     */
    public static volatile String ArtistTrackJSON = null;
    /**
     * Only the value 1 turns on the extra per-item logging in getArtistAlbumsId and
     * getAlbumTrackId.
     */
    public static int DEBUG = 0;

    /**
     * Returns {artist name, track id} of the first search hit. Both slots stay null when the
     * result has no items, cannot be parsed, or any Throwable is thrown, because the outer catch
     * swallows everything. Callers must check slot 1 for null.
     */
    public static String[] getArtistTrackID(String Artist, String Track, String accessToken) {

        String[] trackArtist = new String[2];

        try {
            try {
                // A '|' in Track stands for a word break: it is shown here as a space and becomes
                // '+' in the query.
                Log.e(TAG, "getArtistTrackID - " + Track.replace("|", " "));

                // Building the url to the web service
                String urlString = "https://api.spotify.com/v1/search?q=" +
                        "track:" + Uri.encode(Track.replace("|", "+").trim(), "+ ")+"%20" +
                        "artist:" + Uri.encode(Artist.replace(" ", "+").trim(), "+ ")+"&" +
                        "type=track&" +
                        "offset=0&" +
                        "limit=1";
                Log.e(TAG, "searchUrl - " + urlString);
                // Both names are encoded but for '+' and spaces, and those spaces become '+'. For
                // Track "Hey|Jude" and Artist "The Beatles" the query is
                // "track:Hey+Jude%20artist:The+Beatles&type=track&offset=0&limit=1".
                urlString = urlString.replace(' ', '+');
                Log.e(TAG, "searchUrl - " + urlString);

                // Cleared before the request so the loop below waits for this request's result and
                // not a value left by an earlier call.
                ArtistTrackJSON = null;
                JSONParse.getURLDataSpotifySearch(urlString);

                // Wait until the search result has been stored in ArtistTrackJSON
                while (ArtistTrackJSON == null)
                    ;
                JSONObject jo = new JSONObject(ArtistTrackJSON);
                jo = jo.getJSONObject("tracks");
                // With limit=1 there is at most one item. An empty array makes getJSONObject(0)
                // throw JSONException, which leaves both slots null.
                JSONArray  ja = jo.getJSONArray("items");
                Log.e(TAG, "getArtistTrackID - " + ja.getJSONObject(0).getString("id")+"; " + ja.getJSONObject(0).getJSONArray("artists").getJSONObject(0).getString("name"));
                // Slot order matters: addToPlaylistTask reads the id from slot 1.
                trackArtist[0] = ja.getJSONObject(0).getJSONArray("artists").getJSONObject(0).getString("name");
                trackArtist[1] = ja.getJSONObject(0).getString("id");

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } catch (Throwable e) {}
        return trackArtist;
    }

    /**
     * Returns "ggggg" when the JSON lacks the expected fields. Artist goes into the query
     * encoded.
     */
    public static String getArtistID(String Artist) {

        String artistId = "ggggg";

        try {
            // Uri.encode here also escapes spaces, so "The Beatles" goes out as "The%20Beatles".
            // limit=1 keeps only the first artist match.
            JSONObject jo = (JSONObject) new JSONTokener(JSONParse.getURLDataSpotify("https://api.spotify.com/v1/search?q=" + Uri.encode(Artist) + "&type=artist&offset=0&limit=1")).nextValue();
            jo = jo.getJSONObject("artists");
            JSONArray ja = jo.getJSONArray("items");
                Log.e(TAG, "getArtistID - " + ja.getJSONObject(0).getString("id"));
                artistId = ja.getJSONObject(0).getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return artistId;
    }

    /**
     * Collects album ids of the artist across result pages. The ids gathered before any
     * JSONException are still returned.
     */
    public static List<String> getArtistAlbumsId(String artistId) {
        List<String> albumIdList = new ArrayList<String>();
        // Index within the current page. It is reset after each page so the next page starts at
        // its first item.
        int i = 0;

        try {
            JSONObject jo = (JSONObject) new JSONTokener(JSONParse.getURLDataSpotify("https://api.spotify.com/v1/artists/" + artistId + "/albums")).nextValue();
            JSONArray ja = jo.getJSONArray("items");

            // Follow the "next" links page by page
            while (jo.getString("next") != null) {
                if (DEBUG == 1) {
                    Log.e(TAG, "getArtistAlbumsId - " + jo.getString("next"));
                    Log.e(TAG, "getArtistAlbumsId - " + i + ", " + jo.getString("offset"));
                }

                // Stops at the first null entry as well as at the end of the page.
                for (; i < ja.length() && !ja.isNull(i); i++) {
                    if (DEBUG == 1) Log.e(TAG, "getArtistAlbumsId - " + ja.getJSONObject(i).getString("name") + "; " + ja.getJSONObject(i).getString("id"));
                    albumIdList.add(ja.getJSONObject(i).getString("id"));
                }
                i = 0;
                jo = (JSONObject) new JSONTokener(JSONParse.getURLDataSpotify(jo.getString("next"))).nextValue();
                ja = jo.getJSONArray("items");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return albumIdList;
    }

    /**
     * Builds one single-entry map per track of the album's first tracks page: lower-cased name to
     * id, in the order of "items". A lookup must lower-case the name to find a key.
     */
    public static List<HashMap<String, String>> getAlbumTrackId(String artistAlbumId) {
        List<HashMap<String, String>> trackIdList = new ArrayList<HashMap<String, String>>();

        try {
            JSONObject jo = (JSONObject) new JSONTokener(JSONParse.getURLDataSpotify("https://api.spotify.com/v1/albums/" + artistAlbumId + "/tracks")).nextValue();
            JSONArray ja = jo.getJSONArray("items");


            for (int i=0; i < ja.length() && !ja.isNull(i); i++) {
                HashMap<String, String> track = new HashMap<String, String>();

                if (DEBUG == 1) Log.e(TAG, "getAlbumTrackId - " + ja.getJSONObject(i).getString("name") + ", " + ja.getJSONObject(i).getString("id"));
                // Two tracks with the same name give two separate maps, since each track gets its
                // own map.
                track.put(ja.getJSONObject(i).getString("name").toLowerCase(),ja.getJSONObject(i).getString("id"));
                trackIdList.add(track);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackIdList;
    }

    /**
     * Fetches the current user's profile and returns the field named genericParm as a string. It
     * returns "" when that field is missing or parsing fails. Both tasks pass "id" to get the user
     * id for their playlist urls.
     */
    public static String getUserProduct(String accessToken, String genericParm) {
        String parmResponse = "";

        try {
            JSONObject jo = (JSONObject) new JSONTokener(JSONParse.getURLDataSpotify("https://api.spotify.com/v1/me?access_token=" + accessToken)).nextValue();
            parmResponse = jo.getString(genericParm);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parmResponse;
    }

    public static void playTrack(String trackId, Player mPlayer, Player.OperationCallback mOperationCallback) {

        // The two zeros are passed to playUri unchanged.
        mPlayer.playUri(mOperationCallback, "https://api.spotify.com/v1/tracks/" + trackId,0, 0);

    }

    /**
     * Returns one map per playlist on the first page of the user's playlists, with the name under
     * key "line1". If parsing fails partway, the maps built so far are returned.
     */
    public static ArrayList<HashMap<String, String>> getUsersPlaylists(String accessToken) {
        ArrayList<HashMap<String, String>> plL = new ArrayList<HashMap<String, String>>();
        Log.e(TAG, "getUsersPlaylists");

        try {
            JSONObject jo = (JSONObject) new JSONTokener(JSONParse.getURLDataSpotify("https://api.spotify.com/v1/me/playlists?access_token=" + accessToken)).nextValue();
            JSONArray ja = jo.getJSONArray("items");

            for (int i = 0; i < ja.length(); i++) {

                JSONObject jvObj = ja.getJSONObject(i);
                Log.e(TAG, "getUsersPlaylists - " + jvObj.getString("name"));


                HashMap<String, String> plT = new HashMap<String, String>();
                plT.put("line1", jvObj.getString("name"));
                Log.e(TAG, "getUsersPlaylists - " + plT.get("line1"));

                plL.add(plT);
                // plL.get(i) is the map just added, since one map is added per index.
                Log.e(TAG, "getUsersPlaylists - " + plL.get(i).get("line1"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "getUsersPlaylists");
        return plL;
    }

    /**
     * Returns the whole JSON object of the first playlist whose name equals chkPlayList exactly,
     * case included. It returns null when there is no match or parsing fails. Callers read its
     * "id".
     */
    public static JSONObject findPlaylistIdByName(String accessToken, String chkPlayList) {

        try {
            JSONObject jo = (JSONObject) new JSONTokener(JSONParse.getURLDataSpotify("https://api.spotify.com/v1/me/playlists?access_token=" + accessToken)).nextValue();
            JSONArray ja = jo.getJSONArray("items");

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jvObj = ja.getJSONObject(i);

                if (jvObj.getString("name").equals(chkPlayList)) {
                    Log.e(TAG, "CCC - " + jvObj.getString("name"));
                    return jvObj;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void createPlaylist(String accessToken, String artistName, String selectedDate, String eventVenueCity, String eventVenueName, String[] eventSongsList) {

        // copyOf keeps the songs at the front and adds five null slots, filled just below. For 3
        // songs the array has length 8: venue at 3, city at 4, date at 5, artist at 6 and the
        // token at 7.
        String[] plListParms = Arrays.copyOf(eventSongsList, eventSongsList.length + 5);
        plListParms[eventSongsList.length] = eventVenueName;
        plListParms[eventSongsList.length+1] = eventVenueCity;
        plListParms[eventSongsList.length+2] = selectedDate;
        plListParms[eventSongsList.length+3] = artistName;
        plListParms[eventSongsList.length+4] = accessToken;

        Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + plListParms[plListParms.length - 2]);
        Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + plListParms[plListParms.length - 3]);
        Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + plListParms[plListParms.length - 4]);
        Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + plListParms[plListParms.length - 5]);


        // Logs only the song slots, which are all but the last five.
        for (int i = 0; i < plListParms.length-5; i++) {
            Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@ - " + plListParms[i]);
        }


        createPlaylistTask executeTask = new createPlaylistTask();
        // doInBackground reads only parameter[0], the packed array.
        executeTask.execute(plListParms, null, null);

    }

    /**
     * On a background thread, gets the user id, builds the playlist name and description from the
     * tail slots and POSTs a request that creates a private playlist. The song slots are only
     * logged; no tracks are added here.
     */
    private static class createPlaylistTask extends AsyncTask<String[], Void, Void> {
        @Override
        protected Void doInBackground(String[]... parameter) {

            Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + parameter[0][parameter[0].length - 2]);
            Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + parameter[0][parameter[0].length - 3]);
            Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + parameter[0][parameter[0].length - 4]);
            Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + parameter[0][parameter[0].length - 5]);


            for (int i = 0; i < parameter[0].length-5; i++) {
                Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@ - " + parameter[0][i]);
            }

            // The token is always the last slot, so the number of songs does not shift it.
            String spotifyUser = getUserProduct(parameter[0][parameter[0].length - 1], "id");
            Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + spotifyUser);

            String echoString = "";

            String accessToken = parameter[0][parameter[0].length - 1];
            // Slots are read from the end as createPlaylist packs them: length-2 is the artist,
            // length-3 the date, length-4 the city, length-5 the venue. The name becomes "artist;
            // date; venue", and the description "... at venue in city".
            String playListName = parameter[0][parameter[0].length - 2]+"; "+ parameter[0][parameter[0].length - 3]+"; "+parameter[0][parameter[0].length - 5];
            String playListDescription = parameter[0][parameter[0].length - 2]+" concert setlist from "+ parameter[0][parameter[0].length - 3]+" at "+parameter[0][parameter[0].length-5] +" in "+parameter[0][parameter[0].length - 4]+". ~*created by the Setlist Lookup app*~";

            Log.e(TAG, "BBB - playlistName: "+playListName);
            Log.e(TAG, "BBB - playlistDescripton: "+" "+playListDescription);

            HttpURLConnection con = null;
            try
            {
                Log.e(TAG, "BBB - $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                // The token travels as a query parameter on this request.
                URL url = new URL("https://api.spotify.com/v1/users/"+spotifyUser+"/playlists?access_token="+accessToken);
                Log.e(TAG, "BBB - $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

                try {
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("POST");
                    // Needed before getOutputStream so the JSON body can be written with the POST.
                    con.setDoOutput(true);

                    DataOutputStream w = new DataOutputStream(con.getOutputStream());
                    // JSONObject.quote adds the surrounding quotes and escapes quotes and
                    // backslashes, so a venue such as Joe's "Place" still yields valid JSON.
                    w.writeBytes("{\"name\":"+ JSONObject.quote(playListName) +",\"description\":"+JSONObject.quote(playListDescription) +
                            ",\"public\":false}");

                    w.flush();
                    w.close();

                    // Sends the request and blocks until the status line arrives.
                    int status = con.getResponseCode();

                    Log.e(TAG, "BBB - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + status);
                    Log.e(TAG, "BBB - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + con.getContentType());

                    try {
                        // For an error status, getInputStream throws IOException. The finally
                        // below still disconnects, and the outer catch prints the trace.
                        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        String temp;
                        while ((temp = in.readLine()) != null) {
                            Log.e(TAG, "3 - " + temp);
                            // Collects the response body with its line breaks dropped.
                            echoString += temp;
                        }
                        in.close();
                    } catch (EOFException e) {
                        Log.e(TAG, "EOF - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    } finally {
                        con.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onProgressUpdate() {
        }

        protected void onPostExecute() {
        }
    }

    /**
     * Packs the playlist names with a '#' suffix, then the track names with '@', then the artist
     * and the token. For playlists ["Road"] and tracks ["Hey", "Yesterday"], totL is 3 and the
     * array is {"Road#", "Hey@", "Yesterday@", artist, token}.
     */
    public static void addToPlaylist(String accessToken, ArrayList<String> playList, String artistName, ArrayList<String> trackName) {

        int totL = playList.size() + trackName.size();
        String[] plListParms = new String[totL+2];

        // Playlist names are marked with '#', song names with '@'
        int a=0;
        for (int i = 0; i < playList.size(); i++) {
            plListParms[a++] = playList.get(i)+"#";
        }
        int b=0;
        // Runs totL - a times, once per track. a keeps counting as the write index while b reads
        // trackName from its start.
        for (int i = a; i < totL; i++) {
            plListParms[a++] = trackName.get(b++)+"@";
        }
        plListParms[totL] = artistName;
        plListParms[totL+1] = accessToken;

        addToPlaylistTask executeTask = new addToPlaylistTask();
        executeTask.execute(plListParms, null, null);

    }

    /**
     * On a background thread, splits the packed array back into playlist and song names by their
     * suffix. For each playlist found by name, it searches every song and POSTs the found track
     * ids to that playlist.
     */
    private static class addToPlaylistTask extends AsyncTask<String[], Void, Void> {
        @Override
        protected Void doInBackground(String[]... parameter) {

            // Same tail layout that addToPlaylist packs: the token last, the artist second to
            // last.
            String accessToken = parameter[0][parameter[0].length-1];
            String spotifyArtist = parameter[0][parameter[0].length-2];

            ArrayList<String> playListName = new ArrayList<String>();
            ArrayList<String> songName = new ArrayList<String>();

            // Every slot is scanned, the artist and token included. An entry ending in neither
            // mark goes into neither list, and the mark is cut off with substring.
            for (int j = 0; j < parameter[0].length; j++) {
                if (parameter[0][j].charAt(parameter[0][j].length()-1) == '#') {
                    Log.e(TAG, "addToPlaylistTask - playlistName - " + parameter[0][j].substring(0,parameter[0][j].length()-1));
                    playListName.add(parameter[0][j].substring(0,parameter[0][j].length()-1));
                }
                if (parameter[0][j].charAt(parameter[0][j].length()-1) == '@') {
                    Log.e(TAG, "addToPlaylistTask - songName - " + parameter[0][j].substring(0,parameter[0][j].length()-1));
                    songName.add(parameter[0][j].substring(0,parameter[0][j].length()-1));
                }
            }
            // Fetched once and reused in the url for every playlist.
            String spotifyUser = getUserProduct(accessToken, "id");

            for (int j = 0; j < playListName.size(); j++) {
                Log.e(TAG, "addToPlaylistTask - " + playListName.get(j));
                for (int m = 0; m < songName.size(); m++) {
                    Log.e(TAG, "\taddToPlaylistTask - " + songName.get(m));
                }

                // Only the first exact name match is used. A playlist that is no longer there is
                // skipped.
                JSONObject playList = findPlaylistIdByName(accessToken, playListName.get(j));
                if (playList == null) continue;

                // Look up the artist and track id of every song
                ArrayList<String[]> songId = new ArrayList<String[]>();
                // The searches are repeated for each playlist, so 2 playlists and 5 songs make 10
                // searches, one after another.
                for (int i = 0; i < songName.size(); i++) {
                    songId.add(getArtistTrackID(spotifyArtist, songName.get(i), accessToken));
                }

                Log.e(TAG, "addToPlaylist - " + playList.toString());

                try {
                    String playListId = playList.getString("id");
                    Log.e(TAG, "addToPlaylist - " + playListId);
                    // The track uris are sent as a comma-separated query parameter rather than in
                    // a body.
                    String addPlayListUrl = "https://api.spotify.com/v1/users/" + spotifyUser + "/playlists/" + playListId + "/tracks?uris=";
                    // Append the track ids to the url
                    for (int i = 0; i < songId.size(); i++) {
                        // %3A is an encoded ':', so each entry is spotify:track:<id> followed by a
                        // comma. A song the search did not find has no id and is left out.
                        if (songId.get(i)[1] != null) addPlayListUrl += "spotify%3Atrack%3A" + songId.get(i)[1] + ",";
                    }
                    // Drops the trailing comma. With no songs found it drops the '=' of "uris="
                    // instead.
                    addPlayListUrl = addPlayListUrl.substring(0,addPlayListUrl.length() - 1);
                    Log.e(TAG, "addToPlaylist - " + addPlayListUrl);

                    URL url = new URL(addPlayListUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    Log.e(TAG, "addToPlaylist - " + url.toString());
                    urlConnection.setRequestMethod("POST");
                    // Unlike the other requests, this one carries the token in an Authorization
                    // Bearer header.
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.setDoOutput(true);

                    // The stream is opened and closed with nothing written, so the POST goes out
                    // with an empty body.
                    DataOutputStream wr = new DataOutputStream(
                            urlConnection.getOutputStream());

                    wr.flush();
                    wr.close();

                    // Sends the request. The status is only logged and does not change what
                    // happens next.
                    int res = urlConnection.getResponseCode();
                    Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + res);
                    urlConnection.disconnect();


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onProgressUpdate() {
        }

        protected void onPostExecute() {
        }
    }
}
