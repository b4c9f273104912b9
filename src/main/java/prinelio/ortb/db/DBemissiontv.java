/*
 * Stores entries of a url, a title, a date and a link in the bdlangue table of a SQLite file named
 * bdlangue, created at version 1 by the inner helper. open() must be called first, because it
 * assigns the db field that the delete-all, insert, delete and query methods share; close() ends
 * access. The date is kept as plain text, so SQLite compares and sorts it as a string.
 */
package prinelio.ortb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBemissiontv {
	DatabaseHelper DBHelper;
	Context context;
	SQLiteDatabase db;

	public DBemissiontv(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		Context context;

		public DatabaseHelper(Context ctx) {
			super(ctx, "bdlangue", null, 1);
			this.context = ctx;
		}

		public void onCreate(SQLiteDatabase db) {

			db.execSQL("create table bdlangue ("
					+ "_id integer primary key autoincrement, "
					+ "url text not null, " + "titre text not null,"
					+ "date text not null," + "lien text not null);");

		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change drops the whole table, so nothing survives an upgrade.
			db.execSQL("DROP TABLE IF EXISTS bdlangue");
			onCreate(db);
		}
	}

	// --- open de la base de donnée -----
	public DBemissiontv open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// --- Fermeture de la base de donnée ---
	public void close() {
		db.close();
	}

	public void Truncate() {

		// Deletes every entry; the table stays, and autoincrement prevents earlier ids from being
		// handed out again.
		db.execSQL("DELETE FROM bdlangue");

	}

	// --- ajout d'un enregistrement

	public long Insererdebat(String url, String titre, String date,
			String lien) {
		ContentValues cv = new ContentValues();
		cv.put("url", url);
		cv.put("titre", titre);
		cv.put("date", date);
		cv.put("lien", lien);

		// Returns the generated _id, or -1 when the insert fails, such as when one of the four not
		// null columns gets a null.
		return db.insert("bdlangue", null, cv);

	}

	// --- suppression d'un enregistrement ---

	public boolean Supprimerdebat(long idEnregistrement) {
		// The id goes into the where clause by concatenation; the result is false when no row had
		// it.
		return db.delete("bdlangue", "_id=" + idEnregistrement, null) > 0;
	}

	public Cursor recupererdebat() {
		// Columns come back in the order _id, url, titre, date, lien, for all rows with no sort;
		// read the cursor before close().
		return db.query("bdlangue", new String[] { "_id", "url",
				"titre", "date", "lien" }, null, null, null, null, null);
	}

}
