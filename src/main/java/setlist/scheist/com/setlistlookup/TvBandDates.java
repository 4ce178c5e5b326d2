/*
 * Looks up setlists for the artist held in TvActivity.band and lists their dates and venues.
 * onCreate fills the month table mt, then starts a worker thread that fetches and parses the
 * search results into info. The UI part then runs on the main thread and turns each date and venue
 * pair of info.get(0) into a row of list, shown through a SimpleAdapter. Tapping a row hands its
 * shown date to listCreate, which rebuilds a day-month-year string with mt and opens TvListSym
 * with it.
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

public class TvBandDates extends ListActivity {
	private static final String TAG = "BandDates";
	/**
	 * Maps a month name to its two-digit number, the inverse of m; it is filled in onCreate and
	 * read by listCreate to turn a shown date back into numbers.
	 */
	public HashMap mt;
	private SimpleAdapter setlistAdapter;
	/**
	 * Replaced on the worker thread, then read on the UI thread by a runnable that is posted only
	 * after the assignment, so the reader sees the parsed result.
	 */
	public List<List<List<String>>> info = new ArrayList<List<List<String>>>();
	/**
	 * Row maps keyed "line1" (shown date) and "line2" (venue); the adapter shows this list and the
	 * click handler reads it by row position.
	 */
	ArrayList <HashMap <String,String>> list = new ArrayList<HashMap<String, String>>();
	public TextView artistText;
	public TextView dateText;
	public TextView eventText;
	/**
	 * The month number minus one is the index of its name, so "05" maps to m[4], "May".
	 */
	public String[] m = {"January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"};
	public String tId = "gg";
	private AdView mAdView;
	/**
	 * Static, so one setting holds for every instance; only the value 1 loads the banner.
	 */
	public static int ads=1;
	
	// This is the first thing called and we set the View.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_results);
	
		//If ads are enabled - build ad.
		if(ads==1){
		mAdView = (AdView) findViewById(R.id.adView);
        	AdRequest adRequest = new AdRequest.Builder().build();
        	mAdView.loadAd(adRequest);
		}
        Log.e(TAG,"AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		mt = new HashMap();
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
		// Finds the views.
		artistText = (TextView) findViewById(R.id.artist);
		dateText = (TextView) findViewById(R.id.date);
		eventText = (TextView) findViewById(R.id.event);
		
		Log.e(TAG, "777 - "+TvActivity.band+"; "+TvActivity.date1);
		Log.e(TAG, "777 - "+TvActivity.band+"; "+TvActivity.date2);
		
		// The network call runs off the main thread, where Android forbids network access; views
		// are touched only inside runOnUiThread.
		Thread thread = new Thread(new Runnable() {
		    public void run() {
		        try {
		        	// Searches setlists for the given artist with a single API call, without pagination.
		    		info = JSONParse.setJSONObjE(JSONParse.getURLData("https://api.setlist.fm/rest/1.0/search/setlists?artistName="+Uri.encode(TvActivity.band)));
		        	Log.e(TAG,"AAA - @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		                    runOnUiThread(new Runnable() {
		                        @Override
		                        public void run() {
		                        	// Cleared first so that a repeated run does not add rows after
		                        	// the old ones.
		                        	list.clear();
		                        	// An empty result leaves the list empty and shows "Artist not
		                        	// found" instead.
		                        	if(info.size()>0){
		                        		artistText.setText(TvActivity.band);
		                        		if (info != null) {
		                        			// The loop runs over info.get(0) two at a time and
		                        			// reads its date and event pairs at i and i+1.
		                        			if(info.size()>0){
		                        				
		                               		// Even indices hold dates and odd ones hold the venue
		                               		// that follows, hence the step of two.
		                               		for(int i=0;i<info.get(0).size();i=i+2){
		                               				Log.e(TAG,"777 - "+String.valueOf(info.get(0).get(i)));
		                            				HashMap <String,String> item = new HashMap<String,String>();
		                                        	// Skips the first character and keeps the next ten,
		                                        	// e.g. "[23-05-2015,  ]" gives ["23", "05", "2015"]:
		                                        	// day, month, year.
		                                        	String[] d=info.get(0).get(i).toString().substring(1,11).split("-");
		                                        	// Parse the dates and put them in a list.
		                                            item.put( "line1", m[Integer.parseInt(d[1])-1]+" "+Integer.parseInt(d[0])+", "+d[2]);
		                                            // Drops the first and last character, the brackets
		                                            // around the venue list's text.
		                                            item.put( "line2", info.get(0).get(i+1).toString().substring(1, info.get(0).get(i+1).toString().length()-1));
		                            			list.add(item);
		                            		}
		                               	}
		                        		}
		                        		
		                        		setlistAdapter = new SimpleAdapter(TvBandDates.this, list, 
	                        					R.layout.setlist_item, new String[] {"line1", "line2", "image"}, 
	                        					new int[] {R.id.setListItemtextView1, R.id.setListItemtextView2, R.id.imageView1}){
	             	                                            // Recolours the venue line each time a row is bound,
	             	                                            // so recycled row views get the colour too.
	             	                                            @Override
	             	                                            public View getView(int position, View convertView, ViewGroup parent) {
	             	                                                View view = super.getView(position, convertView, parent);
	             	                                                TextView text = (TextView) view.findViewById(R.id.setListItemtextView2);
	             	                                                text.setTextColor(Color.parseColor("#7785A9"));
	             	                                                return view;
	             	                                            }
	             	                                        };
		                        		setListAdapter(setlistAdapter);
		                        		
			                        ListView lv1 = (ListView) findViewById(android.R.id.list);
			                        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			                            @Override
			                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			                            {
			                            		// Passes the shown date, not the original string, so
			                            		// listCreate has to parse it back.
			                            		listCreate(list.get(position).get("line1"));
			                            }

			                        });
		                        		
		                        		}
		                        	else artistText.setText("Artist not found");
				                    }
		                    });
		        	}
		        	catch(Exception e) {
		            	// Only failures of the fetch and parse land here; errors inside the posted
		            	// UI runnable happen later on the main thread, outside this try.
		            	e.printStackTrace();
		            }
		    }
		  });
		thread.start(); 
	}
	/**
	 * Turns a shown date back into day-month-year: "May 23, 2015" splits into
	 * ["May","23,","2015"], the comma is cut from "23,", and mt gives "05", so the result is
	 * "23-05-2015". A one-digit day stays one digit, as in "3-05-2015".
	 */
	public void listCreate(String date){
		String[] dT=date.split(" ");
		 Log.e(TAG,"777 - "+dT[1].substring(0,dT[1].length()-1)+"-"+mt.get(dT[0])+"-"+dT[2]);
		 // The rebuilt date goes to TvListSym as the "DATE1" extra.
		 Intent intent = new Intent(TvBandDates.this, TvListSym.class);  
		 intent.putExtra("DATE1", dT[1].substring(0,dT[1].length()-1)+"-"+mt.get(dT[0])+"-"+dT[2]);  
         startActivity(intent); 
	}
}
