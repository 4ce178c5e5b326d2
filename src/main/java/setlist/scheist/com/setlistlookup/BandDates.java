/*
 * Lists the dates of an artist's setlists from the setlist.fm search API and opens ListSym for the
 * date the user taps. onCreate may load a banner ad, fills a month-name map, then starts a
 * background thread that fetches and parses the results with JSONParse. Back on the UI thread it
 * turns the parsed pairs into rows and installs the adapter and click listener. A tap passes the
 * row's formatted date to listCreate, which rebuilds a numeric date for the next screen. The
 * artist name comes from the static MainActivity.band.
 */
package setlist.scheist.com.setlistlookup;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BandDates extends ListActivity {

    private static final String TAG = "BandDates";

    /**
     * Only the value 1 makes onCreate request an ad; being static, it is shared by every instance
     * of this activity.
     */
    public static int ads = 1;
    private AdView mAdView;

    /**
     * Filled from the background thread; only info.get(0) is read, where each even index holds a
     * date entry and the next index the text for that date's second line.
     */
    public List<List<List<String>>> info = new ArrayList<List<List<String>>>();
    public TextView artistText;
    public TextView dateText;
    public TextView eventText;

    /**
     * Backing rows for the adapter, each with keys "line1" (formatted date) and "line2".
     */
    ArrayList<HashMap<String, String>> list =
            new ArrayList<HashMap<String, String>>();

    /**
     * Full month name to two-digit month, used by listCreate to undo the formatting done with m
     * below.
     */
    public HashMap mt;
    public String[] m = new String[] {
            "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
    };

    private SimpleAdapter adapter;

    public String tId = "gg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_set_dates);

        if(ads == 1){
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        mt = new HashMap<>();
        mt.put("January", "01");
        mt.put("February", "02");
        mt.put("March", "03");
        mt.put("April", "04");
        mt.put("May", "05");
        mt.put("June", "06");
        mt.put("July", "07");
        mt.put("August", "08");
        mt.put("September", "09");
        mt.put("October", "10");
        mt.put("November", "11");
        mt.put("December", "12");

        artistText = (TextView) findViewById(R.id.artist);
        dateText = (TextView) findViewById(R.id.date);
        eventText = (TextView) findViewById(R.id.event);

        Log.e(TAG, "777 - " + MainActivity.band + "; " + MainActivity.date1);
        Log.e(TAG, "777 - " + MainActivity.band + "; " + MainActivity.date2);

        // The download runs off the main thread because Android rejects network calls there; any
        // exception is only printed, leaving the list empty.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    info = JSONParse.setJSONObjE(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?artistName=" + Uri.encode(MainActivity.band)));
                    Log.e(TAG, "AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                    // Views and the adapter may only be touched on the UI thread, so the rows are
                    // built here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared first so rows from an earlier run are not kept alongside the
                            // new ones.
                            list.clear();
                            if(info.size() > 0){
                                artistText.setText(MainActivity.band);
                                if(info != null){
                                    if(info.size()>0) {
                                        // Each pass consumes a date entry and the entry after it,
                                        // hence the step of two.
                                        for (int x = 0; x < info.get(0).size(); x+=2) {
                                            Log.e(TAG, "777 - " + String.valueOf(info.get(0).get(x)));
                                            HashMap<String, String> item = new HashMap<String, String>();
                                            // Strip the list's opening bracket and split the "dd-MM-yyyy" date
                                            String[] d = info.get(0).get(x).toString().substring(1,11).split("-");
                                            // For d = {"05", "03", "2017"} this gives "March 5,
                                            // 2017": the month picks m[2], and parseInt drops the
                                            // day's leading zero.
                                            item.put("line1", m[Integer.parseInt(d[1])-1] + " " + Integer.parseInt(d[0]) + ", " + d[2]);
                                            // Drops the first and last character of the stored
                                            // list's text, its surrounding brackets.
                                            item.put("line2", info.get(0).get(x+1).toString().substring(1, info.get(0).get(x+1).toString().length() - 1));
                                            list.add(item);
                                        }
                                    }
                                    adapter = new SimpleAdapter (BandDates.this, list,
                                            R.layout.setlist_item_test,
                                            new String[] { "line1", "line2", "image" },
                                            new int[] { R.id.setListItemtextView1, R.id.setListItemtextView2,  R.id.imageView1 })
                                    {
                                        @Override
                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getView(position, convertView, parent);

                                            // Applied on every bind because recycled row views
                                            // would otherwise keep whatever colour they had.
                                            TextView tv = (TextView) view.findViewById(R.id.setListItemtextView2);
                                            tv.setTextColor(Color.parseColor("#7785A9"));

                                            return view;
                                        }
                                    };
                                    setListAdapter(adapter);

                                    ListView lv1 = (ListView)findViewById(android.R.id.list);
                                    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                            // The row's display date is the only thing passed on;
                                            // listCreate parses it back.
                                            listCreate(list.get(position).get("line1"));
                                        }

                                    });
                                }


                            }
                            else{
                                // Reached when the parse returned no lists, so no rows or adapter
                                // are set up.
                                artistText.setText("Artist not found");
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

    /**
     * For "March 5, 2017": split gives {"March", "5,", "2017"}, the comma is cut from the day and
     * mt maps the month, yielding "5-03-2017", so a day below 10 has no leading zero.
     */
    public void listCreate(String date){
        String[] dT = date.split(" ");
        Log.e(TAG,"777 - " + dT[1].substring(0,dT[1].length()-1) + "-" + mt.get(dT[0]) + "-" + dT[2]);
        Intent intentLS = new Intent(this, ListSym.class);
        // ListSym receives the rebuilt date under the key "DATE1".
        intentLS.putExtra("DATE1", dT[1].substring(0,dT[1].length()-1) + "-" + mt.get(dT[0]) + "-" + dT[2]);
        startActivity(intentLS);
    }
}
