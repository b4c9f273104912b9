/*
 * Binds a list of Video objects to list rows. Count, item and id come straight from the list, with
 * the id equal to the position. Each row, inflated from video_item or reused, gets the title as
 * text and hands the thumbnail address to Picasso.
 */
package prinelio.ortb;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of a video list: the thumbnail and the title of each Video, in list order.
 */
public class VideoAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so the caller must notify the adapter after changing the list before the
     * change shows.
     */
    ArrayList<Video> videos;

    public VideoAdapter(Context context, ArrayList<Video> videos, ContentResolver contentResolver, Resources resources) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        }
        Video video = videos.get(position);
        ((TextView) convertView.findViewById(R.id.video_title)).setText(video.getVideoTitle());
        // Picasso fetches off the main thread. On a reused row it drops any earlier pending load
        // into the same image view.
        Picasso.with(context).load(video.getThumbUrl()).into((ImageView) convertView.findViewById(R.id.video_thumb));
        return convertView;
    }
}
