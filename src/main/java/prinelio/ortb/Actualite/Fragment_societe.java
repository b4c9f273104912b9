package prinelio.ortb.Actualite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import prinelio.ortb.Article;
import prinelio.ortb.R;

import java.util.ArrayList;

/**
 * Tab for the "societe" category. It loads the category's RSS feed in pages, appends each item to
 * ArticleArrayList, and opens an item's link in DetailActivity on tap.
 */
@SuppressLint("NewApi")
public class Fragment_societe extends Fragment {
    RvArticleAdapter adapter;
    Context context;
    ImageView btRefreshArticle;
    ProgressBar pb;
    ProgressBar progressBar;

    RecyclerView rvArticle;
String categorie;


    ArrayList<Article> ArticleArrayList = new ArrayList<Article>();
    // Offset sent as the feed's start parameter. It is 0 for the first page and is set to the list
    // size just before each later page, e.g. 20 after two full pages.
    int minGetIndex = 0;
    // Counts end-of-list scroll state changes since the last parsed item or failed request. Only
    // the first one starts a fetch, and every parsed item or failure resets it to 0.
    int nbrTireRv = 0;
    // One queue serves every page of this fragment. It is stopped in onDestroy.
    RequestQueue requestQueue;

    //variable qui sera remplie avec les arguments
    private int page;
    private String title;

    //méthode qui crée une instance et initialise les arguments
    public static Fragment_societe newInstance(int page, String title) {
        // Arguments are set only here. onCreate reads them back and needs them present.
        Fragment_societe fragmentFirst = new Fragment_societe();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    //instructions particulières du fragment
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    //les instructions à exécuter lors de l'affichage
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //inflation de la vue du fragment
        View view = inflater.inflate(R.layout.fragment_societe, container, false);
        view.setKeepScreenOn(true);
        rvArticle=(RecyclerView)view.findViewById(R.id.rv_articles);






        progressBar = (ProgressBar) view.findViewById(R.id.progress_load_article);
        progressBar.setVisibility(View.INVISIBLE);

        pb=(ProgressBar)view.findViewById(R.id.p2);


        //verification de la connexion internet
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Adapter, context and both listeners are set up only when a network is connected at view
        // creation. getArticle uses context and adapter, so it is called only from this branch.
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
            ButterKnife.bind(getActivity());
            context = getActivity();

            //Initialisation du layout manager de la recycler view
            final GridLayoutManager glm=new GridLayoutManager(context, 1,GridLayoutManager.VERTICAL,false);
            rvArticle.setLayoutManager(glm);

            //définition du adaptateur
            adapter=new RvArticleAdapter(getActivity(), ArticleArrayList);
            rvArticle.setAdapter(adapter);


            //requete web pour chercher les données contenues dans l'url des articles.
            categorie="societe";
            // A view made again for a fragment that kept its articles shows them without fetching
            // the same page a second time.
            if (ArticleArrayList.isEmpty()) {
                getArticle(categorie);
            } else {
                pb.setVisibility(View.INVISIBLE);
            }


            //ici au click sur un item du recycler on envoit vers le detail avec la valeur de l'url en parametre
            rvArticle.addOnItemTouchListener(new RecyclerItemTouchListener(context, rvArticle, new RecyclerItemTouchListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // The adapter position indexes ArticleArrayList directly, the same list passed
                    // to the adapter.
                    intent.putExtra("url", ArticleArrayList.get(position).getLienVersPage());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));








            // This runs on scroll state changes (drag, settle, idle), not on every pixel scrolled.
            rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int totalItemCount = glm.getItemCount();
                    int lastVisibleItem = glm.findLastVisibleItemPosition();

                    if(totalItemCount>1){
                        Log.e("total item count", ">1");
                        // True once the last item is on screen.
                        if(lastVisibleItem>=totalItemCount-1){
                            Log.e("dernier visible", "visible");
                            nbrTireRv++;

                            // Several state changes at the bottom still give a single fetch until
                            // a response adds items and resets the counter.
                            if(nbrTireRv == 1) {
                                Log.e("nbreTire", "1");
                                // Only a list holding a multiple of ten items asks for more. With
                                // 23 items the last page was short, so no request is made.
                                if( (ArticleArrayList.size() % 10 == 0) ) {
                                    minGetIndex=ArticleArrayList.size();
                                    Log.e("get", "get true");
                                    getArticle(categorie);
                                }
                            }
                        }
                    }else{Log.e("total item count", "<1");}
                }
            });

        }







        else{
            // The dialog is not cancelable, so only OK closes it. The list then stays empty and
            // has no listeners.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Pas d'accès internet")

                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }

        return view;
    }


    // Requests one page of the category feed starting at minGetIndex and appends every item to
    // ArticleArrayList. Requires context and adapter to be set.
    private void getArticle(String type){
        progressBar.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
        final String url="http://www.ortb.bj/index.php/info/"+type+"?start="+String.valueOf(minGetIndex)+"&format=feed&type=rss";

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.GET, url , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Element 0 is the channel header before the first item, so the loop starts at 1.
                String articles[] = response.split("<item>");

                for(int i=1; i<articles.length;i++){
                    nbrTireRv = 0;
                    String articleBrute = articles[i].replace("</item>","");


                    // The title is the text before the item's first closing title tag.
                    String titreArticle = articleBrute.split("</title>")[0].replace("<title>","").trim();
                    System.out.println("titreArticletitreArticletitreArticletitreArticletitreArticletitreArticletitreArticle "+titreArticle);

                    // Each item must contain link and pubDate tags, because split(...)[1] needs the
                    // opening tag to be present. The author tag may be missing.
                    String lienContenuArticle = articleBrute.split("<link>")[1].split("</link>")[0].replace("<link>","").trim();

                    String datePublicationArticle = articleBrute.split("<pubDate>")[1].split("</pubDate>")[0].replace("<pubDate>","").trim();
                    String auteurArticle = articleBrute.contains("<author>") ? articleBrute.split("<author>")[1].split("</author>")[0].replace("<author>","").trim() : "";
                    // Keeps the text between the first "(" and the first ")", e.g. "x (Redaction)"
                    // gives "Redaction". Without such a pair the value is kept whole.
                    if (auteurArticle.indexOf(")") > auteurArticle.indexOf("(")) {
                        auteurArticle = auteurArticle.substring(auteurArticle.indexOf("(")+1, auteurArticle.indexOf(")"));
                    }

                    String contenuArticle = articleBrute;
                    Log.e("contenu article",contenuArticle);
                    String datePublication[] = datePublicationArticle.split(" ");
                    // A date in the form "Day, DD Mon YYYY hh:mm:ss zone" becomes "DD/Mon/YYYY".
                    datePublicationArticle = datePublication[1] + "/"+datePublication[2] + "/"+datePublication[3];

                    // Items marked K2FeedImage carry an img tag, and its first src in the item is
                    // used as the image.
                    if(articleBrute.contains("K2FeedImage")){
                        String d_img = "src=\"";
                        String f_img = "\" alt=\"";

                        int debutimg = articleBrute.indexOf(d_img);
                        int finimg = articleBrute.indexOf(f_img);

                        // The string src=" is five characters long, so f points at the first
                        // character of the image URL. The URL ends at the first " alt=" in the
                        // item.
                        int f=debutimg+5;
                        System.out.println("...........................................................: "+articleBrute.substring(f, finimg));

                        Article article = new Article();
                        article.setDatePublication(datePublicationArticle);
                        article.setLienVersPage(lienContenuArticle);
                        article.setTitre(titreArticle);


                        article.setImage(articleBrute.substring(f,finimg));
                        ArticleArrayList.add(article);

                        adapter.notifyDataSetChanged();
                        // pb covers the first load and progressBar covers paging. Both are hidden
                        // once any item is added.
                        if(!ArticleArrayList.isEmpty()){
                            pb.setVisibility(View.INVISIBLE);
                        }

                        progressBar.setVisibility(View.GONE);
                    }else{

                        Article article = new Article();
                        article.setDatePublication(datePublicationArticle);
                        article.setLienVersPage(lienContenuArticle);
                        article.setTitre(titreArticle);

                        // ici un faux lien d'image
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
        });



        // 30 s timeout with no retry, so the backoff multiplier of 1 has no effect. A failed page
        // hides the spinners and leaves the list as it was.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//délaie / nombre de demande / pattern de décalage
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);

    }



    @Override
    public void onStart() {

        super.onStart();//le fragment est actif en avant plan ici (sur l'ecran)
    }

    @Override
    public void onResume() {
        Log.i("","onResume");
        super.onResume();//l'activité reprend
    }

    @Override
    public void onPause() {
        Log.i("","Pause");
        super.onPause();//code à exécuter lors de la mise en pause du fragment
    }

    @Override
    public void onStop() {
        Log.i("","Stop");
        super.onStop(); //l'activité s'arrête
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


    //classe de gestion des click sur les items du recyclerview
    public static class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener{
        /**
         * Turns touches on RecyclerView children into item click and long-click callbacks.
         * Fragment_sport uses it as well.
         */
        private ClickListener clickListener;
        private GestureDetector mGestureDetector;

        public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, ClickListener clickListener){
            this.clickListener = clickListener;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes onTouchEvent report the lift of a single tap, which is
                    // when onItemClick fires.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e){
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if(child != null && clickListener != null){
                        // The position can be RecyclerView.NO_POSITION while the child is being
                        // removed.
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if(child != null && clickListener != null && mGestureDetector.onTouchEvent(e)){
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepts, so scrolling and child views still receive every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {}

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

        public interface ClickListener{
            void onItemClick(View view, int position);
            void onItemLongClick(View view, int position);
        }
    }




}
