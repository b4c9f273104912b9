/*
 * Binds three views of a HomeFragment, the article RecyclerView and two ProgressBars, by id. Each
 * lookup is required, so ButterKnife throws if the layout lacks that id. unbind clears the same
 * three fields so the fragment holds no views after teardown.
 */
package prinelio.ortb;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.rv_articles, "field 'rvArticle'");
        target.rvArticle = finder.castView(view, R.id.rv_articles, "field 'rvArticle'");

        view = finder.findRequiredView(source, R.id.progress_load_article, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_load_article, "field 'progressBar'");

        view = finder.findRequiredView(source, R.id.p2, "field 'pb'");
        target.pb = finder.castView(view, R.id.p2, "field 'pb'");
    }

    @Override
    public void unbind(T target) {

        // Clears exactly the fields bind sets, in the same order.
        target.rvArticle = null;
        target.progressBar = null;
        target.pb = null;
    }
}
