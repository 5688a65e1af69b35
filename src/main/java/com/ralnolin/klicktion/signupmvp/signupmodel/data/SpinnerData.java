/*
 * Holds the fixed option lists for the age-range and gender spinners. The getters return the
 * arrays themselves, not copies.
 */
package com.ralnolin.klicktion.signupmvp.signupmodel.data;

public class SpinnerData {

    /**
     * Index 0 of each array is a prompt label rather than a real choice.
     */
    private String[] userAgeRangeArray = {"Select Age", "TEENAGER", "YOUNG ADULT", "ADULT", "MIDDLE AGED",
            "VETERAN", "DECIDE NOT TO DISCLOSE"};

    private String[] userGenderArray = {"Select Gender", "MALE", "FEMALE", "NEUTRAL", "DECIDE NOT TO IDENTIFY"};

    public String[] getUserAgeRangeArray() {
        return userAgeRangeArray;
    }

    public String[] getUserGenderArray() {
        return userGenderArray;
    }
}
