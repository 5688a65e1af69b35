/*
 * Shows the game-books home screen as five horizontal lists (featured, love-story picks,
 * play-to-win, horror and genre filters), with loading spinners for the first four. onCreateView
 * inflates the layout and calls setView to bind the widgets and create fresh data lists. It then
 * asks Firebase for the signed-in user's ID token, and only after the token arrives does it create
 * the GameBooksModel, passing itself as the view, and start fetchGameBooks. The GameBooksView
 * methods expose this fragment's lists, adapters, RecyclerViews and display callbacks to whoever
 * holds the view reference. Bookmark taps are forwarded to that model.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters.FeaturedGameBooksAdapter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters.GameBooksFiltersAdapter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.BecauseYouReadLoveStoryGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.FeaturedGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.GameBookGenresData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.HorrorGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.PlayToWinOneMillionKinGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.gamebookcardviewgenres.data.FeaturedGenresRecyclerViewData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.model.GameBooksModel;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.presenter.GameBooksPresenter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;

public class GameBooksFragment extends Fragment implements GameBooksView {

    private View view;
    private String TAG = "GAME_BOOKS_FRAGMENT";
    private Context context;
    private Activity activity;
    private GameBooksPresenter gameBooksPresenter;
    private GameBooksView gameBooksView;
    /**
     * Obtained once when the fragment is constructed; onCreateView reads the current user from it.
     */
    private FirebaseAuth firebaseAuth= FirebaseAuth.getInstance();
    private FirebaseUser firebaseUser;
    /**
     * user_token stays null until the token request succeeds, and may still be null if Firebase
     * returns none; it is handed to GameBooksModel as is.
     */
    private String user_token, user_id;

    // These are the RecyclerViews
    private RecyclerView featuredGameBooksRecyclerView, becauseYouReadLoveStoryGameBooksRecyclerView, playToWinOneMillionKinRecyclerView, horrorGameBooksRecyclerView, gameBooksFiltersRecyclerView;

    /**
     * The view-interface getters return these fields as they stand; of these adapters, only
     * gameBookFilterAdapter is assigned in this class, and it is rebuilt on every
     * showGameBookGenres call.
     */
    private RecyclerView.Adapter featuredGameBooksAdapter, becauseYouReadLoveStoryGameBookAdapter, playToWinOneMillionKinGameBookAdapter, horrorGameBookAdapter, gameBookFilterAdapter;

    // In here, we have the ProgressBars of the RecyclerViews
    private ProgressBar featuredGamebooksProgressBar, becauseYouReadLoveStoryGameBooksProgressBar, playToWinOneMillionKinGameBooksProgressBar, horrorGameBooksProgressBar;

    /**
     * Backing lists for each section; every setView call replaces them with empty lists, so
     * earlier contents are dropped when the view is rebuilt.
     */
    private ArrayList<BecauseYouReadLoveStoryGameBookData> becauseYouReadLoveStoryDataArrayList;
    private ArrayList<PlayToWinOneMillionKinGameBookData> playToWinOneMillionKinDataArrayList;
    private ArrayList<HorrorGameBookData> horrorDataArrayList;
    private ArrayList<GameBookGenresData> gameBookGenresDataArrayList;
    private ArrayList<FeaturedGenresRecyclerViewData> featuredGenresRecyclerViewDataArrayList;
    private ArrayList<FeaturedGameBookData> featuredDataArrayList;

    public GameBooksFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view != null) {
            // When the view is created again, the previously inflated view may still sit in a
            // parent, so it is detached before the field is overwritten.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            view=inflater.inflate(R.layout.fragment_game_books, container, false);
            // Must run before any Firebase callback, because showProgressBars and the model use
            // the widgets and lists bound here.
            setView(view);
            context = getContext();
            activity = getActivity();
            // The model receives this fragment as its view through this field.
            gameBooksView = this;
            try {
                firebaseUser = firebaseAuth.getCurrentUser();
                if (firebaseUser != null) {
                    displayLogs("FIREBASE_USER_SUCCESSFUL", null);
                    // Set the user_id
                    user_id=firebaseUser.getUid();
                    // forceRefresh true asks Firebase for a newly issued token rather than a
                    // cached one; both listeners run later, after onCreateView has already
                    // returned the view.
                    firebaseUser.getIdToken(true)
                            .addOnSuccessListener(getTokenResult -> {
                                // Set the value of user_token to the gotten Token:
                                user_token = getTokenResult.getToken();

                                // A null token is only logged; the model is still created with it.
                                if (user_token!=null) {
                                    displayLogs("USER_TOKEN_RECEIVED", null);
                                } else {
                                    displayLogs("USER_TOKEN_NULL", null);
                                }
                                // Spinners are shown only once a fetch is about to start; with no
                                // user or a failed token they keep the visibility the layout gives
                                // them.
                                showProgressBars();
                                // Each successful token callback builds a new model bound to the
                                // context, activity and token current at that time.
                                gameBooksPresenter=new GameBooksModel(context, activity, gameBooksView, user_token);
                                ((GameBooksModel)gameBooksPresenter).fetchGameBooks();

                            })
                            .addOnFailureListener(exception -> displayLogs("FIREBASE_TOKEN_EXCEPTION: ", exception));
                } else {
                    // Without a signed-in user nothing is fetched and every list stays empty.
                    displayLogs("FIREBASE_USER_NULL", null);
                }
            } catch (Exception exception) {
                // Catches failures thrown while reading the user or registering the listeners;
                // failures of the token task arrive through the failure listener instead.
                displayLogs("FIREBASE_EXCEPTION: ", exception);
            }
        } catch (InflateException ex) {
            // On inflation failure the view field keeps its earlier value, null on the first call,
            // and that value is returned.
            displayLogs("VIEW_ON_CREATE_EXCEPTION: ", ex);
        }
        return view;
    }



    @Override
    public void showProgressBars() {
        // Only the four section spinners are touched; the genre filter list has none.
        featuredGamebooksProgressBar.setVisibility(View.VISIBLE);
        becauseYouReadLoveStoryGameBooksProgressBar.setVisibility(View.VISIBLE);
        playToWinOneMillionKinGameBooksProgressBar.setVisibility(View.VISIBLE);
        horrorGameBooksProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBars() {
        // GONE rather than INVISIBLE, so hidden spinners take no layout space.
        featuredGamebooksProgressBar.setVisibility(View.GONE);
        becauseYouReadLoveStoryGameBooksProgressBar.setVisibility(View.GONE);
        playToWinOneMillionKinGameBooksProgressBar.setVisibility(View.GONE);
        horrorGameBooksProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setView(View view) {
        // These are the RecyclerViews
        featuredGameBooksRecyclerView=(RecyclerView)view.findViewById(R.id.home_activity_featured_recycler_view);
        becauseYouReadLoveStoryGameBooksRecyclerView=(RecyclerView)view.findViewById(R.id.because_you_read_love_story_game_books_recycler_view);
        playToWinOneMillionKinRecyclerView=(RecyclerView)view.findViewById(R.id.home_activity_play_to_win_recycler_view);
        horrorGameBooksRecyclerView=(RecyclerView)view.findViewById(R.id.home_activity_horror_recycler_view);
        gameBooksFiltersRecyclerView=(RecyclerView)view.findViewById(R.id.home_activity_filters_recycler_view);

        // setHasFixedSize tells each RecyclerView that its own size does not depend on adapter
        // contents, so item changes skip a full relayout.
        featuredGameBooksRecyclerView.setHasFixedSize(true);
        becauseYouReadLoveStoryGameBooksRecyclerView.setHasFixedSize(true);
        playToWinOneMillionKinRecyclerView.setHasFixedSize(true);
        horrorGameBooksRecyclerView.setHasFixedSize(true);
        gameBooksFiltersRecyclerView.setHasFixedSize(true);

        // Every list scrolls horizontally in normal, non-reversed order.
        featuredGameBooksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        becauseYouReadLoveStoryGameBooksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        playToWinOneMillionKinRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        horrorGameBooksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        gameBooksFiltersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // These are the ProgressBars
        featuredGamebooksProgressBar=(ProgressBar)view.findViewById(R.id.home_activity_featured_section_pro_bar);
        becauseYouReadLoveStoryGameBooksProgressBar=(ProgressBar)view.findViewById(R.id.home_activity_second_section_pro_bar);
        playToWinOneMillionKinGameBooksProgressBar=(ProgressBar)view.findViewById(R.id.home_activity_third_section_pro_bar);
        horrorGameBooksProgressBar=(ProgressBar)view.findViewById(R.id.home_activity_fourth_section_pro_bar);

        // The getters below return these same instances, so items added through them are the ones
        // this fragment holds.
        featuredDataArrayList=new ArrayList<>();
        becauseYouReadLoveStoryDataArrayList=new ArrayList<>();
        playToWinOneMillionKinDataArrayList=new ArrayList<>();
        horrorDataArrayList=new ArrayList<>();
        gameBookGenresDataArrayList=new ArrayList<>();
        featuredGenresRecyclerViewDataArrayList=new ArrayList<>();
    }

    @Override
    public void displayLogs(String message, Exception exception) {
        try {
            if (exception!=null) {
                // The exception's toString is appended directly to the message, so callers end
                // messages with ": " where they want a separator.
                Log.d(TAG, message+exception.toString());
            } else {
                Log.d(TAG, message);
            }
        } catch (Exception ex) {
            // A failure while logging is printed rather than thrown, so a log call never
            // interrupts its caller.
            ex.printStackTrace();
        }
    }

    @Override
    public void showGameBookGenres(String genre) {
        // Each call appends one genre and then builds a new adapter over the whole list; for
        // example, calls with Horror, Romance and Horror leave three items, the duplicate
        // included, all shown by the third adapter.
        gameBookGenresDataArrayList.add(new GameBookGenresData(genre));
        gameBookFilterAdapter=new GameBooksFiltersAdapter(getContext(), getActivity(),gameBookGenresDataArrayList);
        gameBooksFiltersRecyclerView.setAdapter(gameBookFilterAdapter);
    }

    @Override
    public ArrayList<FeaturedGameBookData> featuredArrayList() {
        // Returns the live list, not a copy.
        return featuredDataArrayList;
    }

    @Override
    public void setFeaturedGenresRecyclerViews(int position, FeaturedGameBooksAdapter.FeaturedGameBookViewHolder featuredGameBookViewHolder, int positionCor) {
    }

    @Override
    public ArrayList<BecauseYouReadLoveStoryGameBookData> becauseYouReadLoveStoryDataArrayList() {
        return becauseYouReadLoveStoryDataArrayList;
    }

    @Override
    public ArrayList<PlayToWinOneMillionKinGameBookData> playToWinOneMillionKinDataArrayList() {
        return playToWinOneMillionKinDataArrayList;
    }

    @Override
    public ArrayList<HorrorGameBookData> horrorDataArrayList() {
        return horrorDataArrayList;
    }

    @Override
    public RecyclerView.Adapter featuredGameBooksAdapter() {
        // Returns whatever the field holds at the time of the call.
        return featuredGameBooksAdapter;
    }

    @Override
    public RecyclerView.Adapter becauseYouReadLoveStoryGameBookAdapter() {
        return becauseYouReadLoveStoryGameBookAdapter;
    }

    @Override
    public RecyclerView.Adapter playToWinOneMillionKinGameBookAdapter() {
        return playToWinOneMillionKinGameBookAdapter;
    }

    @Override
    public RecyclerView.Adapter horrorGameBookAdapter() {
        return horrorGameBookAdapter;
    }

    @Override
    public RecyclerView featuredGameBooksRecyclerView() {
        return featuredGameBooksRecyclerView;
    }

    @Override
    public RecyclerView becauseYouReadLoveStoryGameBooksRecyclerView() {
        return becauseYouReadLoveStoryGameBooksRecyclerView;
    }

    @Override
    public RecyclerView playToWinOneMillionKinRecyclerView() {
        return playToWinOneMillionKinRecyclerView;
    }

    @Override
    public RecyclerView horrorGameBooksRecyclerView() {
        return horrorGameBooksRecyclerView;
    }

    @Override
    public void onBookmarkImageViewClicked(String game_book_id) {
        displayLogs("IN_ON_BOOKMARK_METHOD: "+game_book_id, null);
        // Depends on gameBooksPresenter, which is assigned only inside the token success callback
        // in onCreateView.
        gameBooksPresenter.bookmarkSelectedGameBook(game_book_id);
    }

    @Override
    public void onGameBookSelected() {

    }

    @Override
    public void displayFeaturedGenres(String[] featuredGameBookGenres, LinearLayout linearLayout) {
        // One TextView per genre is appended to linearLayout in array order; an empty array adds
        // nothing, and existing children are never removed, so repeated calls on the same layout
        // accumulate views.
        int gameBookGenresLength = featuredGameBookGenres.length;
        for (int i = 0; i < gameBookGenresLength; i++) {
            // String.valueOf turns a null element into the text "null".
            final String genre = String.valueOf(featuredGameBookGenres[i]);
            TextView textView = new TextView(getContext());
            textView.setText(genre);
            linearLayout.addView(textView);
        }
    }
}
