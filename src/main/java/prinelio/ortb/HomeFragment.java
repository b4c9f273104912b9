/*
 * Fills a home screen from one YouTube JSON feed and keeps its first four entries as slides.
 * onCreateView starts Async, whose background step runs parsingJson: it empties the
 * DBAlectureslide2 table, stores items 0 to 3 there and adds the rest to videoArrayList.
 * Async.onPostExecute puts that list into a VideoAdapter and then chains MyAsyncTask, which reads
 * the stored slides back and closes the progress dialog Async opened. SwipeGestureDetector moves a
 * ViewFlipper on flings and, on a tap, opens Lecteurdebat2 with the stored row at the flipper's
 * current index. The db field is reassigned by each step that uses it, and progress is shared by
 * both tasks.
 */
package prinelio.ortb;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.daimajia.slider.library.SliderLayout;

import prinelio.ortb.Actualite.RvArticleAdapter;
import prinelio.ortb.Adapter.DBAlectureslide2;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    Application myApp;
    ImageView img;
    TextView title;
    SliderLayout sliderLayout;
    /**
     * Row count of the slide table, refreshed by both steps of MyAsyncTask.
     */
    int tailleDeLaBoucle = 0;
    private Video vObject;
    InputStream is = null;
    private VideoAdapter videoAdapter;
    private String auth_token;
    private ListView listVideo;
    JsonParser leJsonParser;
    com.google.gson.JsonParser parserVideo;
    private ArrayList<Video> videoArrayList;
    private ProgressDialog progress;
    DBAlectureslide2 db;
    String categorie;
    String lienimg;
    ListView lv;
    ImageView btRefreshArticle;
    int i;
    private ViewFlipper mViewFlipper;
    private Context mContext;
    /**
     * Distances are in pixels and velocities in pixels per second, as GestureDetector reports
     * them; a fling counts as a swipe only when it passes both.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private static final String TAG = "MainActivity";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private Animation.AnimationListener mAnimationListener;
    @Bind(R.id.progress_load_article)
    ProgressBar progressBar;
    @Bind(R.id.rv_articles)
    RecyclerView rvArticle;
    @Bind(R.id.p2)
    ProgressBar pb;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    RvArticleAdapter adapter;

    /**
     * Column 1 of each slide row, in row order, filled by MyAsyncTask.doInBackground.
     */
    String listeStrings[];
    int nbrTireRv = 0;
    android.support.v7.widget.Toolbar toolbar;
    int minGetIndex = 0;
    ArrayList<Article> ArticleArrayList = new ArrayList<>();
    private GestureDetector gestureScanner;
    /**
     * Built when the fragment is created, so it exists before any view does.
     */
    private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());
    Context context;
    com.google.gson.JsonParser rr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_home, container, false);

        listVideo = (ListView) view.findViewById(R.id.videolist);
        sliderLayout = (SliderLayout) view.findViewById(R.id.slider);

        leJsonParser = new JsonParser();
        parserVideo = new com.google.gson.JsonParser();
        videoArrayList = new ArrayList<Video>();
        // Runs before the adapter exists; the fetch and parse happen off the UI thread.
        new Async().execute("");
        // On a first creation videoAdapter is not yet set, so the list stays empty until
        // Async.onPostExecute installs the filled adapter.
        listVideo.setAdapter(videoAdapter);


        return view;
    }

    /**
     * Runs on Async's background thread. With 10 items, indices 0 to 3 become four table rows and
     * indices 4 to 9 go to list positions 0 to 5. It returns the videoArrayList field itself, so a
     * second call adds to what is already there. Any failure is printed, and whatever was added
     * before it is still returned.
     */
    public ArrayList<Video> parsingJson(String videoUrl)  {
        try
        {
            JSONObject json = leJsonParser.getJsonFromYoutube(videoUrl);
            String videoId ;
            String title ;
            String thumbUrl ;
            int i_l = 0 ;
            JSONObject thumbnails ;
            JSONObject snippets ;
            JSONObject url ;
            db = new DBAlectureslide2(getActivity());

            db.open();
            // Emptied before inserting so the table holds only this fetch's slides, in feed order.
            db.Truncate();
            Log.i("Le retour3", "Ouverture et vidange de la base");
            JSONArray jArray = new JSONArray(json.getString("items"));

            for(int i=0; i< jArray.length(); i++)
            {
                thumbnails = jArray.getJSONObject(i);
                snippets = thumbnails.getJSONObject("snippet");
                // Uses the high-resolution thumbnail, and takes videoId from each item's id
                // object, not from the snippet.
                url = snippets.getJSONObject("thumbnails").getJSONObject("high");
                videoId = thumbnails.getJSONObject("id").getString("videoId");
                thumbUrl = url.getString("url");
                title = snippets.getString("title");

                vObject = new Video(title, thumbUrl, videoId);

                // i_l tracks i minus 4, so each video is inserted at the end of the list.
                if (i >= 4) {
                    videoArrayList.add(i_l, vObject);
                    Log.e("videoArrayList", "" + videoArrayList.size());
                    System.out.println("**************************************************************videoId " + thumbUrl);
                    i_l = i_l + 1;
                }
                // Only indices 0 to 3 reach the table, so there are never more than four slides
                // per fetch.
                if (i <= 3) {
                    // Les quatre premieres videos alimentent le diaporama
                    db.InsererDBAlectureslide(thumbUrl, videoId, title);

                    System.out.println("******************************************--------------------------------------------------------------------------------- " + thumbUrl);

                }

            }
            db.close();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return videoArrayList;
    }


    /*------------- Parsing des données JSON -------------------*/
    public class Async extends AsyncTask<String, String, String> {
        /**
         * Same list object as videoArrayList, handed from the background step to onPostExecute.
         */
        ArrayList<Video> videolist;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Loading data...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                // parsingJson catches its own errors, so this still returns the list, possibly
                // empty, when the fetch fails.
                videolist = parsingJson(leJsonParser.url);
            }

            catch(Exception e)
            {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // An exception anywhere in this block skips the remaining steps, including starting
            // MyAsyncTask.
            try
            {
                // Instancier mon adaptateur
                videoAdapter = new VideoAdapter (getActivity(), videolist, getActivity().getContentResolver(), getActivity().getResources());

                listVideo.setAdapter(videoAdapter);

                // Activer le defilement rapide
                listVideo.setFastScrollEnabled(true);

                // Chained here so the table is read only after parsingJson has refilled it.
                new MyAsyncTask ().execute();
            }
            catch(Exception e)
            {
            }
        }
    }



    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            try {
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // set the required Animation type to ViewFlipper
                    // The Next screen will come in form Left and current Screen will go OUT from Right
                    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_in));
                    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_out));
                    // Show the next Screen
                    mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
                    mViewFlipper.showNext();

                    return true;
                }
                // left to right swipe
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // set the required Animation type to ViewFlipper
                    // The Next screen will come in form Right and current Screen will go OUT from Left
                    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_in));
                    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_out));
                    // Show The Previous Screen
                    mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
                    mViewFlipper.showPrevious();

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fling that is too short or too slow is not consumed.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            System.out.println("Inside onSingleTapUp() of GenesMotionDetector.java");
            // The index of the child being shown is used as the row position in the slide table.
            int j= mViewFlipper.indexOfChild(mViewFlipper.getCurrentView());
            System.out.println("0000000000000000000000000000000000000000000000000000000  " + "0 " + j);

            // Ouvre la video correspondant a l'image affichee
            db = new DBAlectureslide2(getActivity());
            db.open();
            Cursor c = db.recupererDBAlectureslide();
            int taille = c.getCount();
            // An empty table, after a failed fetch, opens nothing.
            if (taille>0)
            {
                c.moveToPosition(j);
                // Column 2 of that row is passed to the player screen as the "lien" extra.
                String lienlecture=c.getString(2);
                Intent intent = new Intent(getActivity(), Lecteurdebat2.class);
                intent.putExtra("lien", lienlecture);
                startActivity(intent);
            }
            c.close();
            db.close();
            // Always consumes the tap, even when nothing was opened.
            return true;
        }

        /**
         * Not a listener callback; it hands the event to gestureScanner and returns its result.
         */
        public boolean onTouchEvent(MotionEvent me) {
            System.out.println("Inside onTouchEvent() of GenesMotionDetector.java");
            return gestureScanner.onTouchEvent(me);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            System.out.println("Inside onDown() of GenesMotionDetector.java");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            System.out.println("Long appui");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            System.out.println("Inside onScroll() of GenesMotionDetector.java");
            // Consumes scrolls without acting on them.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            System.out.println("Inside onShowPress() of GenesMotionDetector.java");

        }
    }

    class MyAsyncTask extends AsyncTask <Void, Integer, String> {

        @Override
        protected String doInBackground(Void... unused) {

            // Reads column 1 of every row into listeStrings, sized to the row count; a failure
            // leaves an empty array so onPostExecute still finds a valid length.
            try
            {
                db = new DBAlectureslide2(getActivity());
                db.open();
                Cursor c = db.recupererDBAlectureslide();
                int taille = c.getCount();
                tailleDeLaBoucle = taille;
                listeStrings= new String[tailleDeLaBoucle];
                for(int i = 0 ; i < taille ; i++) {
                    c.moveToPosition(i);
                    listeStrings[i] = c.getString(1);

                }
                c.close();
                db.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // No slide could be read: the list is empty, not missing.
                listeStrings = new String[0];
            }

            return "J'ai fini de parcourrir le net";
        }

        @Override
        protected void onPostExecute (String message) {
            // A fragment that has left its activity has no table to read, and its dialog went
            // with that activity.
            if (getActivity() == null) {
                return;
            }
            // Re-counts the rows on the UI thread so tailleDeLaBoucle matches the table as it
            // stands now.
            db = new DBAlectureslide2(getActivity());
            db.open();
            Cursor c = db.recupererDBAlectureslide();
            int taille = c.getCount();
            tailleDeLaBoucle = taille;
            c.close();
            db.close();
            i=0;
            // The loop ends with i equal to the number of slides read.
            while(i<listeStrings.length)
            {
                i++;
            }
            // The dialog was created in Async.onPreExecute; this is where it closes when loading
            // finishes.
            progress.dismiss();
        }
    }
}
