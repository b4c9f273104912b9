/*
 * Home screen where a navigation drawer and a three-entry grid both send the user to other screens
 * by starting activities. Grid taps are matched on the label text shown in each cell, and drawer
 * taps on menu item ids. Three of the drawer items open the web screen with a url and a title
 * extra. On back, an open drawer is closed before the screen itself is left.
 */
package prinelio.ortb;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import prinelio.ortb.Actualite.ActualiteActivity;
import prinelio.ortb.Adapter.ImageAdapteraccueil;
import prinelio.ortb.Drp.Web;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private FragmentManager fragmentManager;
    private Fragment fragment;

    //player
    private MediaPlayerService player;
    boolean serviceBound = false;

    //Binding this Client to the AudioPlayer Service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    //grid view
    static final String[] menu = new String[]{
            "Journal","Radio","Service clientèle"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar icon; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        //navigation view
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //grid view
        GridView gridView = (GridView) findViewById(R.id.gridview);
        // The click handler below reads back each cell's grid_item_label text, so it relies on
        // this adapter filling that view with one of the menu labels.
        gridView.setAdapter(new ImageAdapteraccueil(this, menu));

        // On click event sur chaque item du grid view
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Routing goes by the displayed text, not by position; a label that matches none
                // of the three checks opens nothing.
                String titre = ((TextView) v.findViewById(R.id.grid_item_label)).getText().toString();

                if(titre.equals("Radio"))
                {
                    Intent ten = new Intent(MainActivity.this,RadioFragment.class);
                    startActivity(ten);
                }

                if(titre.equals("Service clientèle"))
                {
                    Intent ten = new Intent(MainActivity.this, ServiceFragment.class);
                    startActivity(ten);
                }

                if(titre.equals("Journal")){
                    Intent jt = new Intent(MainActivity.this,JournalActivity.class);
                    startActivity(jt);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only with the drawer shut does it leave the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The else-if chain opens at most one screen and an unknown id opens none; either way the
        // drawer is closed and true is returned, which marks the item as selected.
        if (id == R.id.drad) {
            // accès au Direct Radio
            Intent ten = new Intent(MainActivity.this,RadioFragment.class);
            startActivity(ten);
        }
        else if (id == R.id.drp) {
            //accès au service clientele
            Intent ten = new Intent(MainActivity.this,ServiceFragment.class);
            startActivity(ten);
        } else if (id == R.id.journal) {
            //Journaux
            Intent jt = new Intent(MainActivity.this,JournalActivity.class);
            startActivity(jt);
        }else if(id == R.id.actu){
            //Actualité
            Intent cm = new Intent(MainActivity.this,ActualiteActivity.class);
            startActivity(cm);
        }else if(id == R.id.face){
            //accès facebook
            String url = "https://web.facebook.com/examplenews";
            // Web is given the page under "url" and the toolbar text under "titre".
            Intent i = new Intent(MainActivity.this,Web.class);
            i.putExtra("url",url);
            i.putExtra("titre","Facebook");
            startActivity(i);
        }else if(id == R.id.twitter){
            //accès twitter
            String url = "https://twitter.com/example_news";
            Intent i = new Intent(MainActivity.this,Web.class);
            i.putExtra("url",url);
            i.putExtra("titre","Twitter");
            startActivity(i);
        }else if(id == R.id.site){
            String url = "http://www.news.example/";
            Intent i = new Intent(MainActivity.this,Web.class);
            i.putExtra("url",url);
            i.putExtra("titre","Twitter");
            startActivity(i);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
