/*
 * Builds the table once, when the database file is first created, from a raw text resource;
 * afterwards every read goes through one query helper that orders songs by ID. Flags are written
 * as the strings "1" and "0" and compared as strings.
 */
package com.musicapps.music;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The songs' database. On creation it is filled from res/raw/uspavanke, one song a line, its
 * fields separated by '|': name, length, author, website, licence, licence URL, performer,
 * download allowed, file name on the songs' server. A song's local address is its file name in
 * the app's files folder; the downloaded flag tells whether the file is there.
 */
public class BazaUspavanki extends SQLiteOpenHelper {

    private static final String TABELA = "uspavanke";
    /**
     * Column order matches the cursor indexes in VratiUspavanke and the element constructor's
     * parameter order, so changing one needs the others changed.
     */
    private static final String KOLONE = "id, ime, duzina, autor, website, licenca, licenca_url, performer, favorit, downloaded, download_allowed, lokalna_adresa, ime_fajla";

    private final Context context;

    public BazaUspavanki(Context context) {
        // Version 1 with an empty onUpgrade, so a raised version would keep the existing table as
        // it is.
        super(context, "uspavanke.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABELA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ime TEXT, duzina TEXT, autor TEXT, website TEXT, "
                + "licenca TEXT, licenca_url TEXT, performer TEXT, favorit TEXT, downloaded TEXT, download_allowed TEXT, lokalna_adresa TEXT, ime_fajla TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.uspavanke), "UTF-8"));
            String linija;
            while ((linija = reader.readLine()) != null) {
                if (linija.trim().isEmpty())
                    continue;
                // split takes a regular expression, so the bar is escaped. Each non-blank line
                // needs at least nine fields, since indexes up to 8 are read, and split drops
                // trailing empty fields.
                String[] polja = linija.split("\\|");
                ContentValues cv = new ContentValues();
                cv.put("ime", polja[0]);
                cv.put("duzina", polja[1]);
                cv.put("autor", polja[2]);
                cv.put("website", polja[3]);
                cv.put("licenca", polja[4]);
                cv.put("licenca_url", polja[5]);
                cv.put("performer", polja[6]);
                cv.put("favorit", "0");
                cv.put("downloaded", "0");
                cv.put("download_allowed", polja[7]);
                // Example: file name a.mp3 gives a.mp3 inside the app's files folder as the local
                // address.
                cv.put("lokalna_adresa", new File(context.getFilesDir(), polja[8]).getPath());
                cv.put("ime_fajla", polja[8]);
                db.insert(TABELA, null, cv);
            }
            reader.close();
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so a read failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * uslov must start with a space, e.g. " WHERE id = ?", since it is placed right after the
     * table name; argumenti is null when it has no placeholders.
     */
    private ArrayList<DatabaseElementUspavanka> VratiUspavanke(String uslov, String[] argumenti) {
        ArrayList<DatabaseElementUspavanka> lista = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT " + KOLONE + " FROM " + TABELA + uslov + " ORDER BY id", argumenti);
        while (c.moveToNext()) {
            lista.add(new DatabaseElementUspavanka(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                    c.getString(11), c.getString(12)));
        }
        c.close();
        return lista;
    }

    public ArrayList<DatabaseElementUspavanka> vratiSveUspavanke() {
        return VratiUspavanke("", null);
    }

    public ArrayList<DatabaseElementUspavanka> vratiFavoritUspavanke() {
        return VratiUspavanke(" WHERE favorit = ?", new String[]{"1"});
    }

    /** Null when no song has that ID. */
    public DatabaseElementUspavanka VratiUspavankuSaIdjem(int id) {
        ArrayList<DatabaseElementUspavanka> lista = VratiUspavanke(" WHERE id = ?", new String[]{Integer.toString(id)});
        // IDs are unique, so the list holds at most one song.
        return lista.isEmpty() ? null : lista.get(0);
    }

    public boolean isDownloaded(int id) {
        DatabaseElementUspavanka pesma = VratiUspavankuSaIdjem(id);
        return pesma != null && pesma.getSongDownloaded().equals("1");
    }

    public void setDownloaded(int id, boolean downloaded) {
        PostaviFlag("downloaded", id, downloaded);
    }

    public void setFavorit(int id, boolean favorit) {
        PostaviFlag("favorit", id, favorit);
    }

    private void PostaviFlag(String kolona, int id, boolean vrednost) {
        ContentValues cv = new ContentValues();
        // The column name comes only from the two setters in this class.
        cv.put(kolona, vrednost ? "1" : "0");
        getWritableDatabase().update(TABELA, cv, "id = ?", new String[]{Integer.toString(id)});
    }

    /** The index is the song's place in vratiSveUspavanke(), not its ID. */
    public String getLokalnaAdresa(int indeks) {
        // Reads the whole table on each call.
        return vratiSveUspavanke().get(indeks).getLokalnaAdresa();
    }
}
