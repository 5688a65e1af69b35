/*
 * Binds a list of button data to card views in a RecyclerView and forwards taps to the hosting
 * activity. onCreateViewHolder inflates each card. onBindViewHolder paints it with a rounded gray
 * drawable and sets its label, and the view holder listens for taps on that label. A tap paints
 * the card blue and passes the holder's adapter position to getNextPassages on the activity, so
 * list order must match the option indexes that method expects. Rebinding a recycled holder resets
 * the background to gray, which clears an earlier blue highlight.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.customdrawables.buttondrawables.RoundCornerButtonCustomDrawable;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.data.SinglePlayerModeButtonsData;
import com.ralnolin.klicktion.playgamebookmvp.view.PlayGameBookActivityClass;

import java.util.ArrayList;

public class Singleplayermodebuttonadapter extends RecyclerView.Adapter<Singleplayermodebuttonadapter.SinglePlayerModeViewHolder> {

    private Context mContext;
    /**
     * Held by reference and not copied, so changes to the caller's list show only after the
     * adapter is notified.
     */
    private ArrayList<SinglePlayerModeButtonsData> singlePlayerModeButtonsDataArrayList;
    int grayColor = Color.parseColor("#ECEFF1");
    int orangeColor = Color.parseColor("#FF9800");
    int storkeWidth = 10;
    int cornerRadius = 35;

    RoundCornerButtonCustomDrawable grayColorDrawable;

    public Singleplayermodebuttonadapter(Context mContext,
                                         ArrayList<SinglePlayerModeButtonsData> singlePlayerModeButtonsDataArrayList) {
        this.mContext = mContext;
        this.singlePlayerModeButtonsDataArrayList = singlePlayerModeButtonsDataArrayList;
    }

    @NonNull
    @Override
    public SinglePlayerModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View singlePlayerModeCardViewButtonLayoutView =
                LayoutInflater.from(mContext).inflate(R.layout.single_player_layout_buttons_card_view, parent,
                        false);

        return new SinglePlayerModeViewHolder(singlePlayerModeCardViewButtonLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull SinglePlayerModeViewHolder holder, int position) {

        // A new drawable is built on each bind, so every card gets its own instance. The gray
        // background also overwrites the blue set by a click when the holder is reused.
        grayColorDrawable = new RoundCornerButtonCustomDrawable(grayColor, grayColor, grayColor, storkeWidth,
                grayColor, cornerRadius, null);
        holder.itemView.setBackground(grayColorDrawable);
        SinglePlayerModeButtonsData singlePlayerModeButtonsData =
                singlePlayerModeButtonsDataArrayList.get(position);
        holder.textViewOnButtons.setText(singlePlayerModeButtonsData.getTextOnButtons());

    }

    @Override
    public int getItemCount() {
        return singlePlayerModeButtonsDataArrayList.size();
    }

    public static class SinglePlayerModeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView textViewOnButtons;
        int blueColor = Color.parseColor("#00BFF2");
        int storkeWidth = 10;
        int cornerRadius = 35;

        /**
         * Field initializers run after super(itemView), so itemView is already set here. The cast
         * requires the list to be hosted by PlayGameBookActivityClass; otherwise creating a holder
         * throws ClassCastException.
         */
        private PlayGameBookActivityClass playGameBookActivityClass = ((PlayGameBookActivityClass) itemView.getContext());

        public SinglePlayerModeViewHolder(View itemView) {
            super(itemView);

            textViewOnButtons = (TextView) itemView.findViewById(R.id.single_player_card_view_button_text_view);
            textViewOnButtons.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if(view == textViewOnButtons){

                String buttonNumber = String.valueOf(textViewOnButtons.getText());
                // The adapter position is the option index sent to getNextPassages, e.g. 2 for the
                // third card.
                int optionChosen = getAdapterPosition();
                Log.d("PLAY_AD", "OPTION_CLICKED: "+String.valueOf(optionChosen));
                View cardView = itemView.findViewById(R.id.single_player_card_view);
                cardView.setBackground(new RoundCornerButtonCustomDrawable(blueColor,blueColor,blueColor,storkeWidth, blueColor,
                        cornerRadius,null));


                playGameBookActivityClass.getNextPassages(optionChosen);
            }
        }
    }
}
