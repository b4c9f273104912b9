/*
 * Shows the page whose address arrives in the launching intent's "url" extra, inside a WebView
 * with JavaScript turned on. It does this only when the connectivity service reports an active,
 * available and connected network. Otherwise it shows a dialog whose OK button closes the
 * activity. The inner client keeps links the page navigates to inside the same view and shows the
 * progress bar from page start until page finish. The back key first steps back through the page
 * history, then falls through to the default handling. The lifecycle overrides only log and call
 * the superclass.
 */
package prinelio.ortb.Drp;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import prinelio.ortb.R;

public class Web extends AppCompatActivity {

    private WebView webView = null;
    ProgressBar progressBar;
    WebView v;

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that test must come
        // first or isAvailable would be called on null.
        if (cm.getActiveNetworkInfo() != null
                && (cm.getActiveNetworkInfo().isAvailable() && cm
                .getActiveNetworkInfo().isConnected())) {
            Bundle extras = getIntent().getExtras();
            String addres = extras.getString("url");
            // The layout has to be set before findViewById, or the WebView lookup on the next line
            // returns null.
            setContentView(R.layout.web);
            webView = (WebView) findViewById(R.id.webview1);
            // Without a client set, links the page follows would be handed to another app instead
            // of loading in this view.
            webView.setWebViewClient(new myWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(addres);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setMessage("Pas d'accès internet");
            // Not cancelable, so neither the back key nor an outside touch can dismiss it; OK is
            // the only way out, and it finishes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    Toolbar toolbar = null;

    /**
     * Installs the layout's toolbar as the action bar and makes its navigation icon close the
     * activity.
     */
    public void initToolBar() {
        // Initializing Toolbar and setting it as the actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("TEST");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while the page has earlier
        // history entries to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onStart() {
        Log.i("", "Start");
        super.onStart();

    } // Sortie méthode onStart()

   /*
     * onResume: lors de l'initialisation et l'interpellation lorsqu'elle passe
	 * au premier plan de l'activité
	 */

    protected void onResume() {
        Log.i("", "onResume");

        super.onResume();

    } // Sortie de la méthode onResume

	/*
	 * onPause(): lorsque l'activité passe en arrière plan avant onStop()
	 */

    protected void onPause() {
        Log.i("", "Pause");

        super.onPause();
    } // Sortie de la méthode onPause()

	/*
	 * onStop(): Appelé avant destroy() jusqu'à la prochaine interpellation de
	 * start()
	 */

    protected void onStop() {
        Log.i("", "Stop");
        super.onStop();
    } // Sortie de la méthode onStop()

    protected void onDestroy() {

        super.onDestroy();

    } // Sortie de la méthode onDestroy

    private class myWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // progressBar is looked up here on every page start, and onPageFinished hides it,
            // which relies on this having run first.
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the address in the same view and returning true keeps the navigation here
            // rather than leaving it to the system.
            view.loadUrl(url);
            return true;

        }

    }
}
