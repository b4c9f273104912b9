/*
 * A single test that starts MainActivity and prints its toolbar title, grid labels and drawer
 * titles; the only check is that the grid has three cells. addTitles walks the drawer menu depth
 * first.
 */
package prinelio.ortb;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, with Robolectric as its host, and prints its home screen.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> grid = new ArrayList<>();
        GridView cells = home.findViewById(R.id.gridview);
        for (int i = 0; i < cells.getChildCount(); i++) {
            grid.add(((TextView) cells.getChildAt(i).findViewById(R.id.grid_item_label)).getText().toString());
        }
        List<String> drawer = new ArrayList<>();
        addTitles(((NavigationView) home.findViewById(R.id.nav_view)).getMenu(), drawer);
        // Titles are read from the live views, so the printout shows what setup produced rather
        // than what the resources declare.
        System.out.println("Home screen is up: " + home.getClass().getName()
                + "\n  toolbar: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle()
                + "\n  grid: " + String.join(" | ", grid)
                + "\n  drawer: " + String.join(", ", drawer));
        // The only assertion: the printout alone never fails the test.
        assertEquals(3, grid.size());
    }

    /**
     * Adds leaf titles in menu order. An item with a submenu contributes its children's titles but
     * not its own, so a group titled "More" holding "A" and "B" adds only "A" and "B".
     */
    private static void addTitles(Menu menu, List<String> titles) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                addTitles(item.getSubMenu(), titles);
            } else {
                titles.add(item.getTitle().toString());
            }
        }
    }
}
