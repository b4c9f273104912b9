/*
 * Shows a web page in a WebView after cutting the site's navigation and footer out of its HTML.
 * onCreate sets the toolbar title from the "titre" extra, reads "url", and configures the WebView
 * with a WebViewClient that shows a progress bar while a page loads. It then calls getArticle2,
 * which downloads the page with Ion and loads the trimmed markup. Without an active, connected
 * network it only shows a dialog whose OK finishes the activity. The download callbacks use url
 * and webView, which onCreate sets before starting a download.
 */
package prinelio.ortb.Drp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import prinelio.ortb.R;

public class Offres_service extends AppCompatActivity {
    TextView title;
    Toolbar toolbar;
    String url;
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offre);
        //teste de la connexion
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {

            initToolBar();
            // The starting Intent's extras must hold both "titre", read in initToolBar, and "url".
            url = getIntent().getExtras().getString("url");
            webView = (WebView) findViewById(R.id.desc);

            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // Pinch zoom stays on while the on-screen zoom buttons are hidden;
            // setDisplayZoomControls only exists from API 11, hence the version check.
            webView.getSettings().setBuiltInZoomControls(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                webView.getSettings().setDisplayZoomControls(false);
            }

            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// une seule colone


            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // progressBar is only looked up here, so onPageFinished depends on
                    // onPageStarted having run first for the same load.
                    progressBar = (ProgressBar) findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onReceivedHttpError(
                        WebView view,
                        WebResourceRequest request,
                        WebResourceResponse errorResponse) {
                    // Called for every HTTP error status, including those of images and scripts on
                    // the page, and only on API 23 and later; each call opens a new dialog.
                    new AlertDialog.Builder(Offres_service.this).setMessage("Un").show();

                }
            });
            // Runs after the client is set, so the load it triggers shows and then hides the
            // progress bar.
            getArticle2();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Pas d'accès internet");
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Offres_service.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        String titre = getIntent().getExtras().getString("titre");
        toolbar.setTitle(titre);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Offres_service.this.finish();
            }
        });
    }


    /**
     * Same flow as getArticle2, but the first cut starts at the "<header id=\"masthead\"" tag and
     * ends before the banner comment.
     */
    private void getArticle() {
        try {
            Ion.with(getApplicationContext())
                    .load(url)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // Ion passes a null result when the download fails; the WebView is
                            // then left blank.
                            if (result == null) {
                                return;
                            }
                            int deb = result.indexOf("<header id=\"masthead\"");
                            int fin = result.indexOf("<!-- fin position bannière -->");
                            int deb2 = result.indexOf("<!-- #primary -->");
                            int fin2 = result.indexOf("<a href=\"http://www.radiotele.example\">RADIOTELE</a> ALL RIGHTS RESERVED 2017.");


                            String rep1 = deb >= 0 && fin > deb ? result.substring(deb, fin - 1) : "";
                            String rep2 = deb2 >= 0 && fin2 > deb2 ? result.substring(deb2 + 1, fin2) : "";

                            String lehtml = result.replace(rep1, "");
                            lehtml = lehtml.replace(rep2, "");
                            // The markup is loaded as data under an empty base URL; the load still
                            // fires onPageStarted and onPageFinished.
                            webView.loadDataWithBaseURL("", lehtml, "text/html", "UTF-8", "");
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Downloads url as text, removes the live-channel block and the footer, and loads the rest
     * into webView.
     */
    private void getArticle2() {
        try {
            Ion.with(getApplicationContext())
                    .load(url)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            if (result == null) {
                                return;
                            }
                            // retire l'en-tête et le pied de page du site avant l'affichage
                            int deb = result.indexOf("<!-- position chaine en direct -->");
                            // This marker includes an exact newline and tab. Any whitespace change
                            // in the site markup makes indexOf return -1, and the header then stays.
                            int fin = result.indexOf("radiotele.example</span></a></li>\n" +
                                    "</ul></div>\t\t</nav>");
                            int deb2 = result.indexOf("<!-- #primary -->");
                            int fin2 = result.indexOf("<a href=\"http://www.radiotele.example\">RADIOTELE</a> ALL RIGHTS RESERVED 2017.");


                            // A pair is cut only when both markers are found, with the start
                            // before the end. fin - 1 keeps the character just before the end
                            // marker, and deb2 + 1 keeps the "<" of "<!-- #primary -->".
                            String rep1 = deb >= 0 && fin > deb ? result.substring(deb, fin - 1) : "";
                            // Example: in "X<!-- #primary -->Y<a href=...footer" the cut is "!--
                            // #primary -->Y", so "X<" followed by the footer anchor remains.
                            String rep2 = deb2 >= 0 && fin2 > deb2 ? result.substring(deb2 + 1, fin2) : "";

                            // When a cut is empty, replacing an empty string with an empty string
                            // leaves the text unchanged, so a missing marker pair simply keeps
                            // that part of the page.
                            String lehtml = result.replace(rep1, "");
                            lehtml = lehtml.replace(rep2, "");
                            webView.loadDataWithBaseURL("", lehtml, "text/html", "UTF-8", "");
                        }
                    });
        } catch (Exception e) {
        }
    }


    /**
     * These lifecycle overrides only log a marker with an empty tag and then defer to the
     * superclass.
     */
    @Override
    protected void onStart() {
        Log.i("", "Start");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i("", "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i("", "Pause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i("", "Stop");
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
