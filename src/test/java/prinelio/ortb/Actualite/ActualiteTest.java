/*
 * Robolectric tests of the news screens: ActualiteActivity's eight category pages, each listing an
 * RSS feed one page at a time, and DetailActivity, which shows an article with some marked blocks
 * cut out. A LocalWeb instance answers the app's fetches with bodies each test registers through
 * serve, and it records every address asked for in requests. The tests poll with LocalWeb.await
 * until the asynchronous results show, and only then assert.
 */
package prinelio.ortb.Actualite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prinelio.ortb.LocalWeb;
import prinelio.ortb.R;

/** Jobs 11 and 12: news by category in ActualiteActivity's pages, and an article in DetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class ActualiteTest {

    /**
     * Société feed base: the page offset follows start=, and the app's requests add
     * "&format=feed&type=rss", so offset 10 is asked for as FEED + "10&format=feed&type=rss".
     */
    private static final String FEED = "http://www.ortb.bj/index.php/info/societe?start=";
    private final LocalWeb web = new LocalWeb();

    /**
     * Declared so that the LocalWeb field initialiser may throw checked exceptions.
     */
    public ActualiteTest() throws Exception {
    }

    @After
    public void stop() throws Exception {
        // JUnit builds a new instance for each test, so each test gets its own LocalWeb, and
        // closing it here keeps nothing over between tests.
        web.close();
    }

    /** An RSS page of count items numbered from first; even items carry a K2 feed image. */
    static String rss(int first, int count) {
        StringBuilder feed = new StringBuilder("<?xml version=\"1.0\"?><rss><channel><title>Infos</title>");
        for (int i = first; i < first + count; i++) {
            feed.append("<item><title>Titre ").append(i).append("</title><link>http://www.ortb.bj/article/").append(i)
                    .append("</link><description><![CDATA[")
                    .append(i % 2 == 0 ? "<div class=\"K2FeedImage\"><img src=\"http://img.example/" + i + ".jpg\" alt=\"Titre\" /></div>" : "")
                    .append("<p>Texte</p>]]></description><author>redaction@example (Rédaction)</author>")
                    .append("<pubDate>Mon, 14 Dec 2026 10:00:00 +0100</pubDate></item>");
        }
        return feed.append("</channel></rss>").toString();
    }

    /** The Société page once the first ten articles of its feed are listed. */
    private Fragment_societe societeWithTenArticles() throws InterruptedException {
        web.serve(FEED + "0", rss(0, 10));
        ActualiteActivity activity = Robolectric.buildActivity(ActualiteActivity.class).setup().get();
        // The first fragment the activity creates is the Société page at pager position 0.
        Fragment_societe page = (Fragment_societe) activity.getSupportFragmentManager().getFragments().get(0);
        // Both checks are needed: the size shows the feed was parsed, and the child count shows
        // the RecyclerView has laid out rows the tests can read and tap.
        LocalWeb.await("the first page", () -> page.rvArticle.getChildCount() > 0 && page.ArticleArrayList.size() == 10);
        return page;
    }

    @Test
    public void eightTitledPages() {
        ActualiteActivity activity = Robolectric.buildActivity(ActualiteActivity.class).setup().get();
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.vpPager)).getAdapter();
        String[] titles = {"Société", "Politique", "Économie", "Santé", "Environnement", "Culture", "Sport", "Tech"};
        // The count is checked first, so a short adapter fails here rather than inside the loop.
        assertEquals(8, pages.getCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], pages.getPageTitle(i).toString());
        }
    }

    @Test
    public void aPageListsItsFeedOpensAnItemAndFetchesTheNextPageAtTheEnd() throws Exception {
        // Served before the activity starts, so the second page is ready when the scroll below
        // reaches the end.
        web.serve(FEED + "10", rss(10, 3));
        Fragment_societe page = societeWithTenArticles();
        RecyclerView list = page.rvArticle;

        View row = list.getChildAt(0);
        assertEquals("Titre 0", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("14/Dec/2026", ((TextView) row.findViewById(R.id.date)).getText().toString());
        // Item 0 is even and carries an image, so its src is kept. Item 1 has none and gets "#" in
        // its place.
        assertEquals("http://img.example/0.jpg", page.ArticleArrayList.get(0).getImage());
        assertEquals("#", page.ArticleArrayList.get(1).getImage());
        assertEquals(View.INVISIBLE, page.pb.getVisibility());

        // Tapping row 1 must start DetailActivity with that item's link as the "url" extra.
        LocalWeb.tap(list, list.getChildAt(1));
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://www.ortb.bj/article/1", detail.getStringExtra("url"));

        // Reaching position 9, the last of ten, fetches offset 10, which adds three items for 13
        // in all.
        list.smoothScrollToPosition(9);
        LocalWeb.await("the next page", () -> page.ArticleArrayList.size() == 13);
        assertTrue(web.requests.contains(FEED + "10&format=feed&type=rss"));

        // 13 items: the last page was short, so the end of the list asks for nothing more
        list.smoothScrollToPosition(12);
        LocalWeb.await("the end of the list", () -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 12);
        // Counts every request under FEED whatever its offset, so any third fetch after the short
        // page fails the test.
        assertEquals(2, web.requests.stream().filter(address -> address.startsWith(FEED)).count());
    }

    @Test
    public void everyPageAsksForItsRssFeedAndListsItemsWithoutAnAuthorName() throws Exception {
        String[] categories = {"societe", "politique", "economie", "sante", "environnement", "culture", "sport", "tech"};
        // The first replaceFirst drops item 0's whole author element. The second then hits item 1,
        // whose author loses only its bracketed name, so one item has no author and the other
        // keeps just the address part.
        String items = rss(0, 2).replaceFirst("<author>[^<]*</author>", "").replaceFirst(" \\(Rédaction\\)", "");
        for (String category : categories) {
            // Only the culture feed is fetched from a different host, so its body is registered
            // there.
            String host = category.equals("culture") ? "http://www.news.example" : "http://www.ortb.bj";
            web.serve(host + "/index.php/info/" + category + "?start=0&format=feed&type=rss", items);
        }
        ActualiteActivity activity = Robolectric.buildActivity(ActualiteActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vpPager);
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (int i = 0; i < categories.length; i++) {
            // Without smooth scrolling the page is created at once. The tag is the name
            // FragmentPagerAdapter gives the fragment at position i.
            pager.setCurrentItem(i, false);
            Fragment page = fragments.findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + i);
            // Every page must list both items, so parsing has to cope with a missing author and
            // with an author that has no name.
            LocalWeb.await(categories[i], () -> page.getView() != null
                    && ((RecyclerView) page.getView().findViewById(R.id.rv_articles)).getAdapter().getItemCount() == 2);
        }
    }

    @Test
    public void aPageThatFailedIsAskedForAgainAtTheNextScrollToTheEnd() throws Exception {
        // Nothing is served for offset 10 yet, so the first try at the next page gets no feed.
        Fragment_societe page = societeWithTenArticles();
        RecyclerView list = page.rvArticle;
        list.smoothScrollToPosition(9);
        // Waits until the request was made and progressBar no longer shows, so the failed try has
        // ended.
        LocalWeb.await("the failed page", () -> web.requests.contains(FEED + "10&format=feed&type=rss")
                && page.progressBar.getVisibility() != View.VISIBLE);

        web.serve(FEED + "10", rss(10, 3));
        // Going back to the top first lets the next scroll reach the end again, and reaching the
        // end is what triggers the retry.
        list.smoothScrollToPosition(0);
        LocalWeb.await("the top", () -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        list.smoothScrollToPosition(9);
        LocalWeb.await("the next page", () -> page.ArticleArrayList.size() == 13);
    }

    @Test
    public void aPageBackInViewKeepsItsArticlesWithoutFetchingThemAgain() throws Exception {
        Fragment_societe page = societeWithTenArticles();
        ViewPager pager = page.getActivity().findViewById(R.id.vpPager);
        // Page 3 is beyond the neighbours the pager keeps, so page 0's view is destroyed while the
        // fragment object and its list remain.
        pager.setCurrentItem(3, false);
        assertEquals(null, page.getView());

        pager.setCurrentItem(0, false);
        // Coming back must show neither indicator and start no new fetch: the ten articles are
        // reused and only the first request is recorded.
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, page.pb.getVisibility());
        LocalWeb.await("the kept articles", () -> page.rvArticle.getChildCount() > 0);
        assertEquals(10, page.ArticleArrayList.size());
        assertEquals(1, web.requests.stream().filter(address -> address.startsWith(FEED)).count());
    }

    @Test
    public void withoutNetworkEachPageSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, every page's connectivity check fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ActualiteActivity.class).setup();
        // Guards the loop below, which would pass with no dialog shown at all.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals("Pas d'accès internet", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void articleIsShownWithoutItsMarkedBlocks() throws Exception {
        String page = "<html><head><title>A</title></head><!-- Body --><div>menu</div><!-- Begin Content -->"
                + "<!-- Date created --><span>lundi</span><!-- Item title --><h1>Le titre</h1><p>Le texte</p>"
                + "<div class=\"itemBackToTop\"><a>haut</a><footer>pied</footer></body></html>";
        web.serve("http://www.ortb.bj/article/5", page);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("url", "http://www.ortb.bj/article/5");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        WebView webView = detail.findViewById(R.id.desc);
        LocalWeb.await("the article", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);

        // Trace: the menu goes from "<!-- Body -->" up to "<!-- Begin Content -->", the date from
        // "<!-- Date created -->" up to "<!-- Item title -->", and everything from the
        // itemBackToTop div up to "</body>". Each end marker is kept.
        assertEquals("<html><head><title>A</title></head><!-- Begin Content --><!-- Item title --><h1>Le titre</h1>"
                + "<p>Le texte</p></body></html>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // a page without the body marker keeps its menu and loses the other blocks
        web.serve("http://www.ortb.bj/article/6", page.replace("<!-- Body -->", ""));
        // A new activity with the other address, so its fetch and cuts start over.
        detail = Robolectric.buildActivity(DetailActivity.class, intent.putExtra("url", "http://www.ortb.bj/article/6")).setup().get();
        WebView other = detail.findViewById(R.id.desc);
        LocalWeb.await("the other article", () -> shadowOf(other).getLastLoadDataWithBaseURL() != null);
        assertEquals("<html><head><title>A</title></head><div>menu</div><!-- Begin Content --><!-- Item title -->"
                + "<h1>Le titre</h1><p>Le texte</p></body></html>", shadowOf(other).getLastLoadDataWithBaseURL().data);
    }
}
