/*
 * Binds row maps with "line1" and "line2" texts to list rows that also carry a play button and an
 * add button. For rows whose second line is empty, and when MainActivity.spotify is 2, getView
 * asks SpotifyQuery for the song and shows both buttons only if the returned artist equals
 * MainActivity.band, ignoring case. The play button drives MainActivity.mPlayer from a worker
 * thread. It keeps the last track id in tId and that track's button in playingButton, and all rows
 * of this adapter share this state. The add button fetches the user's playlists on a worker thread
 * that runs its own Looper to host a multi-choice dialog. The dialog's Add button passes the
 * chosen playlist names and the song to SpotifyQuery.addToPlaylist.
 */
package setlist.scheist.com.setlistlookupAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import setlist.scheist.com.setlistlookup.MainActivity;
import setlist.scheist.com.setlistlookup.R;
import setlist.scheist.com.setlistlookup.SpotifyQuery;

public class SetlistItemAdapter extends ArrayAdapter<HashMap<String, String>> {
    /**
     * Must be an Activity: getView casts it to get the inflater, and the click handlers cast it
     * for runOnUiThread.
     */
    Context context; 
    int layoutResourceId;    
    ArrayList<HashMap<String,String>> data = null;
    /**
     * Track id last sent to the player. A press whose looked-up id differs from it starts that
     * track instead of toggling the current one.
     */
    public String tId = "gg";
    private SimpleAdapter playlistAdapter;
    public Handler mHandler;
    /** The play button of the song last sent to the player, whose track id is tId. */
    private ImageView playingButton;
    private static final String TAG = "SetlistItemAdapter";
    /** A set row's number ("1. ", "10. ") or tape sign, cut before a song is looked up. */
    private static final String ROW_PREFIX = "^(\\d+\\. |\uD83D\uDD08 )";
  

    public SetlistItemAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }
     
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SetlistItemHolder holder = null;
       
        // A recycled row keeps its holder in its tag, so the views are looked up only when a row
        // is first inflated.
        if(row == null)
        {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder = new SetlistItemHolder();
            holder.setListItemimageButton1 = (ImageView)row.findViewById(R.id.setListItemimageButton1);
            holder.setListItemimageButton2 = (ImageView)row.findViewById(R.id.setListItemimageButton2);
            holder.setListItemtextView1 = (TextView)row.findViewById(R.id.setListItemtextView1);
            holder.setListItemtextView2 = (TextView)row.findViewById(R.id.setListItemtextView2);
            
            row.setTag(holder);
        }
        else
        {
            holder = (SetlistItemHolder)row.getTag();
        }
        
        HashMap<String, String> setlistItem = data.get(position);
        holder.setListItemtextView1.setText(setlistItem.get("line1"));
        holder.setListItemtextView2.setText(setlistItem.get("line2"));
        // Tags hold the drawable id each button shows; the play handler reads and swaps them to
        // know whether its row is playing. Tags, images and visibility are reset on every bind
        // because a recycled row still carries the state of the row it last showed.
        holder.setListItemimageButton1.setTag(R.drawable.play_button_f);
        holder.setListItemimageButton2.setTag(R.drawable.add_button_f);
        holder.setListItemimageButton1.setImageResource(R.drawable.play_button_f);
        holder.setListItemimageButton2.setImageResource(R.drawable.add_button_f);
        holder.setListItemimageButton1.setVisibility(View.INVISIBLE);
        holder.setListItemimageButton2.setVisibility(View.INVISIBLE);
        // Rows without a second line are songs: show the buttons only if
        // Spotify finds the track for this band.
        if(data.get(position).get("line2").equals("")){
        	Log.e(TAG, "777 - @@@@@ @@@@@ @@@@@ @@@@@ @@@@@"+data.get(position).get("line2"));
        if(MainActivity.spotify==2){
    	// A bare title, as on the repeats tab, has no ROW_PREFIX and is looked up whole.
    	String[] artTrack =SpotifyQuery.getArtistTrackID(MainActivity.band, data.get(position).get("line1").replaceFirst(ROW_PREFIX, ""), MainActivity.playerConfig.oauthToken);  
		// artTrack[0] is compared with the band and artTrack[1] is used as the track id. If
		// reading them throws, the buttons stay hidden as set above.
		try {
			Log.e(TAG, "666 - " +artTrack[0]+" - "+artTrack[1]);
			if(MainActivity.band.toLowerCase().equals(artTrack[0].toLowerCase())){
			holder.setListItemimageButton1.setVisibility(View.VISIBLE);
			holder.setListItemimageButton2.setVisibility(View.VISIBLE);
			}
			else{
				holder.setListItemimageButton1.setVisibility(View.INVISIBLE);
				holder.setListItemimageButton2.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
        }
        }
		
		// A new listener on each bind captures this row's position, so a recycled view never acts
		// on the row it showed before.
		holder.setListItemimageButton1.setOnClickListener( new View.OnClickListener() {
			    @Override
                public void onClick(final View view) {
			        Log.e(TAG, "setListItemimageButton1");
			    	if(MainActivity.spotify==2){
			        // The lookup is repeated off the main thread for each press.
			        Thread thread = new Thread(new Runnable() {
				        public void run() {
				        	String[] artTrack =SpotifyQuery.getArtistTrackID(MainActivity.band,data.get(position).get("line1").replaceFirst(ROW_PREFIX, ""), MainActivity.playerConfig.oauthToken);
				    		try {
				    			Log.e(TAG, "666 - " +artTrack[0]+" - "+artTrack[1]);
				    			Log.e(TAG, "666 - " + MainActivity.band.toLowerCase());
				    			Log.e(TAG, "666 - " + artTrack[0].toLowerCase());
				    			final ImageView playerButton = (ImageView) view.findViewById(R.id.setListItemimageButton1);
				    			// Read before playingButton is replaced, so the earlier row can go
				    			// back to its play image.
				    			final ImageView previousButton = playingButton;
				    			if(MainActivity.band.toLowerCase().equals(artTrack[0].toLowerCase())){
				    					// A song other than the one last sent to the player starts
				    					// playing, and the row that played before shows play again;
				    					// later presses pause or restart the track, depending on the
				    					// player state and this button's tag.
				    					if(!artTrack[1].equals(tId)){
				    					    	// Example: a first press on song A finds a different
				    					    	// tId, so A starts and its tag becomes pause. A
				    					    	// second press while it plays pauses it and sets the
				    					    	// tag to play. A third press, with the player
				    					    	// stopped, plays it again from position 0.
				    					    	MainActivity.mPlayer.playUri(null, "spotify:track:"+artTrack[1], 0, 0);
				    					    	if(previousButton != null) previousButton.setTag(R.drawable.play_button_f);
				    					    	playerButton.setTag(R.drawable.pause_button_f);
				                    		    playingButton = playerButton;
				                    		    tId = artTrack[1];
				                    		    }
				    					else if(MainActivity.mPlayer.getPlaybackState().isPlaying && (Integer) playerButton.getTag()==R.drawable.pause_button_f){
				    							MainActivity.mPlayer.pause(null);
				    							playerButton.setTag(R.drawable.play_button_f);
				    						}
				    					else if(!MainActivity.mPlayer.getPlaybackState().isPlaying && (Integer) playerButton.getTag()==R.drawable.play_button_f ){
				    							MainActivity.mPlayer.playUri(null, "spotify:track:"+artTrack[1], 0, 0);
				    							playerButton.setTag(R.drawable.pause_button_f);
				    					}
				    					// Views may only be changed on the UI thread: each button
				    					// shows the image its tag names.
				    					((Activity) context).runOnUiThread(new Runnable() {
				    						public void run() {
				    							if(previousButton != null) previousButton.setImageResource((Integer) previousButton.getTag());
				    							playerButton.setImageResource((Integer) playerButton.getTag());
				    						}
				    					});
				    			}
				    			else{
				    				((Activity) context).runOnUiThread(new Runnable() {
				    					public void run() {
				    						Toast.makeText(view.getContext(), "Song not found", Toast.LENGTH_LONG).show();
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
			    	else{
			    		Toast toast=Toast.makeText(view.getContext(), "Playback requires Spotify Premium subscription.", Toast.LENGTH_LONG);
			    		TextView v = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
			    		// Text toasts have no view from Android 11, and the message view may not be found;
			    		// centring is then skipped.
			    		if( v != null) v.setGravity(Gravity.CENTER);

			    		toast.show();
			    	}
			    	}});
		
		holder.setListItemimageButton2.setOnClickListener( new View.OnClickListener() {
		    @Override
            public void onClick(final View view) {
		        Log.e(TAG, "setListItemimageButton2");
		    	if(MainActivity.spotify==2){
		        Thread thread = new Thread(new Runnable() {
			        public void run() {
			        	try {        		
			        		// Fetched before the dialog exists; if this throws, the catch below
			        		// ends the thread and no dialog opens.
			        		ArrayList<HashMap<String, String>> playlists  = SpotifyQuery.getUsersPlaylists(MainActivity.playerConfig.oauthToken);
	            			// Gives this worker thread a Looper, which a Dialog needs. The
	            			// dialog's click and dismiss callbacks then run on this thread, not on
	            			// the main one.
	            			Looper.prepare();
	                        final Dialog dialog = new Dialog(view.getContext());
	           		     	dialog.setContentView(R.layout.export_song);

	           		        for(int i = 0; i < playlists.size(); i++) {
	           		           Log.e(TAG, "playlists - "+playlists.get(i).get("line1"));
	           		        }
	           		     	playlistAdapter = new SimpleAdapter(getContext(),playlists, android.R.layout.simple_list_item_multiple_choice,
	           		     			new String[] { "line1" }, new int[] {android.R.id.text1 });
	           		     	
	           		     	// Each dialog has its own list, so two open dialogs keep their choices apart.
	           		     	final ListView dialogListView = (ListView) dialog.findViewById(R.id.listView3);
	           		     	dialogListView.setAdapter(playlistAdapter);
	           		     	Button dialogButton1 = (Button) dialog.findViewById(R.id.dialogCancelButton1);
	           		     	dialogButton1.setOnClickListener(new View.OnClickListener() {
	           		     	@Override
	           		     		public void onClick(View v) {
	           		     			dialog.dismiss(); 
	           		     		}
	           		     	});
	           		     	Button dialogButton2 = (Button) dialog.findViewById(R.id.dialogAddButton1);
	           		     	dialogButton2.setOnClickListener(new View.OnClickListener() {
	           		     	@Override
	           		     		public void onClick(View v) {
	           		     		// The array can hold positions that were checked and then cleared,
	           		     		// with the value false, so valueAt is tested for each entry.
	           		     		final SparseBooleanArray checkedPlaylists = dialogListView.getCheckedItemPositions();
	           		     		ArrayList<String> songName = new ArrayList<String>();
	           		     		ArrayList<String> playlistNames = new ArrayList<String>();
	           		     		// The same prefix is dropped as in the lookup.
	           		     		songName.add(data.get(position).get("line1").replaceFirst(ROW_PREFIX, ""));
	           		     		for (int i = 0; i < checkedPlaylists.size(); i++) {
	           		     		    if(checkedPlaylists.valueAt(i))
	           		     		    {
	           		     		        HashMap<String, String> item =(HashMap<String, String>) dialogListView.getAdapter().getItem(checkedPlaylists.keyAt(i));
	           		     		        Log.i(TAG, item.get("line1")+ " was selected");
	           		     		        playlistNames.add(item.get("line1"));
	           		     		    }
	           		     		}
							// Runs on the dialog's worker thread, so the network call does not
							// block the main thread; the dialog closes only after it returns.
							SpotifyQuery.addToPlaylist(MainActivity.playerConfig.oauthToken,playlistNames,MainActivity.band,songName);   		     			
	           		     		dialog.dismiss(); 
	           		     	  }
	           		     	});
	                        // Once the dialog is gone, its looper ends and so does this thread.
	                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	                            @Override
	                            public void onDismiss(DialogInterface d) {
	                                Looper.myLooper().quit();
	                            }
	                        });
	                        dialog.show();	
	                        // Blocks here and serves the dialog until onDismiss quits the looper.
	                        Looper.loop();
			        	} catch (Exception e) {
			    			e.printStackTrace();
			    		} 
			        }
			        });
		        	
			        thread.start();
		    	}
			    	else{
			    		// Shows the same centred notice as the play button when
			    		// MainActivity.spotify is not 2.
			    		Toast toast=Toast.makeText(view.getContext(), "Playback requires Spotify Premium subscription.", Toast.LENGTH_LONG);
			    		TextView v = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
			    		if( v != null) v.setGravity(Gravity.CENTER);
			    		toast.show();
			    	}
		    }});
   
        return row;
    }
    
    /**
     * Caches a row's four views in the row's tag, so getView finds them without searching the row
     * again.
     */
    static class SetlistItemHolder
    {
        ImageView setListItemimageButton1;
        ImageView setListItemimageButton2;
        TextView setListItemtextView1;
        TextView setListItemtextView2;
    }
    
    private class AddToPlaylistTask extends AsyncTask<Void, Void, String>{
        private final Context context;

        public AddToPlaylistTask(Context context) {
            this.context = context;
        }

        
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... ignored) {
			return null;
        }

        
        @Override
        protected void onPostExecute(String msg) {
        }
    }
}
