/*
 * Pairs an adapter position with a FeaturedGameBooksAdapter view holder, both fixed at
 * construction and read back through getters.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.gamebookcardviewgenres.data;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters.FeaturedGameBooksAdapter;

public class FeaturedGenresRecyclerViewData {
    private int recycler_view_position;
    /**
     * Keeps a reference to the holder itself; a RecyclerView reuses holders, so this holder may
     * later show a different item than the stored position.
     */
    private FeaturedGameBooksAdapter.FeaturedGameBookViewHolder featured_card_view_holder;

    public FeaturedGenresRecyclerViewData(int recycler_view_position, FeaturedGameBooksAdapter.FeaturedGameBookViewHolder featured_card_view_holder){
        this.recycler_view_position = recycler_view_position;
        this.featured_card_view_holder = featured_card_view_holder;

    }

    public int getRecycler_view_position() {
        return recycler_view_position;
    }

    public FeaturedGameBooksAdapter.FeaturedGameBookViewHolder getFeatured_card_view_holder() {
        return featured_card_view_holder;
    }
}
