/*
 * Holds the two strings for one option card, a main text and the label shown on the button, both
 * fixed at construction with no setters.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.data;

public class SinglePlayerModeButtonsData {

    private String mainText;
    private String textOnButtons;

    public SinglePlayerModeButtonsData(String mainText, String textOnButtons) {
        this.mainText = mainText;
        this.textOnButtons = textOnButtons;
    }

    public String getMainText() {
        return mainText;
    }

    public String getTextOnButtons() {
        return textOnButtons;
    }
}
