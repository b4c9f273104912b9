package prinelio.ortb;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a YouTube Data API v3 answer and hands it back as JSON. The default address is the search
 * for the channel's latest videos.
 */
public class JsonParser {

    /**
     * Id of the channel whose videos the home screen lists.
     */
    public static final String CHANNEL_ID = "YOUR_YOUTUBE_CHANNEL_ID";

    public final String url;

    public JsonParser() {
        this("https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&order=date&maxResults=20&channelId="
                + CHANNEL_ID + "&key=" + DeveloperKey.DEVELOPER_KEY);
    }

    protected JsonParser(String url) {
        this.url = url;
    }

    /**
     * Blocking: call it off the main thread. Throws when the address can't be read or the body is
     * not a JSON object.
     */
    public JSONObject getJsonFromYoutube(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
