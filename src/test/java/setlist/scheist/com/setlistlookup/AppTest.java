package setlist.scheist.com.setlistlookup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.spotify.sdk.android.authentication.LoginActivity;

import org.robolectric.shadows.ShadowActivity;

import webapi.SpotifyWebApi;
import webapi.WebApis;

/**
 * Runs the app as a user would: from its start screen, against the web API stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startWebApis() throws Exception {
        WebApis.start();
        SpotifyWebApi.setProduct("free");
        // spotify is static, so without this reset the value from an earlier test's sign-in would
        // carry over.
        MainActivity.spotify = 0;
    }

    /** Fills the start screen's fields, presses search and gives back what it started. */
    static Intent search(Class<? extends MainActivity> start, String band, String date1, String date2) {
        MainActivity main = Robolectric.buildActivity(start).setup().get();
        main.bandText.setText(band);
        main.date1Text.setText(date1 == null ? "" : date1);
        main.date2Text.setText(date2 == null ? "" : date2);
        main.findViewById(R.id.search).performClick();
        // Returns null when the tap started nothing; reading the Intent also takes it off the
        // shadow's queue.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Presses the start screen's Spotify button, signs in and waits for the product check. */
    static void signIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.spotifyLogin).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity screen = open(login.intent);
        // The login stub sets its result and finishes inside onCreate, so its code and Intent are
        // ready to hand back at once.
        shadowOf(main).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The product check runs on MainActivity's own thread, not on the looper, so only polling
        // sees it end.
        waitFor(() -> MainActivity.spotify != 0);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The Intent must name a component, as the app's explicit Intents do; the class is loaded
        // by that name and cast unchecked.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the worker threads run and the main looper take what they post, until done. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 400 rounds of 25 ms, about 10 s; on timeout it returns quietly and the caller's
        // next assertion fails instead.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each row as shown: its first line, then " | " and its second line when there is one. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // With a null convertView the adapter builds a new row, so rows off screen are read as
            // well.
            View row = adapter.getView(i, null, list);
            String line2 = text(row, R.id.setListItemtextView2);
            // E.g. "August 3, 2015" with "Grant Park, Chicago, ..." gives "August 3, 2015 | Grant
            // Park, Chicago, ..."; a set header with an empty first line gives " | Acoustic: ".
            rows.add(text(row, R.id.setListItemtextView1) + (line2.isEmpty() ? "" : " | " + line2));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
