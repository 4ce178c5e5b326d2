/*
 * Displays setlists fetched from the setlist.fm search API for the band held in MainActivity.band
 * on one or two dates passed as the intent extras DATE1 and DATE2. onCreate chooses a layout, then
 * starts a background thread per fetch that calls JSONParse.getURLData and JSONParse.setJSONObjS,
 * and posts a runnable to the UI thread that stores the parsed result, builds row maps and hands
 * them to a SetlistItemAdapter on listView1. With both dates, a four-tab TabLayout switches
 * between the first show, the second show, songs not shared by both dates, and songs repeated
 * across them; every tab selection fetches again. The fields info1, info2, list1, list2, sl and
 * listView1 are shared by all these paths and overwritten by whichever result is applied last, and
 * the export button reads them at click time.
 */
package setlist.scheist.com.setlistlookup;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * All work happens in onCreate and in the listeners and runnables it creates; the activity
 * overrides no other lifecycle method.
 */
public class ListSym extends Activity {
    private static final String TAG = "ListSym";
    public static int DEBUG=0;
    /**
     * Assigned only when MainActivity.ads equals 1, so it stays null otherwise and nothing else in
     * this class touches it.
     */
    private AdView adView1;
    public String func = "L";
    /**
     * Result currently on screen, as parsed by JSONParse.setJSONObjS. The code reads index 0 for
     * the date string (element 0) and a JSON text with a "name" field (element 2), index 1 for
     * four venue parts, and index 2, when present, for the entries, each ending in a four-letter
     * type tag. Results runnables replace the whole list rather than edit it, so a reader on the
     * UI thread sees one consistent result.
     */
    public List<List<String>> info1=new ArrayList<List<String>>();
    /**
     * Second date's result; only the variation and repeats runnables assign it, so it stays empty
     * until one of those tabs has loaded.
     */
    public List<List<String>> info2=new ArrayList<List<String>>();
    /**
     * date1Text and date2Text are bound to the same view id, and so are event1Text and event2Text,
     * so setting either field of a pair changes the one on-screen view.
     */
    public TextView setlistText, artistText, date1Text, date2Text, event1Text, event2Text, song11, encore11, name11;
    public ImageView exportSpotify;
    public Button button;
    public EditText search;
    /**
     * Song titles for the Spotify export, indexed like the entries in info1's index 2; only the
     * two onCreate paths fill it.
     */
    public String[] sl;
    public List<String[]> quotes;
    /**
     * Rows for the adapter: each map holds "line1" as the main text and "line2" as a label or
     * heading. The same list object is cleared and refilled on every load and passed to each new
     * adapter.
     */
    ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
    /**
     * Filled only by the repeats tab, which shows this list instead of list1.
     */
    ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();
    /**
     * Null until the first result with entries has been drawn; the not-found branches test it
     * before clearing the adapter.
     */
    private ListView listView1;
    /**
     * These tab fields are looked up only in the two-date layout and stay null otherwise, which
     * the first results runnable relies on.
     */
    public TabLayout setselect;
    public TabLayout.Tab set1,set2,variation,repeats;
    /**
     * Month names indexed by month number minus one; a month field of "08" parses to 8 and selects
     * index 7, "August". A month outside 1 to 12 throws ArrayIndexOutOfBoundsException on the UI
     * thread.
     */
    public String[] m = {"January","February","March","April","May","June","July","August","September","October","November","December"};
    private SimpleAdapter sa1, sa2;
    public String tId = "gg";

	/**
	 * Reads both dates before anything else because they decide the layout and which fetch runs.
	 * DATE1 alone or with DATE2 loads the first date; DATE2 alone loads the second; with neither,
	 * nothing is fetched and only the layout, ad and export button are set up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        String date1 = getIntent().getStringExtra("DATE1");
        String date2 = getIntent().getStringExtra("DATE2");
		super.onCreate(savedInstanceState);
        // Only the two-date layout is used when both dates are given, and only then are the tabs
        // looked up.
        if (date1 != null && date2 != null) {
            setContentView(R.layout.view_date_results);
        } else {
            setContentView(R.layout.view_results);
        }
        // The banner is requested only when MainActivity.ads equals 1; the AdView is not otherwise
        // looked up.
        if (MainActivity.ads == 1) {
            adView1 = (AdView) findViewById(R.id.adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView1.loadAd(adRequest1);
        }
        // The views are looked up only after setContentView, since before that the activity has no
        // view tree to search.
        setlistText = (TextView) findViewById(R.id.setlist);
        artistText = (TextView) findViewById(R.id.artist);
        date1Text = (TextView) findViewById(R.id.date);
        // Same id as date1Text, so both fields name one view.
        date2Text = (TextView) findViewById(R.id.date);
        event1Text = (TextView) findViewById(R.id.event);
        // Same id as event1Text, so both fields name one view.
        event2Text = (TextView) findViewById(R.id.event);
        exportSpotify = (ImageView) findViewById(R.id.exportSpotify);
        // Exports the show on screen as a Spotify playlist named "artist; date; venue".
        exportSpotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The playlist is created only when MainActivity.spotify equals 2; any other value
                // shows the toast and sends nothing.
                if (MainActivity.spotify == 2) {
                    // Reads the artist and date text as currently displayed, for example "August
                    // 23, 2015", the second and first venue parts from info1, and sl as the track
                    // list, so it exports whatever result and song list were applied last.
                    SpotifyQuery.createPlaylist(MainActivity.playerConfig.oauthToken, artistText.getText().toString(), date1Text.getText().toString(), info1.get(1).get(1), info1.get(1).get(0), sl);
                } else {
                    Toast.makeText(view.getContext(), "Playback requires Spotify Premium subscription.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Tabs are taken by position: 0 first show, 1 second show, 2 variation, 3 repeats; the
        // listener below tests them by these fields, not by the tab it receives.
        if (date1 != null && date2 != null) {
            setselect = (TabLayout) findViewById(R.id.setselect);
            set1 = setselect.getTabAt(0);
            set2 = setselect.getTabAt(1);
            variation = setselect.getTabAt(2);
            repeats = setselect.getTabAt(3);
        }
        Log.e(TAG,"777 - "+MainActivity.band+"; "+date1);
        Log.e(TAG,"777 - "+MainActivity.band+"; "+date2);
        // Runs whenever DATE1 is present, with or without DATE2; in the two-date layout it
        // supplies the first tab's initial contents, since the tab listener only reacts to later
        // selections.
        if (date1 != null) {
            // Android does not allow network access on the main thread, so the fetch and parse run
            // on this worker thread and only view updates are posted back.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // This catch covers only the fetch and parse on the worker thread; the posted
                    // runnable runs later on the UI thread, so anything it throws is outside this
                    // try. A failed fetch only prints the stack trace and leaves the screen as the
                    // layout started.
                    try {
                        // The date is appended to the query as given, the band name encoded.
                        final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date1 + "&artistName=" + Uri.encode(MainActivity.band)));
                        // Views may only be changed on the UI thread, so the results are applied
                        // here. info1 is replaced there by the result this thread fetched.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // With two dates, a result that comes back after another tab was
                                // chosen is dropped; each tab below does the same.
                                if (set1 != null && !set1.isSelected()) return;
                                // The result is stored here, on the UI thread, so the export click
                                // and other runnables never see it change between their reads.
                                info1 = fetched1;
                                // The list is reused across loads, so it must be emptied before
                                // rows are added or the previous show's rows would remain.
                                list1.clear();
                                HashMap<String, String> item2;
                                String encoNum;
                                if (info1.size() > 0 || info2.size() > 0) {
                                    // The date string is split on "-" into day, month and year;
                                    // for "23-08-2015" d1 is {"23", "08", "2015"}.
                                    String[] d1 = info1.get(0).get(0).split("-");
                                    Log.e(TAG, "AAA - " + d1[0] + "; " + m[Integer.parseInt(d1[1]) - 1] + "; " + d1[2]);
                                    try {
                                        // Element 2 of index 0 is JSON text whose "name" field
                                        // becomes the artist line; if it is not valid JSON or
                                        // lacks that field, the JSONException is logged and the
                                        // artist text keeps its previous value while the rest
                                        // still loads.
                                        JSONObject jsonObject = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                        artistText.setText(jsonObject.getString("name"));
                                    } catch (JSONException e) {
                                        Log.e(TAG, "777 - 3");
                                        e.printStackTrace();
                                    }
                                    // Formats as month name, day and year: "23-08-2015" gives
                                    // "August 23, 2015"; parseInt drops a leading zero in the day,
                                    // so "03" shows as 3.
                                    date1Text.setText(m[Integer.parseInt(d1[1]) - 1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                    // Joins the four venue parts in order with ", "; index 1 must
                                    // hold at least four elements or get throws.
                                    event1Text.setText(info1.get(1).get(0) + ", " + info1.get(1).get(1) + ", " + info1.get(1).get(2) + ", " + info1.get(1).get(3));
                                    if (info1 != null) {
                                        int o = 0;
                                        // Without an entries list the header texts are still set
                                        // but the adapter receives the emptied list1, so the list
                                        // shows no rows.
                                        if (info1.size() > 2) {
                                            // Sized to every entry, not only songs, so sl[i] lines
                                            // up with entry i; positions of name, encore and tape
                                            // entries stay null.
                                            sl = new String[info1.get(2).size()];
                                            for (int i = 0; i < info1.get(2).size(); i++) {
                                                Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                item2 = new HashMap<>();
                                                // Each entry ends in a four-letter type tag that is
                                                // cut off before display; an entry shorter than four
                                                // characters makes substring throw.
                                                String t = info1.get(2).get(i);
                                                Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                String tt = t.substring(t.length() - 4);
                                                // A "name" entry is a section heading shown in line2
                                                // with a colon, so "Acoustic Setname" becomes
                                                // "Acoustic Set: ".
                                                if (tt.equals("name")) {
                                                    o++;
                                                    item2.put("line2", t.substring(0, t.length() - 4) + ": ");
                                                    item2.put("line1", "");
                                                } else if (tt.equals("enco")) {
                                                    encoNum = t.substring(0, t.length() - 4);
                                                    if (encoNum.equals("1")) {
                                                        item2.put("line2", "Encore: ");
                                                        item2.put("line1", "");
                                                    } else {
                                                        item2.put("line2", "Encore: " + encoNum);
                                                        item2.put("line1", "");
                                                    }
                                                    o++;
                                                } else if (tt.equals("tape")) {
                                                    item2.put("line2", "");
                                                    item2.put("line1", "\uD83D\uDD08 " + t.substring(0, t.length() - 4));
                                                    o++;
                                                } else {
                                                    item2.put("line2", "");
                                                    // Numbering skips name, encore and tape rows because
                                                    // o counts them. For example, with entries song,
                                                    // tape, song, the rows read "1.", an unnumbered tape
                                                    // row, then "2." (i=2, o=1).
                                                    item2.put("line1", (i - o) + 1 + ". " + t.substring(0, t.length() - 4));
                                                    sl[i] = t.substring(0, t.length() - 4);
                                                }
                                                // Every entry, heading or song, adds a row, so row
                                                // positions match entry positions.
                                                list1.add(item2);
                                            }
                                        }
                                        // A new adapter is built on each load over list1 itself
                                        // rather than a copy.
                                        SetlistItemAdapter adapter = new SetlistItemAdapter(ListSym.this, R.layout.setlist_item, list1);
                                        // Kept in the field so the not-found branches can clear
                                        // the list on a later load.
                                        listView1 = (ListView) findViewById(R.id.listView1);
                                        listView1.setAdapter(adapter);
                                        // No item click listener is registered anywhere in this
                                        // class; the list only displays rows.
                                        listView1.setClickable(false);
                                    }
                                } else {
                                    // Shown when the search returned nothing; the date and event
                                    // lines are blanked and any earlier list is removed.
                                    artistText.setText("Setlist not found");
                                    date1Text.setText("");
                                    event1Text.setText("");
                                    if (listView1 != null) {
                                        listView1.setAdapter(null);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The thread is not kept, so nothing interrupts it; the tab check in the runnable is
            // the only guard against a late result.
            thread.start();
        } else if (date1 == null && date2 != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Here the result is stored on the worker thread before the UI runnable is
                        // posted, unlike the other paths, which store it on the UI thread.
                        info1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date2 + "&artistName=" + Uri.encode(MainActivity.band)));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                list1.clear();
                                HashMap<String, String> item2;
                                String encoNum;
                                if (info1.size()>0 || info2.size()>0) {
                                    // Same day, month, year split as in the DATE1 path.
                                    String[] d1 = info1.get(0).get(0).split("-");
                                    Log.e(TAG, "AAA - " + d1[0] + "; "+m[Integer.parseInt(d1[1])-1] + "; " + d1[2]);
                                    try {
                                        JSONObject jsonObject = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                        artistText.setText(jsonObject.getString("name"));
                                    } catch (JSONException e) {
                                        Log.e(TAG, "777 - 3");
                                        e.printStackTrace();
                                    }
                                    // Same "Month day, year" formatting as in the DATE1 path; only
                                    // date1Text and event1Text are written.
                                    date1Text.setText(m[Integer.parseInt(d1[1])-1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                    event1Text.setText(info1.get(1).get(0) + ", " + info1.get(1).get(1) + ", " + info1.get(1).get(2) + ", " + info1.get(1).get(3));
                                    if (info1 != null) {
                                        int o = 0;
                                        if (info1.size() > 2) {
                                            // This path also fills sl, so the export button works
                                            // for a show opened with DATE2 alone.
                                            sl = new String[info1.get(2).size()];
                                            for (int i = 0; i < info1.get(2).size(); i++) {
                                                Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                item2 = new HashMap<>();
                                                String t = info1.get(2).get(i);
                                                Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                String tt = t.substring(t.length() - 4);
                                                // Headings, encores and tapes are handled as in the
                                                // DATE1 path and each raises o, so song numbers
                                                // count songs only.
                                                if (tt.equals("name")) {
                                                    o++;
                                                    item2.put("line2", t.substring(0, t.length() - 4) + ": ");
                                                    item2.put("line1", "");
                                                } else if (tt.equals("enco")){
                                                    encoNum = t.substring(0,t.length()-4);
                                                    if(encoNum.equals("1")) {
                                                        item2.put("line2", "Encore: ");
                                                        item2.put("line1", "");
                                                    } else {
                                                        item2.put("line2", "Encore: "+encoNum);
                                                        item2.put("line1", "");
                                                    }
                                                    o++;
                                                } else if (tt.equals("tape")) {
                                                    item2.put("line2", "");
                                                    item2.put("line1", "\uD83D\uDD08 " + t.substring(0, t.length() - 4));
                                                    o++;
                                                } else {
                                                    item2.put("line2", "");
                                                    // Same numbering as the DATE1 path: i minus the
                                                    // non-song rows seen so far, plus one.
                                                    item2.put("line1", (i-o)+1 + ". " + t.substring(0,t.length()-4));
                                                    sl[i] = t.substring(0, t.length() - 4);
                                                }
                                                list1.add(item2);
                                            }
                                        }
                                        // The adapter and list view are set exactly as in the
                                        // DATE1 path.
                                        SetlistItemAdapter adapter = new SetlistItemAdapter(ListSym.this, R.layout.setlist_item, list1);
                                        listView1 = (ListView) findViewById(R.id.listView1);
                                        listView1.setAdapter(adapter);
                                        listView1.setClickable(false);
                                    }
                                } else {
                                    artistText.setText("Setlist not found");
                                    date1Text.setText("");
                                    event1Text.setText("");
                                    if (listView1 != null) {
                                        listView1.setAdapter(null);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
        // Registered only with both dates, after the DATE1 thread has started; later selections
        // start their own fetch instead of reusing any earlier result.
        if (date1 != null && date2 != null) {
            setselect.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // First-show tab: fetches DATE1 again on every selection; no earlier result is
                    // cached.
                    if (set1.isSelected()) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date1 + "&artistName=" + Uri.encode(MainActivity.band)));
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (!set1.isSelected()) return;
                                            info1 = fetched1;
                                            list1.clear();
                                            HashMap<String, String> item2;
                                            String encoNum;
                                            // Unlike the onCreate path, only info1 is tested here.
                                            if (info1.size() > 0) {
                                                String[] d1 = info1.get(0).get(0).split("-");
                                                Log.e(TAG, "AAA - " + d1[0] + "; " + m[Integer.parseInt(d1[1]) - 1] + "; " + d1[2]);
                                                try {
                                                    JSONObject jsonObject = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                                    artistText.setText(jsonObject.getString("name"));
                                                } catch (JSONException e) {
                                                    Log.e(TAG, "777 - 3");
                                                    e.printStackTrace();
                                                }
                                                date1Text.setText(m[Integer.parseInt(d1[1]) - 1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                                event1Text.setText(info1.get(1).get(0) + ", " + info1.get(1).get(1) + ", " + info1.get(1).get(2) + ", " + info1.get(1).get(3));
                                                if (info1 != null) {
                                                    int o = 0;
                                                    // These rows are built as in the onCreate path but
                                                    // do not write sl, so the export keeps the song list
                                                    // from the last onCreate load.
                                                    if (info1.size() > 2) {
                                                        for (int i = 0; i < info1.get(2).size(); i++) {
                                                            Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                            item2 = new HashMap<>();
                                                            String t = info1.get(2).get(i);
                                                            Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                            String tt = t.substring(t.length() - 4);
                                                            // Same tag handling as the onCreate path: headings,
                                                            // encores and tapes raise o and are not numbered.
                                                            if (tt.equals("name")) {
                                                                o++;
                                                                item2.put("line2", t.substring(0, t.length() - 4) + ": ");
                                                                item2.put("line1", "");
                                                            } else if (tt.equals("enco")) {
                                                                encoNum = t.substring(0, t.length() - 4);
                                                                if (encoNum.equals("1")) {
                                                                    item2.put("line2", "Encore: ");
                                                                    item2.put("line1", "");
                                                                } else {
                                                                    item2.put("line2", "Encore: " + encoNum);
                                                                    item2.put("line1", "");
                                                                }
                                                                o++;
                                                            } else if (tt.equals("tape")) {
                                                                item2.put("line2", "");
                                                                item2.put("line1", "\uD83D\uDD08 " + t.substring(0, t.length() - 4));
                                                                o++;
                                                            } else {
                                                                item2.put("line2", "");
                                                                // Song number is i minus the non-song rows seen so
                                                                // far, plus one.
                                                                item2.put("line1", (i - o) + 1 + ". " + t.substring(0, t.length() - 4));
                                                            }
                                                            list1.add(item2);
                                                        }
                                                    }
                                                    // Replaces the adapter with one over the refilled
                                                    // list1.
                                                    SetlistItemAdapter adapter = new SetlistItemAdapter(ListSym.this, R.layout.setlist_item, list1);
                                                    listView1 = (ListView) findViewById(R.id.listView1);
                                                    listView1.setAdapter(adapter);
                                                    listView1.setClickable(false);
                                                }
                                            } else {
                                                artistText.setText("Setlist not found");
                                                date1Text.setText("");
                                                event1Text.setText("");
                                                if (listView1 != null) {
                                                    listView1.setAdapter(null);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                    // Second-show tab: same rows as the first tab but fetched with DATE2, and
                    // drawn into the same date, event and list views.
                    if (set2.isSelected()) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date2 + "&artistName=" + Uri.encode(MainActivity.band)));
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (!set2.isSelected()) return;
                                            // The second show is stored in info1 as well, so an
                                            // export after this tab reads its venue parts from the
                                            // second show.
                                            info1 = fetched1;
                                            list1.clear();
                                            HashMap<String, String> item2;
                                            String encoNum;
                                            if (info1.size() > 0) {
                                                String[] d1 = info1.get(0).get(0).split("-");
                                                Log.e(TAG, "AAA - " + d1[0] + "; "+m[Integer.parseInt(d1[1])-1] + "; " + d1[2]);
                                                try {
                                                    JSONObject jsonObject = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                                    artistText.setText(jsonObject.getString("name"));
                                                } catch (JSONException e) {
                                                    Log.e(TAG, "777 - 3");
                                                    e.printStackTrace();
                                                }
                                                // The second show's date is shown in date1Text, the
                                                // only date view this layout's fields point to.
                                                date1Text.setText(m[Integer.parseInt(d1[1])-1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                                event1Text.setText(info1.get(1).get(0) + ", " + info1.get(1).get(1) + ", " + info1.get(1).get(2) + ", " + info1.get(1).get(3));
                                                if (info1 != null) {
                                                    int o = 0;
                                                    if (info1.size() > 2) {
                                                        for (int i = 0; i < info1.get(2).size(); i++) {
                                                            Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                            item2 = new HashMap<>();
                                                            String t = info1.get(2).get(i);
                                                            Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                            String tt = t.substring(t.length() - 4);
                                                            if (tt.equals("name")) {
                                                                o++;
                                                                item2.put("line2", t.substring(0, t.length() - 4) + ": ");
                                                                item2.put("line1", "");
                                                            } else if (tt.equals("enco")){
                                                                encoNum = t.substring(0, t.length() - 4);
                                                                if(encoNum.equals("1")) {
                                                                    item2.put("line2", "Encore: ");
                                                                    item2.put("line1", "");
                                                                } else {
                                                                    item2.put("line2", "Encore: "+encoNum);
                                                                    item2.put("line1", "");
                                                                }
                                                                o++;
                                                            } else if (tt.equals("tape")) {
                                                                item2.put("line2", "");
                                                                item2.put("line1", "\uD83D\uDD08 " + t.substring(0, t.length() - 4));
                                                                o++;
                                                            } else {
                                                                item2.put("line2", "");
                                                                item2.put("line1", (i-o)+1 + ". " + t.substring(0,t.length()-4));
                                                            }
                                                            list1.add(item2);
                                                        }
                                                    }
                                                    SetlistItemAdapter adapter = new SetlistItemAdapter(ListSym.this, R.layout.setlist_item, list1);
                                                    listView1 = (ListView) findViewById(R.id.listView1);
                                                    listView1.setAdapter(adapter);
                                                    listView1.setClickable(false);
                                                }
                                            } else {
                                                artistText.setText("Setlist not found");
                                                date1Text.setText("");
                                                event1Text.setText("");
                                                if (listView1 != null) {
                                                    listView1.setAdapter(null);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                    // Variation tab: fetches both dates one after the other on one thread, so the
                    // UI runnable gets both results or, if either fetch throws, none.
                    if (variation.isSelected()) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date1 + "&artistName=" + Uri.encode(MainActivity.band)));
                                    final List<List<String>> fetched2 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date2 + "&artistName=" + Uri.encode(MainActivity.band)));
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (!variation.isSelected()) return;
                                            info1 = fetched1;
                                            // Both results are stored only after the tab check
                                            // passes, so an abandoned variation load leaves info1
                                            // and info2 untouched.
                                            info2 = fetched2;
                                            list1.clear();
                                            list2.clear();
                                            HashMap<String, String> item2;
                                            // Both shows must have results; if either is empty the
                                            // whole view shows "Setlist not found".
                                            if (info1.size() > 0 && info2.size() > 0) {
                                                String[] d1 = info1.get(0).get(0).split("-");
                                                String[] d2 = info2.get(0).get(0).split("-");
                                                Log.e(TAG, "AAA - " + d1[0] + "; "+m[Integer.parseInt(d1[1])-1] + "; " + d1[2]);
                                                Log.e(TAG, "AAA - " + d2[0] + "; "+m[Integer.parseInt(d2[1])-1] + "; " + d2[2]);
                                                try {
                                                    JSONObject jsonObject = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                                    artistText.setText(jsonObject.getString("name"));
                                                } catch (JSONException e) {
                                                    Log.e(TAG, "777 - 3");
                                                    e.printStackTrace();
                                                }
                                                // The header date and event lines are blanked
                                                // because each row carries its own date label
                                                // instead.
                                                date1Text.setText("");
                                                event1Text.setText("");
                                                date2Text.setText("");
                                                event2Text.setText("");
                                                if (info1 != null && info2 != null) {
                                                    String t;
                                                    // If either show lacks an entries list, list1 stays
                                                    // empty and an empty list is drawn.
                                                    if (info1.size() > 2 && info2.size() > 2) {
                                                        // Only entries tagged exactly "song" are collected
                                                        // here; headings, encores, tapes and any other tag
                                                        // produce an empty map that the line1 null test then
                                                        // skips.
                                                        for (int i = 0; i < info1.get(2).size(); i++) {
                                                            item2 = new HashMap<>();
                                                            Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                            t = info1.get(2).get(i);
                                                            Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                            if (t.substring(t.length() - 4).equals("song")) {
                                                                // line2 labels the song with its show's date,
                                                                // formatted like the header, for example "August 23,
                                                                // 2015".
                                                                item2.put("line2", m[Integer.parseInt(d1[1])-1] + " " + Integer.parseInt(d1[0]) + ", " + d1[2]);
                                                                item2.put("line1", t.substring(0, t.length() - 4));
                                                            }
                                                            if (item2.get("line1") != null) {
                                                                list1.add(item2);
                                                            }
                                                        }
                                                        Log.e(TAG, "66666666666666666666666666666666");
                                                        // The second show's songs are appended to the same
                                                        // list1, each labelled with the second date.
                                                        for (int i = 0; i < info2.get(2).size(); i++) {
                                                            item2 = new HashMap<>();
                                                            Log.e(TAG, "777 - " + info2.get(2).get(i));
                                                            t = info2.get(2).get(i);
                                                            Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                            if (t.substring(t.length() - 4).equals("song")) {
                                                                item2.put("line2", m[Integer.parseInt(d2[1])-1] + " " + Integer.parseInt(d2[0]) + ", " + d2[2]);
                                                                item2.put("line1", t.substring(0, t.length() - 4));
                                                            }
                                                            if (item2.get("line1") != null) {
                                                                list1.add(item2);
                                                            }
                                                        }
                                                    }
                                                    // Sort songs in descending order so duplicates end up next to each other
                                                    int len = list1.size() - 1;
                                                    // Bubble sort over len passes: a pair is swapped
                                                    // when the left name is smaller by String.compareTo,
                                                    // so larger names move left. compareTo orders by
                                                    // character code, so case matters. With no songs len
                                                    // is -1 and neither loop runs.
                                                    for (int k = 0; k < len; k++) {
                                                        for (int l = 0; l < len; l++) {
                                                            if (list1.get(l).get("line1").compareTo(list1.get(l + 1).get("line1")) < 0) {
                                                                HashMap<String, String> temp = list1.get(l);
                                                                list1.set(l, list1.get(l + 1));
                                                                list1.set(l + 1, temp);
                                                            }
                                                        }
                                                    }
                                                    for (int k = 0; k < list1.size(); k++) {
                                                        Log.e(TAG, "777 - " + k + " - " + list1.get(k).get("line1"));
                                                    }
                                                    Log.e(TAG, "77777777777777777777777777777777");
                                                    // Drop songs played on both dates, keeping only the differences
                                                    int i = 0;
                                                    // Example: first-date songs B, A and second-date
                                                    // songs A, C sort to C, B, A, A; the A pair is
                                                    // removed, leaving C and B with their dates. After a
                                                    // removal, i-- then i++ leaves i unchanged so the
                                                    // new neighbour is tested. A name appearing three
                                                    // times loses two rows and keeps one.
                                                    while (i < list1.size() - 1) {
                                                        if (list1.get(i).get("line1").equals(list1.get(i + 1).get("line1"))) {
                                                            Log.e(TAG, "777 - " + i + " - " + list1.get(i).get("line1"));
                                                            // The later index is removed first so index i still
                                                            // points at the first of the pair; reversing the
                                                            // order would remove the row after the pair.
                                                            list1.remove(i + 1);
                                                            list1.remove(i);
                                                            i--;
                                                        }
                                                        i++;
                                                    }
                                                    // Shows the remaining rows of list1; list2 is
                                                    // cleared but not used by this tab.
                                                    SetlistItemAdapter adapter = new SetlistItemAdapter(ListSym.this, R.layout.setlist_item, list1);
                                                    listView1 = (ListView) findViewById(R.id.listView1);
                                                    listView1.setAdapter(adapter);
                                                    listView1.setClickable(false);
                                                }
                                            } else {
                                                // Reached when either date returned nothing, even if
                                                // the other had a show.
                                                artistText.setText("Setlist not found");
                                                date1Text.setText("");
                                                event1Text.setText("");
                                                if (listView1 != null) {
                                                    listView1.setAdapter(null);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                    // Repeats tab: fetches both dates like the variation tab but shows the names
                    // that occur more than once across the combined song list.
                    if (repeats.isSelected()) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final List<List<String>> fetched1 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date1 + "&artistName=" + Uri.encode(MainActivity.band)));
                                    final List<List<String>> fetched2 = JSONParse.setJSONObjS(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?date=" + date2 + "&artistName=" + Uri.encode(MainActivity.band)));
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (!repeats.isSelected()) return;
                                            info1 = fetched1;
                                            info2 = fetched2;
                                            list1.clear();
                                            // list2 is reused across loads and must be emptied
                                            // before the pairs are collected again.
                                            list2.clear();
                                            HashMap<String, String> item2;
                                            // As in the variation tab, both shows need results or
                                            // "Setlist not found" is shown.
                                            if (info1.size() > 0 && info2.size() > 0) {
                                                String[] d1 = info1.get(0).get(0).split("-");
                                                String[] d2 = info2.get(0).get(0).split("-");
                                                Log.e(TAG, "AAA - " + d1[0] + "; "+m[Integer.parseInt(d1[1])-1] + "; " + d1[2]);
                                                Log.e(TAG, "AAA - " + d2[0] + "; "+m[Integer.parseInt(d2[1])-1] + "; " + d2[2]);
                                                try {
                                                    JSONObject jsonObject = (JSONObject) new JSONTokener(info1.get(0).get(2)).nextValue();
                                                    artistText.setText(jsonObject.getString("name"));
                                                } catch (JSONException e) {
                                                    Log.e(TAG, "777 - 3");
                                                    e.printStackTrace();
                                                }
                                                date1Text.setText("");
                                                event1Text.setText("");
                                                date2Text.setText("");
                                                event2Text.setText("");
                                                if (info1 != null && info2 != null) {
                                                    String t;
                                                    if (info1.size() > 2 && info2.size() > 2) {
                                                        for (int i = 0; i < info1.get(2).size(); i++) {
                                                            item2 = new HashMap<>();
                                                            Log.e(TAG, "777 - " + info1.get(2).get(i));
                                                            t = info1.get(2).get(i);
                                                            Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                            if (t.substring(t.length() - 4).equals("song")) {
                                                                // line2 is left empty, since a repeated song is not
                                                                // tied to one date.
                                                                item2.put("line2", "");
                                                                item2.put("line1", t.substring(0,t.length()-4));
                                                            }
                                                            if (item2.get("line1") != null) {
                                                                list1.add(item2);
                                                            }
                                                        }
                                                        Log.e(TAG, "66666666666666666666666666666666");
                                                        for (int i = 0; i < info2.get(2).size(); i++) {
                                                            item2 = new HashMap<>();
                                                            Log.e(TAG, "777 - " + info2.get(2).get(i));
                                                            t = info2.get(2).get(i);
                                                            Log.e(TAG, "" + i + i + i + " - " + t.substring(t.length() - 4));
                                                            // Songs from the second show are appended to list1
                                                            // with empty labels, the same way as the first.
                                                            if (t.substring(t.length() - 4).equals("song")) {
                                                                item2.put("line2", "");
                                                                item2.put("line1", t.substring(0,t.length()-4));
                                                            }
                                                            if (item2.get("line1") != null) {
                                                                list1.add(item2);
                                                            }
                                                        }
                                                    }
                                                    // Same descending bubble sort as the variation tab,
                                                    // so equal names sit next to each other.
                                                    int len = list1.size()-1;
                                                    for (int k=0;k<len;k++) {
                                                        for (int l=0;l<len;l++) {
                                                            if (list1.get(l).get("line1").compareTo(list1.get(l+1).get("line1")) < 0) {
                                                                HashMap<String, String> temp = list1.get(l);
                                                                list1.set(l, list1.get(l+1));
                                                                list1.set(l+1, temp);
                                                            }
                                                        }
                                                    }
                                                    // Each adjacent equal pair adds its second row to
                                                    // list2. Sorted C, B, A, A gives just A; a name
                                                    // three times in a row gives two rows, and a song
                                                    // played twice at one show counts as well, since
                                                    // both shows share one list.
                                                    for (int k=0; k<list1.size()-1; k++) {
                                                        if (list1.get(k).get("line1").equals(list1.get(k+1).get("line1"))) {
                                                            list2.add(list1.get(k+1));
                                                        }
                                                    }
                                                    // The adapter is given list2, the songs played on
                                                    // both dates.
                                                    SetlistItemAdapter adapter = new SetlistItemAdapter(ListSym.this, R.layout.setlist_item, list2);
                                                    // The list view is looked up again on each load, as
                                                    // in the other tabs.
                                                    listView1 = (ListView) findViewById(R.id.listView1);
                                                    listView1.setAdapter(adapter);
                                                    listView1.setClickable(false);
                                                }
                                            } else {
                                                artistText.setText("Setlist not found");
                                                date1Text.setText("");
                                                event1Text.setText("");
                                                if (listView1 != null) {
                                                    listView1.setAdapter(null);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                }

                // Nothing is cleared when a tab loses selection; the next selected tab's runnable
                // clears and rebuilds the shared lists.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                // Reselecting the current tab does nothing, so it does not fetch again.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

	}

}
