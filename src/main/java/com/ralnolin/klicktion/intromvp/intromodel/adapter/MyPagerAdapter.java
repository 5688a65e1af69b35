package com.ralnolin.klicktion.intromvp.intromodel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page is a layout resource ID from the array, inflated fresh when the pager asks for that
 * position.
 */
public class MyPagerAdapter extends PagerAdapter{

    private int[] screens;
    private LayoutInflater inflater;
    private Context context;

    // constructor for MyPager Adapter class
    public MyPagerAdapter(int[] screens, Context context){
        this.screens = screens;
        this.context = context;
    }


    // method to get count of intro screens
    @Override
    public int getCount() {
        // The array must be non-null; its length fixes how many pages the pager shows.
        return screens.length;
    }


    // method to set up screen of intro slides
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // using layout inflater to inflate the view
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching so that it is added to the container only once,
        // by the addView call below.
        View view = inflater.inflate(screens[position], container, false);

        // adding the main view to the container
        container.addView(view);

        // The returned key is the page view itself, which is why isViewFromObject compares by
        // identity and destroyItem casts it back to a View.
        return view;

    }



    // method to destroy the view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so the container does not keep pages
        // the pager has dropped.
        container.removeView((View) object);

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }


}
