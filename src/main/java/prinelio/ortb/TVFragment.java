/*
 * Shows two live TV buttons under a toolbar, and each button only shows a toast saying that stream
 * is not available. The toolbar's back icon and the back key both finish the activity. Choosing a
 * navigation item only closes the drawer.
 */
package prinelio.ortb;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class TVFragment extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    ImageView ortbButton,bb24Button;

    //toolbar
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        initToolBar();
        ortbButton = (ImageView)findViewById(R.id.ortb);
        bb24Button = (ImageView)findViewById(R.id.bb24);
        ortbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stream is opened; the user only gets a long toast.
                Toast.makeText(TVFragment.this,"Direct NTV non disponible",Toast.LENGTH_LONG).show();
            }
        });
        bb24Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TVFragment.this,"Direct CTV non disponible",Toast.LENGTH_LONG).show();
            }
        });
    }


    //toolbar
    public void initToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar follows setTitle, so the toolbar becomes the action bar with this
        // title.
        toolbar.setTitle("DIRECT TV");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVFragment.this.finish();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every item is handled the same way: the drawer closes and returning true marks the
        // selection as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {

        // Finishes straight away instead of calling super.onBackPressed.
        this.finish();
    }
}
