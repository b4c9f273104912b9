/*
 * Lists the items of an RSS feed and opens a tapped item's link in Web. onCreate sets up the
 * toolbar first. Only when an active, connected network is reported does it bind the views, attach
 * an Article_Adapter to ArticleArrayList and call getArticle; otherwise it shows a dialog that
 * finishes the activity. getArticle fetches the feed with Volley, and its callback appends one
 * Article per item to that same list, notifies the adapter and hides both progress bars. The touch
 * listener reads the same list by adapter position, so the list and the adapter are shared by
 * onCreate, the callback and the click handler.
 */
package prinelio.ortb.Drp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import prinelio.ortb.Article;
import prinelio.ortb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class ArticleAffiche extends AppCompatActivity {
    @Bind(R.id.rv_articles)
    RecyclerView rvArticle;
    Article_Adapter adapter;
    Context context;
    @Bind(R.id.progress_load_article)
    ProgressBar progressBar;
    Toolbar toolbar;
    ArrayList<Article> ArticleArrayList = new ArrayList<Article>();
    String categorie;
    @Bind(R.id.p2)
    ProgressBar pb;
    int minGetIndex=0,nbrTireRv=0;
    // The queue of the feed request. It is stopped in onDestroy.
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        initToolBar();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The && chain stops at a null network, so isAvailable and isConnected are only called on
        // an existing NetworkInfo.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            // Views are bound only in this branch; offline, rvArticle and both progress bars stay
            // null, and nothing in that branch uses them.
            ButterKnife.bind(this);
            context = this;
            // A grid with a span count of 1 and vertical orientation lays the rows out as a plain
            // single-column list.
            GridLayoutManager glm = new GridLayoutManager(context, 1,
                    LinearLayoutManager.VERTICAL, false);
            rvArticle.setLayoutManager(glm);
            // The adapter keeps this same list object, which is why a notifyDataSetChanged after
            // each add is enough to show new rows.
            adapter = new Article_Adapter(context, ArticleArrayList);
            rvArticle.setAdapter(adapter);
            // Needs the starting Intent to carry extras; initToolBar has already read them by this
            // point.
            categorie = getIntent().getExtras().getString("url");
            // Must come after setAdapter, since getArticle begins by calling notifyDataSetChanged
            // on adapter.
            getArticle();
            rvArticle.addOnItemTouchListener(
                    new RecyclerItemTouchListener(context, rvArticle, new RecyclerItemTouchListener.ClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent i = new Intent(ArticleAffiche.this, Web.class);

                            // position comes from getChildAdapterPosition in
                            // RecyclerItemTouchListener and indexes ArticleArrayList directly.
                            i.putExtra("url", ArticleArrayList.get(position).getLienVersPage());
                            startActivity(i);
                            System.out.println("----------------------------------------------------------------------------------- " + ArticleArrayList.get(position).getLienVersPage());
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    })
            );
        } else {
            // With setCancelable(false), back or an outside tap can't dismiss the dialog, so OK,
            // which finishes the activity, is the only way out.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Pas d'accès internet");
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ArticleAffiche.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Sends one GET for the fixed feed URL. Volley delivers onResponse on the main thread, so the
     * list and the views can be changed there directly.
     */
    private void getArticle() {

        adapter.notifyDataSetChanged();

        String url = "http://regie-pub.radiotele.example/category/communiques-annonces/feed/";

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // découpage manuel du flux RSS, un élément par <item>
                String[] articles = response.split("<item>");
                // Starts at 1 because piece 0 is the text before the first <item>. For
                // "H<item>A</item><item>B</item>" the split gives "H", "A</item>" and "B</item>",
                // so only A and B are handled.
                for (int i = 1; i < articles.length; i++) {

                    nbrTireRv = 0;

                    String articleBrute = articles[i].replace("</item>", "");

                    // Takes everything before the first </title> and strips <title>; from
                    // "<title>T</title><link>L</link>" this gives "T".
                    String titreArticle = articleBrute.split("</title>")[0].replace("<title>", "").trim();
                    System.out.println("titreArticletitreArticletitreArticletitreArticletitreArticletitreArticletitreArticle "+titreArticle);
                    // Each item must hold a <link> and a <pubDate>. Without one, index [1] is out
                    // of range and the exception leaves onResponse, so that item and any later
                    // ones are not added.
                    String lienContenuArticle = articleBrute.split("<link>")[1].split("</link>")[0].replace("<link>", "").trim();
                    String datePublicationArticle = articleBrute.split("<pubDate>")[1].split("</pubDate>")[0].replace("<pubDate>", "").trim();
                    String contenuArticle = articleBrute;
                    Log.e("contenu article", contenuArticle);

                    /*************** Transformation de la date de publication en jour/mois/année **************/

                    String[] infosDate = datePublicationArticle.split(" ");
                    // A pubDate of the form "Day, DD Mon YYYY hh:mm:ss zone" splits on spaces into
                    // "Day,", "DD", "Mon", "YYYY" and so on. Tokens 1 to 3 give "DD/Mon/YYYY",
                    // with the month kept as its name.
                    datePublicationArticle = infosDate[1] + "/" + infosDate[2] + "/" + infosDate[3];
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                    // Decodes HTML entities in the title, for example "&amp;" to "&".
                    String afterDecoding =  StringEscapeUtils.unescapeHtml4(titreArticle);
                    Article article = new Article();
                    article.setDatePublication("Publié le " + datePublicationArticle);
                    article.setLienVersPage(lienContenuArticle);
                    article.setTitre(afterDecoding);

                    ArticleArrayList.add(article);
                    adapter.notifyDataSetChanged();


                    // The bars are hidden as soon as one article is in the list; if the feed has
                    // no items, they stay visible.
                    if (!ArticleArrayList.isEmpty()) {
                        pb.setVisibility(View.INVISIBLE);
                        ArticleAffiche.this.progressBar.setVisibility(View.INVISIBLE);
                    }

                }


            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only printed: no articles are added and both progress bars
                // keep showing.
                error.printStackTrace();
            }
        });

        // A 30000 ms timeout with 0 retries means one attempt of at most 30 seconds, so the
        // backoff multiplier never applies.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call makes a new queue and keeps it in requestQueue so that onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Runs in onCreate before the network check, so the title and the back arrow, which finishes
     * the activity, are set in both branches.
     */
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getIntent().getExtras().getString("url");
        toolbar.setTitle("COMMUNIQUÉ");

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleAffiche.this.finish();
            }
        });
    }

    /**
     * Turns raw touches on a RecyclerView into item clicks and long clicks. A GestureDetector
     * classifies the gesture, and the child under the touch point gives the adapter position
     * passed to ClickListener.
     */
    public static class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector mGestureDetector;

        public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent return true for the up
                    // event of a single tap, which is what onInterceptTouchEvent waits for before
                    // calling onItemClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector only receives events that land on a child, because the && stops at a
            // null child; a tap on empty space never reaches it.
            if (child != null && clickListener != null && mGestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the RecyclerView never hands the gesture to onTouchEvent and keeps
            // scrolling normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        public interface ClickListener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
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
        // requestQueue is still null if the offline branch ran, so the check avoids stopping a
        // queue that was never made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
