/*
 * Holds the context, activity, view and user token for the game books screen, and uses them to
 * build networking objects on request. The constructor only stores the four values. fetchGameBooks
 * builds one networking object for the book list and one for the filters, both given the same four
 * values. bookmarkSelectedGameBook builds a bookmark networking object for a single book ID.
 * Logging goes through displayLogs to the Android debug log under one tag.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.bookmarknetworking.BookmarkGameBookNetworking;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.responsemodel.GameBooksNetworking;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.geners.GameBooksFiltersNetworking;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.presenter.GameBooksPresenter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view.GameBooksView;

public class GameBooksModel implements GameBooksPresenter, GameBooksModelInterface {

    private final String TAG = "GAME_BOOK_MODEL";

    private Context mContext = null;
    private Activity mActivity = null;
    private GameBooksView gameBooksView = null;
    private GameBooksNetworking gameBooksNetworking = null;
    private GameBooksFiltersNetworking gameBooksFiltersNetworking = null;

    /**
     * Public and read on each fetch and bookmark call, so a token assigned after construction is
     * used by later requests.
     */
    public String userToken = null;


    public GameBooksModel(Context context,
                          Activity activity,
                          GameBooksView gameBooksView,
                          String userToken) {

        this.mContext = context;
        this.mActivity = activity;
        this.gameBooksView = gameBooksView;
        this.userToken = userToken;
    }

    @Override
    public void fetchGameBooks() {

        // Both constructions share one try, so if the list object throws, the filters object is
        // not built and that field keeps its previous value.
        try {

            // FETCH THE LIST OF THE GAME BOOKS
            gameBooksNetworking =
                    new GameBooksNetworking(mContext,
                            mActivity,
                            gameBooksView,
                            userToken);

            // FETCH THE LIST OF THE GAME BOOK FILTERS
            gameBooksFiltersNetworking =
                    new GameBooksFiltersNetworking(mContext, mActivity, gameBooksView, userToken);

            // Logs only whether a token exists, never the token text.
            displayLogs("USER_TOKEN_PRESENT: " + (userToken != null), null);

        } catch (Exception e) {

            displayLogs("NETWORKING_EXCEPTION", e);
        }
    }

    @Override
    public void displayLogs(String message, Exception e) {

        try {

            // The exception text is appended with no separator, so "NETWORKING_EXCEPTION" plus an
            // IOException logs as "NETWORKING_EXCEPTIONjava.io.IOException: ...".
            if (e != null) {

                Log.d(TAG, message + e.toString());

            } else {

                Log.d(TAG, message);
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    @Override
    public void bookmarkSelectedGameBook(String gameBookID) {

        displayLogs("IN_BOOKMARK_SELECTED_GAME_BOOK_METHOD: " + gameBookID, null);


        // The object is not kept. Its constructor sends the bookmark request itself, so building
        // it is the whole operation. Exceptions from it are not caught here.
        BookmarkGameBookNetworking bookmarkGameBookNetworking =
                new BookmarkGameBookNetworking(gameBookID, userToken, mActivity, gameBooksView);
    }
}
