/*
 * Shows setlist.fm results for the band held in TvActivity.band on one or two dates passed as the
 * DATE1 and DATE2 intent extras. onCreate picks a layout by whether both dates are present. It
 * then starts a worker thread that fetches and parses a setlist through JSONParse and posts the
 * parsed lists to the UI thread, where they become row maps in list1 bound to listView1. With two
 * dates, four tabs rebuild the view: each date's setlist alone, the songs left after removing
 * titles that pair up across both dates, and the songs that repeat. In the views that register a
 * click listener, tapping a row drives TvActivity.mPlayer through a track id from SpotifyQuery,
 * or, in the repeats view without Spotify, opens a YouTube search in a WebView.
 */
package setlist.scheist.com.setlistlookup;

import android.app.ListActivity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import setlist.scheist.com.setlistlookupAdapter.SetlistItemAdapter;

/**
 * As a ListActivity it needs each content layout to hold a list with id android.R.id.list. The
 * repeats tab fills that list through setListAdapter, while the single-date and differences views
 * fill listView1, which is looked up by its own id.
 */
public class TvListSym extends ListActivity {
    /**
     * Log tag used by every Log.e call in this class; the numeric and symbol prefixes in the
     * messages only tell the call sites apart in logcat.
     */
    private static final String TAG = "ListSym";
    public static int DEBUG = 0;
    private AdView adView1;
    public Button button;
    public EditText search;
    public TextView artistText,date1Text,date2Text,event1Text,event2Text,song11,encore11,setlistText,name11;
    private ListView listView1;
    public TabLayout setselect;
    public String func = "L";
    /**
     * info1 holds the parsed setlist currently shown. Entry 0 starts with the date as
     * day-month-year text and carries artist JSON at index 2. Entry 1 holds four event fields that
     * are joined for display. Entry 2, when present, holds the set entries, each ending in a
     * four-letter type suffix. info2 holds the second date's setlist and is only filled by the two
     * comparison tabs.
     */
    public  List<List<String>> info1 = new ArrayList<List<String>>();
    public  List<List<String>> info2 = new ArrayList<List<String>>();
    public List<String[]> quotes;
    /**
     * list1 holds the row maps given to every SetlistItemAdapter. Key line1 is the main text (a
     * numbered song, a tape or a bare title) and line2 is a heading, set name, encore or date.
     * Rows whose line2 is empty are the only ones the click handlers act on. list2 receives only
     * the repeated titles in the repeats tab.
     */
    ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();
    public TabLayout.Tab set1;
    public TabLayout.Tab set2;
    public TabLayout.Tab variation;
    public TabLayout.Tab repeats;
    private SimpleAdapter sa1;
    private SimpleAdapter sa2;
    /**
     * Month names indexed by month number minus one, so a month field of "08" is parsed to 8 and
     * reads m[7], "August". A month field outside 1 to 12 makes the lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    public String[] m = new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"};
    /**
     * Id of the last Spotify track started from a row tap. A later tap whose lookup returns the
     * same id toggles pause and resume instead of starting the track again. It is shared by every
     * click handler in this activity and is written from their worker threads.
     */
    public String tId = "gg";

    /**
     * Both dates are read before super.onCreate, so the layout choice depends only on the intent.
     * At most one initial fetch runs: for date1 when it is present, else for date2. With neither
     * date set, no fetch starts and the views keep their layout defaults. The tab listener is
     * attached only when both dates exist, because only then are setselect and its tabs looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String date1 = getIntent().getStringExtra("DATE1");
        String date2 = getIntent().getStringExtra("DATE2");
        super.onCreate(savedInstanceState);
        // view_date_results, which carries the tab row, is used only when both dates are given; a
        // single date gets view_results.
        if(date1 != null && date2 != null) setContentView(R.layout.view_date_results);
        else setContentView(R.layout.view_results);
        // TvActivity.ads equal to 1 turns on the banner. R.id.adView is looked up in whichever of
        // the two layouts was just set.
        if(TvActivity.ads == 1){
            adView1 = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView1.loadAd(adRequest);
        }

        // The header views are found once here and then rewritten by every fetch. Both date fields
        // resolve to R.id.date and both event fields to R.id.event, so writes through either name
        // land on the same view.
        setlistText = (TextView) findViewById(R.id.setlist);
        artistText =(TextView) findViewById(R.id.artist);
        date1Text = (TextView) findViewById(R.id.date);
        date2Text = (TextView) findViewById(R.id.date);
        event1Text = (TextView) findViewById(R.id.event);
        event2Text = (TextView) findViewById(R.id.event);
        // getTabAt follows the tab order in the layout: 0 and 1 show each date alone, 2 the
        // differences and 3 the repeats. The tab listener below tests these four fields by
        // isSelected, so they must be set before it can fire.
        if(date1 != null && date2 != null) {
            setselect = (TabLayout) findViewById(R.id.setselect);
            set1 = setselect.getTabAt(0);
            set2 = setselect.getTabAt(1);
            variation = setselect.getTabAt(2);
            repeats = setselect.getTabAt(3);
        }
        Log.e(TAG, "777 - " + TvActivity.band + "; " + date1);
        Log.e(TAG, "777 - " + TvActivity.band + "; " + date2);
        // When both dates are present this is the same request the first tab makes. Its result is
        // shown only while that tab is still selected. With date1 alone, set1 is null and the
        // result is always shown.
        if (date1 != null) {
            Thread thread = new Thread(new Runnable(){
                public void run() {
                    try {
                        // The network call runs on this worker thread because Android rejects
                        // network access on the main thread; the result replaces info1 on the UI
                        // thread.
                        final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date1 + "&artistName=" + Uri.encode(TvActivity.band)));
                        // runOnUiThread queues the rendering. fetched1 is final so the inner
                        // runnable can read it after this thread moves on.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // With two dates, a result that comes back after another tab was
                                // chosen is dropped; each tab below does the same.
                                if (set1 != null && !set1.isSelected()) return;
                                info1 = fetched1;
                                // listView1 may still show list1, so it lets go of it before list1
                                // changes; each tab below does the same.
                                if (listView1 != null) listView1.setAdapter(null);
                                // list1 is cleared before it is refilled because every
                                // SetlistItemAdapter in this activity wraps this same list object.
                                list1.clear();
                                // When neither list has entries, the else branch writes "Setlist
                                // not found" into the artist view and blanks the date and event
                                // lines.
                                if(info1.size() > 0 || info2.size() > 0) {
                                    // The date text is split on '-' into day, month and year. For
                                    // example, "05-08-1977" gives d1 = {"05","08","1977"}, which
                                    // the date line below renders as "August 5, 1977" because
                                    // parseInt drops the leading zero of the day.
                                    String d1[] = info1.get(0).get(0).split("-");
                                    Log.e(TAG, "AAA - " + d1[0] + "; " + m[Integer.parseInt(d1[1]) - 1] + "; " + d1[2]);
                                    try {
                                        // Index 2 of the first entry is raw JSON text, and only
                                        // its "name" field is read for the header. A JSONException
                                        // is only logged; the artist view keeps its previous text
                                        // and the rest of the rendering goes on.
                                        final JSONObject object = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                        artistText.setText(object.getString("name"));
                                    } catch (JSONException e) {
                                        Log.e(TAG, "777 - 3");
                                        e.printStackTrace();
                                    }
                                    date1Text.setText(m[Integer.parseInt(d1[1]) - 1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                    // The four fields of entry 1 are joined with ", " in their
                                    // stored order. Fewer than four fields, or a missing entry 1,
                                    // makes get throw IndexOutOfBoundsException here.
                                    event1Text.setText(info1.get(1).get(0) + ", " + info1.get(1).get(1) + ", " + info1.get(1).get(2) + ", " + info1.get(1).get(3));
                                    if (info1 != null) {
                                        // o counts non-song rows so that songs are numbered consecutively
                                        int o = 0;
                                        // Without a third entry no rows are added, but the empty
                                        // list1 is still bound below, which leaves an empty list
                                        // on screen.
                                        if (info1.size() > 2) {
                                            for (int i = 0; i < info1.get(2).size(); i++) {
                                                Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                HashMap<String, String> item1 = new HashMap<String, String>();
                                                String t = info1.get(2).get(i);
                                                Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                // each entry ends with a 4-character type suffix
                                                String tt = t.substring(t.length() - 4);
                                                // The suffix picks the row kind. Headings go in
                                                // line2 with line1 empty, while tapes and songs go
                                                // in line1 with line2 empty, which is what the click
                                                // handlers test. An entry shorter than four
                                                // characters makes substring throw.
                                                if (tt.equals("name")) {
                                                    o++;
                                                    item1.put("line2", t.substring(0, t.length() - 4) + ": ");
                                                    item1.put("line1", "");
                                                } else if (tt.equals("enco")) {
                                                    o++;
                                                    String encoNum = t.substring(0, t.length() - 4);
                                                    if (encoNum.equals("1")) {
                                                        item1.put("line2", "Encore: ");
                                                        item1.put("line1","");
                                                    } else {
                                                        item1.put("line2", "Encore: " + encoNum);
                                                        item1.put("line1","");
                                                    }
                                                } else if (tt.equals("tape")) {
                                                    o++;
                                                    item1.put("line2", "");
                                                    item1.put("line1","\uD83D\uDD08 " + t.substring(0, t.length() - 4));
                                                } else {
                                                    item1.put("line2","");
                                                    item1.put("line1", i - o + 1 + ". " + t.substring(0, t.length() - 4));
                                                }
                                                list1.add(item1);
                                            }
                                        }
                                        // A new adapter over list1 replaces the one detached
                                        // above. listView1 is looked up again each time, so it is
                                        // non-null from the first render onward.
                                        SetlistItemAdapter adapter = new SetlistItemAdapter(TvListSym.this, R.layout.setlist_item, list1);
                                        listView1 = (ListView)findViewById(R.id.listView1);
                                        listView1.setAdapter(adapter);
                                    }
                                }else {
                                    // setListAdapter(null) clears the ListActivity's own list, not
                                    // listView1, which was already detached before list1 was
                                    // cleared.
                                    artistText.setText("Setlist not found");
                                    date1Text.setText("");
                                    event1Text.setText("");
                                    setListAdapter(null);
                                }
                            }
                        });
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } else if (date1 == null && date2 != null){
            Thread thread = new Thread(new Runnable(){
                public void run() {
                    try {
                        // info1 is assigned here off the UI thread, before the rendering runnable
                        // is posted, and that runnable reads the field when it runs.
                        info1 =JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date2 + "&artistName=" + Uri.encode(TvActivity.band)));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                list1.clear();
                                // With date2 alone, info2 is never filled, so this test depends on
                                // info1 alone. The header is rendered from info1 exactly as in the
                                // date1 branch.
                                if(info1.size() > 0 || info2.size() > 0) {
                                    // Same day-month-year split as above; for example,
                                    // "12-11-2011" shows as "November 12, 2011".
                                    String d1[] = info1.get(0).get(0).split("-");
                                    Log.e(TAG, "AAA - " + d1[0] + "; " + m[Integer.parseInt(d1[1]) - 1] + "; " + d1[2]);
                                    try {
                                        final JSONObject object = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                        artistText.setText(object.getString("name"));
                                    } catch (JSONException e) {
                                        Log.e(TAG, "777 - 3");
                                        e.printStackTrace();
                                    }
                                    date1Text.setText(m[Integer.parseInt(d1[1]) - 1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                    event1Text.setText(info1.get(1).get(0) + ", " + info1.get(1).get(1) + ", " + info1.get(1).get(2) + ", " + info1.get(1).get(3));
                                    if (info1 != null) {
                                        // o again counts the heading, encore and tape rows seen so
                                        // far, so that song numbers stay consecutive across set
                                        // breaks.
                                        int o = 0;
                                        if (info1.size() > 2) {
                                            for (int i = 0; i < info1.get(2).size(); i++) {
                                                Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                HashMap<String, String> item1 = new HashMap<String, String>();
                                                String t = info1.get(2).get(i);
                                                Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                String tt = t.substring(t.length() - 4);
                                                // Same suffix dispatch as the date1 branch: "name"
                                                // and "enco" become headings, "tape" gets a fixed
                                                // prefix, and anything else is a numbered song.
                                                if (tt.equals("name")) {
                                                    o++;
                                                    item1.put("line2", t.substring(0, t.length() - 4) + ": ");
                                                    item1.put("line1", "");
                                                } else if (tt.equals("enco")) {
                                                    o++;
                                                    String encoNum = t.substring(0, t.length() - 4);
                                                    if (encoNum.equals("1")) {
                                                        item1.put("line2", "Encore: ");
                                                        item1.put("line1","");
                                                    } else {
                                                        item1.put("line2", "Encore: " + encoNum);
                                                        item1.put("line1","");
                                                    }
                                                } else if (tt.equals("tape")) {
                                                    o++;
                                                    item1.put("line2", "");
                                                    item1.put("line1","\uD83D\uDD08 " + t.substring(0, t.length() - 4));
                                                } else {
                                                    item1.put("line2","");
                                                    item1.put("line1", i - o + 1 + ". " + t.substring(0, t.length() - 4));
                                                }
                                                list1.add(item1);
                                            }
                                        }
                                        // listView1 is bound here for the first time in this
                                        // branch, so the click listener below can only be set
                                        // after this lookup.
                                        SetlistItemAdapter adapter = new SetlistItemAdapter(TvListSym.this, R.layout.setlist_item, list1);
                                        listView1 = (ListView)findViewById(R.id.listView1);
                                        listView1.setAdapter(adapter);
                                        // The row is read from list1 when the tap happens, so it
                                        // reflects the list as last rebuilt by any tab. A tap on a
                                        // heading row, whose line2 is non-empty, is ignored.
                                        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v, final int position, long id){
                                                if(list1.get(position).get("line2").equals("")) {
                                                    Log.e(TAG, "777 - @@@@@ @@@@@ @@@@@ @@@@@ @@@@@" + list1.get(position).get("line2"));
                                                    // TvActivity.spotify must equal 2 for a tap to do
                                                    // anything here; any other value leaves the tap
                                                    // without effect in this view.
                                                    if (TvActivity.spotify == 2) {
                                                        // The lookup and the player calls run on a new
                                                        // thread per tap, off the UI thread, and each of
                                                        // these threads reads and writes tId.
                                                        Thread thread = new Thread(new Runnable() {
                                                            public void run() {
                                                                // substring(3) drops the first three characters of
                                                                // line1, which removes a one-digit number and its ".
                                                                // ", as in "3. Song" to "Song". The band name and
                                                                // the OAuth token from MainActivity.playerConfig go
                                                                // with it.
                                                                String[] artTrack = SpotifyQuery.getArtistTrackID(TvActivity.band, list1.get(position).get("line1").substring(3), MainActivity.playerConfig.oauthToken);
                                                                try {
                                                                    Log.e(TAG, "666 - " + artTrack[0]+ " - " + artTrack[1]);
                                                                    // artTrack[0] is compared with the band name,
                                                                    // ignoring case. A match plays or toggles the track;
                                                                    // any other artist shows "Song not found".
                                                                    if(TvActivity.band.toLowerCase().equals(artTrack[0].toLowerCase())){
                                                                        // If the returned id equals tId, the tap pauses or
                                                                        // resumes depending on the player's isPlaying flag.
                                                                        // Otherwise tId takes the new id and the track is
                                                                        // passed to playUri as a "spotify:track:" URI.
                                                                        if(tId.equals(artTrack[1])){
                                                                            if(TvActivity.mPlayer.getPlaybackState().isPlaying){
                                                                                TvActivity.mPlayer.pause(null);
                                                                            } else {
                                                                                TvActivity.mPlayer.resume(null);
                                                                            }
                                                                        } else {
                                                                            tId = artTrack[1];
                                                                            TvActivity.mPlayer.playUri(null, "spotify:track:" + artTrack[1], 0, 0);
                                                                        }
                                                                    } else {
                                                                        // The toast is posted through runOnUiThread because
                                                                        // this code runs on the lookup thread.
                                                                        runOnUiThread(new Runnable() {
                                                                            public void run() {
                                                                                Toast.makeText(getBaseContext(), "Song not found",Toast.LENGTH_LONG).show();
                                                                            }
                                                                        });
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                        thread.start();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }else {
                                    artistText.setText("Setlist not found");
                                    date1Text.setText("");
                                    event1Text.setText("");
                                    setListAdapter(null);
                                }
                            }
                        });
                    }catch (Exception e) {
                        // As in the date1 branch, a failed fetch posts nothing and the layout
                        // keeps its initial contents.
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
        // Only onTabSelected does any work. Each selection tests the four tabs in turn and starts
        // a fetch for whichever one is selected. Earlier fetches keep running, but their results
        // are dropped by the isSelected check when they arrive.
        if(date1 != null && date2 != null) setselect.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // date1's setlist is fetched again on each selection rather than reusing info1,
                // since the second-date tab writes its own data into info1.
                if(set1.isSelected()) {
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date1 + "&artistName=" + Uri.encode(TvActivity.band)));
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // A reply for a tab the user has since left is discarded,
                                        // so a slow response cannot overwrite the tab now shown.
                                        if (!set1.isSelected()) return;
                                        info1 = fetched1;
                                        if (listView1 != null) listView1.setAdapter(null);
                                        list1.clear();
                                        // Only info1 is tested here, since info2 may still hold a
                                        // comparison result from an earlier tab.
                                        if(info1.size() > 0 ) {
                                            String d1[] = info1.get(0).get(0).split("-");
                                            Log.e(TAG, "AAA - " + d1[0] + "; " + m[Integer.parseInt(d1[1]) - 1] + "; " + d1[2]);
                                            try {
                                                final JSONObject object = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                                artistText.setText(object.getString("name"));
                                            } catch (JSONException e) {
                                                Log.e(TAG, "777 - 3");
                                                e.printStackTrace();
                                            }
                                            // Day, month and year are formatted as in the initial
                                            // load, for example "August 5, 1977".
                                            date1Text.setText(m[Integer.parseInt(d1[1]) - 1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                            event1Text.setText(info1.get(1).get(0)+ ", " + info1.get(1).get(1)+ ", " + info1.get(1).get(2)+ ", " + info1.get(1).get(3));
                                            if (info1 != null) {
                                                int o = 0;
                                                if (info1.size() > 2) {
                                                    for (int i = 0; i < info1.get(2).size(); i++) {
                                                        Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                        HashMap<String, String> item1 = new HashMap<String, String>();
                                                        String t = info1.get(2).get(i);
                                                        Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                        String tt = t.substring(t.length() - 4);
                                                        // Row building matches the initial load: headings
                                                        // and tapes raise o, and songs are numbered i - o +
                                                        // 1.
                                                        if (tt.equals("name")) {
                                                            o++;
                                                            item1.put("line2", t.substring(0, t.length() - 4) + ": ");
                                                            item1.put("line1", "");
                                                        } else if (tt.equals("enco")) {
                                                            o++;
                                                            String encoNum = t.substring(0, t.length() - 4);
                                                            if (encoNum.equals("1")) {
                                                                item1.put("line2", "Encore: ");
                                                                item1.put("line1","");
                                                            } else {
                                                                item1.put("line2", "Encore: " + encoNum);
                                                                item1.put("line1","");
                                                            }
                                                        } else if (tt.equals("tape")) {
                                                            o++;
                                                            item1.put("line2", "");
                                                            item1.put("line1","\uD83D\uDD08 " + t.substring(0, t.length() - 4));
                                                        } else {
                                                            item1.put("line2","");
                                                            item1.put("line1", i - o + 1 + ". " + t.substring(0, t.length() - 4));
                                                        }
                                                        list1.add(item1);
                                                    }
                                                }
                                                // The freshly built list1 is wrapped in a new
                                                // adapter and bound to listView1, which the UI
                                                // runnable detached before list1 was cleared.
                                                SetlistItemAdapter adapter = new SetlistItemAdapter(TvListSym.this, R.layout.setlist_item, list1);
                                                listView1 = (ListView)findViewById(R.id.listView1);
                                                listView1.setAdapter(adapter);
                                                // Each rebuild sets a fresh listener on listView1,
                                                // replacing the one from the previous render.
                                                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                                    @Override
                                                    public void onItemClick(AdapterView<?> a, View v, final int position, long id){
                                                        if(list1.get(position).get("line2").equals("")) {
                                                            Log.e(TAG, "777 - @@@@@ @@@@@ @@@@@ @@@@@ @@@@@" + list1.get(position).get("line2"));
                                                            if (TvActivity.spotify == 2) {
                                                                Thread thread = new Thread(new Runnable() {
                                                                    public void run() {
                                                                        // The tapped row's line1, minus its first three
                                                                        // characters, is the title sent to SpotifyQuery
                                                                        // together with the band name.
                                                                        String[] artTrack = SpotifyQuery.getArtistTrackID(TvActivity.band, list1.get(position).get("line1").substring(3), MainActivity.playerConfig.oauthToken);
                                                                        try {
                                                                            Log.e(TAG, "666 - " + artTrack[0]+ " - " + artTrack[1]);
                                                                            if(TvActivity.band.toLowerCase().equals(artTrack[0].toLowerCase())){
                                                                                // Tapping the row of the track already in tId
                                                                                // toggles playback; a different song replaces tId
                                                                                // and starts playing.
                                                                                if(tId.equals(artTrack[1])){
                                                                                    if(TvActivity.mPlayer.getPlaybackState().isPlaying){
                                                                                        TvActivity.mPlayer.pause(null);
                                                                                    } else {
                                                                                        TvActivity.mPlayer.resume(null);
                                                                                    }
                                                                                } else {
                                                                                    tId = artTrack[1];
                                                                                    TvActivity.mPlayer.playUri(null, "spotify:track:" + artTrack[1], 0, 0);
                                                                                }
                                                                            } else {
                                                                                runOnUiThread(new Runnable() {
                                                                                    public void run() {
                                                                                        Toast.makeText(getBaseContext(), "Song not found",Toast.LENGTH_LONG).show();
                                                                                    }
                                                                                });
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                                thread.start();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }else {
                                            artistText.setText("Setlist not found");
                                            date1Text.setText("");
                                            event1Text.setText("");
                                            setListAdapter(null);
                                        }
                                    }
                                });
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
                // Same as the first tab but for date2. The result is still stored in info1 and
                // list1 and is shown through date1Text and event1Text.
                if(set2.isSelected()) {
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date2 + "&artistName=" + Uri.encode(TvActivity.band)));
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // A reply that arrives after the user switched away from
                                        // this tab is dropped here, leaving the other tab's rows
                                        // in place.
                                        if (!set2.isSelected()) return;
                                        info1 = fetched1;
                                        if (listView1 != null) listView1.setAdapter(null);
                                        list1.clear();
                                        // "Setlist not found" is shown when the date2 search
                                        // parses to no entries.
                                        if(info1.size() > 0 ) {
                                            String d1[] = info1.get(0).get(0).split("-");
                                            Log.e(TAG, "AAA - " + d1[0] + "; " + m[Integer.parseInt(d1[1]) - 1] + "; " + d1[2]);
                                            try {
                                                final JSONObject object = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                                artistText.setText(object.getString("name"));
                                            } catch (JSONException e) {
                                                Log.e(TAG, "777 - 3");
                                                e.printStackTrace();
                                            }
                                            // The second date uses the same day-month-year layout;
                                            // for example, "01-12-1999" shows as "December 1,
                                            // 1999".
                                            date1Text.setText(m[Integer.parseInt(d1[1]) - 1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                            event1Text.setText(info1.get(1).get(0)+ ", " + info1.get(1).get(1)+ ", " + info1.get(1).get(2)+ ", " + info1.get(1).get(3));
                                            if (info1 != null) {
                                                int o = 0;
                                                if (info1.size() > 2) {
                                                    for (int i = 0; i < info1.get(2).size(); i++) {
                                                        Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                        HashMap<String, String> item1 = new HashMap<String, String>();
                                                        String t = info1.get(2).get(i);
                                                        Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                        String tt = t.substring(t.length() - 4);
                                                        // Same four-letter suffix dispatch; only rows that
                                                        // fall through to the song branch get a number.
                                                        if (tt.equals("name")) {
                                                            o++;
                                                            item1.put("line2", t.substring(0, t.length() - 4) + ": ");
                                                            item1.put("line1", "");
                                                        } else if (tt.equals("enco")) {
                                                            o++;
                                                            String encoNum = t.substring(0, t.length() - 4);
                                                            if (encoNum.equals("1")) {
                                                                item1.put("line2", "Encore: ");
                                                                item1.put("line1","");
                                                            } else {
                                                                item1.put("line2", "Encore: " + encoNum);
                                                                item1.put("line1","");
                                                            }
                                                        } else if (tt.equals("tape")) {
                                                            o++;
                                                            item1.put("line2", "");
                                                            item1.put("line1","\uD83D\uDD08 " + t.substring(0, t.length() - 4));
                                                        } else {
                                                            item1.put("line2","");
                                                            item1.put("line1", i - o + 1 + ". " + t.substring(0, t.length() - 4));
                                                        }
                                                        list1.add(item1);
                                                    }
                                                }
                                                // The adapter again wraps list1, the same object the
                                                // other tabs fill, so the rows shown always come
                                                // from the last render that ran.
                                                SetlistItemAdapter adapter = new SetlistItemAdapter(TvListSym.this, R.layout.setlist_item, list1);
                                                listView1 = (ListView)findViewById(R.id.listView1);
                                                listView1.setAdapter(adapter);
                                                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                                    @Override
                                                    public void onItemClick(AdapterView<?> a, View v, final int position, long id){
                                                        if(list1.get(position).get("line2").equals("")) {
                                                            Log.e(TAG, "777 - @@@@@ @@@@@ @@@@@ @@@@@ @@@@@" + list1.get(position).get("line2"));
                                                            if (TvActivity.spotify == 2) {
                                                                Thread thread = new Thread(new Runnable() {
                                                                    public void run() {
                                                                        // As in the other views, the first three characters
                                                                        // of line1 are cut before the Spotify lookup.
                                                                        String[] artTrack = SpotifyQuery.getArtistTrackID(TvActivity.band, list1.get(position).get("line1").substring(3), MainActivity.playerConfig.oauthToken);
                                                                        try {
                                                                            Log.e(TAG, "666 - " + artTrack[0]+ " - " + artTrack[1]);
                                                                            if(TvActivity.band.toLowerCase().equals(artTrack[0].toLowerCase())){
                                                                                if(tId.equals(artTrack[1])){
                                                                                    if(TvActivity.mPlayer.getPlaybackState().isPlaying){
                                                                                        TvActivity.mPlayer.pause(null);
                                                                                    } else {
                                                                                        TvActivity.mPlayer.resume(null);
                                                                                    }
                                                                                } else {
                                                                                    tId = artTrack[1];
                                                                                    TvActivity.mPlayer.playUri(null, "spotify:track:" + artTrack[1], 0, 0);
                                                                                }
                                                                            } else {
                                                                                runOnUiThread(new Runnable() {
                                                                                    public void run() {
                                                                                        Toast.makeText(getBaseContext(), "Song not found",Toast.LENGTH_LONG).show();
                                                                                    }
                                                                                });
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                                thread.start();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }else {
                                            artistText.setText("Setlist not found");
                                            date1Text.setText("");
                                            event1Text.setText("");
                                            setListAdapter(null);
                                        }
                                    }
                                });
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
                // Both dates are fetched one after the other on the same thread and rendered once
                // both have returned. If either request throws, nothing is posted.
                if(variation.isSelected()) {
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date1 + "&artistName=" + Uri.encode(TvActivity.band)));
                                final List<List<String>> fetched2 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date2 + "&artistName=" + Uri.encode(TvActivity.band)));
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Both results are assigned only after this check, so a
                                        // discarded reply leaves info1 and info2 as they were.
                                        if (!variation.isSelected()) return;
                                        info1 = fetched1;
                                        info2 = fetched2;
                                        if (listView1 != null) listView1.setAdapter(null);
                                        list1.clear();
                                        list2.clear();
                                        // Both setlists must have entries; if either is empty the
                                        // view shows "Setlist not found".
                                        if(info1.size() > 0 && info2.size() > 0) {
                                            String d1[] = info1.get(0).get(0).split("-");
                                            String d2[] = info2.get(0).get(0).split("-");
                                            Log.e(TAG, "AAA - " + d1[0] + "; " + m[Integer.parseInt(d1[1]) - 1] + "; " + d1[2]);
                                            Log.e(TAG, "AAA - " + d2[0] + "; " + m[Integer.parseInt(d2[1]) - 1] + "; " + d2[2]);
                                            try {
                                                final JSONObject object = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                                artistText.setText(object.getString("name"));
                                            } catch (JSONException e) {
                                                Log.e(TAG, "777 - 3");
                                                e.printStackTrace();
                                            }
                                            // The header keeps only the artist name, taken from
                                            // the first date. The date and event lines are blanked
                                            // because each row carries its own date.
                                            date1Text.setText("");
                                            event1Text.setText("");
                                            date2Text.setText("");
                                            event2Text.setText("");
                                            if (info1 != null && info2 != null) {
                                                // Rows are built only when both setlists have a
                                                // third entry. If either lacks one, list1 stays
                                                // empty and the sort and pairing below do nothing.
                                                if (info1.size() > 2 && info2.size() > 2) {
                                                    for (int i = 0; i < info1.get(2).size(); i++) {
                                                        HashMap<String, String> item1 = new HashMap<String, String>();
                                                        Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                        String t = info1.get(2).get(i);
                                                        Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                        // Only entries ending in "song" are kept, with their
                                                        // show's formatted date in line2, so headings,
                                                        // encores and tapes are left out.
                                                        if (t.substring(t.length() - 4).equals("song")) {
                                                            item1.put("line2",m[Integer.parseInt(d1[1]) - 1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                                            item1.put("line1", t.substring(0, t.length() - 4));
                                                        }
                                                        // For any other kind item1 stays empty, and the null
                                                        // check on line1 skips it.
                                                        if(item1.get("line1") != null) list1.add(item1);
                                                    }
                                                    Log.e(TAG, "66666666666666666666666666666666");
                                                    // date2's songs are appended to the same list1, so
                                                    // the titles from both shows end up in one list
                                                    // before sorting.
                                                    for (int i = 0; i < info2.get(2).size(); i++) {
                                                        HashMap<String, String> item1 = new HashMap<String, String>();
                                                        Log.e(TAG, "777 - " + info2.get(2).get(i));
                                                        String t = info2.get(2).get(i);
                                                        Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                        if (t.substring(t.length() - 4).equals("song")) {
                                                            item1.put("line2", m[Integer.parseInt(d2[1]) - 1] + " " + Integer.parseInt(d2[0]) + ", " + d2[2]);
                                                            item1.put("line1", t.substring(0, t.length() - 4));
                                                        }
                                                        if(item1.get("line1") != null) list1.add(item1);
                                                    }
                                                }
                                                // bubble sort by song title, descending
                                                HashMap<String, String> temp = new HashMap<String, String>();
                                                // The sort makes h = size - 1 passes, and each pass
                                                // compares every adjacent pair by String.compareTo,
                                                // which orders by UTF-16 code units and is therefore
                                                // case-sensitive. With an empty list h is -1 and no
                                                // pass runs.
                                                int h = list1.size() -1;
                                                for(int i = 0; i < h; i++){
                                                    for(int j = 0; j < h;j++){
                                                        if(list1.get(j).get("line1").compareTo(list1.get(j + 1).get("line1")) < 0){
                                                            temp = list1.get(j);
                                                            list1.set(j,list1.get(j + 1));
                                                            list1.set(j + 1,temp);
                                                        }
                                                    }
                                                }
                                                for(int i = 0; i < list1.size(); i++){
                                                    Log.e(TAG, "777 - " + i + " - " + list1.get(i).get("line1"));
                                                }
                                                Log.e(TAG, "77777777777777777777777777777777");
                                                // drop songs played on both dates, keeping only the differences
                                                int i = 0;
                                                // Sorting puts equal titles next to each other. Each
                                                // adjacent equal pair is removed together, and i
                                                // stays put so the new neighbour is tested. Example:
                                                // C, B, B, A becomes C, A. Three copies of a title
                                                // lose two and keep one, and a title played twice in
                                                // one show is removed the same way.
                                                while(i < list1.size()-1){

                                                    if(list1.get(i).get("line1").equals(list1.get(i + 1).get("line1"))){
                                                        Log.e(TAG, "777 - " + i + " - " + list1.get(i).get("line1"));
                                                        list1.remove(i + 1);
                                                        list1.remove(i);
                                                    }else i++;
                                                }
                                                // The remaining titles, still in descending order
                                                // with their dates in line2, are bound to listView1.
                                                SetlistItemAdapter adapter = new SetlistItemAdapter(TvListSym.this, R.layout.setlist_item, list1);
                                                listView1 = (ListView)findViewById(R.id.listView1);
                                                listView1.setAdapter(adapter);
                                                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                                    @Override
                                                    public void onItemClick(AdapterView<?> a, View v, final int position, long id){
                                                        if(list1.get(position).get("line2").equals("")) {
                                                            Log.e(TAG, "777 - @@@@@ @@@@@ @@@@@ @@@@@ @@@@@" + list1.get(position).get("line2"));
                                                            if (TvActivity.spotify == 2) {
                                                                Thread thread = new Thread(new Runnable() {
                                                                    public void run() {
                                                                        // The first three characters of line1 are cut before
                                                                        // the lookup, the same as in the numbered views.
                                                                        String[] artTrack = SpotifyQuery.getArtistTrackID(TvActivity.band, list1.get(position).get("line1").substring(3), MainActivity.playerConfig.oauthToken);
                                                                        try {
                                                                            Log.e(TAG, "666 - " + artTrack[0]+ " - " + artTrack[1]);
                                                                            if(TvActivity.band.toLowerCase().equals(artTrack[0].toLowerCase())){
                                                                                if(tId.equals(artTrack[1])){
                                                                                    if(TvActivity.mPlayer.getPlaybackState().isPlaying){
                                                                                        TvActivity.mPlayer.pause(null);
                                                                                    } else {
                                                                                        TvActivity.mPlayer.resume(null);
                                                                                    }
                                                                                } else {
                                                                                    tId = artTrack[1];
                                                                                    TvActivity.mPlayer.playUri(null, "spotify:track:" + artTrack[1], 0, 0);
                                                                                }
                                                                            } else {
                                                                                runOnUiThread(new Runnable() {
                                                                                    public void run() {
                                                                                        Toast.makeText(getBaseContext(), "Song not found",Toast.LENGTH_LONG).show();
                                                                                    }
                                                                                });
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                                thread.start();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }else {
                                            artistText.setText("Setlist not found");
                                            date1Text.setText("");
                                            event1Text.setText("");
                                            setListAdapter(null);
                                        }
                                    }
                                });
                            }catch (Exception e) {
                                // Any exception from either fetch lands here, and the view keeps
                                // its previous rows.
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
                // Like the differences tab, this tab fetches both dates. It keeps titles that
                // occur more than once and shows them through the ListActivity's own list with a
                // SimpleAdapter over list2.
                if(repeats.isSelected()) {
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date1 + "&artistName=" + Uri.encode(TvActivity.band)));
                                final List<List<String>> fetched2 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date2 + "&artistName=" + Uri.encode(TvActivity.band)));
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // A late reply after the user switched tabs is dropped
                                        // before info1, info2 or either list is touched.
                                        if (!repeats.isSelected()) return;
                                        info1 = fetched1;
                                        info2 = fetched2;
                                        // listView1 is detached and never rebound in this tab, so
                                        // only the ListActivity's list shows rows here.
                                        if (listView1 != null) listView1.setAdapter(null);
                                        list1.clear();
                                        list2.clear();
                                        // An empty result for either date shows "Setlist not
                                        // found" instead of any comparison.
                                        if(info1.size() > 0 && info2.size() > 0) {
                                            String d1[] = info1.get(0).get(0).split("-");
                                            String d2[] = info2.get(0).get(0).split("-");
                                            Log.e(TAG, "AAA - " + d1[0] + "; " + m[Integer.parseInt(d1[1]) - 1] + "; " + d1[2]);
                                            Log.e(TAG, "AAA - " + d2[0] + "; " + m[Integer.parseInt(d2[1]) - 1] + "; " + d2[2]);
                                            try {
                                                final JSONObject object = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                                artistText.setText(object.getString("name"));
                                            } catch (JSONException e) {
                                                Log.e(TAG, "777 - 3");
                                                e.printStackTrace();
                                            }
                                            date1Text.setText("");
                                            event1Text.setText("");
                                            date2Text.setText("");
                                            event2Text.setText("");
                                            if (info1 != null && info2 != null) {
                                                if (info1.size() > 2 && info2.size() > 2) {
                                                    for (int i = 0; i < info1.get(2).size(); i++) {
                                                        HashMap<String, String> item1 = new HashMap<String, String>();
                                                        Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                        String t = info1.get(2).get(i);
                                                        Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                        String tt = t.substring(t.length() - 4);
                                                        // Repeat rows keep line2 empty and carry the bare
                                                        // title in line1, with no number or date.
                                                        if (tt.equals("song")) {
                                                            item1.put("line2","");
                                                            item1.put("line1", t.substring(0, t.length() - 4));
                                                        }
                                                        if(item1.get("line1") != null) list1.add(item1);
                                                    }
                                                    Log.e(TAG, "66666666666666666666666666666666");
                                                    for (int i = 0; i < info2.get(2).size(); i++) {
                                                        HashMap<String, String> item1 = new HashMap<String, String>();
                                                        Log.e(TAG, "777 - " + info2.get(2).get(i));
                                                        String t = info2.get(2).get(i);
                                                        Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                        String tt = t.substring(t.length() - 4);
                                                        // The second show's songs are appended after the
                                                        // first's, in the same form.
                                                        if (tt.equals("song")) {
                                                            item1.put("line2","");
                                                            item1.put("line1", t.substring(0, t.length() - 4));
                                                        }
                                                        if(item1.get("line1") != null) list1.add(item1);
                                                    }
                                                }
                                                // Same descending bubble sort, so equal titles end
                                                // up next to each other.
                                                HashMap<String, String> temp = new HashMap<String, String>();
                                                int h = list1.size() -1;
                                                for(int i = 0; i < h; i++){
                                                    for(int j = 0; j < h;j++){
                                                        if(list1.get(j).get("line1").compareTo(list1.get(j + 1).get("line1")) < 0){
                                                            temp = list1.get(j);
                                                            list1.set(j,list1.get(j + 1));
                                                            list1.set(j + 1,temp);
                                                        }
                                                    }
                                                }
                                                // collect songs played on both dates
                                                for(int i = 0; i < list1.size()-1; i++){
                                                    // For each adjacent equal pair the second row is
                                                    // added. A title present twice adds one row, and a
                                                    // title present three times adds two.
                                                    if(list1.get(i).get("line1").equals(list1.get(i+1).get("line1"))){
                                                        list2.add(list1.get(i + 1));
                                                    }
                                                }
                                                // The SimpleAdapter maps line1 and line2 to the two
                                                // text views and the "image" key to imageView1; the
                                                // rows hold no "image" key. getView recolors the
                                                // second text view with a fixed hex color on every
                                                // row it returns, including recycled ones.
                                                sa1 = new SimpleAdapter(TvListSym.this, list2, R.layout.setlist_item_test, new String[] {"line1","line2","image"}, new int[] {R.id.setListItemtextView1, R.id.setListItemtextView2, R.id.imageView1}) {
                                                    @Override
                                                    public View getView(int position, View convertView, ViewGroup parent) {
                                                        View view = super.getView(position, convertView, parent);
                                                        TextView tv = (TextView) view.findViewById(R.id.setListItemtextView2);
                                                        tv.setTextColor(Color.parseColor("#7785A9"));
                                                        return view;
                                                    }
                                                };
                                                // setListAdapter binds list2 to android.R.id.list,
                                                // the list that ListActivity manages.
                                                setListAdapter(sa1);
                                                // lv1 is the list that setListAdapter just filled;
                                                // its listener reads list2 by position.
                                                ListView lv1 = (ListView) findViewById(android.R.id.list);
                                                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
                                                        // Every repeat row has an empty line2, so every tap
                                                        // in this view passes this check.
                                                        if (list2.get(position).get("line2").equals("")) {
                                                            Log.e(TAG, "777 - @@@@@ @@@@@ @@@@@ @@@@@ @@@@@" + list1.get(position).get("line2"));
                                                            // With TvActivity.spotify equal to 2 the Spotify
                                                            // path runs; any other value opens a YouTube search
                                                            // in the WebView.
                                                            if (TvActivity.spotify == 2) {
                                                                Thread thread = new Thread(new Runnable() {
                                                                    public void run() {
                                                                        // Repeat rows carry the bare title, with no number
                                                                        // prefix to cut.
                                                                        String[] artTrack = SpotifyQuery.getArtistTrackID(TvActivity.band, list2.get(position).get("line1"), MainActivity.playerConfig.oauthToken);
                                                                        try {
                                                                            Log.e(TAG, "666 - " + artTrack[0] + " - " + artTrack[1]);
                                                                            if (TvActivity.band.toLowerCase().equals(artTrack[0].toLowerCase())) {
                                                                                if (tId.equals(artTrack[1])) {
                                                                                    if (TvActivity.mPlayer.getPlaybackState().isPlaying) {
                                                                                        TvActivity.mPlayer.pause(null);
                                                                                    } else {
                                                                                        TvActivity.mPlayer.resume(null);
                                                                                    }
                                                                                } else {
                                                                                    tId = artTrack[1];
                                                                                    TvActivity.mPlayer.playUri(null, "spotify:track:" + artTrack[1], 0, 0);
                                                                                }
                                                                            } else {
                                                                                runOnUiThread(new Runnable() {
                                                                                    public void run() {
                                                                                        Toast.makeText(getBaseContext(), "Song not found", Toast.LENGTH_LONG).show();
                                                                                    }
                                                                                });
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                                thread.start();
                                                            } else {
                                                                // A WebView may only be used on the UI thread.
                                                                runOnUiThread(new Runnable() {
                                                                    public void run() {
                                                                        // The search query joins the URI-encoded band name
                                                                        // and song title with "+". R.id.webview is looked up
                                                                        // in the current layout.
                                                                        WebView myWebView = (WebView) findViewById(R.id.webview);
                                                                        myWebView.loadUrl("https://www.youtube.com/results?search_query=" + Uri.encode(TvActivity.band) + "+" + Uri.encode(list2.get(position).get("line1")));
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }else {
                                            // This branch resets the artist, date and event texts
                                            // and clears the ListActivity's list that holds the
                                            // repeat rows.
                                            artistText.setText("Setlist not found");
                                            date1Text.setText("");
                                            event1Text.setText("");
                                            setListAdapter(null);
                                        }
                                    }
                                });
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
            }

            // Leaving a tab needs no cleanup, because replies that arrive for it are dropped by
            // the isSelected checks.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab does nothing, so its data is not fetched again until
            // another tab has been chosen in between.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
