/*
 * Holds rows of a label, a video id and a title in the lectureslide2 table of a SQLite file with
 * that name, created at version 1 by the inner helper. Calls run in the order open(), then any of
 * the delete-all, insert, delete or query methods, then close(), since open() is what assigns the
 * shared db field. The file name differs from the one DBAlectureslide uses, so the two keep
 * separate rows.
 */
package prinelio.ortb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAlectureslide2 {
	DatabaseHelper DBHelper;
	Context context;
	SQLiteDatabase db;

	public DBAlectureslide2(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		Context context;
		public DatabaseHelper(Context ctx) {
			super(ctx, "lectureslide2", null, 1);
			this.context = ctx;
		}

		public void onCreate(SQLiteDatabase db) {

			db.execSQL("create table lectureslide2 ("
					+ "_id integer primary key autoincrement, "
					+ "libelle text not null, "
					+ "videoid text not null, "
					+ "titre text not null);");

		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping the table on upgrade discards all rows; onCreate then recreates the table
			// empty.
			db.execSQL("DROP TABLE IF EXISTS lectureslide2");
			onCreate(db);
		}
	}

	// --- open de la base de donnée -----
	public DBAlectureslide2 open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// --- Fermeture de la base de donnée ---
	public void close() {
		db.close();
	}

	public void Truncate() {

		// Empties the table but leaves it in place; autoincrement ids continue from the highest
		// ever used.
		db.execSQL("DELETE FROM lectureslide2");

	}

	// --- ajout d'un enregistrement

	public long InsererDBAlectureslide(String libelle, String videoid,String titre) {
		ContentValues cv = new ContentValues();
		cv.put("libelle", libelle);
		cv.put("videoid", videoid);
		cv.put("titre", titre);

		// Returns the new _id, or -1 on failure, for example when any of the three values is null.
		return db.insert("lectureslide2", null, cv);

	}

	// --- suppression d'un enregistrement ---

	public boolean SupprimerDBAlectureslide(long idEnregistrement) {
		// True when a row with this _id existed and was deleted; the id is concatenated into the
		// where text.
		return db.delete("lectureslide2", "_id=" + idEnregistrement, null) > 0;
	}

	public Cursor recupererDBAlectureslide() {
		// Every row and all four columns are returned unsorted; the cursor must be read before
		// close().
		return db.query("lectureslide2", new String[] { "_id",
				"libelle", "videoid","titre" }, null, null, null, null, null);
	}

}
