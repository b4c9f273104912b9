/*
 * Turns each Article in a list into a row inflated from list_item, showing its title and
 * publication date. The list is kept by reference, so its owner adds items and calls
 * notifyDataSetChanged, and getItemCount then reports the new size.
 */
package prinelio.ortb.Drp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import prinelio.ortb.Article;
import prinelio.ortb.R;

import java.util.ArrayList;

public class Article_Adapter extends RecyclerView.Adapter<Article_Adapter.ArticleViewHolder> {
    ArrayList<Article> ArticleArrayList;
    Context context;

    public Article_Adapter(Context context, ArrayList<Article> ArticleArrayList) {
        this.context = context;
        this.ArticleArrayList = ArticleArrayList;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        return new ArticleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        // position is always in range, because RecyclerView only binds positions below
        // getItemCount.
        holder.tvTitre.setText(ArticleArrayList.get(position).getTitre());
        holder.tvDate.setText(ArticleArrayList.get(position).getDatePublication());

    }

    @Override
    public int getItemCount() {
        return ArticleArrayList.size();
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitre, tvDate;
        ImageView img;


        /**
         * Finds the two text views once per inflated row, so onBindViewHolder only has to set
         * text.
         */
        public ArticleViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.date);
            tvTitre = (TextView) itemView.findViewById(R.id.title);        }

    }
}
