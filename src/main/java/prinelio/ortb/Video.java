package prinelio.ortb;

/**
 * One video of a YouTube feed: its title, its thumbnail address and its video id.
 */
public class Video {
    private String title;
    private String thumbUrl;
    private String videoId;

    public Video(String title, String thumbUrl, String videoId) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoId() {
        return videoId;
    }
}
