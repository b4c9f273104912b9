package prinelio.ortb;

/**
 * Lecteurdebat2 for callers that pass the video id as "video".
 */
public class FullscreenDemoActivity extends Lecteurdebat2 {

    @Override
    protected String extraName() {
        return "video";
    }
}
