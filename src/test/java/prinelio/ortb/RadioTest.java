/*
 * Tests for the station list and for live playback. tapStation builds a fresh RadioFragment
 * screen, clicks a row and returns the intent it started. The playback test creates a
 * MediaPlayerService by hand and hands its binder to any bindService call for that component. It
 * registers media info so ShadowMediaPlayer can prepare the stream and records each player as it
 * is created. It then drives LecteurAudio through play, a pause and resume of the screen, the
 * pause button, and a recreate, checking the player, the service and the buttons after each step.
 */
package prinelio.ortb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 4 and 5: the station list, and live radio through LecteurAudio and MediaPlayerService. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Each call builds its own screen; the row index also serves as position and id.
     */
    private Intent tapStation(int row) {
        RadioFragment radio = Robolectric.buildActivity(RadioFragment.class).setup().get();
        ListView list = radio.findViewById(R.id.listviewperso);
        list.performItemClick(list.getChildAt(row), row, row);
        return shadowOf(radio).getNextStartedActivity();
    }

    @Test
    public void listsTheThreeStationsWithIconTitleAndDescription() {
        RadioFragment radio = Robolectric.buildActivity(RadioFragment.class).setup().get();
        ListView list = radio.findViewById(R.id.listviewperso);
        String[][] rows = {{"RADIO BENIN", "La nationale"}, {"RADIO PARAKOU", "La régionale"}, {"ATLANTIC FM", "La radio Leader"}};
        int[] icons = {R.drawable.benin, R.drawable.pkou, R.drawable.atlant};
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.titre)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.description)).getText().toString());
            // getCreatedFromResId shows which drawable resource each icon was loaded from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        }
        Intent parakou = tapStation(1);
        assertEquals(LecteurAudio.class.getName(), parakou.getComponent().getClassName());
        assertEquals("RADIO PARAKOU", parakou.getStringExtra("titre"));
        // Tapping row 1 carries the Parakou title and stream address as the "titre" and "adr"
        // extras.
        assertEquals("http://www.radioking.com/play/radio-parakou", parakou.getStringExtra("adr"));
    }

    @Test
    public void playStreamsTheStationAndPauseStopsTheService() {
        Intent station = tapStation(0);
        String address = station.getStringExtra("adr");
        Application app = RuntimeEnvironment.getApplication();
        // Only created; onStartCommand is delivered by hand once the screen has started the
        // service.
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class).create();
        // Any bind to this component gets this instance's binder, so the screen and the test work
        // on the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), service.get().onBind(null));
        // Without media info ShadowMediaPlayer cannot prepare this address: 60_000 ms duration and
        // a 10 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60_000, 10));
        List<MediaPlayer> players = new ArrayList<>();
        // The service creates the only player in this test, so it is players.get(0).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<LecteurAudio> screen = Robolectric.buildActivity(LecteurAudio.class, station).setup();
        LecteurAudio lecteur = screen.get();
        View play = lecteur.findViewById(R.id.play);
        View pause = lecteur.findViewById(R.id.poz);
        // The row-0 extras give the ic_benin background; the pause button starts out hidden.
        assertEquals(R.drawable.ic_benin, shadowOf(lecteur.findViewById(R.id.dradio).getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, pause.getVisibility());

        play.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(address, started.getStringExtra("media"));
        // Delivers the start intent with flags 0 and startId 1. The one-second idle covers the 10
        // ms preparation and the callbacks that follow.
        service.withIntent(started).startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(address), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.INVISIBLE, play.getVisibility());

        // back on the screen after the player was paused: it plays again
        player.pause();
        screen.pause().resume();
        assertTrue(player.isPlaying());

        pause.performClick();
        // The pause button makes the service stop itself. The controller does not destroy it, so
        // the test does, and END shows the player was released.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(lecteur.serviceBound);

        // turned while playing: the new screen plays the station again
        play.performClick();
        ShadowLooper.idleMainLooper();
        // Cleared so that the next started service must come from the recreated screen.
        shadowOf(app).clearStartedServices();
        // recreate() stands in for a configuration change; the new instance must start the same
        // station, show the pause button and bind again.
        LecteurAudio turned = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(address, shadowOf(app).getNextStartedService().getStringExtra("media"));
        assertEquals(View.VISIBLE, turned.findViewById(R.id.poz).getVisibility());
        assertTrue(turned.serviceBound);
    }
}
