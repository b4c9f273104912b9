/*
 * Shows a scrolling list of articles in the sante category, loaded page by page from an RSS feed.
 * When the device is online, onCreateView sets up a one-column RecyclerView over ArticleArrayList
 * and requests the first page through getArticle. The Volley listener splits the reply at item
 * tags and appends one Article per item to that list. Reaching the last row asks for the next
 * page, starting at minGetIndex, and nbrTireRv allows only one such request until a reply with
 * items or an error resets it. Tapping a row opens DetailActivity with the item's link.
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
public class Fragment_sante extends Fragment {
    private int page;
    private String title;

    ImageView btRefreshArticle;

    /**
     * The adapter shares this exact list, so appending and then calling notifyDataSetChanged is
     * what shows new rows. Since it is a fragment field, it outlives a recreated view.
     */
    ArrayList<Article> ArticleArrayList = new ArrayList<>();

    String  categorie;
    RvArticleAdapter adapter;
    RecyclerView rvArticle;

    ProgressBar progressBar;
    ProgressBar pb;
    Context context;
    /**
     * Start offset of the next request: 0 at first, then the list size, e.g. 10 after one full
     * page.
     */
    int minGetIndex=0;
    /**
     * Number of end-of-list scroll events since the last reset. A request starts only at 1. Parsed
     * items and errors put it back to 0.
     */
    int nbrTireRv=0;
    // One queue serves every page of this fragment. It is stopped in onDestroy.
    RequestQueue requestQueue;

    /**
     * Stores page and title under the keys that onCreate reads.
     */
    public static Fragment_sante newInstance(int page, String title) {

        Fragment_sante fragmentFirst = new Fragment_sante();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Depends on arguments having been set, as newInstance does. 0 is used if the page key is
        // missing.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sante, container, false);


        // The screen stays on while this view is displayed.
        view.setKeepScreenOn(true);
        rvArticle = view.findViewById(R.id.rv_articles);


        progressBar = view.findViewById(R.id.progress_load_article);
        // Hidden until getArticle makes it visible for a request. pb keeps its layout visibility
        // until a reply or an error hides it.
        progressBar.setVisibility(View.INVISIBLE);
        pb = view.findViewById(R.id.p2);

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        //Verifie s'il y encore connexion
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {

            // Without a network, only this dialog appears. The adapter, the listeners and the
            // first request are never set up for this view.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Pas d'acc\u00e8s internet");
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
        } else {

            ButterKnife.bind(getActivity());


            // getArticle relies on context to build its request queue, so it is assigned first.
            context=getActivity();

            // A single vertical column, which acts as a list. Final so the scroll listener can use
            // it.
            final GridLayoutManager glm= new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
            rvArticle.setLayoutManager(glm);


            adapter = new RvArticleAdapter(getActivity(), ArticleArrayList);
            rvArticle.setAdapter(adapter);

            categorie="sante";
            // A view made again for a fragment that kept its articles shows them without fetching
            // the same page a second time.
            if (ArticleArrayList.isEmpty()) {
                getArticle(categorie);
            } else {
                pb.setVisibility(View.INVISIBLE);
            }

            // Tap handling uses the RecyclerItemTouchListener nested in Fragment_societe. The
            // position it reports indexes ArticleArrayList.
            rvArticle.addOnItemTouchListener(new Fragment_societe.RecyclerItemTouchListener(context, rvArticle, new Fragment_societe.RecyclerItemTouchListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("url", ArticleArrayList.get(position).getLienVersPage());
                    startActivity(intent);
                }


                // Nothing happens on a long press.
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


                    // One row or none never triggers paging.
                    if (totalItemCount > 1) {

                        Log.e("total item count", ">1");

                        // The last adapter position is visible, e.g. position 19 of 20 rows.
                        if (lastVisibleItem >= totalItemCount - 1) {

                            Log.e("dernier visible", "visible");

                            nbrTireRv++;

                            // Later end-of-list events while a request is pending only raise the
                            // counter and are ignored.
                            if (nbrTireRv == 1) {

                                Log.e("nbreTire", "1");

                                // Only a multiple of 10 leads to another page: 30 articles give
                                // start=30, while 25 gives no request. A reply without items keeps
                                // the counter above 0, so paging stops.
                                if (ArticleArrayList.size() % 10 == 0) {

                                    minGetIndex=ArticleArrayList.size();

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

    @Override
    public void onDestroy() {
        // Halting the queue stops its dispatchers, and requests not yet sent are dropped from
        // processing.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fetches one page of the feed for type, starting at minGetIndex, and adds its items to
     * ArticleArrayList. It depends on the views, adapter and context set in onCreateView. Volley
     * runs both listeners on the main thread, so they update views directly.
     */
    private void getArticle(String type) {




        progressBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // E.g. type sante with minGetIndex 0 asks the feed for start=0.
        String url="http://www.ortb.bj/index.php/info/"+type+"?start="+String.valueOf(minGetIndex)+"&format=feed&type=rss";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Part 0 is the channel text before the first item, so the loop skips it;
                        // two items give three parts.
                        String[] articles = response.split("<item>");

                        for (int i = 1; i < articles.length; i++) {

                            String[] morceaux;

                            String articleBrute=articles[i];
                            // Receiving any item allows the next scroll to the end to request
                            // more.
                            nbrTireRv=0;
                            String titreArticle="";
                            String contenuArticle="";
                            String auteurArticle="";
                            String lienContenuArticle="";
                            String datePublicationArticle="";
                            articleBrute=articleBrute.replace("</item>","");

                            // The title is everything before the first closing title tag, without
                            // the opening tag.
                            morceaux=articleBrute.split("</title>");
                            titreArticle=morceaux[0].replace("<title>","");
                            titreArticle=titreArticle.trim();
                            System.out.println("titreArticletitreArticletitreArticletitreArticletitreArticletitreArticletitreArticle "+titreArticle);

                            // Each item must contain link and pubDate tags, or index [1] is out
                            // of bounds. The author tag may be missing.
                            morceaux=articleBrute.split("<link>");
                            morceaux=morceaux[1].split("</link>");
                            lienContenuArticle=morceaux[0].replace("<link>","").trim();

                            morceaux=articleBrute.split("<pubDate>");
                            morceaux=morceaux[1].split("</pubDate>");
                            datePublicationArticle=morceaux[0].replace("<pubDate>","").trim();

                            morceaux=articleBrute.split("<author>");
                            if (morceaux.length > 1) {
                                morceaux=morceaux[1].split("</author>");
                                auteurArticle=morceaux[0].replace("<author>","").trim();
                            }
                            // Keeps only the text between the parentheses, e.g. "x (Name)" gives
                            // "Name". Without a ")" after the "(" the value is kept whole.
                            if (auteurArticle.indexOf(")") > auteurArticle.indexOf("(")) {
                                auteurArticle=auteurArticle.substring(auteurArticle.indexOf("(")+1, auteurArticle.indexOf(")"));
                            }

                            // The full item text is searched for an image below.
                            contenuArticle=articleBrute;

                            Log.e("contenu article",contenuArticle);

                            // Uses words 1 to 3 of the space-split date, joined with '/'. Fewer
                            // than four words make index 3 fail.
                            String[] split_date=datePublicationArticle.split(" ");
                            datePublicationArticle=split_date[1]+"/"+split_date[2]+"/"+split_date[3];

                            // An item with this marker takes its image from the img src; otherwise
                            // the image is '#'.
                            if (contenuArticle.contains("K2FeedImage")) {

                                String d_img = "src=" + '"';
                                String f_img = '"' + " alt=" + '"';

                                // First matches in the item only. The +5 skips src=", so for <img
                                // src="b.png" alt="y"> the indexes are 5, 10 and 15 and the result
                                // is b.png.
                                int debutimg = contenuArticle.indexOf(d_img);
                                int finimg = contenuArticle.indexOf(f_img);
                                int f = debutimg + 5;


                                System.out.println("...........................................................: "+contenuArticle.substring(f,finimg));



                                Article article= new Article();

                                article.setDatePublication(datePublicationArticle);
                                article.setLienVersPage(lienContenuArticle);
                                article.setTitre(titreArticle);

                                article.setImage(contenuArticle.substring(f,finimg));
                                ArticleArrayList.add(article);

                                // The whole list is redrawn after each article is added.
                                adapter.notifyDataSetChanged();

                                if(!ArticleArrayList.isEmpty()){
                                    pb.setVisibility(View.INVISIBLE);
                                }

                                progressBar.setVisibility(View.GONE);

                            }

                            else{

                                Article article= new Article();

                                article.setDatePublication(datePublicationArticle);
                                article.setLienVersPage(lienContenuArticle);
                                article.setTitre(titreArticle);

                                article.setImage("#");
                                ArticleArrayList.add(article);

                                adapter.notifyDataSetChanged();

                                if(!ArticleArrayList.isEmpty()){
                                    pb.setVisibility(View.INVISIBLE);
                                }

                                progressBar.setVisibility(View.GONE);

                            }


                        }
                        // A page without items ends the loading as well.
                        pb.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.GONE);


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.INVISIBLE);
                // The next scroll to the end asks for the same page again.
                nbrTireRv = 0;
            }
        }) ;

        // With 0 retries, a timeout reaches the error listener at once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // 30000 means 30 seconds.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);
    }




}
