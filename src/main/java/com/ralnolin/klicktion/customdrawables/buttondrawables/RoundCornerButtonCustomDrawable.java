/*
 * Builds a rectangular button background with a bottom-to-top three-color gradient and a stroke,
 * and rounds its corners.
 */
package com.ralnolin.klicktion.customdrawables.buttondrawables;

import android.graphics.drawable.GradientDrawable;

/** This class is used to add round corners to the rectangular button*/
public class RoundCornerButtonCustomDrawable extends GradientDrawable {

    public RoundCornerButtonCustomDrawable(int START_COLOR, int CENTER_COLOR, int END_COLOR,
                                           int STROKE_WIDTH, int STROKE_COLOR, float CORNER_RADIUS, float[] CORNER_RADII){
        super(Orientation.BOTTOM_TOP, new int[]{START_COLOR, CENTER_COLOR, END_COLOR});

        setStroke(STROKE_WIDTH, STROKE_COLOR);
        setShape(RECTANGLE);
        // A nonzero CORNER_RADIUS wins over CORNER_RADII. With 0 and null radii all corners stay
        // square. Otherwise the array gives x and y radius pairs per corner.
        if(CORNER_RADIUS != 0.0f){
            setCornerRadius(CORNER_RADIUS);
        } else {
            if(CORNER_RADII == null){
                setCornerRadius(CORNER_RADIUS);
            } else {
                setCornerRadii(CORNER_RADII);
            }
        }
    }
}
