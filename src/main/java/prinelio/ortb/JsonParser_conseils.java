package prinelio.ortb;

/**
 * JsonParser for the items of a playlist. The caller appends its access token to url.
 */
public class JsonParser_conseils extends JsonParser {

    /**
     * The council of ministers playlist, shown by Conseils_ministre.
     */
    public static final String PLAYLIST_ID = "YOUR_COUNCIL_PLAYLIST_ID";

    public JsonParser_conseils() {
        this(PLAYLIST_ID);
    }

    public JsonParser_conseils(String playlistId) {
        super("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId="
                + playlistId + "&key=" + DeveloperKey.DEVELOPER_KEY + "&access_token=");
    }
}
