/*
 * Shows the "tech" category of a news RSS feed as a list and loads it ten items at a time.
 * onCreateView checks for a network connection, then wires a RecyclerView to RvArticleAdapter over
 * the shared ArticleArrayList and calls getArticle for the first page. getArticle sends a Volley
 * GET with minGetIndex as the start offset, cuts the returned XML into Article objects by plain
 * string splitting, and appends them to the list. The scroll listener moves minGetIndex and calls
 * getArticle again when the end is reached, with nbrTireRv keeping one scroll from starting
 * several requests.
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

/**
 * Fragment built through newInstance; its list, offset and counter live in fields, so they outlast
 * a view that is destroyed and made again.
 */
@SuppressLint("NewApi")
public class Fragment_tech extends Fragment {
	/**
	 * page and title are read back from the arguments in onCreate.
	 */
	private int  page;
    private String title;

    /**
     * Views are looked up in onCreateView; context, adapter and the listeners are only set when a
     * connection was found.
     */
    ImageView btRefreshArticle ;RecyclerView rvArticle;

    Context context ;
    RvArticleAdapter adapter ;
    /**
     * Owned by this fragment and handed by reference to the adapter, so appending here followed by
     * notifyDataSetChanged is how new rows appear.
     */
    ArrayList<Article> ArticleArrayList = new ArrayList<Article>();
    ProgressBar pb,progressBar ;
    /**
     * Value sent as the start parameter of the next request; it is set to the list size before
     * each further page.
     */
    int minGetIndex=0 ;
    String categorie ;

    /**
     * Counts scroll stops at the list end since the last parsed item or error; only the change
     * from 0 to 1 loads a page.
     */
    int nbrTireRv = 0 ;
    // One queue serves every page of this fragment. It is stopped in onDestroy.
    RequestQueue requestQueue ;

    /**
     * Arguments go into a Bundle rather than fields so that onCreate can read them again when the
     * system rebuilds the fragment.
     */
    public static Fragment_tech newInstance(int page, String title) {
        Fragment_tech fragmentFirst = new Fragment_tech();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    } 
    /**
     * Without a connection only the dialog is shown, and no adapter, listener or request is set up
     * for this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tech, container, false);
        
        // Keeps the screen awake while this view is attached.
        view.setKeepScreenOn(true);

        rvArticle = (RecyclerView) view.findViewById(R.id.rv_articles) ;
        progressBar = (ProgressBar) view.findViewById(R.id.progress_load_article) ;
        progressBar.setVisibility(View.INVISIBLE);
        pb = (ProgressBar)view.findViewById(R.id.p2) ;

        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks are needed; getActiveNetworkInfo returns null when no network is
        // active.
        if(cm.getActiveNetworkInfo() !=null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())  {
            ButterKnife.bind(getActivity());
            context=getActivity() ;

            final GridLayoutManager glm = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            rvArticle.setLayoutManager(glm);

            adapter = new RvArticleAdapter(getActivity(),ArticleArrayList) ;
            rvArticle.setAdapter(adapter);

            categorie = "tech" ;
            // A view made again for a fragment that kept its articles shows them without fetching
            // the same page a second time.
            if (ArticleArrayList.isEmpty()) {
                getArticle(categorie);
            } else {
                pb.setVisibility(View.INVISIBLE);
            }


            // A tap opens DetailActivity with the article page link under the "url" extra; the
            // position indexes the same list the adapter shows.
            rvArticle.addOnItemTouchListener(new Fragment_societe.RecyclerItemTouchListener(context,
                    rvArticle, new Fragment_societe.RecyclerItemTouchListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, DetailActivity.class) ;
                    intent.putExtra("url",ArticleArrayList.get(position).getLienVersPage());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {}
            }));

            /**
             * écouteur de scroll tactile
             */
            rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Runs on each scroll state change, not on each scrolled pixel, so reaching the
                // end is checked when the scroll starts or stops.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int totalItemCount = glm.getItemCount() ;
                    int lastVisibleItem = glm.findLastVisibleItemPosition() ;
                    if(totalItemCount > 1){
                        Log.e("total item count", ">1");
                        // True when the last row is on screen; with 20 items the test is
                        // lastVisibleItem >= 19.
                        if (lastVisibleItem >= totalItemCount-1) {
                            Log.e("dernier visible", "visible");
                            nbrTireRv++ ;
                            // Later scroll stops at the end raise the counter above 1 and load
                            // nothing until onResponse parses an item or onErrorResponse resets it
                            // to 0.
                            if(nbrTireRv==1){
                                Log.e("nbreTire", "1");
                                // A size that is not a multiple of ten means the last page came
                                // back short, so no more pages are asked for; with 20 items
                                // minGetIndex becomes 20 and the request asks for start=20.
                                if(ArticleArrayList.size()%10==0) {
                                    minGetIndex = ArticleArrayList.size();
                                    Log.e("get", "get true");
                                    getArticle(categorie);
                                }
                            }
                        }
                    }else {
                        Log.e("total item count", "<1");
                    }
                }
            });
        }else {
            // Not cancelable, so the user has to press OK; the fragment then stays empty.
            AlertDialog.Builder builder = new  AlertDialog.Builder(getActivity());
            builder.setMessage("Pas d'accès internet");
            builder.setCancelable(false);
            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
            });
            AlertDialog alert = builder.create();
            alert.show();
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
     * Needs context, adapter, progressBar and pb from onCreateView; the type is put in the request
     * path and minGetIndex gives the offset.
     */
    private void getArticle(String type) {
        // The bar stays visible until the response is parsed or the request fails.
        progressBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

        // The feed is asked for as RSS from item minGetIndex onward.
        String url = "http://www.ortb.bj/index.php/info/" + type +
                "?start=" + String.valueOf(minGetIndex) +
                "&format=feed&type=rss" ;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {

                        String articleBrute ;
                        int debutimg,finimg,f;
                        String d_img = "src=\"";
                        String f_img = "\" alt=\"";

                        // Text before the first item tag is channel data, so the loop starts at
                        // index 1; a response without items makes no articles.
                        String []arrayArticle = response.split("<item>") ;
                        for(int i=1 ; i < arrayArticle.length ; i++){
                            // Reset for each parsed item so the next scroll to the end can ask for
                            // a further page.
                            nbrTireRv = 0 ;
                            articleBrute = arrayArticle[i].replace("</item>", "") ;
                            // The title is the text before the first closing title tag in the
                            // item.
                            String titreArticle = articleBrute.split("</title>")[0].replace("<title>","").trim() ;
                            System.out.println("titreArticletitreArticletitreArticletitreArticletitreArticletitreArticletitreArticle "+
                                    titreArticle);
                            // Each item must contain link and pubDate tags. If one is missing,
                            // split(...)[1] throws and the rest of the page is dropped. The
                            // author tag may be missing.
                            String lienContenuArticle = articleBrute.split("<link>")[1].split("</link>")[0].replace("<link>","").trim() ;
                            String datePublicationArticle = articleBrute.split("<pubDate>")[1].split("</pubDate>")[0].replace("<pubDate>","").trim() ;
                            String auteurArticle = articleBrute.contains("<author>") ? articleBrute.split("<author>")[1].split("</author>")[0].replace("<author>","").trim() : "" ;
                            // Keeps only the text between the first parentheses: "mail (Name)"
                            // gives "Name". Without a ")" after the "(" the value is kept whole.
                            if (auteurArticle.indexOf(")") > auteurArticle.indexOf("(")) {
                                auteurArticle = auteurArticle.substring(auteurArticle.indexOf("(")+1,auteurArticle.indexOf(")")) ;
                            }
                            String contenuArticle = articleBrute ;
                            Log.e("contenu article",contenuArticle);
                            // pubDate is expected in RSS day-name form: "Mon, 05 Mar 2018 10:00:00
                            // +0000" becomes "05/Mar/2018". A date with fewer than four
                            // space-separated parts throws here.
                            String infosDate[] = datePublicationArticle.split(" ") ;
                            datePublicationArticle =infosDate[1]+"/"+infosDate[2]+"/"+infosDate[3] ;

                            // Only items carrying this marker get an image; the others store "#"
                            // as the image.
                            if(articleBrute.contains("K2FeedImage")){
                                debutimg =articleBrute.indexOf(d_img);
                                finimg=articleBrute.indexOf(f_img);
                                // The offset of 5 skips the src and quote characters, so
                                // src="a.jpg" alt=" yields a.jpg; the URL runs up to the first
                                // quote-alt sequence.
                                f=debutimg+5;
                                System.out.println("...........................................................: "+articleBrute.substring(f, finimg));

                                Article article = new Article() ;
                                article.setDatePublication(datePublicationArticle);
                                article.setLienVersPage(lienContenuArticle);
                                article.setTitre(titreArticle);
                                article.setImage(articleBrute.substring(f,finimg));
                                ArticleArrayList.add(article) ;
                                adapter.notifyDataSetChanged();
                                if(!ArticleArrayList.isEmpty()){
                                    pb.setVisibility(View.INVISIBLE);
                                }
                                progressBar.setVisibility(View.GONE);
                            }else {
                                Article article = new Article() ;
                                article.setDatePublication(datePublicationArticle);
                                article.setLienVersPage(lienContenuArticle);
                                article.setTitre(titreArticle);
                                article.setImage("#");
                                ArticleArrayList.add(article) ;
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
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.INVISIBLE);
                // The next scroll to the end asks for the same page again.
                nbrTireRv = 0;
            }
        });

        // A 30 second timeout with no retries; a failure goes straight to onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1f
        ));


        // The queue is made on the first request and reused for later pages.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);
    }

}
