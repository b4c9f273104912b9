/*
 * Lists culture articles from a site's RSS feed in a RecyclerView, ten per page, and loads the
 * next page when the user scrolls to the end. onCreateView first checks for a network connection.
 * With a connection it binds an adapter to the shared ArticleArrayList, fetches the first page,
 * opens DetailActivity when a row is tapped, and watches scrolling; without one it only shows a
 * dialog. getArticle requests the feed from offset minGetIndex through a lazily created Volley
 * queue, then turns each item into an Article and appends it to the list. nbrTireRv is raised by
 * the scroll listener and reset by parsed items or by an error, so that only one page request goes
 * out each time the end is reached.
 */
package prinelio.ortb.Actualite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import prinelio.ortb.Article;
import prinelio.ortb.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Fragment_culture extends Fragment {

    /**
     * Wraps the same list object that getArticle appends to, so notifyDataSetChanged is enough to
     * show new rows.
     */
    RvArticleAdapter adapter;
    RecyclerView rvArticle;//recycleview
    ProgressBar  progressBar;
    ProgressBar pageProgressBar;
    ImageView btRefreshArticle;
    /**
     * Feed offset sent as the start parameter. Before each next page it is set to the list size,
     * so 20 loaded articles ask for start=20.
     */
    int minGetIndex=0;
    /**
     * Counts how often the end was reached since the last parsed item. Only the step to 1 can
     * start a fetch.
     */
    int nbrTireRv=0;
    // One queue serves every page of this fragment. It is stopped in onDestroy.
    RequestQueue requestQueue;
    String categorie;
    /**
     * A field of the fragment, so it outlives a destroyed view and lets a rebuilt view reuse the
     * loaded articles.
     */
    ArrayList<Article> ArticleArrayList =new ArrayList<Article>();
    Context context;


    private int page;
    private String title;

    /**
     * The page number and title go into the arguments bundle, which the framework restores when it
     * recreates the fragment. onCreate reads them back with the same keys.
     */
    public static Fragment_culture  newInstance(int page, String title) {
        Fragment_culture  fragmentFirst = new  Fragment_culture ();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only when the fragment was made through newInstance.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_culture, container, false);
        view.setKeepScreenOn(true);

        rvArticle = (RecyclerView) view.findViewById(R.id.rv_articles);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_load_article);
        // The small spinner stays hidden until a fetch starts. The page spinner p2 keeps its
        // layout state until articles arrive.
        progressBar.setVisibility(View.INVISIBLE);
        pageProgressBar=(ProgressBar)view.findViewById(R.id.p2);
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, so it is checked before
        // availability and connection. Without a connection no adapter is created and no listeners
        // are added.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            ButterKnife.bind(getActivity());
            context = getActivity();
            // One span in the vertical direction makes the grid behave as a plain list.
            final GridLayoutManager glm = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            rvArticle.setLayoutManager(glm);

            adapter = new RvArticleAdapter(getActivity(), ArticleArrayList);
            rvArticle.setAdapter(adapter);

            categorie="culture";


            // A view made again for a fragment that kept its articles shows them without fetching
            // the same page a second time.
            if (ArticleArrayList.isEmpty()) {
                getArticle(categorie);
            } else {
                pageProgressBar.setVisibility(View.INVISIBLE);
            }

            rvArticle.addOnItemTouchListener(new Fragment_societe.RecyclerItemTouchListener(context, rvArticle, new Fragment_societe.RecyclerItemTouchListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // The adapter shows the list in order, so the tapped position indexes
                    // ArticleArrayList directly.
                    intent.putExtra("url", ArticleArrayList.get(position).getLienVersPage());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

            rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Checked at every scroll state change, including when scrolling stops.
                    int totalItemCount = glm.getItemCount();
                    int lastVisibleItem = glm.findLastVisibleItemPosition();
                    // A list with zero or one row never triggers paging.
                    if (totalItemCount > 1) {
                        Log.e("total item count", ">1");
                        // With 10 rows, this becomes true once row 9 is visible.
                        if (lastVisibleItem >= totalItemCount - 1) {
                            Log.e("dernier visible", "visible");
                            // Load the next page once per reach of the list end, only when the last page was full
                            nbrTireRv = nbrTireRv + 1;
                            if (nbrTireRv == 1) {
                                Log.e("nbreTire", "1");
                                // Only a full page implies more may follow. With 10 articles,
                                // start=10 is requested; with 17, nothing is, because the last
                                // page was short.
                                if (ArticleArrayList.size() % 10 == 0) {
                                    minGetIndex = ArticleArrayList.size();
                                    Log.e("get", "get true");
                                    getArticle(categorie);
                                }
                            }


                        }
                    } else {
                        Log.e("total item count", "<1");
                    }
                }
            });


        }else{
            // Shown instead of the list. The user must tap OK because the dialog cannot be
            // dismissed any other way.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Pas d'accès internet");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return view;
    }
    /**
     * Appends one feed page for the given category, starting at minGetIndex, to ArticleArrayList.
     */
    private void getArticle(final String type) {

        progressBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // For the culture category at offset 10, the query becomes start=10&format=feed&type=rss.
        final String url = "http://www.news.example/index.php/info/"+type+"?start="+String.valueOf(minGetIndex)+"&format=feed&type=rss";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Piece 0 holds the channel header before the first item, so the loop starts at 1.
                String articles[] = response.split("<item>");

                for (int i = 1; i < articles.length; i++) {
                    // Reset only when at least one item is parsed. An empty page leaves the
                    // counter raised, and scrolling to the end then fetches nothing more.
                    nbrTireRv = 0;
                    String articleBrute = articles[i].replace("</item>", "");

                    // The title is the text before the item's first closing title tag, with the
                    // opening tag stripped.
                    String titreArticle = articleBrute.split("</title>")[0].replace("<title>", "").trim();
                    System.out.println("titreArticletitreArticletitreArticletitreArticletitreArticletitreArticletitreArticle "+titreArticle);

                    // The link and pubDate are read unconditionally. The author is optional and is
                    // empty when it is missing.
                    String lienContenuArticle = articleBrute.split("<link>")[1].split("</link>")[0].replace("<link>", "").trim();
                    String datePublicationArticle = articleBrute.split("<pubDate>")[1].split("</pubDate>")[0].replace("<pubDate>", "").trim();
                    String auteurArticle = articleBrute.contains("<author>") ? articleBrute.split("<author>")[1].split("</author>")[0].replace("<author>", "").trim() : "";
                    // Keeps only the text in parentheses, so "a (B)" becomes "B".
                    if (auteurArticle.indexOf(")") > auteurArticle.indexOf("(")) {
                        auteurArticle = auteurArticle.substring(auteurArticle.indexOf("(") + 1, auteurArticle.indexOf(")"));
                    }

                    String contenuArticle = articleBrute;

                    Log.e("contenu article", contenuArticle);
                    String[] infosDate = datePublicationArticle.split(" ");
                    // Tokens 1 to 3 of a pubDate of the form "weekday, day month year time zone"
                    // are joined into day/month/year.
                    datePublicationArticle = infosDate[1] + "/" + infosDate[2] + "/" + infosDate[3];

                    // Items marked K2FeedImage carry an img tag. The image URL runs from just
                    // after the first src=" to the following " alt=", and the +5 skips the five
                    // characters of src=".
                    if(articleBrute.contains("K2FeedImage")){
                        String d_img="src=\"";
                        String f_img="\" alt=\"";
                        int debutimg=articleBrute.indexOf(d_img);
                        int finimg = articleBrute.indexOf(f_img);
                        int f  = debutimg+5;
                        System.out.println("...........................................................: "+articleBrute.substring(f,finimg));
                        Article article = new Article();
                        article.setDatePublication(datePublicationArticle);
                        article.setLienVersPage(lienContenuArticle);
                        article.setTitre(titreArticle);
                        article.setImage(articleBrute.substring(f,finimg));
                        ArticleArrayList.add(article);
                        adapter.notifyDataSetChanged();
                        if(!ArticleArrayList.isEmpty()){
                            pageProgressBar.setVisibility(View.INVISIBLE);
                        }
                        progressBar.setVisibility(View.GONE);

                    }else{
                        Article article = new Article();
                        article.setDatePublication(datePublicationArticle);
                        article.setLienVersPage(lienContenuArticle);
                        article.setTitre(titreArticle);
                        // Items without the image marker get "#" as their image value.
                        article.setImage("#");
                        ArticleArrayList.add(article);
                        adapter.notifyDataSetChanged();
                        if(!ArticleArrayList.isEmpty()){
                            pageProgressBar.setVisibility(View.INVISIBLE);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
                // A page without items ends the loading as well.
                pageProgressBar.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Both spinners hide, so a failed page leaves the rows already loaded in place.
                progressBar.setVisibility(View.INVISIBLE);
                pageProgressBar.setVisibility(View.INVISIBLE);
                // The next scroll to the end asks for the same page again.
                nbrTireRv = 0;
            }
        });

        // A 30-second timeout with zero retries, so a failed page is reported once, through the
        // error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created on the first fetch and reused for every later page.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest); }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i("", "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i("", "Pause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("", "Stop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The queue is still null if no fetch was ever made, for example when there was no
        // network.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
