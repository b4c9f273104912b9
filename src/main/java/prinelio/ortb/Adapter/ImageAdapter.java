package prinelio.ortb.Adapter;

import android.content.Context;

/**
 * The customer-service menu's name for ImageAdapteraccueil.
 */
public class ImageAdapter extends ImageAdapteraccueil {

    public ImageAdapter(Context context, String[] labels) {
        super(context, labels);
    }
}
