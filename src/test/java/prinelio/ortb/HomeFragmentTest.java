/*
 * Robolectric tests that start MainActivity while LocalWeb answers the YouTube search address,
 * then check what the home list and the slide table hold. JUnit makes a new instance for each
 * test, so each test gets its own LocalWeb through the field initializer, and stop() closes it
 * afterwards. searchJson builds the canned search reply. startHome launches the activity and runs
 * the main looper until the first dialog shown has closed.
 */
package prinelio.ortb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import prinelio.ortb.Adapter.DBAlectureslide2;

/** Job 3: the home video feed, fetched when MainActivity shows HomeFragment. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final LocalWeb web = new LocalWeb();

    /**
     * The field initializer calls a constructor that throws a checked Exception, so Java requires
     * every constructor of this class to declare it.
     */
    public HomeFragmentTest() throws Exception {
    }

    @After
    public void stop() throws Exception {
        // Only the server socket closes; the proxy system properties keep the old port until the
        // next LocalWeb sets its own.
        web.close();
    }

    static String searchJson(int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"vid").append(i)
                    .append("\"},\"snippet\":{\"title\":\"Video ").append(i)
                    .append("\",\"thumbnails\":{\"high\":{\"url\":\"http://img.example/").append(i).append(".jpg\"}}}}");
        }
        return "{\"items\":[" + items + "]}";
    }

    private ListView startHome() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is read right after setup, so it is the latest one shown while the activity
        // started; waiting for it to close waits for the feed.
        Dialog progress = ShadowDialog.getLatestDialog();
        LocalWeb.await("the feed", () -> !progress.isShowing());
        return activity.findViewById(R.id.videolist);
    }

    @Test
    public void firstFourVideosFillTheSlideTableAndTheRestTheList() throws Exception {
        // The prefix ends at "?", so any query string on the search path gets this body.
        web.serve("https://www.googleapis.com/youtube/v3/search?", searchJson(6));
        ListView list = startHome();

        // requests[0] is the first address the app asked for; it must carry the developer key.
        assertTrue(web.requests.get(0).contains("key=" + DeveloperKey.DEVELOPER_KEY));
        ListAdapter adapter = list.getAdapter();
        // With six items the list keeps two, items 4 and 5, so row i shows "Video " + (i + 4).
        assertEquals(2, adapter.getCount());
        for (int i = 0; i < 2; i++) {
            TextView title = adapter.getView(i, null, list).findViewById(R.id.video_title);
            assertEquals("Video " + (i + 4), title.getText().toString());
        }
        DBAlectureslide2 db = new DBAlectureslide2(list.getContext()).open();
        Cursor slides = db.recupererDBAlectureslide();
        // Items 0 to 3 land in the table; columns 1, 2 and 3 hold the thumbnail address, the video
        // id and the title.
        assertEquals(4, slides.getCount());
        for (int i = 0; slides.moveToNext(); i++) {
            assertEquals("http://img.example/" + i + ".jpg", slides.getString(1));
            assertEquals("vid" + i, slides.getString(2));
            assertEquals("Video " + i, slides.getString(3));
        }
        slides.close();
        db.close();
    }

    @Test
    public void leavingTheHomeScreenBeforeTheSlidesAreReadIsNoCrash() throws Exception {
        web.serve("https://www.googleapis.com/youtube/v3/search?", searchJson(6));
        List<Runnable> tasks = new ArrayList<>();
        // Every AsyncTask's background work is put in the list instead of being run, so the test
        // decides when each task runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the first queued task and delivers its result on the main looper; by then exactly
        // one more task must be waiting.
        tasks.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, tasks.size());

        // The activity is torn down before that second task runs; the test passes if running it
        // afterwards throws nothing.
        home.pause().stop().destroy();
        tasks.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertTrue(home.get().isDestroyed());
    }

    @Test
    public void aFeedThatCannotBeFetchedLeavesAnEmptyList() throws Exception {
        // Nothing is served, so LocalWeb answers 404 to the search request.
        ListView list = startHome();
        assertEquals(0, list.getAdapter().getCount());
    }
}
