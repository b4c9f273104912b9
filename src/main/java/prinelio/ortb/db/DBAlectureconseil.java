/*
 * Stores pairs of a label and a video id in the lectureslide table of a SQLite file of the same
 * name, which the inner helper creates at version 1. open() must run before any other method,
 * because it assigns the db field they all use; close() releases it. DBAlectureslide declares the
 * same file name and schema, so both classes work on the same rows.
 */
package prinelio.ortb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAlectureconseil {
	DatabaseHelper DBHelper;
	Context context;
	SQLiteDatabase db;

	public DBAlectureconseil(Context ctx) {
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
		 * Drops every stored row instead of migrating it, then rebuilds the empty table.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS lectureslide");
			onCreate(db);
		}
	}

	// --- open de la base de donnée -----
	public DBAlectureconseil open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// --- Fermeture de la base de donnée ---
	public void close() {
		db.close();
	}

	public void Truncate() {

		// Removes all rows but keeps the table; with autoincrement, new ids keep counting past the
		// highest one ever used.
		db.execSQL("DELETE FROM lectureslide");

	}

	// --- ajout d'un enregistrement

	public long InsererDBAlectureslide(String libelle, String videoid) {
		ContentValues cv = new ContentValues();
		cv.put("libelle", libelle);
		cv.put("videoid", videoid);

		// Returns the new _id, or -1 if the insert fails, for example when a null value meets a
		// not null column.
		return db.insert("lectureslide", null, cv);

	}

	// --- suppression d'un enregistrement ---

	public boolean SupprimerDBAlectureslide(long idEnregistrement) {
		// The id is concatenated into the where clause; the result is true when at least one row
		// matched.
		return db.delete("lectureslide", "_id=" + idEnregistrement, null) > 0;
	}

	public Cursor recupererDBAlectureslide() {
		// No selection or ordering is given, so every row comes back in SQLite's own order; read
		// the cursor before calling close().
		return db.query("lectureslide", new String[] { "_id",
				"libelle", "videoid" }, null, null, null, null, null);
	}

}
