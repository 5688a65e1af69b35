/*
 * Holds one user's navigation values as strings, all set once in the constructor and then read
 * through getters, since the class has no setters. Numeric values such as level and progress are
 * kept as text, not numbers. The constructor logs the avatar URL, level and level progress under
 * the USER_NAV_DATA tag, and reading the avatar URL adds one more log line each time.
 */
package com.ralnolin.klicktion.usernavigation;

import android.util.Log;

public class UserNavigationData {
    private String avatar_name;
    private String avatar_url;
    private String xp;
    private String level_title;
    private String level;
    private String level_progress;
    private String display_name;
    private String first_name;
    private String last_name;
    private String mangoes;
    private String cherries;
    private String user_id;
    /**
     * Every argument is a String and several sit side by side, so callers must keep this exact
     * order; swapping level and level_progress, for example, would still compile.
     */
    public UserNavigationData(String avatar_name, String avatar_url, String xp, String level_title,
                              String level, String level_progress, String display_name,
                              String first_name, String last_name, String mangoes, String cherries, String user_id){
        this.avatar_name = avatar_name;
        this.avatar_url = avatar_url;
        this.xp = xp;
        this.level_title = level_title;
        this.level = level;
        this.level_progress = level_progress;
        this.display_name = display_name;
        this.first_name = first_name;
        this.last_name = last_name;
        this.mangoes = mangoes;
        this.cherries = cherries;
        this.user_id = user_id;
        // String concatenation prints a null argument as the text "null" instead of throwing, so
        // these logs are harmless with missing values.
        Log.d("USER_NAV_DATA", "URL: " + avatar_url);
        Log.d("USER_NAV_DATA", "LEVEL_COUNT: " + level);
        Log.d("USER_NAV_DATA", "LEVEL_PROGRESS: " + level_progress);
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar_name() {
        return avatar_name;
    }

    public String getAvatar_url() {
        // This log runs on every call, so each read of the avatar URL adds a line under
        // USER_NAV_DATA.
        Log.d("USER_NAV_DATA", "IN_GET_URL");
        return avatar_url;
    }

    public String getXp() {
        return xp;
    }

    public String getLevel_title() {
        return level_title;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_progress() {
        return level_progress;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMangoes() {
        return mangoes;
    }

    public String getCherries() {
        return cherries;
    }
}
