/*
 * Shows one news category, "economie", of an RSS feed as a single-column list, loaded a page at a
 * time. onCreateView checks the network, binds the adapter to ArticleArrayList and calls
 * getArticle for the first page. The scroll listener sets minGetIndex and calls getArticle again
 * when the end of the list is reached. The Volley response callback parses each feed item into an
 * Article, appends it to the shared list and refreshes the adapter. The list, minGetIndex and
 * nbrTireRv are shared by these callbacks, and getArticle relies on onCreateView's connected
 * branch having run first.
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
public class Fragment_economie extends Fragment {

    /**
     * Page number and title handed in through newInstance and read back in onCreate.
     */
    private int page;
    private String title;

    RecyclerView rvArticle;
    /**
     * Backing list of the adapter: onResponse appends to it, the scroll listener uses its size as
     * the next offset, and onItemClick reads it by row position.
     */
    ArrayList<Article> ArticleArrayList = new ArrayList<Article>();
    RvArticleAdapter adapter;
    Context context;
    ProgressBar progressBar;
    String categorie;
    /**
     * Sent as start= in the feed URL: 0 for the first page, then the article count at the moment
     * the next page is asked for.
     */
    int minGetIndex = 0;
    /**
     * End-of-list scroll events since the last parsed item. Only the event that raises it to 1 may
     * send a request, so more scrolls while a page loads send nothing.
     */
    int nbrTireRv = 0;
    // One queue serves every page of this fragment. It is stopped in onDestroy.
    RequestQueue requestQueue;

    ImageView btRefreshArticle;
    /**
     * Indicator hidden as soon as an article is added or a request ends; progressBar, by contrast,
     * is shown again at every request.
     */
    ProgressBar pb;

    /**
     * Stores page and title in the argument bundle under the keys onCreate reads, so the system
     * can recreate the fragment with the same values.
     */
    public static Fragment_economie newInstance(int page, String title) {
        Fragment_economie fragmentFirst = new Fragment_economie();
        Bundle args = new Bundle();
        //Arguments ready to put in the Fragment
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for an instance built without arguments, so the fragment has
        // to be created through newInstance.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_economie, container, false);
        view.setKeepScreenOn(true);

        rvArticle = (RecyclerView) view.findViewById(R.id.rv_articles);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_load_article);
        progressBar.setVisibility(View.INVISIBLE);
        pb = (ProgressBar) view.findViewById(R.id.p2);

// Si réseau Ok
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is null with no active network, and a network that exists may
        // still be unavailable or not connected. If any check fails, only the dialog below is
        // shown and the adapter, context and listeners are never set.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {

// Récuperer les actualité

            // binding views
            ButterKnife.bind(getActivity());

            // Context of the activity
            context = getActivity();

            // single-column list
            final GridLayoutManager glm = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            // One span turns the grid into a plain vertical list. glm is final so the scroll
            // listener can read its item count and last visible position.
            rvArticle.setLayoutManager(glm);

            // creating the Adapter
            adapter = new RvArticleAdapter(getActivity(), ArticleArrayList);

            // Link the Adapter at the RecyclerView
            rvArticle.setAdapter(adapter);

            categorie = "economie";
            // Fetches the first page while minGetIndex is still 0.
            // A view made again for a fragment that kept its articles shows them without fetching
            // the same page a second time.
            if (ArticleArrayList.isEmpty()) {
                getArticle(categorie);
            } else {
                pb.setVisibility(View.INVISIBLE);
            }


            // Methods calls
            rvArticle.addOnItemTouchListener(new Fragment_societe.RecyclerItemTouchListener(context, rvArticle, new Fragment_societe.RecyclerItemTouchListener.ClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The row position indexes ArticleArrayList directly because the adapter was
                    // built on that same list.
                    Intent intent = new Intent(context, DetailActivity.class);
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
                    int totalItemCount = glm.getItemCount();
                    int lastVisibleItem = glm.findLastVisibleItemPosition();

                    // Acts only when the list has more than one row and its last row is on screen,
                    // so an empty or single-row list never asks for more.
                    if (totalItemCount > 1) {
                        Log.e("total item count", ">1");
                        if (lastVisibleItem >= totalItemCount - 1) {

                            Log.e("dernier visible", "visible");
                            nbrTireRv++;
                            if (nbrTireRv == 1) {
                                Log.e("nbreTire", "1");
                                // A size that is a multiple of 10 means every page so far came
                                // back full. For example, 20 articles set start=20, while 23 show
                                // the last page was short, and nothing is requested.
                                if ((ArticleArrayList.size() % 10) == 0) {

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


        } // fin if access internet
        else {

            {
                // Offline case: a non-cancelable dialog closed with OK. The list keeps no adapter,
                // so it stays empty for this view.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Pas d'accès internet");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }


        }

        return view;

    }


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

    /**
     * The queue and ArticleArrayList belong to the fragment rather than its view, so a recreated
     * view reuses both; the queue is stopped only when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    // Méthode récupérant les articles de la catégorie depuis le flux RSS
    private void getArticle(final String type) {
        // progressBar, adapter and context are set in onCreateView's connected branch, so this
        // method must not run before it.
        progressBar.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();

        // For the second page minGetIndex is 10, so the query becomes
        // start=10&format=feed&type=rss.
        String url = "http://www.ortb.bj/index.php/info/" + type + "?start=" + String.valueOf(minGetIndex) + "&format=feed&type=rss";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // je commence la lecture a partir de 1 parceque entre la balise <rss> et la premiere balise <item> ya des informations sur le flux
                        String[] articles = response.split("<item>");

                        // le 1er item est dans le 2eme position dans le tableau
                        for (int i = 1; i < articles.length; i++) {

                            nbrTireRv = 0; // reinitialisation du nombre de tires

                            String articleBrute = articles[i].replace("</item>", "");
                            // The title is the text before the item's first </title>, with the
                            // opening tag removed. An item without </title> keeps its whole text
                            // as title.
                            String titreArticle = articleBrute.split("</title>")[0].replace("<title>", "").trim();

                            System.out.println("titreArticletitreArticletitreArticletitreArticletitreArticletitreArticletitreArticle " + titreArticle);

                            String[] blocsLien = articleBrute.split("<link>");
                            String[] blocsDate = articleBrute.split("<pubDate>");
                            // Items without <link> or <pubDate> are skipped, because index 1 of
                            // those splits would not exist.
                            if (blocsLien.length < 2 || blocsDate.length < 2) {
                                continue;
                            }
                            String lienContenuArticle = blocsLien[1].split("</link>")[0].replace("<link>", "").trim();
                            String datePublicationArticle = blocsDate[1].split("</pubDate>")[0].replace("<pubDate>", "").trim();
                            String auteurArticle = "";
                            String[] blocsAuteur = articleBrute.split("<author>");
                            if (blocsAuteur.length > 1) {
                                auteurArticle = blocsAuteur[1].split("</author>")[0].replace("<author>", "").trim();
                                // Keeps only the text inside parentheses, e.g. "x (Name)" gives
                                // "Name". With no "(" debutAuteur is 0 and finAuteur is -1, so the
                                // value stays whole.
                                int debutAuteur = auteurArticle.indexOf("(") + 1;
                                int finAuteur = auteurArticle.indexOf(")");
                                if (finAuteur >= debutAuteur) {
                                    auteurArticle = auteurArticle.substring(debutAuteur, finAuteur);
                                }
                            }

                            String contenuArticle = articleBrute;

                            Log.e("contenu article", contenuArticle);


                            String[] infosDate = datePublicationArticle.split(" ");
                            // Fewer than four space-separated tokens cannot hold day, month and
                            // year, so the item is dropped.
                            if (infosDate.length < 4) {
                                continue;
                            }
                            // For the form "Day, DD Mon YYYY hh:mm:ss zone", tokens 1 to 3 give
                            // "DD/Mon/YYYY".
                            datePublicationArticle = infosDate[1] + "/" + infosDate[2] + "/" + infosDate[3];

                            String d_img = "src=\"";
                            String f_img = "\" alt=\"";
                            int debutimg = articleBrute.indexOf(d_img);
                            int finimg = articleBrute.indexOf(f_img);
                            // 5 is the length of src=" so f points at the first character of the
                            // address. E.g. src="a.jpg" alt=" at index 0 gives f 5, finimg 10 and
                            // image a.jpg.
                            int f = debutimg + 5;
                            // The image is taken only when the item contains K2FeedImage and both
                            // markers are found in order; otherwise the else branch stores "#"
                            // instead.
                            if (articleBrute.contains("K2FeedImage") && debutimg >= 0 && finimg >= f) {
                                System.out.println("...........................................................: " + articleBrute.substring(f, finimg));
                                Article article = new Article();
                                article.setDatePublication(datePublicationArticle);
                                article.setLienVersPage(lienContenuArticle);
                                article.setTitre(titreArticle);
                                article.setImage(articleBrute.substring(f, finimg));

                                ArticleArrayList.add(article);
                                // The adapter is refreshed after each article, so rows appear one
                                // by one while the page is parsed.
                                adapter.notifyDataSetChanged();
                                if (!ArticleArrayList.isEmpty()) {
                                    pb.setVisibility(View.INVISIBLE);
                                }
                                progressBar.setVisibility(View.GONE);
                            } else {
                                Article article = new Article();
                                article.setDatePublication(datePublicationArticle);
                                article.setLienVersPage(lienContenuArticle);
                                article.setTitre(titreArticle);
                                article.setImage("#");

                                ArticleArrayList.add(article);
                                adapter.notifyDataSetChanged();

                                if (!ArticleArrayList.isEmpty()) {
                                    pb.setVisibility(View.INVISIBLE);
                                }
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                        // A page without usable items ends the loading as well.
                        pb.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.GONE);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.INVISIBLE);
                // The next scroll to the end asks for the same page again. A response with no
                // items leaves nbrTireRv set, so scrolling then sends no further request.
                nbrTireRv = 0;
            }
        });


        // A 30-second timeout with 0 retries: a slow page goes once to onErrorResponse instead of
        // being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Built on the first request, when context has already been set, then reused for later
        // pages.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);
    }


}
