/*
 * Keeps rows of a label, a video id and a title in the lectures table of a SQLite file also named
 * lectures, which the inner helper creates at version 1. open() assigns the db field that the
 * delete-all, insert, delete and query methods all use, so it must be called first; close()
 * releases it. Each caller builds its own instance around a Context.
 */
package prinelio.ortb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAlectureconseil2 {
	DatabaseHelper DBHelper;
	Context context;
	SQLiteDatabase db;

	public DBAlectureconseil2(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		Context context;
		public DatabaseHelper(Context ctx) {
			super(ctx, "lectures", null, 1);
			this.context = ctx;
		}

		public void onCreate(SQLiteDatabase db) {

			db.execSQL("create table lectures ("
					+ "_id integer primary key autoincrement, "
					+ "libelle text not null, "
					+ "videoid text not null, "
					+ "titre text not null);");

		}

		/**
		 * On a version change the table is dropped and rebuilt, so all saved rows are lost.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS lectures");
			onCreate(db);
		}
	}

	// --- open de la base de donnée -----
	public DBAlectureconseil2 open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// --- Fermeture de la base de donnée ---
	public void close() {
		db.close();
	}

	public void Truncate() {

		// Clears every row while keeping the schema; autoincrement ids are not reused afterwards.
		db.execSQL("DELETE FROM lectures");

	}

	// --- ajout d'un enregistrement

	public long InsererDBAlectureslide(String libelle, String videoid,String titre) {
		ContentValues cv = new ContentValues();
		cv.put("libelle", libelle);
		cv.put("videoid", videoid);
		cv.put("titre", titre);

		// Gives back the new row's _id, or -1 when the insert fails, such as when any of the three
		// not null columns gets a null.
		return db.insert("lectures", null, cv);

	}

	// --- suppression d'un enregistrement ---

	public boolean SupprimerDBAlectureslide(long idEnregistrement) {
		// Returns false when no row has that _id; the id is built straight into the where text.
		return db.delete("lectures", "_id=" + idEnregistrement, null) > 0;
	}

	public Cursor recupererDBAlectureslide() {
		// Returns all four columns of every row with no ordering; the cursor is only usable until
		// close().
		return db.query("lectures", new String[] { "_id",
				"libelle", "videoid","titre" }, null, null, null, null, null);
	}

}
