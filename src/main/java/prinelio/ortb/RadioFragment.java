/*
 * Lists radio stations and opens LecteurAudio for the one tapped. onCreate builds each row as a
 * map of title, description and drawable id, and a SimpleAdapter binds these to the row layout.
 * The click handler reads the tapped row's map back and picks a stream address by its title. The
 * title is passed on unchanged, because LecteurAudio matches it to choose a background.
 */
package prinelio.ortb;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioFragment extends AppCompatActivity{

    // Déclaration des variables
    Toolbar toolbar;
    GridView gridView;
    static final String[] STATIONS = new String[]{"Radio Bénin", "Radio Parakou", "Atlantic Fm", "Alafia FM","Septentrionnale FM"};
    private ListView maListViewPerso;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);

        initToolBar();

        // instance de la ListView
        maListViewPerso = (ListView) findViewById(R.id.listviewperso);

        // One map per row; SimpleAdapter reads only the keys listed in its from array below.
        ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;

        //Benin
        map = new HashMap<String, String>();
        map.put("titre", "RADIO BENIN");
        map.put("description", "La nationale");
        // The drawable id is stored as a string because the map holds only strings; SimpleAdapter
        // treats a numeric string bound to an ImageView as an image resource id.
        map.put("img", String.valueOf(R.drawable.benin));
        listItem.add(map);

        //Parakou
        map = new HashMap<String, String>();
        map.put("titre", "RADIO PARAKOU");
        map.put("description", "La régionale");
        map.put("img", String.valueOf(R.drawable.pkou));
        listItem.add(map);

        //Atlantic FM
        map = new HashMap<String, String>();
        map.put("titre", "ATLANTIC FM");
        map.put("description", "La radio Leader");
        map.put("img", String.valueOf(R.drawable.atlant));
        listItem.add(map);

        // The from and to arrays pair up by index: img goes to R.id.img, titre to R.id.titre and
        // description to R.id.description.
        SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(), listItem, R.layout.affichageradioitem,
                new String[]{"img", "titre", "description"}, new int[]{R.id.img, R.id.titre, R.id.description});

        maListViewPerso.setAdapter(adapter);

        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // SimpleAdapter returns the map that was added to listItem at this position, so
                // the cast gets back the row's own data.
                HashMap<String,String> map = (HashMap<String,String>) maListViewPerso.getItemAtPosition(position);

                // These titles must equal both the row titles above and the ones LecteurAudio
                // compares, case included; a row title with no branch here opens nothing.
                if(map.get("titre").equals("RADIO BENIN")){
                    Intent lecture = new Intent(RadioFragment.this, LecteurAudio.class);
                    // LecteurAudio reads "titre" for its background and "adr" as the stream it
                    // plays.
                    lecture.putExtra("titre", map.get("titre"));
                    lecture.putExtra("adr","http://www.radioking.com/play/radio-benin");
                    startActivity(lecture);
                }else if(map.get("titre").equals("RADIO PARAKOU")){
                    Intent lecture = new Intent(RadioFragment.this, LecteurAudio.class);
                    lecture.putExtra("titre", map.get("titre"));
                    lecture.putExtra("adr","http://www.radioking.com/play/radio-parakou");
                    startActivity(lecture);
                }else  if(map.get("titre").equals("ATLANTIC FM")){
                    Intent lecture = new Intent(RadioFragment.this, LecteurAudio.class);
                    lecture.putExtra("titre", map.get("titre"));
                    lecture.putExtra("adr","http://www.radioking.com/play/atlantic-fm-benin");
                    startActivity(lecture);
                }
            }

        });
    }

    //ToolBar avec son implémentation
    public void initToolBar(){
        // The back arrow finishes this screen and returns to whichever screen started it.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("RADIO EN DIRECT");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
