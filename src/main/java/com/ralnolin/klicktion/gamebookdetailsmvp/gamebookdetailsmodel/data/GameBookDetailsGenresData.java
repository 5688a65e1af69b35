package com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.data;

/**This is the data storage object class which is used to bind data to the views
 * through an Adapter*/
public class GameBookDetailsGenresData {
    private String genre_title;
    public GameBookDetailsGenresData(String genre_title){
        this.genre_title = genre_title;
    }

    public String getGenre_title() {
        return genre_title;
    }


}
