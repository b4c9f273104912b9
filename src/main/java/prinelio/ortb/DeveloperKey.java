package prinelio.ortb;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {

    /**
     * A static constant, so callers read it without creating an instance.
     */
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY" ;

}
