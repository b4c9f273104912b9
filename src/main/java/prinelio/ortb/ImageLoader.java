package prinelio.ortb;

import android.content.Context;

/**
 * Kept by RvArticleAdapter; the rows load their images with Picasso.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
