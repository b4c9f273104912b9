/*
 * Stores records in one SQLite table, bdpubacceuil, with a company name and number, a link,
 * subscription and publication dates, requested and actual impression counts, and a status. The
 * nested DatabaseHelper creates the table, and open stores a writable database in db. Truncate,
 * Insererpub, Supprimerpub, recupererpub and close all use that field, so open must be called
 * before them.
 */
package prinelio.ortb.Drp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBpubacceuil  {
    Context context;
    DatabaseHelper DBHelper;
    SQLiteDatabase db ;

    public DBpubacceuil(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(ctx);
    }

    /**
     * Opens the database file "bdpubacceuil" at version 1; onCreate runs the first time it is
     * opened on a device.
     */
    public class DatabaseHelper extends SQLiteOpenHelper
    {
        Context context;
        public DatabaseHelper(Context ctx)
        {
            super(ctx, "bdpubacceuil", null, 1);
            this.context = ctx;
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Every column except _id is text not null, so counts are stored as text. A null
            // argument to Insererpub makes the insert fail and return -1.
            db.execSQL(  "create table bdpubacceuil (_id integer primary key autoincrement, nom_entreprise text not null, numero_entreprise text not null,lien_associe text not null,date_de_souscription text not null,date_debut_publication text not null,date_fin_publication text not null,nombre_impression_demander text not null,nombre_impression_effectif text not null,statut text not null);");
        }

        /**
         * Any version change drops the table and rebuilds it empty, so stored rows do not survive
         * an upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS "+"bdpubacceuil");
            onCreate(db);
        }
    }

    //---opens the database---
    public DBpubacceuil open()
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close()
    {
        db.close();
    }

    public void  Truncate(){
        // Deletes every row, but because _id uses AUTOINCREMENT, SQLite remembers the last id
        // used, and new rows continue numbering after it.
        db.execSQL("DELETE FROM "+"bdpubacceuil");
    }

    //---insert a element into the database---
    public long Insererpub(String  nom_entreprise,String  numero_entreprise,String  lien_associe,String  date_de_souscription,
                             String  date_debut_publication,String  date_fin_publication,String  nombre_impression_demander,
                             String nombre_impression_effectif,String  statut

    )
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("nom_entreprise", nom_entreprise);
        initialValues.put("numero_entreprise", numero_entreprise);
        initialValues.put("lien_associe", lien_associe);
        initialValues.put("date_de_souscription", date_de_souscription);
        initialValues.put("date_debut_publication", date_debut_publication);
        initialValues.put("date_fin_publication", date_fin_publication);
        initialValues.put("nombre_impression_demander", nombre_impression_demander);
        initialValues.put("nombre_impression_effectif", nombre_impression_effectif);
        initialValues.put("statut", statut);

        // Returns the new row's _id, or -1 when the insert fails.
        return db.insert("bdpubacceuil", null, initialValues);
    }

    //---deletes a particular element---
    public boolean Supprimerpub(long rowId)
    {
        // rowId is a long, so the where clause can only contain a number. The result is true when
        // at least one row was removed.
        return db.delete("bdpubacceuil", "_id=" + rowId, null) > 0;
    }

    //---retrieves all elements---
    public Cursor recupererpub()
    {
        // Returns a Cursor over all rows and all ten columns, with no filter or sort order; the
        // caller must close it.
        return db.query("bdpubacceuil", new String[] {
                "_id","nom_entreprise","numero_entreprise",
                "lien_associe","date_de_souscription","date_debut_publication"
                        ,"date_fin_publication","nombre_impression_demander","nombre_impression_effectif",
                "statut"
                }, null, null, null, null, null);
    }




}
