/*
 * Plays one live audio stream chosen by the caller. The launching intent supplies a title, used
 * only to pick a background image, and a stream address that is passed on to MediaPlayerService.
 * Play starts that service with the address and binds to it; the connection callback stores the
 * service and sets serviceBound, and pause unbinds and stops it. serviceBound is the shared flag
 * that pause, onDestroy, onResume and the saved state all check before touching player, because
 * player is only set once the binding completes.
 */
package prinelio.ortb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class LecteurAudio extends AppCompatActivity {

    //player
    private MediaPlayerService player;
    /**
     * True only between onServiceConnected and an unbind or disconnect; player must not be used
     * while it is false.
     */
    boolean serviceBound = false;
    private ImageButton playButton, pauseButton;
    Toolbar toolbar;
    /**
     * Stream address from the "adr" extra, read in onCreate and handed to playAudio by the play
     * button.
     */
    String adressee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directradio);
        initToolBar();

        playButton = (ImageButton) findViewById(R.id.play);
        pauseButton = (ImageButton) findViewById(R.id.poz);

        // getExtras returns null when the intent carries no extras, so this screen expects to be
        // started with both "titre" and "adr" set.
        Bundle extra = this.getIntent().getExtras();
        String titree = extra.getString("titre");
        adressee = extra.getString("adr");

        RelativeLayout ll = (RelativeLayout) findViewById(R.id.dradio);

        // Titles are matched exactly, case included; a title outside these five leaves the
        // layout's default background.
        if (titree.equals("RADIO BENIN")) {
            ll.setBackgroundResource(R.drawable.ic_benin);
        }else if(titree.equals("RADIO PARAKOU")){
            ll.setBackgroundResource(R.drawable.ic_parakou);
        }else if(titree.equals("RADIO ALAFIA")){
            ll.setBackgroundResource(R.drawable.ic_alafia);
        }else if(titree.equals("ATLANTIC FM"))
        {
            ll.setBackgroundResource(R.drawable.ic_atlantic);
        }else if (titree.equals("SEPTENTRIONALE FM")){
            ll.setBackgroundResource(R.drawable.ic_benin);
        }

        //Implémentation du bouton play
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are swapped before playing so only pause shows; the bind completes
                // later, so serviceBound is still false right after this click.
                pauseButton.setVisibility(View.VISIBLE);
                pauseButton.setEnabled(true);
                playButton.setVisibility(View.INVISIBLE);

                playAudio(adressee);
            }
        });

        //Implémentation du bouton pause
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);

                // With no finished binding there is nothing to unbind, so an early pause only
                // swaps the buttons.
                if (serviceBound) {
                    //unbind the Service
                    unbindService(serviceConnection);
                    // Unbinding alone would leave the service running, because it was also started
                    // with startService; stopSelf ends it.
                    player.stopSelf();
                    serviceBound = false;

                }
            }
        });

    }

    //ToolBar
    public void initToolBar(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("DIRECT");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);

            // The navigation arrow closes this screen, which goes through onDestroy and so stops
            // any bound player.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
    }


    //Binding this Client to the AudioPlayer Service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            // The cast relies on the service returning its LocalBinder from onBind.
            player = binder.getService();
            serviceBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process goes away, not on unbindService, so
            // pause and onDestroy clear the flag themselves.
            serviceBound = false;
        }
    };

    /**
     * Both branches send the address in the "media" extra, start the service so it outlives the
     * binding, and bind with BIND_AUTO_CREATE; the else branch rereads the address from the intent
     * instead of using the parameter.
     */
    private void playAudio(String media) {
        //Check is service is active
        if (!serviceBound) {
            Intent playerIntent = new Intent(LecteurAudio.this, MediaPlayerService.class);
            playerIntent.putExtra("media", media);
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            //Service is active
            adressee = getIntent().getExtras().getString("adr");
            Intent playerIntent = new Intent(LecteurAudio.this, MediaPlayerService.class);
            playerIntent.putExtra("media", adressee);
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved so onRestoreInstanceState can tell whether playback was on when the screen was
        // rebuilt, for example after a rotation.
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        super.onSaveInstanceState(savedInstanceState);


    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The old screen stopped the service it was bound to, so this one plays the station again
        // and binds anew. serviceBound turns true once that binding is made.
        if (savedInstanceState.getBoolean("ServiceState")) {
            // performClick runs the play listener above, so the buttons are swapped as well.
            playButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is only stopped when bound; player stays null until the first connection.
        if (serviceBound) {
            unbindService(serviceConnection);
            //service is active
            player.stopSelf();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        Log.i("", "onResume");
        super.onResume();
        // Guards player, which is null until bound; coming back to this screen asks a bound
        // service to resume.
        if (serviceBound) {
            player.resumeMedia();
        }
    }
}
