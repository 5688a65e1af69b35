/*
 * Shows the genre filters as a row of cards and keeps at most one of them highlighted. Each bind
 * sets the title from GameBookGenresData and gives the card an orange or a light grey rounded
 * background, depending on whether its position equals selectedFilter. A tap records the previous
 * and new selection and asks RecyclerView to rebind just those two rows, which repaints the old
 * one grey and the new one orange. The selection lives only in this adapter; the tap listener
 * passes it to no other object.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.customdrawables.buttondrawables.RoundCornerButtonCustomDrawable;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.GameBookGenresData;

import java.util.ArrayList;

public class GameBooksFiltersAdapter extends RecyclerView.Adapter<GameBooksFiltersAdapter.GameBooksFiltersViewHolder> implements GameBooksFiltersAdapterInterface {

    //globals
    private final String TAG = "GENRES";
    /**
     * -1 means no filter is selected, so at first no card is highlighted.
     */
    private int selectedFilter = -1;
    /**
     * The previously selected position, kept so its row can be repainted grey.
     */
    private int lastSelectedFilter = 0;
    private Context mContext;
    private Activity mActivity;
    private ArrayList<GameBookGenresData> mGameBookGenresDataArrayList;

    //constructor
    public GameBooksFiltersAdapter(Context gameBookContext, Activity gameBookActivity, ArrayList<GameBookGenresData> gameBookGenresDataArrayList) {
        mContext = gameBookContext;
        mActivity = gameBookActivity;
        mGameBookGenresDataArrayList = gameBookGenresDataArrayList;
    }

    @NonNull
    @Override
    public GameBooksFiltersAdapter.GameBooksFiltersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.card_view_game_book_geners_layout, parent, false);

        return new GameBooksFiltersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameBooksFiltersAdapter.GameBooksFiltersViewHolder holder, int position) {

        //get data
        GameBookGenresData genresData = mGameBookGenresDataArrayList.get(position);

        //set color
        int strokeColor = Color.parseColor("#ECEFF1");
        int solidColor = Color.parseColor("#FF9800");
        float radius = 35;
        RoundCornerButtonCustomDrawable roundCornerButtonUnselectedCustomDrawable = new RoundCornerButtonCustomDrawable(strokeColor, strokeColor, strokeColor, 10, strokeColor, radius, null);
        RoundCornerButtonCustomDrawable roundCornerButtonSelectedCustomDrawable = new RoundCornerButtonCustomDrawable(solidColor, solidColor, solidColor, 10, solidColor, radius, null);
        // The item root always gets the unselected drawable; only filterCardView switches to
        // orange.
        holder.itemView.setBackground(roundCornerButtonUnselectedCustomDrawable);

        //set data
        holder.filterTitleTextView.setText(genresData.getGame_book_genre_title());

        //set selected filter
        Drawable backGroundDrawable;
        // Only the single position equal to selectedFilter is drawn as selected.
        if (position == selectedFilter) {
            backGroundDrawable = roundCornerButtonSelectedCustomDrawable;
        } else {
            backGroundDrawable = roundCornerButtonUnselectedCustomDrawable;
        }
        holder.filterCardView.setBackground(backGroundDrawable);

        //setup interaction listener
        holder.itemView.setOnClickListener(v -> {

            // Example: with item 2 selected, tapping item 5 sets lastSelectedFilter to 2 and
            // selectedFilter to 5, and rebinding both turns 2 grey and 5 orange; position is the
            // value captured at this bind.
            lastSelectedFilter = selectedFilter;
            selectedFilter = position;
            notifyItemChanged(lastSelectedFilter);
            notifyItemChanged(selectedFilter);

        });

    }

    @Override
    public int getItemCount() {
        return mGameBookGenresDataArrayList.size();
    }

    //custom debug messages
    @Override
    public void displayLogs(String message, Exception e) {
        // With an exception, the message and the exception's toString are joined; with no
        // exception, a null message logs "MESSAGE_NULL" instead.
        try {

            if (e != null) {
                Log.d(TAG, message + e.toString());
            } else {
                if (message != null) {

                    Log.d(TAG, message);
                } else {

                    Log.d(TAG, "MESSAGE_NULL");
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    //game books filters view holder
    public static class GameBooksFiltersViewHolder extends RecyclerView.ViewHolder {

        //setup views
        TextView filterTitleTextView;
        CardView filterCardView;

        //constructor
        public GameBooksFiltersViewHolder(View itemView) {
            super(itemView);

            filterTitleTextView = itemView.findViewById(R.id.card_view_filter_text_view);
            filterCardView = itemView.findViewById(R.id.card_view_filter_layout);
        }
    }
}
