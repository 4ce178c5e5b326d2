/*
 * Opens two shows from one search and taps each tab of the setlist screen in turn, checking the
 * rows that the list then shows. A tab's new rows arrive as a new adapter set from a worker
 * thread, so select waits for the adapter object itself to change. The phone screen and the TV
 * screen share these checks and differ only in the list that shows the repeats.
 */
package setlist.scheist.com.setlistlookup;

import static org.junit.Assert.assertEquals;
import static setlist.scheist.com.setlistlookup.SetlistTest.GRANT_PARK;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TabsTest extends AppTest {
    /**
     * A second encore is labelled "Encore: 2", and the outro comes last and unnumbered.
     */
    static final List<String> MADISON_SQUARE_GARDEN = Arrays.asList(
            "1. Open Road", "2. Northern Line", " | Piano: ", "3. Harbor Lights", "4. Static",
            " | Encore: ", "5. Last Call", "6. Morning Song", " | Encore: 2", "\uD83D\uDD08 Outro");
    /**
     * The songs played at only one of the two shows, each labelled with its show's date: Static,
     * Northern Line and Morning Song only on August 23, Quiet Hours and Paper Moon only on August
     * 3.
     */
    static final List<String> DIFFERENCES = Arrays.asList(
            "Static | August 23, 2015", "Quiet Hours | August 3, 2015", "Paper Moon | August 3, 2015",
            "Northern Line | August 23, 2015", "Morning Song | August 23, 2015");
    /**
     * The songs played at both shows; the intro and the outro fall into neither list.
     */
    static final List<String> REPEATS = Arrays.asList("Open Road", "Last Call", "Harbor Lights");

    /** Selects a tab as a user taps it and gives back the rows the list shows once they change. */
    static List<String> select(Activity show, int tab, final ListView list) throws Exception {
        final ListAdapter before = list.getAdapter();
        ((TabLayout) show.findViewById(R.id.setselect)).getTabAt(tab).select();
        // Compares by identity, so a tab that kept the same adapter would only end by timeout.
        waitFor(() -> list.getAdapter() != before);
        return rows(list);
    }

    static Activity twoShows(Class<? extends MainActivity> start) throws Exception {
        Activity show = open(search(start, "The Lanterns", "03-08-2015", "23-08-2015"));
        final ListView list = show.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(GRANT_PARK, rows(list));
        return show;
    }

    /** Taps each tab in turn; the repeats show in the list of that id. */
    static void eachTab(Class<? extends MainActivity> start, int repeatsList) throws Exception {
        Activity show = twoShows(start);
        ListView list = show.findViewById(R.id.listView1);
        assertEquals(MADISON_SQUARE_GARDEN, select(show, 1, list));
        assertEquals(DIFFERENCES, select(show, 2, list));
        assertEquals(REPEATS, select(show, 3, (ListView) show.findViewById(repeatsList)));
        // Going back to tab 0 shows the first show again.
        assertEquals(GRANT_PARK, select(show, 0, list));
    }

    @Test
    public void phoneTabsShowEachShowTheDifferencesAndTheRepeats() throws Exception {
        eachTab(MainActivity.class, R.id.listView1);
    }

    @Test
    public void tvTabsShowTheSameWithTheRepeatsInTheActivitysList() throws Exception {
        eachTab(TvActivity.class, android.R.id.list);
    }

    @Test
    public void aSecondDateAloneShowsThatShow() throws Exception {
        // The second date alone, unpadded as "3-8-2015", still finds the August 3 show.
        Activity show = open(search(MainActivity.class, "The Lanterns", null, "3-8-2015"));
        final ListView list = show.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(GRANT_PARK, rows(list));
    }
}
