/*
 * Copies three views of an ArticleAffiche into its fields by resource id: the list at rv_articles
 * and the progress bars at progress_load_article and p2. unbind clears the same fields. Each
 * lookup uses findRequiredView, so a layout missing one of these ids makes bind throw instead of
 * leaving a field null.
 */
package prinelio.ortb.Drp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import prinelio.ortb.R;

public class ArticleAffiche$$ViewBinder<T extends ArticleAffiche> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_articles, "field 'rvArticle'");
    target.rvArticle = finder.castView(view, R.id.rv_articles, "field 'rvArticle'");
    view = finder.findRequiredView(source, R.id.progress_load_article, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_load_article, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.p2, "field 'pb'");
    target.pb = finder.castView(view, R.id.p2, "field 'pb'");
  }

  /**
   * Drops the references so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rvArticle = null;
    target.progressBar = null;
    target.pb = null;
  }
}
