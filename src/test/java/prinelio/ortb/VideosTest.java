/*
 * Drives the video screens under Robolectric, with playlist requests answered through
 * LocalWeb.serve and recorded in its requests list. Each playlist test serves a JSON body from
 * playlistJson, starts the activity, waits until its progress dialog stops showing, then reads
 * what the screen shows: the title text, the video id cued in the player view, and the list
 * adapter. Other tests cover the no-network dialog, the players that take their video from an
 * intent extra, and the toasts of buttons that are not available.
 */
package prinelio.ortb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 10: the journal chooser, the playlist screens, the players and live TV. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Passed to serve so requests to the playlist endpoint get the JSON built by playlistJson.
     */
    private static final String PLAYLIST = "https://www.googleapis.com/youtube/v3/playlistItems?";
    private final LocalWeb web = new LocalWeb();

    /**
     * The constructor must declare Exception because the web field's initializer runs inside it.
     */
    public VideosTest() throws Exception {
    }

    @After
    public void stop() throws Exception {
        // Closing after every test lets the next test's LocalWeb start without the previous one
        // still open.
        web.close();
    }

    private static String playlistJson(String prefix, int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Item i gets title "prefix i" and videoId prefix followed by i; for prefix Conseil
            // and count 2 that gives titles Conseil 0 and Conseil 1 and ids Conseil0 and Conseil1,
            // with a comma only before items after the first.
            items.append(i == 0 ? "" : ",").append("{\"snippet\":{\"title\":\"").append(prefix).append(" ").append(i)
                    .append("\",\"thumbnails\":{\"default\":{\"url\":\"http://img.example/p").append(i)
                    .append(".jpg\"}},\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":\"").append(prefix).append(i)
                    .append("\"}}}");
        }
        return "{\"items\":[" + items + "]}";
    }

    /** The video id the player stand-in shows as cued. */
    private static String cued(ViewGroup player) {
        // The player view's first child is the TextView whose text cueVideo sets.
        return ((TextView) player.getChildAt(0)).getText().toString();
    }

    private static String cued(Activity activity) {
        return cued((ViewGroup) activity.findViewById(R.id.youtube_view));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titrevideo)).getText().toString();
    }

    private static void awaitLoaded() throws InterruptedException {
        // Read right after setup, the latest dialog is the loading progress, and the playlist
        // counts as loaded once that dialog no longer shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        LocalWeb.await("the playlist", () -> !progress.isShowing());
    }

    @Test
    public void councilPlaylistCuesItsFirstVideoAndATapCuesAnother() throws Exception {
        web.serve(PLAYLIST, playlistJson("Conseil", 4));
        Conseils_ministre screen = Robolectric.buildActivity(Conseils_ministre.class).setup().get();
        awaitLoaded();

        // The first request names the screen's playlist id and ends with an empty access_token
        // value.
        assertTrue(web.requests.get(0).contains("playlistId=" + JsonParser_conseils.PLAYLIST_ID));
        assertTrue(web.requests.get(0).endsWith("&access_token="));
        // The first item is cued and titled rather than listed, so the list holds the other three
        // and its row 0 is item 1.
        assertEquals("Conseil 0", title(screen));
        assertEquals("Conseil0", cued(screen));
        ListView list = screen.findViewById(R.id.videolist);
        assertEquals(3, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.video_title);
        assertEquals("Conseil 1", row.getText().toString());

        // Tapping list position 2 cues item 3, since list positions sit one below playlist
        // indexes.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("Conseil3", cued(screen));
        assertEquals("Conseil 3", title(screen));
    }

    @Test
    public void anEmptyPlaylistStillSetsUpTheScreen() throws Exception {
        web.serve(PLAYLIST, playlistJson("Conseil", 0));
        Conseils_ministre screen = Robolectric.buildActivity(Conseils_ministre.class).setup().get();
        awaitLoaded();
        ListView list = screen.findViewById(R.id.videolist);
        assertEquals(0, list.getAdapter().getCount());
        // Even with no items the screen finishes setup and installs its click listener.
        assertTrue(list.getOnItemClickListener() != null);
    }

    @Test
    public void journalTvButtonOpensTheTvNewsPlaylist() throws Exception {
        web.serve(PLAYLIST, playlistJson("Journal", 3));
        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class).setup().get();
        // The radio button only shows a toast; the TV button starts Lejournal, whose intent is
        // captured below.
        journal.findViewById(R.id.radio).performClick();
        assertEquals("Non disponible", ShadowToast.getTextOfLatestToast());
        journal.findViewById(R.id.tele).performClick();
        Intent tv = shadowOf(journal).getNextStartedActivity();
        assertEquals(Lejournal.class.getName(), tv.getComponent().getClassName());

        // Building Lejournal from the captured intent runs it as the button launched it.
        Lejournal screen = Robolectric.buildActivity(Lejournal.class, tv).setup().get();
        awaitLoaded();
        assertTrue(web.requests.get(0).contains("playlistId=" + Lejournal.PLAYLIST_ID));
        assertEquals("Journal0", cued(screen));
        assertEquals(2, ((ListView) screen.findViewById(R.id.videolist)).getAdapter().getCount());
    }

    @Test
    public void withoutNetworkThePlaylistScreenSaysSoAndOkClosesIt() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows a dialog instead of requesting the playlist.
        shadowOf(cm).setActiveNetworkInfo(null);
        Conseils_ministre screen = Robolectric.buildActivity(Conseils_ministre.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pas d'accès internet", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the OK handler's work finish the activity before
        // isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachPlayerCuesTheVideoOfItsExtra() {
        Context app = RuntimeEnvironment.getApplication();
        Activity debat = Robolectric.buildActivity(Lecteurdebat2.class,
                new Intent(app, Lecteurdebat2.class).putExtra("lien", "debat42")).setup().get();
        // These players are reached as the first child of the content root rather than by the
        // youtube_view id.
        assertEquals("debat42", cued((ViewGroup) ((ViewGroup) debat.findViewById(android.R.id.content)).getChildAt(0)));
        Activity full = Robolectric.buildActivity(FullscreenDemoActivity.class,
                new Intent(app, FullscreenDemoActivity.class).putExtra("video", "plein7")).setup().get();
        assertEquals("plein7", cued((ViewGroup) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0)));
    }

    @Test
    public void liveTvButtonsSayTheyAreNotAvailable() {
        TVFragment tv = Robolectric.buildActivity(TVFragment.class).setup().get();
        tv.findViewById(R.id.ortb).performClick();
        // Each live button shows its own unavailable message, so the second toast replaces the
        // first.
        assertEquals("Direct NTV non disponible", ShadowToast.getTextOfLatestToast());
        tv.findViewById(R.id.bb24).performClick();
        assertEquals("Direct CTV non disponible", ShadowToast.getTextOfLatestToast());
    }
}
