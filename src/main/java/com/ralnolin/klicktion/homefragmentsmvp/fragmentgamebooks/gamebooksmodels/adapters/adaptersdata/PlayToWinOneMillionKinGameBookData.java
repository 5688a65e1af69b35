/*
 * Holds one play-to-win list gamebook entry with ten values: id, bookmarked value, special title,
 * title, image address, author name, a genre array and read, win and ending counts. All of these
 * are strings except the genre array. Fields are filled once by the constructor and exposed only
 * through getters.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata;

public class PlayToWinOneMillionKinGameBookData {
    private String gamebook_id;
    private String playToWinOneMillionKinGameBookTitle;
    private String playToWinOneMillionKinGameBookImage;
    private String playToWinOneMillionKinGameBookAuthorName;
    private String [] playToWinGenresArray;
    /**
     * reads, wins and endings are text, not numbers; any sum or comparison needs parsing first,
     * and null passes through unchecked.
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
     * The first three arguments go to id, bookmarked and special title, not to the title; with
     * nine String parameters around one array, a swapped pair compiles without error.
     */
    public PlayToWinOneMillionKinGameBookData(String gamebook_id, String gamebook_bookmarked, String gamebook_special_title,
                        String playToWinOneMillionKinGameBookTitle,
                        String playToWinOneMillionKinGameBookImage,
                        String playToWinOneMillionKinGameBookAuthorName,
                        String [] playToWinGenresArray, String reads, String wins, String endings) {
        this.gamebook_id = gamebook_id;
        this.playToWinOneMillionKinGameBookTitle = playToWinOneMillionKinGameBookTitle;
        this.playToWinOneMillionKinGameBookImage = playToWinOneMillionKinGameBookImage;
        this.playToWinOneMillionKinGameBookAuthorName = playToWinOneMillionKinGameBookAuthorName;
        this.playToWinGenresArray = playToWinGenresArray;
        this.reads = reads;
        this.wins = wins;
        this.endings = endings;
        this.gamebook_bookmarked = gamebook_bookmarked;
        this.gamebook_special_title = gamebook_special_title;
    }

    /**
     * The array is handed back by reference; copy it before editing if other users should keep the
     * original genres.
     */
    public String [] getPlayToWinGenresArray() {
        return playToWinGenresArray;
    }


    public String getPlayToWinOneMillionKinGameBookTitle() {
        return playToWinOneMillionKinGameBookTitle;
    }

    public String getPlayToWinOneMillionKinGameBookImageURL() {
        return playToWinOneMillionKinGameBookImage;
    }

    public String getPlayToWinOneMillionKinGameBookAuthorName() {
        return playToWinOneMillionKinGameBookAuthorName;
    }
}
