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
import android.view.LayoutInflater;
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
 * Tab for the "sport" category. It works like Fragment_societe: paged RSS loading into
 * ArticleArrayList, and a tap opens the item's link in DetailActivity.
 */
@SuppressLint("NewApi")
public class Fragment_sport extends Fragment {
    RvArticleAdapter adapter;
    Context context;
    ImageView btRefreshArticle;
    ProgressBar pb;
    ProgressBar progressBar;

    RecyclerView rvArticle;
    String categorie;

    ArrayList<Article> ArticleArrayList = new ArrayList<Article>();
    // Feed start offset. It is 0 for the first page, then the list size when the next page is
    // asked for, e.g. 10 after one page.
    int minGetIndex = 0;
    // End-of-list scroll state changes since the last parsed item or failed request. Only the
    // first triggers a fetch, and each parsed item or failure resets it to 0.
    int nbrTireRv = 0;
    // One queue serves every page of this fragment. It is stopped in onDestroy.
    RequestQueue requestQueue;

    //variable qui sera remplie avec les arguments
    private int page;
    private String title;

    //méthode qui crée une instance et initialise les arguments
    public static Fragment_sport newInstance(int page, String title) {
        Fragment_sport fragmentFirst = new Fragment_sport();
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
        View view = inflater.inflate(R.layout.fragment_sport, container, false);
        view.setKeepScreenOn(true);
        rvArticle=(RecyclerView)view.findViewById(R.id.rv_articles);






        progressBar = (ProgressBar) view.findViewById(R.id.progress_load_article);
        progressBar.setVisibility(View.INVISIBLE);

        pb=(ProgressBar)view.findViewById(R.id.p2);




        //verification de la connexion internet
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Adapter, context and listeners exist only when a network is connected at view creation.
        // getArticle depends on them and is called only here.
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
            categorie="sport";
            // A view made again for a fragment that kept its articles shows them without fetching
            // the same page a second time.
            if (ArticleArrayList.isEmpty()) {
                getArticle(categorie);
            } else {
                pb.setVisibility(View.INVISIBLE);
            }


            //ici au click sur un item du recycler on envoit vers le detail avec la valeur de l'url en parametre
            rvArticle.addOnItemTouchListener(new Fragment_societe.RecyclerItemTouchListener(context, rvArticle, new Fragment_societe.RecyclerItemTouchListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // The adapter position indexes ArticleArrayList directly, the list given to
                    // the adapter.
                    intent.putExtra("url", ArticleArrayList.get(position).getLienVersPage());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));








            // Called on scroll state changes only, not on each scrolled pixel.
            rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int totalItemCount = glm.getItemCount();
                    int lastVisibleItem = glm.findLastVisibleItemPosition();

                    if(totalItemCount>1){
                        Log.e("total item count", ">1");
                        if(lastVisibleItem>=totalItemCount-1){
                            Log.e("dernier visible", "visible");
                            nbrTireRv++;

                            // Drag, settle and idle at the bottom count three times but fetch
                            // once.
                            if(nbrTireRv == 1) {
                                Log.e("nbreTire", "1");
                                // Only a multiple of ten items requests another page. A short last
                                // page, e.g. 17 items, stops paging.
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
            // Only OK closes this dialog. Without a network the list stays empty.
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

    // Fetches one page of the category feed from minGetIndex and appends each item. Requires
    // context and adapter.
    private void getArticle(String type){
        progressBar.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
        final String url="http://www.ortb.bj/index.php/info/"+type+"?start="+String.valueOf(minGetIndex)+"&format=feed&type=rss";

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.GET, url , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The text before the first item is the channel header, hence the loop starting at
                // 1.
                String articles[] = response.split("<item>");

                for(int i=1; i<articles.length;i++){
                    nbrTireRv = 0;
                    String articleBrute = articles[i].replace("</item>","");


                    String titreArticle = articleBrute.split("</title>")[0].replace("<title>","").trim();
                    System.out.println("titreArticletitreArticletitreArticletitreArticletitreArticletitreArticletitreArticle "+titreArticle);

                    // Items must carry link and pubDate tags, since split(...)[1] needs the
                    // opening tag. The author tag may be missing.
                    String lienContenuArticle = articleBrute.split("<link>")[1].split("</link>")[0].replace("<link>","").trim();

                    String datePublicationArticle = articleBrute.split("<pubDate>")[1].split("</pubDate>")[0].replace("<pubDate>","").trim();
                    String auteurArticle = articleBrute.contains("<author>") ? articleBrute.split("<author>")[1].split("</author>")[0].replace("<author>","").trim() : "";
                    if (auteurArticle.indexOf(")") > auteurArticle.indexOf("(")) {
                        auteurArticle = auteurArticle.substring(auteurArticle.indexOf("(")+1, auteurArticle.indexOf(")"));
                    }

                    String contenuArticle = articleBrute;
                    Log.e("contenu article",contenuArticle);
                    String datePublication[] = datePublicationArticle.split(" ");
                    // "Day, DD Mon YYYY hh:mm:ss zone" becomes "DD/Mon/YYYY".
                    datePublicationArticle = datePublication[1] + "/"+datePublication[2] + "/"+datePublication[3];

                    if(articleBrute.contains("K2FeedImage")){
                        String d_img = "src=\"";
                        String f_img = "\" alt=\"";

                        int debutimg = articleBrute.indexOf(d_img);
                        int finimg = articleBrute.indexOf(f_img);

                        // Skipping the five characters of src=" lands on the first character of
                        // the image URL, which runs up to the first " alt=".
                        int f=debutimg+5;
                        System.out.println("...........................................................: "+articleBrute.substring(f, finimg));

                        Article article = new Article();
                        article.setDatePublication(datePublicationArticle);
                        article.setLienVersPage(lienContenuArticle);
                        article.setTitre(titreArticle);


                        article.setImage(articleBrute.substring(f,finimg));
                        ArticleArrayList.add(article);

                        adapter.notifyDataSetChanged();
                        // Both indicators are hidden once any item has been added.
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



        // 30 s timeout with no retry. On failure both spinners are hidden.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//délaie / nombre de demande / pattern de décalage
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);

    }




}
