/*
 * Shows a list of genre titles in a RecyclerView. Each row is inflated from the genre card layout,
 * and its TextView is found once in the view holder. Binding copies the title at the row's
 * position into that TextView. The adapter keeps the list reference it was given, so the row count
 * follows that list.
 */
package com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.data.GameBookDetailsGenresData;

import java.util.ArrayList;

/**This adapter class generates the view holder object, inflates the view and binds the data to the view depending on the position */
public class GameBookDetailsGenersAdapter
        extends RecyclerView.Adapter<GameBookDetailsGenersAdapter.GameBookDetailsGenresViewHolder> {
    private Context mContext;
    private ArrayList<GameBookDetailsGenresData>mGameBookDetailsGenresDataArrayList;

    public GameBookDetailsGenersAdapter(ArrayList<GameBookDetailsGenresData>
                                                mGameBookDetailsGenresDataArrayList, @NonNull Context mContext){
        this.mContext = mContext;
        this.mGameBookDetailsGenresDataArrayList = mGameBookDetailsGenresDataArrayList;
    }

    @NonNull
    @Override
    public GameBookDetailsGenresViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.card_view_gamebook_details_genres, parent, false);
        return new GameBookDetailsGenresViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameBookDetailsGenresViewHolder gameBookDetailsGenresViewHolder, int position) {
        // Position indexes the list directly, so position 0 shows the first genre's title.
        GameBookDetailsGenresData mGameBookDetailsGenresData =
                mGameBookDetailsGenresDataArrayList.get(position);
        gameBookDetailsGenresViewHolder.genreTextView.setText(
                mGameBookDetailsGenresData.getGenre_title());
    }

    @Override
    public int getItemCount() {
        // Must match the list bound in onBindViewHolder, or get(position) throws
        // IndexOutOfBoundsException.
        return mGameBookDetailsGenresDataArrayList.size();
    }

    public static class GameBookDetailsGenresViewHolder extends RecyclerView.ViewHolder{
        TextView genreTextView;
        public GameBookDetailsGenresViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so each rebind only sets text.
            genreTextView = itemView.findViewById(R.id.game_book_details_genres_text_view);
        }
    }
}
