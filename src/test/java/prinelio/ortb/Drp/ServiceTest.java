/*
 * Robolectric tests of the customer-service screens: where each of the four grid cells leads, the
 * announcement list, the offers page with its site header and footer cut out, the fixed
 * online-service page, the question form that builds a mail intent, Web with its link handling and
 * back key, and the offline dialog whose OK closes a screen. LocalWeb answers fetches with bodies
 * each test registers and records the addresses asked for.
 */
package prinelio.ortb.Drp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prinelio.ortb.LocalWeb;
import prinelio.ortb.R;
import prinelio.ortb.ServiceFragment;

/** Jobs 13 to 18: the customer-service menu, its four screens and Web. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private final LocalWeb web = new LocalWeb();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Declared so that field initialisers such as LocalWeb's may throw checked exceptions.
     */
    public ServiceTest() throws Exception {
    }

    @After
    public void stop() throws Exception {
        web.close();
    }

    @Test
    public void eachMenuCellOpensItsScreen() {
        ServiceFragment menu = Robolectric.buildActivity(ServiceFragment.class).setup().get();
        GridView grid = menu.findViewById(R.id.gridview);
        String[] labels = {"Annonces", "Offres", "Service en ligne", "En savoir plus"};
        Class<?>[] screens = {ArticleAffiche.class, Offres_service.class, Serviceenligne.class, Foireauquestion.class};
        // ArticleAffiche gets a category slug rather than an address. Serviceenligne gets no extra
        // at all, because it writes its own address into its intent in onCreate.
        String[] urls = {"communiques-annonces", "http://regie-pub.news.example/offres-et-services/", null,
                "http://regie-pub.news.example/en-savoir-plus/"};
        for (int i = 0; i < labels.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(labels[i], ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.grid_item_image)).getDrawable());
            // Position and id are both i, which matches an adapter whose ids are its positions.
            grid.performItemClick(cell, i, i);
            // getNextStartedActivity consumes the intent, so each turn of the loop sees only the
            // screen its own click started.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(urls[i], started.getStringExtra("url"));
        }
    }

    @Test
    public void announcementsAreListedAndATapOpensTheItemInWeb() throws Exception {
        // The slug passed below becomes this category feed address.
        web.serve("http://regie-pub.radiotele.example/category/communiques-annonces/feed/",
                "<rss><channel><title>Annonces</title><item><title>Appel d&#8217;offres &amp; avis</title>"
                        + "<link>http://regie-pub.radiotele.example/appel/</link>"
                        + "<pubDate>Tue, 15 Dec 2026 08:30:00 +0000</pubDate></item></channel></rss>");
        Intent intent = new Intent(app, ArticleAffiche.class).putExtra("url", "communiques-annonces");
        ArticleAffiche screen = Robolectric.buildActivity(ArticleAffiche.class, intent).setup().get();
        RecyclerView list = screen.rvArticle;
        LocalWeb.await("the announcements", () -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        // The numeric entity for a right single quote and &amp; are both decoded before display.
        assertEquals("Appel d’offres & avis", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The row shows "Publié le" followed by the pubDate as day/short month/year.
        assertEquals("Publié le 15/Dec/2026", ((TextView) row.findViewById(R.id.date)).getText().toString());
        // A tap hands the item's link to Web as the "url" extra.
        LocalWeb.tap(list, row);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Web.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://regie-pub.radiotele.example/appel/", opened.getStringExtra("url"));
    }

    @Test
    public void offersPageIsShownWithoutTheSiteHeaderAndFooter() throws Exception {
        String page = "<html><body><!-- position chaine en direct --><nav>entete</nav>"
                + "<ul><li><a><span>radiotele.example</span></a></li>\n</ul></div>\t\t</nav>"
                + "<main>Nos offres</main><!-- #primary --><footer>pied</footer>"
                + "<a href=\"http://www.radiotele.example\">RADIOTELE</a> ALL RIGHTS RESERVED 2017.</body></html>";
        web.serve("http://regie-pub.news.example/offres-et-services/", page);
        Intent intent = new Intent(app, Offres_service.class)
                .putExtra("url", "http://regie-pub.news.example/offres-et-services/").putExtra("speci", "tarif");
        Offres_service screen = Robolectric.buildActivity(Offres_service.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.desc);
        LocalWeb.await("the offers page", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);

        String shown = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("<main>Nos offres</main>"));
        assertFalse(shown.contains("entete"));
        assertFalse(shown.contains("pied"));

        // a page whose menu ends with other spacing keeps its header and loses only the footer
        web.serve("http://regie-pub.news.example/offres-et-services/", page.replace("</ul></div>\t\t</nav>", "</ul></div> </nav>"));
        // A new screen, so onCreate fetches the changed page again.
        screen = Robolectric.buildActivity(Offres_service.class, intent).setup().get();
        WebView other = screen.findViewById(R.id.desc);
        LocalWeb.await("the other offers page", () -> shadowOf(other).getLastLoadDataWithBaseURL() != null);
        shown = shadowOf(other).getLastLoadDataWithBaseURL().data;
        // Once the tabs are gone the end marker is not found and rep1 is empty. Replacing an empty
        // string with an empty one leaves the text unchanged, so the header stays.
        assertTrue(shown.contains("entete") && shown.contains("<main>Nos offres</main>"));
        assertFalse(shown.contains("pied"));
    }

    @Test
    public void onlineServiceShowsTheAgencyPageInWeb() {
        Serviceenligne screen = Robolectric.buildActivity(Serviceenligne.class).setup().get();
        WebView webView = screen.findViewById(R.id.webview1);
        // No extra is given: the address comes from Serviceenligne itself.
        assertEquals("http://regie-pub.news.example/service-en-ligne/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aQuestionIsSentByMailAndAnEmptyOneIsNot() {
        Foireauquestion screen = Robolectric.buildActivity(Foireauquestion.class).setup().get();
        EditText question = screen.findViewById(R.id.plus);
        View send = screen.findViewById(R.id.envoie);
        send.performClick();
        // An empty question starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        question.setText("Quels sont vos tarifs ?");
        send.performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        // A filled question starts a mailto view intent with a fixed subject and the question, as
        // typed, as its text.
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:webservice@radiotele.example", mail.getDataString());
        assertEquals("Nouvelle question posée via l'application Radiotele", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Quels sont vos tarifs ?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void webFollowsLinksInsideAndBackStepsThroughThem() {
        Intent intent = new Intent(app, Web.class).putExtra("url", "http://www.news.example/");
        Web screen = Robolectric.buildActivity(Web.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.webview1);
        assertEquals("http://www.news.example/", shadowOf(webView).getLastLoadedUrl());
        // the shadow keeps no history of its own: each load is entered as a real WebView would
        shadowOf(webView).pushEntryToHistory("http://www.news.example/");

        // The client returns true and loads the link in the same view, so that link becomes the
        // last loaded address.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.news.example/page2"));
        assertEquals("http://www.news.example/page2", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory("http://www.news.example/page2");
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With two entries in the history, the first back key goes back once.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals("http://www.news.example/", webView.getOriginalUrl());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With one entry left, the second back key does not call goBack again, so the count stays
        // at one.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void withoutNetworkEachPageScreenSaysSoAndOkClosesIt() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Class<?>[] screens = {ArticleAffiche.class, Offres_service.class, Web.class};
        for (Class<?> screenClass : screens) {
            Intent intent = new Intent(app, screenClass).putExtra("url", "http://www.news.example/");
            Activity screen = Robolectric.buildActivity(screenClass.asSubclass(Activity.class), intent).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Pas d'accès internet", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The shown dialog may be the platform AlertDialog or the support one, so the positive
            // button is fetched through whichever type it is.
            View ok = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            ok.performClick();
            // Runs the posted click handling before finishing is checked. The class name labels
            // any failure.
            ShadowLooper.idleMainLooper();
            assertTrue(screenClass.getSimpleName(), screen.isFinishing());
        }
    }
}
