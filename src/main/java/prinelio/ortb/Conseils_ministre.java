package prinelio.ortb;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import prinelio.ortb.db.DBAlectureconseil2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a playlist: the first entry is cued in the embedded player, and the remaining entries fill
 * the list below it.
 */
public class Conseils_ministre extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /*  Declararation des variables*/

    // No sign-in fills this, so the playlist is asked for with the API key alone.
    private String auth_token = "" ;
    private ListView listVideo ;
    private JsonParser_conseils parserVideo;
    private ArrayList<Video> videoArrayList ;
    private Video vObject ;
    private Videoadapterconseil videoAdapter ;
    private ProgressDialog progress ;
    YouTubePlayerView youTubeView;
    private YouTubePlayer YPlayer;
    private static final String YoutubeDeveloperKey = DeveloperKey.DEVELOPER_KEY;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    String idVideo;
    String titreVideo;
    ImageView img;
    DBAlectureconseil2 db;

    /*  Traitements au lancement de l'activite*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conseil);
        //Verification de l'etat de la connection.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo() returns null when no network is up, so it is checked before the
        // other two calls.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
        {
            // Remplissage de la liste
            listVideo = (ListView) findViewById(R.id.videolist);

            // Instanciation du parseur
            parserVideo = new JsonParser_conseils();

            // ArrayList pour stocker les vidéos
            videoArrayList = new ArrayList<Video>();

            // Lancement du chargement des vidéos en arrière-plan
            getAuthToken();

            // Preparer l'adapter et le remplir
            listVideo.setAdapter(videoAdapter);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(Conseils_ministre.this);
            builder.setMessage("Pas d'accès internet");
            // With no cancel, the OK button is the only way out, and it closes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            finish();

                        }
                    });


            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ouvrir les videos dans une autre activite en plein ecran
        vObject = videoArrayList.get(position);
        String video = vObject.getVideoId() ;

        Intent inFullScreenDemo = new Intent(Conseils_ministre.this, FullscreenDemoActivity.class) ;

        // Passer en parametre l'Id de la video pour la lire dans l'autre activité
        inFullScreenDemo.putExtra("video", video) ;
        // Clears the current task, so backing out of the full-screen player does not return to
        // this list.
        inFullScreenDemo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(inFullScreenDemo);
    }

    public void getAuthToken() {
        // The string argument is ignored by doInBackground.
        new Async().execute("");
    }

    /*------------- Parsing des données JSON -------------------*/
    public class Async extends AsyncTask<String, String, String> {
        ArrayList<Video> videolist;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(Conseils_ministre.this);
            progress.setMessage("Loading data...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                videolist = parsingJson(parserVideo.url);
            }

            catch(Exception e)
            {
                // finish() does not stop the task, so onPostExecute still runs after this.
                finish();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                // Instancier mon adaptateur
                videoAdapter = new Videoadapterconseil (Conseils_ministre.this, videolist, getContentResolver(), getResources());

                listVideo.setAdapter(videoAdapter);

                // Activer le defilement rapide
                listVideo.setFastScrollEnabled(true);

                // Cacher progressDialog
                progress.dismiss();
                db = new DBAlectureconseil2(getBaseContext());
                db.open();
                Cursor c = db.recupererDBAlectureslide();
                // Moves to the first row, the one parsingJson stored for item 0. An empty table,
                // after a failed fetch, leaves no title and nothing to cue.
                if (c.moveToNext()) {
                    // Column 2 is later cued as the video id, and column 3 is shown as the title.
                    idVideo=c.getString(2);
                    titreVideo=c.getString(3);
                }
                TextView titree=(TextView)findViewById(R.id.titrevideo);
                titree.setText(titreVideo);
                c.close();
                db.close();

                // Parametrage du lecteur video.
                youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
                // Must come after idVideo is set, because onInitializationSuccess cues idVideo.
                youTubeView.initialize(YoutubeDeveloperKey, Conseils_ministre.this);

                //   Listener

                listVideo = (ListView) findViewById(R.id.videolist);
                listVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        vObject = videoArrayList.get(position);
                        String video = vObject.getVideoId();
                        String ti= vObject.getVideoTitle();
                        idVideo=video;
                        TextView titree=(TextView)findViewById(R.id.titrevideo);
                        // cueVideo loads the video without starting playback. YPlayer is set only
                        // in onInitializationSuccess, which cues idVideo itself when it comes
                        // later.
                        if (YPlayer != null) {
                            YPlayer.cueVideo(idVideo);
                        }
                        titree.setText(ti);
                    }
                });


            }
            catch(Exception e)
            {
            }
        }
    }

    /**
     * Runs on the worker thread. Item 0 goes to the table and items 1 onward are appended to the
     * list. For example, 5 items give 1 row and 4 list entries.
     */
    public ArrayList<Video> parsingJson(String videoUrl)  {
        try
        {
            // The token is appended directly to the end of the URL.
            JSONObject json = parserVideo.getJsonFromYoutube(videoUrl + auth_token);
            JSONArray jArray = new JSONArray(json.getString("items"));
            String videoId ;
            String title ;
            String thumbUrl ;
            int i_l = 0 ;

            db = new DBAlectureconseil2(getBaseContext());
            db.open();
            // Empties the table first, so it only ever holds the current first video.
            db.Truncate();

            for(int i=0; i< jArray.length(); i++) {
                JSONObject snippets = jArray.getJSONObject(i).getJSONObject("snippet");
                JSONObject url = snippets.getJSONObject("thumbnails").getJSONObject("default");
                videoId = snippets.getJSONObject("resourceId").getString("videoId");
                thumbUrl = url.getString("url");
                title = snippets.getString("title");
                vObject = new Video(title, thumbUrl, videoId);

                if (i >= 1) {
                    // i_l always equals i - 1, so entries are added in feed order.
                    videoArrayList.add(i_l, vObject);
                    Log.e("videoArrayList", "" + videoArrayList.size());
                    i_l = i_l + 1;
                }


                if (i < 1) {
                    // La premiere video est enregistree pour le lecteur
                    db.InsererDBAlectureslide(thumbUrl, videoId, title);
                }

            }
            db.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Returns the field even after an exception, holding whatever was added before it.
        return videoArrayList;
    }


    /*------------- Fermer tous les comptes -------------------*/

    public void invalidateAccount()
    {
        AccountManager accountManager = AccountManager.get(Conseils_ministre.this);
        // Drops the cached token for Google accounts, so the next request must obtain a fresh one.
        accountManager.invalidateAuthToken("com.google", auth_token);
    }

    /* --------------------Gestion de l'erreur----------------*/

    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason)
    {
        if (errorReason.isUserRecoverableError())
        {
            // The dialog's outcome comes back through onActivityResult with
            // RECOVERY_DIALOG_REQUEST.
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
        else
        {
            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%s)", errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result code triggers another initialisation attempt.
        if (requestCode == RECOVERY_DIALOG_REQUEST)
        {
            getYouTubePlayerProvider().initialize(YoutubeDeveloperKey, this);
        }

    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider()
    {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /* Gestion de la lecteur Youtube   */

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
    {
        YPlayer = player;

        // A restored player keeps its own state, so it is only cued on a fresh start, and only
        // when there is a video.
        if(!wasRestored && idVideo != null){
            YPlayer.cueVideo(idVideo);
        }
    }

}
