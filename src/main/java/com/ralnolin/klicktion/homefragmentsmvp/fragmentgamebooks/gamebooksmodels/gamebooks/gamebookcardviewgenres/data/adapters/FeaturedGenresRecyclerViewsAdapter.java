/*
 * Defines a RecyclerView adapter over a list of position-and-holder pairs. Its own view holder
 * type only passes the item view to the base class. The item count comes straight from the list
 * given to the constructor.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.gamebookcardviewgenres.data.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.gamebookcardviewgenres.data.FeaturedGenresRecyclerViewData;

import java.util.ArrayList;

public class FeaturedGenresRecyclerViewsAdapter extends RecyclerView.Adapter<FeaturedGenresRecyclerViewsAdapter.FeaturedGenresRecyclerViewsViewHolder> {

    private ArrayList<FeaturedGenresRecyclerViewData> mFeaturedGenresRecyclerViewDataArrayList;

    /**
     * Stores the caller's list, not a copy; changes to it alter getItemCount, but the view only
     * refreshes after a notify call on this adapter. A null list makes getItemCount throw.
     */
    public FeaturedGenresRecyclerViewsAdapter(ArrayList<FeaturedGenresRecyclerViewData> mFeaturedGenresRecyclerViewDataArrayList){
        this.mFeaturedGenresRecyclerViewDataArrayList = mFeaturedGenresRecyclerViewDataArrayList;
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedGenresRecyclerViewsViewHolder holder, int position) {
        FeaturedGenresRecyclerViewData featuredGenresRecyclerViewData = mFeaturedGenresRecyclerViewDataArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFeaturedGenresRecyclerViewDataArrayList.size();
    }

    @NonNull
    @Override
    public FeaturedGenresRecyclerViewsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }

    public static class FeaturedGenresRecyclerViewsViewHolder extends RecyclerView.ViewHolder {

        public FeaturedGenresRecyclerViewsViewHolder(View itemView) {
            super(itemView);

        }
    }
}
