/*
 * Each tap on search copies the three start-screen fields into the public statics band, date1 and
 * date2, which the other screens read. It then starts the band-list screen when both dates are
 * empty, and otherwise the setlist screen with the dates as extras. The Spotify button opens a
 * sign-in screen for a result. On RESULT_OK, the returned token builds playerConfig and a fresh
 * mPlayer, and a worker thread then sets spotify from the user's product. Because spotify is set
 * later, on that thread, a read right after sign-in can still see 0.
 */
package setlist.scheist.com.setlistlookup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.spotify.sdk.android.authentication.LoginActivity;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.Player;

/**
 * The start screen: a band and, optionally, one or two dates as dd-MM-yyyy. A band alone lists its
 * shows in BandDates; a date opens that show in ListSym, and two dates compare both shows. The
 * statics here are read by every other screen.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /**
     * The request code that onActivityResult matches to tell this sign-in's result from any other.
     */
    private static final int SPOTIFY_LOGIN = 1337;

    public static String band;
    public static String date1;
    public static String date2;
    /**
     * Only the value 1 makes onCreate load the banner, and it is checked each time a screen is
     * created.
     */
    public static int ads = 1;
    /**
     * 0 before sign-in, 1 for a signed-in user without Premium, 2 with Premium.
     */
    public static volatile int spotify = 0;
    public static Config playerConfig;
    public static Player mPlayer;
    private AdView mAdView;
    /**
     * Read only when search is tapped, not as the user types.
     */
    public EditText bandText, date1Text, date2Text;
    /**
     * The screens that search opens; TvActivity points them at the TV screens.
     */
    protected Class<?> bandDates = BandDates.class;
    protected Class<?> listSym = ListSym.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (ads == 1) {
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        bandText = (EditText) findViewById(R.id.band);
        date1Text = (EditText) findViewById(R.id.date1);
        date2Text = (EditText) findViewById(R.id.date2);

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The band is passed on as typed, neither trimmed nor checked, so an empty field
                // gives "".
                band = bandText.getText().toString();
                // An empty date field is passed on as null.
                date1 = date1Text.getText().length() == 0 ? null : date1Text.getText().toString();
                date2 = date2Text.getText().length() == 0 ? null : date2Text.getText().toString();
                Log.e(TAG, "777 - " + band + "; " + date1 + "; " + date2);
                // Only two empty dates open the band list; a second date alone, e.g. "" and
                // "23-08-2015", still opens the setlist screen with DATE1 null.
                if (date1 == null && date2 == null) {
                    startActivity(new Intent(MainActivity.this, bandDates));
                } else {
                    Intent intent = new Intent(MainActivity.this, listSym);
                    intent.putExtra("DATE1", date1);
                    intent.putExtra("DATE2", date2);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.spotifyLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.openLoginActivity(MainActivity.this, SPOTIFY_LOGIN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled sign-in or another request code leaves playerConfig, mPlayer and spotify as
        // they were.
        if (requestCode == SPOTIFY_LOGIN && resultCode == RESULT_OK) {
            final String token = intent.getStringExtra(LoginActivity.ACCESS_TOKEN);
            playerConfig = new Config(token);
            mPlayer = new Player();
            // The product is asked of the Web API, so it is fetched off the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any product but exactly "premium", e.g. "free", gives 1.
                    spotify = SpotifyQuery.getUserProduct(token, "product").equals("premium") ? 2 : 1;
                    Log.e(TAG, "777 - spotify " + spotify);
                }
            });
            thread.start();
        }
    }
}
