/*
 * Tests for the home screen's grid, drawer and back key. Each test gets a fresh MainActivity taken
 * through the whole setup() lifecycle by the field initializers. Started screens are popped one by
 * one from Robolectric's queue of started activities, so each tap is checked against its own
 * intent. settle steps the drawer's close animation frame by frame.
 */
package prinelio.ortb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import prinelio.ortb.Actualite.ActualiteActivity;
import prinelio.ortb.Drp.Web;

/** Jobs 1 and 2: the home screen's grid and drawer, as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes one instance for each test, so no drawer or started-intent state carries between
     * tests.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void gridShowsTheThreeCellsAndEachTapOpensItsScreen() {
        GridView grid = activity.findViewById(R.id.gridview);
        String[] labels = {"Journal", "Radio", "Service clientèle"};
        Class<?>[] screens = {JournalActivity.class, RadioFragment.class, ServiceFragment.class};
        // Counts the cell views the grid created during setup.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(labels[i], ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.grid_item_image)).getDrawable());
            // Position and id are both i. Popping the next started activity leaves the queue empty
            // for the next cell.
            grid.performItemClick(cell, i, i);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        int[] items = {R.id.drad, R.id.drp, R.id.journal, R.id.actu, R.id.face, R.id.twitter, R.id.site};
        Class<?>[] screens = {RadioFragment.class, ServiceFragment.class, JournalActivity.class,
                ActualiteActivity.class, Web.class, Web.class, Web.class};
        // The entries run parallel to items. A null means no "url" extra, since getStringExtra
        // returns null when the key is absent.
        String[] urls = {null, null, null, null, "https://web.facebook.com/examplenews",
                "https://twitter.com/example_news", "http://www.news.example/"};
        for (int i = 0; i < items.length; i++) {
            // false opens the drawer at once, with no animation to play.
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            activity.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            // Closing does animate, so it must be stepped to its end before the drawer reads as
            // closed.
            settle(drawer);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(urls[i], started.getStringExtra("url"));
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press with the drawer open only closes it. The activity is still running,
        // and only the second press finishes it.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Plays the drawer's slide to its end: nothing draws here, so nothing else steps it. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames, about one second of looper time. Each computeScroll advances the
        // drawer's settle by one step.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }
}
