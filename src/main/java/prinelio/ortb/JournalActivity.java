/*
 * Opens a news screen with a toolbar and two images: the radio image only shows a "not available"
 * toast, and the TV image opens Lejournal. The toolbar's back icon closes the screen.
 */
package prinelio.ortb;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class JournalActivity extends AppCompatActivity {
    ImageView jrad, jtel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journal);
        // Must follow setContentView, because initToolBar looks up the toolbar in this layout.
        initToolBar();
        jrad = (ImageView) findViewById(R.id.radio);
        jtel = (ImageView) findViewById(R.id.tele);
        jrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(JournalActivity.this, "Non disponible", Toast.LENGTH_SHORT).show();
            }
        });
        //Videos
        jtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Lejournal on top of this screen, so going back returns here.
                Intent intent = new Intent(JournalActivity.this, Lejournal.class);
                startActivity(intent);
            }
        });
    }

    Toolbar toolbar;

    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbarjournal);
        // Makes the toolbar the action bar before its navigation icon and listener are set.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to whichever one started it.
                finish();
            }
        });
    }
}
