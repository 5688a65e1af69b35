/*
 * Holds one horror-list gamebook entry: id, bookmarked value, special title, title, image address,
 * author name, a genre array and read, win and ending counts. All values except the array are
 * strings. Every field is set in the constructor and only read afterward.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata;

public class HorrorGameBookData {
    private String gamebook_id;
    private String horrorGameBookTitle;
    private String horrorGameBookImage;
    private String horrorGameBookAuthorName;
    private String [] horrorGenresArray;
    private String reads;
    private String wins;
    private String endings;
    private String gamebook_bookmarked;
    private String gamebook_special_title;

    public String getReads() {
        return reads;
    }

    public String getWins() {
        return wins;
    }

    public String getEndings() {
        return endings;
    }

    public String getGamebook_id() {
        return gamebook_id;
    }

    public String getGamebook_bookmarked() {
        return gamebook_bookmarked;
    }

    public String getGamebook_special_title() {
        return gamebook_special_title;
    }

    /**
     * Parameter order is id, bookmarked, special title, title, image, author name, genres, reads,
     * wins, endings; all but genres are String, so mixing two up compiles silently.
     */
    public HorrorGameBookData(String gamebook_id, String gamebook_bookmarked, String gamebook_special_title, String horrorGameBookTitle, String horrorGameBookImage, String horrorGameBookAuthorName, String[] horrorGenresArray, String reads, String wins, String endings) {
        this.gamebook_id = gamebook_id;
        this.horrorGameBookTitle = horrorGameBookTitle;
        this.horrorGameBookImage = horrorGameBookImage;
        this.horrorGameBookAuthorName = horrorGameBookAuthorName;
        this.horrorGenresArray = horrorGenresArray;
        this.reads = reads;
        this.wins = wins;
        this.endings = endings;
        this.gamebook_bookmarked = gamebook_bookmarked;
        this.gamebook_special_title = gamebook_special_title;
    }

    /**
     * Returns the stored array itself, so element changes made by any holder are seen by all.
     */
    public String [] getHorrorGenresArray() {
        return horrorGenresArray;
    }


    public String getHorrorGameBookTitle() {
        return horrorGameBookTitle;
    }

    /**
     * Returns the image field; the URL suffix is only in the method name.
     */
    public String getHorrorGameBookImageURL() {
        return horrorGameBookImage;
    }

    public String getHorrorGameBookAuthorName() {
        return horrorGameBookAuthorName;
    }
}
