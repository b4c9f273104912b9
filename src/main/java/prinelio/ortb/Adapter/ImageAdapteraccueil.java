/*
 * Gives a grid one cell per label. Each cell is inflated from grid_item, or reused when the grid
 * passes back an old one, and then shows the label as text with an icon picked by an exact match
 * on that text. The item is the label string itself and the id is the position, so position, item
 * and id all index the same array.
 */
package prinelio.ortb.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import prinelio.ortb.R;

/**
 * Grid menu cells: each label under its own icon. The label text is what the grid's click handler
 * reads back from grid_item_label.
 */
public class ImageAdapteraccueil extends BaseAdapter {
    private Context context;
    private final String[] labels;

    /**
     * The array is kept by reference, not copied, so the caller must not change it while the grid
     * shows it.
     */
    public ImageAdapteraccueil(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A reused cell still has both views, and the lines
        // below overwrite them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        String label = labels[position];
        ((TextView) convertView.findViewById(R.id.grid_item_label)).setText(label);
        ((ImageView) convertView.findViewById(R.id.grid_item_image)).setImageResource(icon(label));
        return convertView;
    }

    /**
     * The match is exact and case-sensitive. Any other label, for example "En savoir plus", gets
     * menu_savoir, and a null label throws NullPointerException in the switch.
     */
    private static int icon(String label) {
        switch (label) {
            case "Journal":
                return R.drawable.menu_journal;
            case "Radio":
                return R.drawable.menu_radio;
            case "Service clientèle":
                return R.drawable.menu_service;
            case "Annonces":
                return R.drawable.menu_annonces;
            case "Offres":
                return R.drawable.menu_offres;
            case "Service en ligne":
                return R.drawable.menu_enligne;
            default:
                return R.drawable.menu_savoir;
        }
    }
}
