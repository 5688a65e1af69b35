/*
 * Wraps a single genre title string, set once in the constructor and read through its only getter;
 * there is no setter.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata;

public class GameBookGenresData {
    private String game_book_genre_title;

    public GameBookGenresData(String game_book_genre_title) {
        this.game_book_genre_title = game_book_genre_title;
    }

    public String getGame_book_genre_title() {
        return game_book_genre_title;
    }


}
