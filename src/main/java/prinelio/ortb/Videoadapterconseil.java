/*
 * Adds no behaviour: every constructor argument goes unchanged to VideoAdapter, so rows are built
 * and bound exactly as there.
 */
package prinelio.ortb;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * The playlist screens' name for VideoAdapter.
 */
public class Videoadapterconseil extends VideoAdapter {

    public Videoadapterconseil(Context context, ArrayList<Video> videos, ContentResolver contentResolver, Resources resources) {
        super(context, videos, contentResolver, resources);
    }
}
