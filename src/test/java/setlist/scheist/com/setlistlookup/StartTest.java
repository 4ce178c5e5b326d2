/*
 * Checks what the start screen's search starts, meaning the screen class and the date extras, from
 * both the phone and the TV start screens. It also checks that the banner is requested on every
 * screen, through the stub AdView's stored request.
 */
package setlist.scheist.com.setlistlookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void aBandAloneOpensItsShows() {
        Intent next = search(MainActivity.class, "The Lanterns", null, null);
        assertEquals(BandDates.class.getName(), next.getComponent().getClassName());
        // Search also leaves the typed band in the static that the next screen reads.
        assertEquals("The Lanterns", MainActivity.band);
    }

    @Test
    public void datesOpenTheSetlistsWithEmptyOnesAsNull() throws Exception {
        Intent next = search(MainActivity.class, "The Lanterns", "03-08-2015", "23-08-2015");
        assertEquals(ListSym.class.getName(), next.getComponent().getClassName());
        assertEquals("03-08-2015", next.getStringExtra("DATE1"));
        assertEquals("23-08-2015", next.getStringExtra("DATE2"));
        TabLayout tabs = ((ListSym) open(next)).setselect;
        // Two dates give four tabs: each show, the differences and the repeats.
        assertEquals(4, tabs.getTabCount());

        // An empty first date next to a second one still opens ListSym, with a null DATE1.
        next = search(MainActivity.class, "The Lanterns", "", "23-08-2015");
        assertNull(next.getStringExtra("DATE1"));
    }

    @Test
    public void theTvStartOpensTheTvScreens() {
        assertEquals(TvBandDates.class.getName(), search(TvActivity.class, "The Lanterns", null, null).getComponent().getClassName());
        assertEquals(TvListSym.class.getName(), search(TvActivity.class, "The Lanterns", "03-08-2015", null).getComponent().getClassName());
    }

    @Test
    public void everyScreenLoadsItsBanner() throws Exception {
        Intent[] screens = {
                search(MainActivity.class, "The Lanterns", null, null),
                search(MainActivity.class, "The Lanterns", "03-08-2015", "23-08-2015"),
                search(TvActivity.class, "The Lanterns", null, null),
                search(TvActivity.class, "The Lanterns", "03-08-2015", null)};
        // ads defaults to 1, so the stub AdView keeps the request from onCreate.
        assertNotNull(((AdView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.adView)).request);
        for (Intent screen : screens) {
            assertNotNull(((AdView) open(screen).findViewById(R.id.adView)).request);
        }
    }
}
