/*
 * Contract between the game-books screen and the code that loads its data. Besides display
 * callbacks for spinners, genres and logs, it hands out the screen's section lists, their adapters
 * and their RecyclerViews, so a holder of this interface can fill data and attach adapters without
 * looking up widgets itself. The bookmark and selection callbacks carry user actions from the list
 * items back to the screen.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters.FeaturedGameBooksAdapter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.BecauseYouReadLoveStoryGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.FeaturedGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.HorrorGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.PlayToWinOneMillionKinGameBookData;

import java.util.ArrayList;

public interface GameBooksView {

    void showProgressBars();
    void hideProgressBars();
    /**
     * Binds the widgets from the inflated layout; the widget getters below return what this call
     * bound.
     */
    void setView(View view);
    void displayLogs(String message, Exception exception); // This method is used to display the logs
    void showGameBookGenres(String genre);
    /**
     * The list getters return collections owned by the implementation, so changes made through
     * them affect the screen's own data.
     */
    ArrayList<FeaturedGameBookData> featuredArrayList();
    void setFeaturedGenresRecyclerViews(int position, FeaturedGameBooksAdapter.FeaturedGameBookViewHolder featuredGameBookViewHolder, int positionCor);
    ArrayList<BecauseYouReadLoveStoryGameBookData> becauseYouReadLoveStoryDataArrayList();
    ArrayList<PlayToWinOneMillionKinGameBookData> playToWinOneMillionKinDataArrayList();
    ArrayList<HorrorGameBookData> horrorDataArrayList();
    RecyclerView.Adapter featuredGameBooksAdapter();
    RecyclerView.Adapter becauseYouReadLoveStoryGameBookAdapter();
    RecyclerView.Adapter playToWinOneMillionKinGameBookAdapter();
    RecyclerView.Adapter horrorGameBookAdapter();
    RecyclerView featuredGameBooksRecyclerView();
    RecyclerView becauseYouReadLoveStoryGameBooksRecyclerView();
    RecyclerView playToWinOneMillionKinRecyclerView();
    RecyclerView horrorGameBooksRecyclerView();
    void onBookmarkImageViewClicked(String game_book_id);
    void onGameBookSelected();
    /**
     * Adds each given genre as a view inside linearLayout.
     */
    void displayFeaturedGenres(String[] featuredGameBookGenres, LinearLayout linearLayout);
}
