/*
 * Contract the game-books screen calls to bookmark the game book whose id it passes.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.presenter;

public interface GameBooksPresenter {
    void bookmarkSelectedGameBook(String game_book_id);
}
