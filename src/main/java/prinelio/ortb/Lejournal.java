package prinelio.ortb;

import java.util.ArrayList;

/**
 * The TV news videos: Conseils_ministre's screen on the TV news playlist.
 */
public class Lejournal extends Conseils_ministre {

    public static final String PLAYLIST_ID = "YOUR_TV_NEWS_PLAYLIST_ID";

    @Override
    public ArrayList<Video> parsingJson(String videoUrl) {
        return super.parsingJson(new JsonParser_conseils(PLAYLIST_ID).url);
    }
}
