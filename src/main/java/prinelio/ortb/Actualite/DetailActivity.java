/*
 * Shows one article inside a WebView. The address comes from the "url" intent extra, Ion downloads
 * that page as text, getArticle2 cuts three marked blocks out of it, and the rest is loaded into
 * the WebView as HTML. A spinner shows from onCreate until the WebView reports that the page has
 * finished, and an HTTP error on a loaded resource opens a dialog.
 */
package prinelio.ortb.Actualite;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import prinelio.ortb.R;

public class DetailActivity extends AppCompatActivity {
    //toolbar
    Toolbar toolbar;
    String html;
    TextView title;
    WebView desc;
    ProgressBar progressBar;
    RelativeLayout relativeLayout;
    WebView webView;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail2);
        initToolBar();

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The list fragments put each article's link under this same "url" key when a row is
        // tapped.
        url = getIntent().getStringExtra("url");

        // This is the view that receives the trimmed HTML in getArticle2.
        webView = (WebView)findViewById(R.id.desc);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // SINGLE_COLUMN lays the content out to the screen width, so the text can be read on a
        // phone without sideways scrolling.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The client is set before getArticle2 runs, so its callbacks are already in place when
        // the HTML is loaded.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This also fires for content given through loadDataWithBaseURL, so the spinner
                // hides once the trimmed article is drawn.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Can fire once for each sub-resource that fails with an HTTP error, so one page
                // may open several dialogs.
                new AlertDialog.Builder(DetailActivity.this).setMessage("Un").show();
            }
        });
        getArticle2();

    }

    //toolbar
    public void initToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("NTV");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.this.finish();
            }
        });
    }

    // Loads the article page and strips the header, footer and date blocks before display. A
    // block whose markers are missing or out of order is left in place.
    private void getArticle2(){
        try{
            // Ion downloads in the background and calls the callback once, with either a result or
            // an exception.
            Ion.with(this.getApplicationContext()).load(url)
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    // On a failed download the result is null and the exception is ignored.
                    // Nothing is loaded and the spinner stays visible.
                    if (result == null) {
                        return;
                    }
                    int deb = result.indexOf("<!-- Body -->");
                    int fin = result.indexOf("<!-- Begin Content -->");
                    int deb2 = result.indexOf("<div class=\"itemBackToTop\">");
                    int fin2 = result.indexOf("</body>");
                    int deb3 = result.indexOf("<!-- Date created -->");
                    int fin3 = result.indexOf("<!-- Item title -->");

                    // Each cut runs from its start marker up to, but not including, its end
                    // marker. For example, with the body marker at 100 and the content marker at
                    // 400, characters 100 to 399 are removed, and the content marker itself stays.
                    String rep1 = deb >= 0 && fin > deb ? result.substring(deb, fin) : "";
                    String rep2 = deb2 >= 0 && fin2 > deb2 ? result.substring(deb2, fin2) : "";
                    String rep3 = deb3 >= 0 && fin3 > deb3 ? result.substring(deb3, fin3) : "";
                        // String.replace removes every occurrence of each cut text, not only the
                        // first one.
                        String lehtml = result.replace(rep1,"").replace(rep2,"").replace(rep3,"");
                    // No base URL is given, so relative links in the article do not resolve
                    // against the site that served it.
                    webView.loadDataWithBaseURL("",lehtml,"text/html","UTF-8","");
                }
            });
        }catch (Exception ex){

        }
    }

}
