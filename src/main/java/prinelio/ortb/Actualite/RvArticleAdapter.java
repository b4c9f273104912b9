/*
 * Binds each Article of a list to a row showing its title, date and image. The adapter keeps the
 * caller's list by reference, so the owner changes that list and calls notifyDataSetChanged;
 * getItemCount and onBindViewHolder always read it as it is at that moment. Row views are looked
 * up once per holder in ArticleViewHolder.
 */
package prinelio.ortb.Actualite;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import prinelio.ortb.Article;
import prinelio.ortb.ImageLoader;
import prinelio.ortb.R;

import java.util.ArrayList;

public class RvArticleAdapter extends RecyclerView.Adapter<RvArticleAdapter.ArticleViewHolder> {
    ArrayList<Article> ArticleArrayList ;
    Context context;
    public ImageLoader imageLoader;


    /**
     * Both the field and the caller point to the same list object; the ImageLoader is made from
     * the activity passed in.
     */
    public RvArticleAdapter(FragmentActivity activity, ArrayList<Article> ArticleArrayList) {
        this.context = activity ;
        this.ArticleArrayList = ArticleArrayList ;
        this.imageLoader=new ImageLoader(context);
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_radio, parent, false) ;
        return new ArticleViewHolder(v);
    }

    /**
     * Reads the article at the position on each bind, so a row scrolled back into view shows the
     * list's current content.
     */
    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        holder.tvTitre.setText(ArticleArrayList.get(position).getTitre()) ;
        holder.tvDate.setText(ArticleArrayList.get(position).getDatePublication()) ;

        // Picasso loads the image URL from the article into the thumbnail; items without a feed
        // image carry "#" here.
        Picasso.with(context).load(ArticleArrayList.get(position).getImage()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return  ArticleArrayList.size() ;
    }


    /**
     * Holds the three child views found once in the inflated row, so binding does not search the
     * view tree again.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView img ;
        TextView tvDate, tvTitre ;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.thumb) ;
            tvDate = (TextView) itemView.findViewById(R.id.date) ;
            tvTitre = (TextView) itemView.findViewById(R.id.title) ;
        }
    }
}
