/*
 * Lets the user type a question and send it by mail. When the text box is not empty, tapping the
 * send icon opens a mail app addressed to a fixed address, with a fixed subject and the typed text
 * as the body. The toolbar's back arrow finishes the activity. getArticle downloads url with Ion
 * and shows the page in webView after cutting two marked regions out of its HTML.
 */
package prinelio.ortb.Drp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import prinelio.ortb.R;

import java.util.HashMap;
import java.util.List;

public class Foireauquestion extends AppCompatActivity {
    Toolbar toolbar;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    ProgressBar progressBar;
    EditText message;

    TextView title;
    String url;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq2);
        initToolBar();
        //envoi de message
        ImageView voie=(ImageView)findViewById(R.id.envoie);
        message=(EditText)findViewById(R.id.plus) ;

        voie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box does nothing; text made only of spaces still counts as non-empty
                // and is sent.
                if(!message.getText().toString().isEmpty()){
                    // ACTION_VIEW on a mailto URI lets the system pick an app that handles mail
                    // links.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:webservice@radiotele.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Nouvelle question posée via l'application Radiotele");
                    intent.putExtra(Intent.EXTRA_TEXT,message.getText().toString());

                    // Without an app that handles mailto: the user is told so.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Foireauquestion.this, "Aucune application de messagerie", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

    }
    /**
     * Sets the fixed title, makes the toolbar the action bar, and has the back arrow finish the
     * activity.
     */
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("En savoir plus");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Foireauquestion.this.finish();
            }
        });
    }

    /**
     * Same cut as Offres_service.getArticle. It needs url and webView set before it is
     * called.
     */
    private void getArticle() {
        try {
            Ion.with(getApplicationContext())
                    .load(url)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            int deb = result.indexOf("<header id=\"masthead\"");
                            int fin = result.indexOf("<!-- fin position bannière -->");
                            int deb2 = result.indexOf("<!-- #primary -->");
                            int fin2 = result.indexOf("<a href=\"http://www.radiotele.example\">RADIOTELE</a> ALL RIGHTS RESERVED 2017.");


                            // The first cut runs from the header marker up to, but not including,
                            // the character just before the banner comment. The second cut starts
                            // one character after the "<" of "<!-- #primary -->" and ends before
                            // the footer anchor.
                            String rep1 = result.substring(deb, fin - 1);
                            String rep2 = result.substring(deb2 + 1, fin2);

                            // replace removes every copy of each cut text, not only the one
                            // located by indexOf.
                            String lehtml = result.replace(rep1, "");
                            lehtml = lehtml.replace(rep2, "");
                            webView.loadDataWithBaseURL("", lehtml, "text/html", "UTF-8", "");
                        }
                    });
        } catch (Exception e) {
            // Only errors raised while building and starting the request land here; the callback
            // runs later, outside this try.
            Toast.makeText(this,"L'article n'a pas pu être chargé. Réésayez s'il vous plait",Toast.LENGTH_LONG).show();
        }
    }

}
