/*
 * Wraps a SQLite file named lectureslide whose single lectureslide table holds a label and a video
 * id per row. The inner helper creates the table at version 1, and open() must be called before
 * the other methods, since it fills the db field they rely on. The file name and schema are the
 * same as in DBAlectureconseil, so the two classes read and write the same rows.
 */
package prinelio.ortb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAlectureslide {
	DatabaseHelper DBHelper;
	Context context;
	SQLiteDatabase db;

	public DBAlectureslide(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		Context context;
		public DatabaseHelper(Context ctx) {
			super(ctx, "lectureslide", null, 1);
			this.context = ctx;
		}

		public void onCreate(SQLiteDatabase db) {

			db.execSQL("create table lectureslide ("
					+ "_id integer primary key autoincrement, "
					+ "libelle text not null, "
					+ "videoid text not null);");

		}

		/**
		 * Any version change wipes the data: the table is dropped, then onCreate rebuilds it
		 * empty.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS lectureslide");
			onCreate(db);
		}
	}

	// --- open de la base de donnée -----
	public DBAlectureslide open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// --- Fermeture de la base de donnée ---
	public void close() {
		db.close();
	}

	public void Truncate() {

		// Deletes all rows but keeps the table; autoincrement keeps later ids above every id
		// already handed out.
		db.execSQL("DELETE FROM lectureslide");

	}

	// --- ajout d'un enregistrement

	public long InsererDBAlectureslide(String libelle, String videoid) {
		ContentValues cv = new ContentValues();
		cv.put("libelle", libelle);
		cv.put("videoid", videoid);

		// The result is the new _id, or -1 if the insert fails, for instance when a null reaches a
		// not null column.
		return db.insert("lectureslide", null, cv);

	}

	// --- suppression d'un enregistrement ---

	public boolean SupprimerDBAlectureslide(long idEnregistrement) {
		// The where clause is built by string concatenation; true means at least one row was
		// removed.
		return db.delete("lectureslide", "_id=" + idEnregistrement, null) > 0;
	}

	public Cursor recupererDBAlectureslide() {
		// Fetches every row with no filter or sort, so the order is whatever SQLite returns;
		// consume it before close().
		return db.query("lectureslide", new String[] { "_id",
				"libelle", "videoid" }, null, null, null, null, null);
	}

}
