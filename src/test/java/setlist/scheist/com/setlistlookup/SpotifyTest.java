package setlist.scheist.com.setlistlookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import webapi.SpotifyWebApi;

public class SpotifyTest extends AppTest {
    /** The Grant Park show, opened from the start screen with its date. */
    static ListSym grantPark() throws Exception {
        // A first date opens ListSym directly; open's generic return type does the cast.
        final ListSym show = open(search(MainActivity.class, "The Lanterns", "03-08-2015", null));
        final ListView list = show.findViewById(R.id.listView1);
        // Waits for rows to be laid out, not just for an adapter, because row() reads on-screen
        // children.
        waitFor(() -> list.getChildCount() > 0);
        return show;
    }

    /** The row on screen at that position. */
    static View row(Activity show, int position) {
        ListView list = show.findViewById(R.id.listView1);
        // Positions count from the adapter, so position 1 is "1. Open Road", since position 0 is
        // the intro; a row scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void withoutPremiumTheButtonsAskForIt() throws Exception {
        signIn();
        assertEquals(1, MainActivity.spotify);
        ListSym show = grantPark();
        row(show, 1).findViewById(R.id.setListItemimageButton1).performClick();
        assertEquals("Playback requires Spotify Premium subscription.", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion sees export's own toast and not the earlier one.
        ShadowToast.reset();
        show.exportSpotify.performClick();
        assertEquals("Playback requires Spotify Premium subscription.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumSongRowsShowButtonsForTheBandsSongsAndPlayThenPause() throws Exception {
        SpotifyWebApi.setProduct("premium");
        signIn();
        assertEquals(2, MainActivity.spotify);
        ListSym show = grantPark();
        ListView list = show.findViewById(R.id.listView1);
        List<String> withButtons = new ArrayList<>();
        // getView with a null convertView builds every row, including ones off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.setListItemimageButton1).getVisibility() == View.VISIBLE) withButtons.add(text(row, R.id.setListItemtextView1));
        }
        // The intro, the set headers and "4. Quiet Hours" get no visible button.
        assertEquals(List.of("1. Open Road", "2. Paper Moon", "3. Harbor Lights", "5. Last Call"), withButtons);

        final View play = row(show, 1).findViewById(R.id.setListItemimageButton1);
        final View next = row(show, 2).findViewById(R.id.setListItemimageButton1);
        // The button's worker thread tells the player, then swaps the button: wait for both.
        play.performClick();
        waitFor(() -> MainActivity.mPlayer.uri != null && image(play) == R.drawable.pause_button_f);
        assertEquals("spotify:track:openroad", MainActivity.mPlayer.uri);
        assertEquals(R.drawable.pause_button_f, image(play));
        // Another song while the first plays: it plays, and the first row shows play again.
        next.performClick();
        waitFor(() -> "spotify:track:papermoon".equals(MainActivity.mPlayer.uri) && image(play) == R.drawable.play_button_f);
        assertEquals("spotify:track:papermoon", MainActivity.mPlayer.uri);
        assertEquals(R.drawable.play_button_f, image(play));
        assertEquals(R.drawable.pause_button_f, image(next));
        next.performClick();
        // A second tap on the row that is playing pauses it and swaps its button back to play.
        waitFor(() -> !MainActivity.mPlayer.getPlaybackState().isPlaying && image(next) == R.drawable.play_button_f);
        assertFalse(MainActivity.mPlayer.getPlaybackState().isPlaying);
        assertEquals(R.drawable.play_button_f, image(next));
    }

    /** The picture a song button shows. */
    static int image(View button) {
        // Compares the resource id that the button's drawable was built from.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAddDialogPutsTheSongInTheCheckedPlaylists() throws Exception {
        SpotifyWebApi.setProduct("premium");
        signIn();
        ListSym show = grantPark();
        row(show, 1).findViewById(R.id.setListItemimageButton2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView playlists = dialog.findViewById(R.id.listView3);
        assertEquals(List.of("Road Trip", "Favourites"), List.of(((Map<?, ?>) playlists.getItemAtPosition(0)).get("line1"), ((Map<?, ?>) playlists.getItemAtPosition(1)).get("line1")));
        // The dialog runs on the adapter's worker thread. A post from here before its list is attached
        // can be lost while that thread attaches it, so the taps wait for the list to be laid out.
        waitFor(() -> playlists.isAttachedToWindow() && playlists.getChildCount() == 3);
        // The thread is captured now, while the list still has a handler, so that it can be joined
        // after the dialog is dismissed.
        Thread dialogThread = playlists.getHandler().getLooper().getThread();
        playlists.post(() -> {
            // Position 1 checks "Favourites" only; "Road Trip" stays unchecked.
            playlists.performItemClick(playlists.getChildAt(1), 1, 1);
            dialog.findViewById(R.id.dialogAddButton1).performClick();
        });
        waitFor(() -> SpotifyWebApi.playlist("Favourites").getJSONArray("tracks").length() > 0);
        assertEquals("[\"spotify:track:openroad\"]", SpotifyWebApi.playlist("Favourites").getJSONArray("tracks").toString());
        assertEquals(0, SpotifyWebApi.playlist("Road Trip").getJSONArray("tracks").length());
        // The dismissed dialog's thread ends.
        dialogThread.join(5000);
        assertFalse(dialogThread.isAlive());
    }

    @Test
    public void anAddPassesOverAPlaylistThatIsGoneAndASongThatIsNotFound() throws Exception {
        SpotifyWebApi.setProduct("premium");
        signIn();
        // "Gone" is no playlist and "Tidewater" isn't found, so only Static reaches "Late Night",
        // and neither miss stops the add.
        SpotifyQuery.addToPlaylist(MainActivity.playerConfig.oauthToken, new ArrayList<>(List.of("Gone", "Late Night")),
                "The Lanterns", new ArrayList<>(List.of("Tidewater", "Static")));
        waitFor(() -> SpotifyWebApi.playlist("Late Night").getJSONArray("tracks").length() > 0);
        assertEquals("[\"spotify:track:static\"]", SpotifyWebApi.playlist("Late Night").getJSONArray("tracks").toString());
    }

    @Test
    public void exportCreatesAPlaylistNamedAfterTheShow() throws Exception {
        SpotifyWebApi.setProduct("premium");
        signIn();
        grantPark().exportSpotify.performClick();
        // The playlist name is band, long date and venue joined by "; ".
        waitFor(() -> SpotifyWebApi.playlist("The Lanterns; August 3, 2015; Grant Park") != null);
        assertEquals("The Lanterns concert setlist from August 3, 2015 at Grant Park in Chicago. ~*created by the Setlist Lookup app*~",
                SpotifyWebApi.playlist("The Lanterns; August 3, 2015; Grant Park").getString("description"));
    }

    @Test
    public void tvSongRowClicksPlayPauseAndResume() throws Exception {
        SpotifyWebApi.setProduct("premium");
        signIn();
        // Two dates are needed on TV as well for the tabs that this test switches.
        Activity show = open(search(TvActivity.class, "The Lanterns", "03-08-2015", "23-08-2015"));
        final ListView list = show.findViewById(R.id.listView1);
        waitFor(() -> list.getChildCount() > 0);
        // Tab 1 shows the August 23 setlist, where row 1 is "2. Northern Line", hence the track
        // northernline.
        TabsTest.select(show, 1, list);
        waitFor(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // TvActivity.mPlayer is the same static as MainActivity.mPlayer.
        waitFor(() -> "spotify:track:northernline".equals(TvActivity.mPlayer.uri));
        assertTrue(TvActivity.mPlayer.getPlaybackState().isPlaying);
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> !TvActivity.mPlayer.getPlaybackState().isPlaying);
        assertFalse(TvActivity.mPlayer.getPlaybackState().isPlaying);
        // A third tap resumes the same track instead of starting another.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> TvActivity.mPlayer.getPlaybackState().isPlaying);
        assertEquals("spotify:track:northernline", TvActivity.mPlayer.uri);
        assertTrue(TvActivity.mPlayer.getPlaybackState().isPlaying);
    }

    @Test
    public void tvRepeatsWithoutPremiumSearchYouTube() throws Exception {
        // No sign-in here, so spotify stays 0 and a repeat row searches YouTube.
        Activity show = open(search(TvActivity.class, "The Lanterns", "03-08-2015", "23-08-2015"));
        final ListView repeats = show.findViewById(android.R.id.list);
        waitFor(() -> ((ListView) show.findViewById(R.id.listView1)).getAdapter() != null);
        // On TV the repeats go to the activity's own list, not to listView1.
        TabsTest.select(show, 3, repeats);
        waitFor(() -> repeats.getChildCount() > 0);
        repeats.performItemClick(repeats.getChildAt(0), 0, 0);
        // The search loads at once, on the UI thread, with the band and song encoded.
        final WebView web = show.findViewById(R.id.webview);
        // Band and song are each encoded, spaces as %20, and joined with "+"; the first repeat is
        // "Open Road".
        assertEquals("https://www.youtube.com/results?search_query=The%20Lanterns+Open%20Road", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void premiumRepeatsPlayTheirOwnSong() throws Exception {
        SpotifyWebApi.setProduct("premium");
        signIn();
        // These two shows share "Static", so it is among the repeats.
        Activity show = open(search(MainActivity.class, "The Lanterns", "12-09-2015", "23-08-2015"));
        ListView list = show.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);
        TabsTest.select(show, 3, list);
        // Repeat rows have no second line, so rows() gives the bare title; a missing title would
        // give -1 and getView would fail.
        int position = rows(list).indexOf("Static");
        list.getAdapter().getView(position, null, list).findViewById(R.id.setListItemimageButton1).performClick();
        waitFor(() -> MainActivity.mPlayer.uri != null);
        assertEquals("spotify:track:static", MainActivity.mPlayer.uri);
    }
}
