/*
 * Follows a band search from the start screen to the band's list of shows, then taps one show to
 * open its setlist, for both the phone and the TV start screens. The lists fill from worker
 * threads, so every check first waits for an adapter or for text. The tests also pin the "not
 * found" messages that appear in the artist line.
 */
package setlist.scheist.com.setlistlookup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SetlistTest extends AppTest {
    /**
     * Each row is the date and then venue, city, state and country, newest show first.
     */
    static final List<String> SHOWS = Arrays.asList(
            "September 12, 2015 | The Gorge, George, Washington, United States",
            "August 23, 2015 | Madison Square Garden, New York, New York, United States",
            "August 3, 2015 | Grant Park, Chicago, Illinois, United States");
    /**
     * Set headers show as " | Name: " with an empty first line. Songs are numbered across sets, so
     * Quiet Hours is 4 after three songs in the first set, and the intro row carries no number.
     */
    static final List<String> GRANT_PARK = Arrays.asList(
            "\uD83D\uDD08 Intro", "1. Open Road", "2. Paper Moon", "3. Harbor Lights",
            " | Acoustic: ", "4. Quiet Hours", " | Encore: ", "5. Last Call");

    /** From the start screen to the band's shows, then the tapped third show's setlist. */
    static Activity showOfAugust3(Class<? extends MainActivity> start) throws Exception {
        final Activity dates = open(search(start, "the lanterns", null, null));
        final ListView list = dates.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // The show list echoes the band as typed, lower case; the setlist screen below shows the
        // name from the setlist data instead.
        assertEquals("the lanterns", ((TextView) dates.findViewById(R.id.artist)).getText().toString());
        assertEquals(SHOWS, rows(list));

        // Position 2 is the third row, the August 3 show.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = shadowOf(dates).getNextStartedActivity();
        // The day comes unpadded while the month keeps its zero: "3-08-2015", not "03-08-2015".
        assertEquals("3-08-2015", next.getStringExtra("DATE1"));
        final Activity show = open(next);
        waitFor(() -> ((ListView) show.findViewById(R.id.listView1)).getAdapter() != null);
        assertEquals("The Lanterns", ((TextView) show.findViewById(R.id.artist)).getText().toString());
        assertEquals("August 3, 2015", ((TextView) show.findViewById(R.id.date)).getText().toString());
        assertEquals("Grant Park, Chicago, Illinois, United States", ((TextView) show.findViewById(R.id.event)).getText().toString());
        return show;
    }

    @Test
    public void anArtistsShowsLeadToOneShowsSetlist() throws Exception {
        Activity show = showOfAugust3(MainActivity.class);
        assertEquals(ListSym.class, show.getClass());
        assertEquals(GRANT_PARK, rows(show.findViewById(R.id.listView1)));
    }

    @Test
    public void theTvScreensDoTheSame() throws Exception {
        Activity show = showOfAugust3(TvActivity.class);
        assertEquals(TvListSym.class, show.getClass());
        assertEquals(GRANT_PARK, rows(show.findViewById(R.id.listView1)));
    }

    @Test
    public void anUnknownArtistIsNotFound() throws Exception {
        final Activity dates = open(search(MainActivity.class, "Nobody", null, null));
        final TextView artist = dates.findViewById(R.id.artist);
        // The message arrives from a worker thread, so the test waits for the text to become
        // non-empty.
        waitFor(() -> artist.getText().length() > 0);
        assertEquals("Artist not found", artist.getText().toString());
    }

    /** The band's "&" goes into each search encoded, so the search finds the band. */
    @Test
    public void anArtistWithOneShowListsItAndOpensIt() throws Exception {
        for (Class<? extends MainActivity> start : Arrays.asList(MainActivity.class, TvActivity.class)) {
            final Activity dates = open(search(start, "Marrow & Bay", null, null));
            final ListView list = dates.findViewById(android.R.id.list);
            waitFor(() -> list.getAdapter() != null);
            // A band with a single show still lists it as one row that can be tapped.
            assertEquals(Arrays.asList("February 5, 2019 | The Fillmore, San Francisco, California, United States"), rows(list));
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            final Activity show = open(shadowOf(dates).getNextStartedActivity());
            waitFor(() -> ((ListView) show.findViewById(R.id.listView1)).getAdapter() != null);
            assertEquals("February 5, 2019", ((TextView) show.findViewById(R.id.date)).getText().toString());
            assertEquals(Arrays.asList("1. Quiet Hours", "2. Tidewater"), rows(show.findViewById(R.id.listView1)));
        }
    }

    @Test
    public void aDateWithNoShowIsNotFound() throws Exception {
        for (Class<? extends MainActivity> start : Arrays.asList(MainActivity.class, TvActivity.class)) {
            // A date on which the band played no show puts the message in the artist line instead
            // of the setlist.
            final TextView artist = open(search(start, "The Lanterns", "01-01-2015", null)).findViewById(R.id.artist);
            waitFor(() -> artist.getText().length() > 0);
            assertEquals("Setlist not found", artist.getText().toString());
        }
    }
}
