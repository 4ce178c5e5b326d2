/*
 * Fetches JSON text over HTTP and turns it into plain lists of strings. The three get methods open
 * a URL and read the body line by line into one string with the line breaks dropped. They return
 * "" when the URL is malformed, when the connection fails before any line is read, or, in the
 * first two, when the server reports a plain text content type. getURLDataSpotifySearch instead
 * runs getURLDataTask on a worker thread, which appends an access token from
 * MainActivity.playerConfig and stores the body in SpotifyQuery.ArtistTrackJSON. The set methods
 * parse such a string into names, dates, venue fields and tagged set entries, and keep whatever
 * they gathered before a JSONException.
 */
package setlist.scheist.com.setlistlookup;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParse {
    /**
     * Returns at once; the body shows up later in SpotifyQuery.ArtistTrackJSON when the task
     * finishes. THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
     * waiting behind them on the default serial executor. Two empty strings are passed as well,
     * but the task reads only site[0].
     */
    public static void getURLDataSpotifySearch(String site) {
        new getURLDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, site, "", "");
    }

    /**
     * Sends a GET that asks for JSON and carries an x-api-key header, and returns the body lines
     * joined together. The content type test is an exact string compare, so
     * "text/plain;charset=UTF-8" without the space takes the read branch.
     */
    public static String getURLData(String site) {
        URL url;
        String objs="";
        String obj=null;
        Log.e(TAG, "777 - " + site);
        try {
            url = new URL(site);
            Log.e(TAG, "AAA - 111111111111111111111");
            try {
                Log.e(TAG, "AAA - 222222222222222222222");
                HttpURLConnection urlConnection = (HttpURLConnection)
                        url.openConnection();
                Log.e(TAG, "AAA - 333333333333333333333");
                urlConnection.setRequestMethod("GET");
                Log.e(TAG, "AAA - 444444444444444444444");
                // Accept only states a preference, and the server can still answer with another
                // type, which the check below catches for plain text.
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                Log.e(TAG, "AAA - 555555555555555555555");
                urlConnection.setRequestProperty("x-api-key",
                        "YOUR_SETLIST_FM_API_KEY");
                Log.e(TAG, "AAA - 666666666666666666666");
                Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + url);
                Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + urlConnection.getContentType());
                // getContentType sends the request, so every header has to be set above this line;
                // a setRequestProperty call after it would throw IllegalStateException because the
                // connection is already open.
                if (urlConnection.getContentType().equals("text/plain; charset=UTF-8")){
                    Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    urlConnection.disconnect();
                }
                else {
                    Log.e(TAG, "AAA - %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        // The loop ends only through the break, when readLine returns null at end
                        // of stream.
                        while (true) {
                            obj = in.readLine();
                            if (obj != null) {
                                Log.e(TAG, "3 - " + obj);
                                // readLine strips line terminators, so the two lines "{\"n\":" and
                                // "1}" become "{\"n\":1}". JSON parsing is unaffected, because
                                // line breaks only separate tokens.
                                objs += obj;
                            } else break;
                        }
                        in.close();
                    } catch (java.io.EOFException ex) {
                        Log.e(TAG, "EOF - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    } finally {
                        // Also runs when a non-EOF IOException leaves the read, before that
                        // exception reaches the outer catch, so the connection is released on both
                        // paths.
                        urlConnection.disconnect();
                    }
                }
            }catch (IOException e) {
                // objs keeps any lines read before the failure, so a stream that breaks midway
                // returns partial text, which the set methods then fail to parse.
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (objs.length() == 0) objs = "";
        return objs;
    }


    /**
     * Follows the same flow as getURLData, but sends no x-api-key, adds a Content-Type header and
     * reads the status code first. The code is only logged: on a 4xx or 5xx status getInputStream
     * throws IOException, and the method returns "".
     */
    public static String getURLDataSpotify(String site) {
        URL url;
        String objs="";
        String obj=null;
        Log.e(TAG, "777 - " + site);
        try {
            url = new URL(site);
            Log.e(TAG, "AAA - 111111111111111111111");
            try {
                Log.e(TAG, "AAA - 222222222222222222222");
                HttpURLConnection urlConnection = (HttpURLConnection)
                        url.openConnection();
                Log.e(TAG, "AAA - 333333333333333333333");
                urlConnection.setRequestMethod("GET");
                Log.e(TAG, "AAA - 444444444444444444444");
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                Log.e(TAG, "AAA - 555555555555555555555");
                urlConnection.addRequestProperty("Content-Type", "application/json");
                Log.e(TAG, "AAA - 666666666666666666666");
                // getResponseCode sends the request, so both headers above have to be in place
                // before this call.
                int responseCode = urlConnection.getResponseCode();
                Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + url);
                Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + responseCode);
                Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + urlConnection.getContentType());
                if (urlConnection.getContentType().equals("text/plain; charset=UTF-8")){
                    Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    urlConnection.disconnect();
                }
                else {
                    Log.e(TAG, "AAA - %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        while (true) {
                            obj = in.readLine();
                            if (obj != null) {
                                Log.e(TAG, "3 - " + obj);
                                objs += obj;
                            } else break;
                        }
                        in.close();
                    } catch (java.io.EOFException ex) {
                        Log.e(TAG, "EOF - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    } finally {
                        urlConnection.disconnect();
                    }
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (objs.length() == 0) objs = "";
        return objs;
    }


    public static String getURLDataSpotifySearch1(String site) {
        URL url;
        String objs="";
        String obj=null;
        Log.e(TAG, "777 - " + site);
        try {
            InputStream is = null;
            // The token is read on each call, so it has to be set before this runs; a null token
            // turns into the literal text "null" in the URL.
            url = new URL(site + "&access_token=" + MainActivity.playerConfig.oauthToken);
            Log.e(TAG, "AAA - 111111111111111111111");
            try {
                Log.e(TAG, "AAA - 222222222222222222222");
                Log.e(TAG, "AAA - 444444444444444444444");
                Log.e(TAG, "AAA - 555555555555555555555");
                Log.e(TAG, "AAA - 666666666666666666666");
                // The URL carries the access token, so only the plain site is logged
                Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + site);
                Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                Log.e(TAG, "AAA - %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                try {
                    Log.e(TAG, "AAA - 111111111111111111111111");
                    is = url.openStream();  // throws an IOException

                    BufferedReader in = new BufferedReader(new InputStreamReader(is));
                    Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    while (true) {
                        obj = in.readLine();
                        if (obj != null) {
                            Log.e(TAG, "3 - " + obj);
                            objs += obj;
                        } else break;
                    }
                    in.close();
                } catch (java.io.EOFException ex) {
                    Log.e(TAG, "EOF - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                } finally {
                    // is stays null when openStream threw. After a normal read, in.close has
                    // already closed it, so this close matters only when the read fails partway.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // failure to close is ignored
                        }
                    }
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (objs.length() == 0) objs = "";
        return objs;
    }

    /**
     * Parses objs as one JSON object and returns its "total" and "artist" values as strings;
     * getString converts numbers, so total 12 comes back as "12". Slots that a JSONException
     * leaves unfilled stay null: a missing "artist" gives {"12", null}, and "" gives {null, null}.
     */
    public static String[] setJSONObj (String objs) {
        String[] totalArtist = new String[2];
        Log.e(TAG, "777 - " + objs);
        try {
            JSONTokener jsonTokener = new JSONTokener(objs);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            Log.e(TAG, "777 - 0");
            totalArtist[0] = jsonObject.getString("total");
            Log.e(TAG, "777 - 1");
            totalArtist[1] = jsonObject.getString("artist");
            Log.e(TAG, "777 - 2");
        }
        catch (JSONException e) {
            Log.e(TAG, "777 - 3");
            e.printStackTrace();
        }
        Log.e(TAG, "777 - 4");
        return totalArtist;
    }

    /**
     * Parses objs as a JSON array of objects and collects each element's "name". isNull is true
     * past the end and at a JSON null, so [{"name":"a"}, null, {"name":"b"}] yields only ["a"]. A
     * JSONException keeps the names gathered so far.
     */
    public static List<String> setJSONAry (String objs) {
        Log.e(TAG, objs);
        List<String> lookup = new ArrayList<>();
        int i = 0;
        try {
            JSONTokener jsonTokener = new JSONTokener(objs);
            JSONArray jsonArray = (JSONArray) jsonTokener.nextValue();
            while (!jsonArray.isNull(i)) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Log.e(TAG, jsonObject.getString("name"));
                lookup.add(jsonObject.getString("name"));
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lookup;
    }

    /**
     * Builds up to three lists from a {"setlist": [...]} object. Part 0 holds eventDate, tour (" "
     * when absent) and artist. Part 1 holds the venue name, city name, state and country name.
     * Part 2 holds the tagged set entries. A part is added only after all its fields are read, so
     * a failure while reading the venue leaves one part, and "" gives an empty list.
     */
    public static List<List<String>> setJSONObjS(String objs) {
        int i2 = 0;
        Log.e(TAG, "777 setJSONObjS - " + objs);
        List<List<String>> setlist = new ArrayList<>();
        if (!objs.equals("")) {
            try {
                JSONTokener jsonTokener = new JSONTokener(objs);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                List<String> show = new ArrayList<>();
                List<String> venue = new ArrayList<>();
                List<String> entries = new ArrayList<>();
                // i2 is 0 at this point, so only setlist[0] supplies these fields, and later
                // elements of the array are ignored.
                show.add(jsonObject.getJSONArray("setlist").getJSONObject(i2).getString("eventDate"));
                Log.e(TAG, "777 setJSONObjS - " + jsonObject.getJSONArray("setlist").getJSONObject(i2).getString("eventDate"));
                if (jsonObject.getJSONArray("setlist").getJSONObject(i2).has("tour")) {
                    show.add(jsonObject.getJSONArray("setlist").getJSONObject(i2).getString("tour"));
                }
                else
                    show.add(" ");
                show.add(jsonObject.getJSONArray("setlist").getJSONObject(i2).getString("artist"));
                setlist.add(show);
                Log.e(TAG, "777 setJSONObjS");
                venue.add(jsonObject.getJSONArray("setlist").getJSONObject(i2).getJSONObject("venue").getString("name"));
                venue.add(jsonObject.getJSONArray("setlist").getJSONObject(i2).getJSONObject("venue").getJSONObject("city").getString("name"));
                // getString throws when "state" is absent, which ends the parse with only the show
                // part in the result.
                venue.add(jsonObject.getJSONArray("setlist").getJSONObject(i2).getJSONObject("venue").getJSONObject("city").getString("state"));
                venue.add(jsonObject.getJSONArray("setlist").getJSONObject(i2).getJSONObject("venue").getJSONObject("city").getJSONObject("country").getString("name"));
                setlist.add(venue);
                Log.e(TAG, "777 setJSONObjS");
                // Each entry gets a four-letter suffix marking its kind: "enco", "name", "song" or "tape"
                if (jsonObject.getJSONArray("setlist").getJSONObject(i2).getJSONObject("sets").optJSONArray("set") != null) {
                    JSONArray sets = jsonObject.getJSONArray("setlist").getJSONObject(i2).getJSONObject("sets").getJSONArray("set");
                    i2 = 0;
                    while (!sets.isNull(i2)) {
                        // i3 restarts at 0 for each set, so every song array is read from its
                        // first element.
                        int i3 = 0;
                        // A set with both keys yields only an "enco" entry:
                        // {"name":"Main","encore":1} adds "1enco" and never "Mainname".
                        if (sets.getJSONObject(i2).has("name") && sets.getJSONObject(i2).has("encore")) {
                            Log.e(TAG, "" + i2 + i2 + i2 + " - Encore: " + sets.getJSONObject(i2).getString("encore"));
                            entries.add(sets.getJSONObject(i2).getString("encore") + "enco");
                        } else if (sets.getJSONObject(i2).has("name")) {
                            Log.e(TAG, "" + i2 + i2 + i2 + " - " + sets.getJSONObject(i2).getString("name"));
                            entries.add(sets.getJSONObject(i2).getString("name") + "name");
                        } else if (sets.getJSONObject(i2).has("encore")) {
                            Log.e(TAG, "" + i2 + i2 + i2 + " - Encore: " + sets.getJSONObject(i2).getString("encore"));
                            entries.add(sets.getJSONObject(i2).getString("encore") + "enco");
                        }
                        // optJSONObject tells a lone song from an array: {"song":{"name":"A"}}
                        // adds "Asong" without a tape check, while
                        // [{"name":"A"},{"name":"B","tape":true}] adds "Asong" and then "Btape". A
                        // set with no song key makes getJSONArray throw, which ends the parse.
                        if (sets.getJSONObject(i2).optJSONObject("song") != null) {
                            Log.e(TAG, "" + i3 + i3 + i3 + " - \t" + sets.getJSONObject(i2).getJSONObject("song").getString("name"));
                            entries.add(sets.getJSONObject(i2).getJSONObject("song").getString("name") + "song");
                        } else {
                            JSONArray songs = sets.getJSONObject(i2).getJSONArray("song");
                            while (!songs.isNull(i3)) {
                                if (songs.getJSONObject(i3).has("tape")) {
                                    Log.e(TAG, "" + i3 + i3 + i3 + " - \t" + songs.getJSONObject(i3).getString("name"));
                                    entries.add(songs.getJSONObject(i3).getString("name") + "tape");
                                } else {
                                    Log.e(TAG, "" + i3 + i3 + i3 + " - \t" + songs.getJSONObject(i3).getString("name"));
                                    entries.add(songs.getJSONObject(i3).getString("name") + "song");
                                }
                                i3++;
                            }
                        }
                        i2++;
                    }
                }
                else {
                    // Single-set form. i2 is still 0 here, so this reads the first setlist. A lone
                    // song comes as a single object, as in the sets above.
                    JSONObject set = jsonObject.getJSONArray("setlist").getJSONObject(i2).getJSONObject("sets").getJSONObject("set");
                    int i3 = 0;
                    if (set.optJSONObject("song") != null) {
                        entries.add(set.getJSONObject("song").getString("name") + "song");
                    } else {
                        // Unlike the multi-set branch, this loop does not check for tape, so every
                        // song here is tagged "song".
                        while (!set.optJSONArray("song").isNull(i3)) {
                            entries.add(set.getJSONArray("song").getJSONObject(i3).getString("name") + "song");
                            i3++;
                        }
                    }
                }
                // Entries are added last, so a JSONException anywhere in the sets drops every
                // entry, including those already collected.
                setlist.add(entries);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return setlist;
    }

    /**
     * Parses in the same way as setJSONAry: it takes the "name" of each array element and stops at
     * the first null or at the end.
     */
    public static List<String> setJSONAryS (String objs) {
        int i = 0;
        Log.e(TAG, objs);
        List<String> lookup = new ArrayList<>();
        try {
            JSONTokener jsonTokener = new JSONTokener(objs);
            JSONArray jsonArray = (JSONArray) jsonTokener.nextValue();
            while (!jsonArray.isNull(i)) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Log.e(TAG, jsonObject.getString("name"));
                lookup.add(jsonObject.getString("name"));
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lookup;
    }

    /**
     * For each element of "setlist", reads eventDate, tour (" " when absent) and the four venue
     * fields, appends the show list and the venue list to set, and adds set to sets. Unlike
     * setJSONObjS, it reads no artist. "" returns an empty list, and a JSONException stops the
     * loop with the elements already added kept.
     */
    public static List<List<List<String>>> setJSONObjE(String objs) {
        int i = 0;
        Log.e(TAG, "777 setJSONObjE - " + objs);
        List<List<String>> set = new ArrayList<>();
        List<List<List<String>>> sets = new ArrayList<>();
        if (!objs.equals("")) {
            try {
                JSONTokener jsonTokener = new JSONTokener(objs);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                JSONArray setlists = jsonObject.getJSONArray("setlist");
                Log.e(TAG, "777 setJSONObjE - " + jsonObject.toString());
                // Stops at the first null element or at the end of the array.
                while (!setlists.isNull(i)) {
                    List<String> show = new ArrayList<>();
                    List<String> venue = new ArrayList<>();
                    Log.e(TAG, "AAA setJSONObjE - " + setlists.getJSONObject(i).getString("eventDate"));
                    show.add(setlists.getJSONObject(i).getString("eventDate"));
                    if (setlists.getJSONObject(i).has("tour"))
                        show.add(setlists.getJSONObject(i).getString("tour"));
                    else
                        show.add(" ");
                    set.add(show);
                    venue.add(setlists.getJSONObject(i).getJSONObject("venue").getString("name"));
                    venue.add(setlists.getJSONObject(i).getJSONObject("venue").getJSONObject("city").getString("name"));
                    venue.add(setlists.getJSONObject(i).getJSONObject("venue").getJSONObject("city").getString("state"));
                    venue.add(setlists.getJSONObject(i).getJSONObject("venue").getJSONObject("city").getJSONObject("country").getString("name"));
                    set.add(venue);
                    sets.add(set);
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sets;
    }

    /**
     * Runs a GET on an AsyncTask worker thread. Like getURLData it checks the content type, but it
     * sends no x-api-key, and it adds the access token to the query with "&".
     */
    private static class getURLDataTask extends AsyncTask<String, Void, String> {
        /**
         * Reads only site[0]; the site needs to carry a query string already, because the token is
         * joined with "&".
         */
        @Override
        protected String doInBackground(String... site) {
            URL url;
            String objs="";
            Log.e(TAG, "777 - " + site[0]);
            try {
                url = new URL(site[0] + "&access_token=" + MainActivity.playerConfig.oauthToken);
                Log.e(TAG, "AAA - 111111111111111111111");
                try {
                    Log.e(TAG, "AAA - 222222222222222222222");
                    HttpURLConnection urlConnection = (HttpURLConnection)
                            url.openConnection();
                    Log.e(TAG, "AAA - 333333333333333333333");
                    urlConnection.setRequestMethod("GET");
                    Log.e(TAG, "AAA - 444444444444444444444");
                    urlConnection.setRequestProperty("Accept",
                            "application/json");
                    Log.e(TAG, "AAA - 555555555555555555555");
                    Log.e(TAG, "AAA - 666666666666666666666");
                    // The URL carries the access token, so only the plain site is logged
                    Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + site[0]);
                    Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ - " + urlConnection.getContentType());
                    // Sends the request as in getURLData; a plain text response leaves objs empty,
                    // so ArtistTrackJSON below is set to "".
                    if (urlConnection.getContentType().equals("text/plain; charset=UTF-8")){
                        Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                        urlConnection.disconnect();
                    }
                    else {
                        Log.e(TAG, "AAA - %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                        try {
                            BufferedReader in = new BufferedReader(new InputStreamReader(
                                    urlConnection.getInputStream()));
                            String obj=null;
                            while (true) {
                                obj = in.readLine();
                                if (obj != null) {
                                    Log.e(TAG, "3 - " + obj);
                                    objs += obj;
                                } else break;

                            }
                            in.close();
                        } catch (java.io.EOFException ex) {
                            Log.e(TAG, "EOF - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                        } finally {
                            urlConnection.disconnect();
                        }
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The field is written here on the worker thread only: a later write from onPostExecute
            // on the main thread could land after the next lookup has reset it.
            SpotifyQuery.ArtistTrackJSON = objs;
            return objs;
        }
        protected void onProgressUpdate() {
        }
    }



    /**
     * Tag for every log call in the class; all of them use Log.e, so each message logs at error
     * level.
     */
    private static final String TAG = "JSONParse";
}
