/*
 * Runs each local table class against the Robolectric application, checking that inserts return a
 * row id, listings follow inserts and deletions, deleting reports whether a row was removed, and
 * Truncate empties the table. Every listing goes through assertListed, which checks the row count
 * and one column of the last row, then closes the cursor. Some tests close one helper, write
 * through another class, then reopen the first, showing that classes with different names or
 * packages read and write the same stored rows.
 */
package prinelio.ortb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prinelio.ortb.Drp.DBpubacceuil;
import prinelio.ortb.db.DBAlectureconseil;
import prinelio.ortb.db.DBAlectureconseil2;
import prinelio.ortb.db.DBAlectureslide;
import prinelio.ortb.db.DBemissiontv;
import prinelio.ortb.db.Dbemissionradio;

/** Job 20: the local tables insert, list, delete by id and empty. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    /**
     * Robolectric gives each test a fresh application, so the expected counts assume each table
     * starts empty.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Checks a listing: its row count, and the given column of its last row. */
    private static void assertListed(Cursor rows, int count, int column, String last) {
        assertEquals(count, rows.getCount());
        // An empty cursor has no last row to move to, so only the count is checked; callers pass
        // null as the expected value then.
        if (count > 0) {
            rows.moveToLast();
            assertEquals(last, rows.getString(column));
        }
        // Closing here means no test keeps a cursor open across a helper's close and reopen.
        rows.close();
    }

    @Test
    public void slideTablesInsertListDeleteAndEmpty() {
        prinelio.ortb.Adapter.DBAlectureslide2 slides = new prinelio.ortb.Adapter.DBAlectureslide2(context).open();
        // The returned row id is kept so this exact row can be deleted further down.
        long first = slides.InsererDBAlectureslide("http://img.example/1.jpg", "vid1", "Un");
        slides.InsererDBAlectureslide("http://img.example/2.jpg", "vid2", "Deux");
        // Column 3 holds the third insert argument; the last row is the second insert, so rows
        // list in insertion order.
        assertListed(slides.recupererDBAlectureslide(), 2, 3, "Deux");
        assertTrue(slides.SupprimerDBAlectureslide(first));
        // A second delete of the same id returns false, so the boolean tells whether a row went,
        // not whether the call ran.
        assertFalse(slides.SupprimerDBAlectureslide(first));
        assertListed(slides.recupererDBAlectureslide(), 1, 2, "vid2");
        slides.Truncate();
        assertListed(slides.recupererDBAlectureslide(), 0, 0, null);
        // An insert with a null video id returns -1 instead of throwing, so that column refuses
        // null.
        assertEquals(-1, slides.InsererDBAlectureslide("http://img.example/3.jpg", null, "Trois"));
        slides.close();

        // the db package's table of the same name is the same file
        prinelio.ortb.db.DBAlectureslide2 same = new prinelio.ortb.db.DBAlectureslide2(context).open();
        same.InsererDBAlectureslide("http://img.example/4.jpg", "vid4", "Quatre");
        same.close();
        // Reopening after close is what lets this helper see the row written through the db
        // package's class.
        slides.open();
        assertListed(slides.recupererDBAlectureslide(), 1, 3, "Quatre");
        slides.close();

        DBAlectureconseil2 lectures = new DBAlectureconseil2(context).open();
        // DBAlectureconseil2 exposes the same method names as the slide tables, so the same calls
        // are used.
        long lecture = lectures.InsererDBAlectureslide("http://img.example/5.jpg", "vid5", "Cinq");
        assertListed(lectures.recupererDBAlectureslide(), 1, 3, "Cinq");
        assertTrue(lectures.SupprimerDBAlectureslide(lecture));
        lectures.InsererDBAlectureslide("http://img.example/6.jpg", "vid6", "Six");
        lectures.Truncate();
        assertListed(lectures.recupererDBAlectureslide(), 0, 0, null);
        lectures.close();
    }

    @Test
    public void tablesThatShareOneFileSeeEachOthersRows() {
        DBAlectureslide slide = new DBAlectureslide(context).open();
        // The id returned here stays valid for deleting through DBAlectureconseil, because both
        // classes work on the same rows.
        long id = slide.InsererDBAlectureslide("Le direct", "vid7");
        slide.close();

        DBAlectureconseil conseil = new DBAlectureconseil(context).open();
        assertListed(conseil.recupererDBAlectureslide(), 1, 2, "vid7");
        assertTrue(conseil.SupprimerDBAlectureslide(id));
        conseil.InsererDBAlectureslide("Le conseil", "vid8");
        conseil.close();

        slide.open();
        // The slide helper lists the row inserted through the council class, with the first insert
        // argument in column 1.
        assertListed(slide.recupererDBAlectureslide(), 1, 1, "Le conseil");
        slide.Truncate();
        slide.close();
        conseil.open();
        // Truncate through one class leaves the other class with nothing to list.
        assertListed(conseil.recupererDBAlectureslide(), 0, 0, null);
        conseil.close();
    }

    @Test
    public void programmeAndAdvertTablesInsertListDeleteAndEmpty() {
        DBemissiontv tv = new DBemissiontv(context).open();
        // Insererdebat keeps its second argument, the title, in column 2 of the listing.
        long debat = tv.Insererdebat("http://img.example/d.jpg", "Le débat", "15/Dec/2026", "vid9");
        assertListed(tv.recupererdebat(), 1, 2, "Le débat");
        assertTrue(tv.Supprimerdebat(debat));
        tv.Insererdebat("http://img.example/e.jpg", "Le 20h", "16/Dec/2026", "vid10");
        tv.Truncate();
        assertListed(tv.recupererdebat(), 0, 0, null);
        tv.close();

        Dbemissionradio radio = new Dbemissionradio(context).open();
        long emission = radio.Insererradio("http://img.example/r.jpg", "Matinale", "Le journal", "Rédaction",
                "http://radio.example/1.mp3", "15/Dec/2026");
        // The fifth insert argument comes back in column 5 of the radio listing.
        assertListed(radio.recupererradio(), 1, 5, "http://radio.example/1.mp3");
        assertTrue(radio.Supprimerradio(emission));
        radio.Insererradio("u", "e", "t", "a", "l", "d");
        radio.Truncate();
        assertListed(radio.recupererradio(), 0, 0, null);
        radio.close();

        DBpubacceuil pub = new DBpubacceuil(context).open();
        long annonce = pub.Insererpub("Entreprise", "0123", "http://pub.example/", "01/12/2026", "02/12/2026",
                "31/12/2026", "1000", "0", "actif");
        // The ninth insert argument comes back in column 9 of the advert listing.
        assertListed(pub.recupererpub(), 1, 9, "actif");
        assertTrue(pub.Supprimerpub(annonce));
        assertFalse(pub.Supprimerpub(annonce));
        pub.Insererpub("E", "1", "l", "d", "d", "d", "1", "0", "actif");
        pub.Truncate();
        assertListed(pub.recupererpub(), 0, 0, null);
        pub.close();
    }
}
