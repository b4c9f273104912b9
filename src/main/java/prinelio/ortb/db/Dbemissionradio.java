/*
 * Keeps radio entries in the radioss table of a SQLite file also named radioss, created at version
 * 1 by the inner helper. Each entry holds a url, an emission, a title, an author, a link and a
 * date. open() must run before anything else, since it sets the db field every other method uses;
 * close() releases it. Each of the six values must be non-null, because every column is declared
 * not null.
 */
package prinelio.ortb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Dbemissionradio {
	DatabaseHelper DBHelper;
	Context context;
	SQLiteDatabase db;

	public Dbemissionradio(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		Context context;

		public DatabaseHelper(Context ctx) {
			super(ctx, "radioss", null, 1);
			this.context = ctx;
		}

		public void onCreate(SQLiteDatabase db) {

			db.execSQL("create table radioss ("
					+ "_id integer primary key autoincrement, "
					+ "url text not null, " + "emission text not null,"
					+ "titre text not null," + "auteur text not null,"
					+ "lienurl text not null," + "date text not null);");

		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading drops the table and calls onCreate, so all stored entries are lost.
			db.execSQL("DROP TABLE IF EXISTS radioss");
			onCreate(db);
		}
	}

	// --- open de la base de donnée -----
	public Dbemissionradio open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// --- Fermeture de la base de donnée ---
	public void close() {
		db.close();
	}

	public void Truncate() {

		// Removes all rows but not the table; autoincrement ids keep increasing past any id
		// already used.
		db.execSQL("DELETE FROM radioss");

	}

	// --- ajout d'un enregistrement

	public long Insererradio(String url, String emission, String titre,
			String auteur, String lienurl, String date) {
		ContentValues cv = new ContentValues();
		cv.put("url", url);
		cv.put("emission", emission);
		cv.put("titre", titre);
		cv.put("auteur", auteur);
		cv.put("lienurl", lienurl);
		cv.put("date", date);

		// Returns the new _id, or -1 if the insert fails, for example when any of the six values
		// is null.
		return db.insert("radioss", null, cv);

	}

	// --- suppression d'un enregistrement ---

	public boolean Supprimerradio(long idEnregistrement) {
		// True when at least one row with that _id was deleted; the id is concatenated into the
		// where text.
		return db.delete("radioss", "_id=" + idEnregistrement, null) > 0;
	}

	public Cursor recupererradio() {
		// Returns the seven columns in the order _id, url, emission, titre, auteur, lienurl, date,
		// with no filter or sort. Callers reading by index depend on this order, and the cursor
		// must be read before close().
		return db.query("radioss", new String[] { "_id", "url",
				"emission", "titre", "auteur", "lienurl", "date" }, null,
				null, null, null, null);
	}

}
