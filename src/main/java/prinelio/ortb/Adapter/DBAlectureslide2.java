/*
 * Wraps one SQLite table, lectureslide2, with rows holding a libelle, a videoid and a titre under
 * an autoincrement _id. The inner DatabaseHelper creates the table and drops and recreates it when
 * the version rises. Callers must call open before any other method, because the insert, delete,
 * query and Truncate calls use the db field that open sets, and they call close when done.
 */
package prinelio.ortb.Adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAlectureslide2 {

	DatabaseHelper DBHelper;
	SQLiteDatabase db;
	Context context;

	public DBAlectureslide2(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(ctx);
	}

	/**
	 * Returns this so that open can be chained with the next call.
	 */
	public DBAlectureslide2 open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		db.close();
	}

	/**
	 * Removes all rows but leaves the table; with autoincrement the next _id still follows the
	 * highest one used before.
	 */
	public void Truncate(){
		db.execSQL("DELETE FROM  lectureslide2");
	}

	/** Insère une nouvelle ligne dans la table lectureslide2 */
	public long InsererDBAlectureslide(String libelle, String videoid, String titre) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(K_LIBELLE, libelle);
		initialValues.put(K_VIDEOID, videoid);
		initialValues.put(K_TITRE, titre);
		// SQLiteDatabase.insert gives the new row id, or -1 when the row could not be inserted,
		// for example when a not-null column is left null.
		return db.insert(T_LECTURESLIDE2, null, initialValues);
	}

	/**
	 * Deletes by primary key and returns true only when a row with that _id existed.
	 */
	public boolean SupprimerDBAlectureslide(long idx) {
		return db.delete(T_LECTURESLIDE2, K_CLEPRIMAIRE + "=" + idx, null) > 0;
	}

	/** Récupération des informations dans la table lectureslide2 */
	public Cursor recupererDBAlectureslide() {
		// All rows and all four columns with no order; the caller must close the returned Cursor.
		return db.query(T_LECTURESLIDE2, new String[] {
				K_CLEPRIMAIRE, K_LIBELLE, K_VIDEOID,
				K_TITRE }, null, null, null, null, null);
	}


	public class DatabaseHelper extends SQLiteOpenHelper {
		Context context;

		public DatabaseHelper(Context context) {
			// The table name doubles as the database file name, and VERSION_BASEDEDONNEE decides
			// when onUpgrade runs.
			super(context, T_LECTURESLIDE2, null, VERSION_BASEDEDONNEE);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + T_LECTURESLIDE2 + " (" + K_CLEPRIMAIRE
					+ " integer primary key autoincrement, " + K_LIBELLE + " text not null, "
					+ K_VIDEOID + " text not null, " + K_TITRE + " text not null);");
		}

		/**
		 * Any version change discards all stored rows, since the table is dropped before being
		 * built again.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db_is, int arg1, int arg2) {

				db_is.execSQL("DROP TABLE IF EXISTS " + T_LECTURESLIDE2);
				onCreate(db_is);

		}

	}

	/**
	 * Raising this number starts onUpgrade on the next open.
	 */
	protected final static int VERSION_BASEDEDONNEE = 1;
    protected final static String T_LECTURESLIDE2 = "lectureslide2";
   
    protected final static String K_CLEPRIMAIRE = "_id";
    protected final static String K_LIBELLE = "libelle";
    protected final static String K_VIDEOID = "videoid";
    protected final static String K_TITRE = "titre";
}
