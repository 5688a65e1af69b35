/*
 * Holds one gamebook entry for the because-you-read love story list: an id, a bookmarked value, a
 * special title, the title, an image address, the author display name, a genre array and read, win
 * and ending counts. All values except the array are strings. The constructor fills every field
 * and only getters follow, so nothing is replaced after construction, though the genre array's
 * elements can still be changed.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata;

public class BecauseYouReadLoveStoryGameBookData {
    private String gamebook_id;
    private String becauseYouReadLoveStoryGameBookTitle;
    private String becauseYouReadLoveStoryGameBookImage;
    private String becauseYouReadLoveStoryGameBookAuthorDisplayName;
    /**
     * The array is stored and returned by reference, not copied, so a caller that edits an element
     * after construction changes what every later getter caller sees.
     */
    private String [] becauseYouReadGenresArray;
    /**
     * Counts are kept as text; a caller needing arithmetic must parse them, and null or
     * non-numeric values pass through unchecked.
     */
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
     * Argument order differs from field order: id, bookmarked and special title come first, then
     * title, image, author name, genres and the three counts; since nine of the ten are String,
     * swapping two still compiles.
     */
    public BecauseYouReadLoveStoryGameBookData(String gamebook_id, String gamebook_bookmarked, String gamebook_special_title, String becauseYouReadLoveStoryGameBookTitle, String becauseYouReadLoveStoryGameBookImage, String becauseYouReadLoveStoryGameBookAuthorDisplayName, String[] becauseYouReadGenresArray, String reads, String wins, String endings) {
        this.gamebook_id = gamebook_id;
        this.becauseYouReadLoveStoryGameBookTitle = becauseYouReadLoveStoryGameBookTitle;
        this.becauseYouReadLoveStoryGameBookImage = becauseYouReadLoveStoryGameBookImage;
        this.becauseYouReadLoveStoryGameBookAuthorDisplayName = becauseYouReadLoveStoryGameBookAuthorDisplayName;
        this.becauseYouReadGenresArray = becauseYouReadGenresArray;
        this.reads = reads;
        this.wins = wins;
        this.endings = endings;
        this.gamebook_bookmarked = gamebook_bookmarked;
        this.gamebook_special_title = gamebook_special_title;
    }

    public String [] getBecauseYouReadGenresArray() {
        return becauseYouReadGenresArray;
    }

    public String getBecauseYouReadLoveStoryGameBookTitle() {
        return becauseYouReadLoveStoryGameBookTitle;
    }

    /**
     * Returns the image field; only the method name says URL.
     */
    public String getBecauseYouReadLoveStoryGameBookImageURL() {
        return becauseYouReadLoveStoryGameBookImage;
    }

    public String getBecauseYouReadLoveStoryGameBookWriterDisplayName() {
        return becauseYouReadLoveStoryGameBookAuthorDisplayName;
    }
}
