/*
 * A value holder filled once through its constructor and read through getters; it has no setters,
 * so a changed song is seen only through a fresh database query.
 */
package com.musicapps.music;

/**
 * One song of the database. The flags are the strings "0" and "1". An element made with the
 * no-argument constructor is an ad slot of the list: ID 0 and empty values.
 */
public class DatabaseElementUspavanka {

    /**
     * 0 matches no stored song, since AUTOINCREMENT IDs start at 1.
     */
    private int ID;
    private String ime = "", duzina = "", autor = "", website = "", licenca = "", licencaUrl = "";
    /**
     * The defaults mean not favourite, not downloaded and download not allowed; callers test a
     * flag with equals("1").
     */
    private String songPerformer = "", favorit = "0", songDownloaded = "0", songDownloadAllowed = "0";
    private String lokalnaAdresa = "", imeFajla = "";

    public DatabaseElementUspavanka() {
    }

    /**
     * Parameter order follows the column list that the database selects.
     */
    public DatabaseElementUspavanka(int ID, String ime, String duzina, String autor, String website, String licenca,
                                    String licencaUrl, String songPerformer, String favorit, String songDownloaded,
                                    String songDownloadAllowed, String lokalnaAdresa, String imeFajla) {
        this.ID = ID;
        this.ime = ime;
        this.duzina = duzina;
        this.autor = autor;
        this.website = website;
        this.licenca = licenca;
        this.licencaUrl = licencaUrl;
        this.songPerformer = songPerformer;
        this.favorit = favorit;
        this.songDownloaded = songDownloaded;
        this.songDownloadAllowed = songDownloadAllowed;
        this.lokalnaAdresa = lokalnaAdresa;
        this.imeFajla = imeFajla;
    }

    public int getID() { return ID; }
    public String getIme() { return ime; }
    public String getDuzina() { return duzina; }
    public String getAutor() { return autor; }
    public String getWebsite() { return website; }
    public String getLicenca() { return licenca; }
    public String getLicencaUrl() { return licencaUrl; }
    public String getSongPerformer() { return songPerformer; }
    public String getFavorit() { return favorit; }
    public String getSongDownloaded() { return songDownloaded; }
    public String getSongDownloadAllowed() { return songDownloadAllowed; }
    public String getLokalnaAdresa() { return lokalnaAdresa; }
    /** The song's file name on the songs' server. */
    public String getImeFajla() { return imeFajla; }
}
