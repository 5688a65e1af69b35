/*
 * Holds one featured gamebook entry with ten values: id, bookmarked value, special title, title,
 * image address, author display name, a genre titles array and read, win and ending counts. All
 * values except the array are strings. The constructor sets every value. Title, image and author
 * name can later be replaced through setters, while id, bookmark, special title, genres and counts
 * stay as constructed.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata;

public class FeaturedGameBookData {
    private String featuredGameBookTitle;
    private String featuredGameBookImage;
    private String featuredGameBookAuthorDisplayName;
    private String [] featuredGenresTitlesArray;
    private String reads;
    private String wins;
    private String endings;
    private String gamebook_id;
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

    public String getGamebook_special_title() {
        return gamebook_special_title;
    }

    public String getGamebook_bookmarked() {
        return gamebook_bookmarked;
    }

    public String getFeaturedGameBookTitle() {
        return featuredGameBookTitle;
    }

    public String getFeaturedGameBookImageURL() {
        return featuredGameBookImage;
    }

    public String getFeaturedGameBookWriterDisplayName() {
        return featuredGameBookAuthorDisplayName;
    }

    /**
     * Setters exist only for the three display fields, so the shown title, image or author can
     * change while the id and counts stay fixed.
     */
    public void setFeaturedGameBookTitle(String featuredGameBookTitle) {
        this.featuredGameBookTitle = featuredGameBookTitle;
    }

    /**
     * Sets the value read back by getFeaturedGameBookImageURL; nothing here checks that it is a
     * well-formed address.
     */
    public void setFeaturedGameBookImage(String featuredGameBookImage) {
        this.featuredGameBookImage = featuredGameBookImage;
    }

    public void setFeaturedGameBookAuthorDisplayName(String featuredGameBookAuthorDisplayName) {
        this.featuredGameBookAuthorDisplayName = featuredGameBookAuthorDisplayName;
    }

    /**
     * Parameters run id, bookmarked, special title, then title, image, author, genres, reads,
     * wins, endings; the assignments below follow another order, which has no effect on the
     * result.
     */
    public FeaturedGameBookData(String gamebook_id, String gamebook_bookmarked, String gamebook_special_title, String featuredGameBookTitle, String featuredGameBookImage, String featuredGameBookAuthorDisplayName, String[] featuredGenresTitlesArray, String reads, String wins, String endings) {
        this.featuredGameBookTitle = featuredGameBookTitle;
        this.featuredGameBookImage = featuredGameBookImage;
        this.featuredGameBookAuthorDisplayName = featuredGameBookAuthorDisplayName;
        this.featuredGenresTitlesArray = featuredGenresTitlesArray;
        this.reads = reads;
        this.wins = wins;
        this.endings = endings;
        this.gamebook_id = gamebook_id;
        this.gamebook_bookmarked = gamebook_bookmarked;
        this.gamebook_special_title = gamebook_special_title;
    }

    public String [] getFeaturedGenresTitlesArray() {
        return featuredGenresTitlesArray;
    }
}
