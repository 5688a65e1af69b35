/*
 * Immutable holder for one avatar's name, image URL, checkbox value and id, all given as strings
 * to the constructor and read back only through getters.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.data;

public class AvatarsData
{

    public   AvatarsData(String avatarName, String avatarURl,
                                       String avatarCheckBoxValue, String avatarID)
    {
        super();
        this.avatarName = avatarName;
        this.avatarURl = avatarURl;
        this.avatarCheckBoxValue = avatarCheckBoxValue;
        this.avatarID=avatarID;
    }

    public String getNumericID() {
        return numericID;
    }

    private String numericID;
    private String avatarName;

    public String getAvatarID() {
        return avatarID;
    }

    private String avatarID;
    private String avatarURl;
    private String avatarCheckBoxValue;

    public String getAvatarName()
    {
        return avatarName;
    }

    public String getAvatarURl()
    {
        return avatarURl;
    }

    public String getAvatarCheckBoxValue()
    {
        return avatarCheckBoxValue;
    }

}
