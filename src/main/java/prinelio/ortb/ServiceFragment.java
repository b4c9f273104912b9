/*
 * Customer service menu: a grid of four labels where each tap opens one screen. The tapped cell's
 * label text picks the target. The extras put on each intent differ by target, from none, to a url
 * alone, to a url with a second value.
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
import android.widget.TextView;

import prinelio.ortb.Adapter.ImageAdapter;
import prinelio.ortb.Drp.ArticleAffiche;
import prinelio.ortb.Drp.Foireauquestion;
import prinelio.ortb.Drp.Offres_service;
import prinelio.ortb.Drp.Serviceenligne;

public class ServiceFragment extends AppCompatActivity{

    Toolbar toolbar;
    /**
     * Labels for the grid; the click handler below matches these exact strings, so the two must
     * change together.
     */
    static final String[] menu = new String[]{
            "Annonces","Offres","Service en ligne","En savoir plus"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        initToolBar();

        //grid view menu grille
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new ImageAdapter(this, menu));

        // On click event sur chaque item du grid view
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reading the label from the tapped view ties routing to the text the adapter
                // shows, not to the cell's position.
                String titre = ((TextView) v.findViewById(R.id.grid_item_label)).getText().toString();

                // The ifs are independent, but the labels are distinct, so at most one matches per
                // tap.
                if (titre.equals("Annonces")) {
                    Intent com = new Intent(ServiceFragment.this, ArticleAffiche.class);
                    // ArticleAffiche is given a path fragment under "url", not a full address as
                    // the other screens are.
                    com.putExtra("url","communiques-annonces");
                    startActivity(com);
                }

                if(titre.equals("Offres")){
                    Intent off = new Intent(ServiceFragment.this, Offres_service.class);
                    off.putExtra("url","http://regie-pub.news.example/offres-et-services/");
                    off.putExtra("speci","tarif");
                    startActivity(off);
                }

                if (titre.equals("Service en ligne")) {
                    // This screen is started with no extras.
                    Intent intent = new Intent(ServiceFragment.this, Serviceenligne.class);
                    startActivity(intent);
                }

                if(titre.equals("En savoir plus")){
                    Intent ser = new Intent(ServiceFragment.this, Foireauquestion.class);
                    ser.putExtra("url","http://regie-pub.news.example/en-savoir-plus/");
                    startActivity(ser);
                }
            }
        });
    }

    //ToolBar avec son implémentation
    public void initToolBar(){
        // The back arrow finishes this screen.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Service clientèle");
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
