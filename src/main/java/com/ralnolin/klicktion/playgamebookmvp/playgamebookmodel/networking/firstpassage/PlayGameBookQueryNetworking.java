/*
 * Parses the reply text of a new-game request and feeds the view: text bodies from the messages
 * array become the opening passage, and each userchoices body becomes an initial option. The root
 * is parsed on the calling thread. Then two threads are started, one for messages and one for
 * choices. They run concurrently, so the view may receive options before, during or after the
 * passage text.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.firstpassage;

import android.text.TextUtils;
import android.util.Log;

import com.ralnolin.klicktion.playgamebookmvp.view.PlayGameBookView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayGameBookQueryNetworking implements PlayGameBookQueryNetworkingInterface {

    private String RESPONSE;
    /**
     * Holds text bodies packed from index 0 in the order they are found; slots past the last text
     * body stay null.
     */
    private String[] MESSAGE_BODY_ARRAY ;
    private String GAME_BOOK_ID;

    private final String TAG = "PLAY_GB_QUERY";
    private String TEXT_TYPE = "text";
    private String IMAGE_TYPE = "image";
    private String VIDEO_TYPE = "video";

    private String message_body;
    private PlayGameBookView playGameBookView;

    public PlayGameBookQueryNetworking(String response, PlayGameBookView playGameBookView, String GAME_BOOK_ID){

        this.RESPONSE = response;
        this.playGameBookView = playGameBookView;
        this.GAME_BOOK_ID = GAME_BOOK_ID;
        // Parsing starts in the constructor, so building the object is enough to update the view.
        getDataFromResponse(response);

    }

    @Override
    public void displayLogs(String message, Exception exception) {

        try {
            if(exception != null){
                Log.d(TAG,message+exception.toString());
            }else if(message != null){
                Log.d(TAG,message);
            }else{
                Log.d(TAG,"MESSAGE_NULL");
            }
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    @Override
    public void getDataFromResponse(String RESPONSE) {

            displayLogs("IN_GET_DATA_FROM_RESPONSE_FUNCTION", null);

            try {
                // A missing messages or userchoices key throws JSONException, which is logged and
                // ends parsing before either thread starts.
                JSONObject rootObj = new JSONObject(RESPONSE);
                JSONArray messages_array = rootObj.getJSONArray("messages");
                // Sized to all messages, though only the text ones are stored.
                MESSAGE_BODY_ARRAY = new String[messages_array.length()];
                JSONArray initial_options_array = rootObj.getJSONArray("userchoices");

                if(messages_array != null && initial_options_array != null){

                    Thread messagesThread = new Thread(()->{

                        int i = 0;
                        int arrayCount = 0;

                        try {

                            // One try wraps the whole loop, so the first bad entry, such as one
                            // without a type or body, stops the remaining messages.
                            while (i<messages_array.length()){
                                JSONObject obj = messages_array.getJSONObject(i++);
                                String type = String.valueOf(obj.get("type"));

                                if(TEXT_TYPE.equals(type)){
                                    displayLogs("TEXT_TYPE_FOUND",null);
                                    String body = String.valueOf(obj.get("body"));
                                    // arrayCount packs text bodies together: for text A, an image,
                                    // then text B, the array becomes A, B, null.
                                    MESSAGE_BODY_ARRAY[arrayCount++] = body;
                                    // Called after each text body, so the view receives a growing
                                    // passage: first A, then AB.
                                    updateUI(MESSAGE_BODY_ARRAY);
                                }

                            }

                        }catch (Exception e){
                            displayLogs("EXCEPTION: ",e);
                        }

                    });


                    Thread choicesThread = new Thread(()->{
                        int choiceIndex = 0;
                        // Here the try sits inside the loop, so a bad choice is logged and the
                        // next one is still shown.
                        while(choiceIndex<initial_options_array.length()){
                            try {

                                JSONObject obj = initial_options_array.getJSONObject(choiceIndex++);
                                String text = String.valueOf(obj.get("body"));
                                // Each choice's body is shown in array order, whatever its type.
                                playGameBookView.showInitialOptions(text);

                            }catch (Exception exp){
                                displayLogs("EXCEPTION: ",exp);
                            }
                        }



                    });

                    messagesThread.start();
                    choicesThread.start();
                }





            } catch (JSONException e) {
                displayLogs("JSON_EXCEPTION: ",e);
            }
    }

    /**
     * Joins the non-null entries with no separator; if the result is empty, only a log line is
     * written and the view is not called.
     */
    @Override
    public void updateUI(String[] MESSAGE_BODY_ARRAY) {
        displayLogs("IN_UPDATE_UI_FUNCTION",null);

        StringBuilder messageBuilder = new StringBuilder();
        for (String s : MESSAGE_BODY_ARRAY){
            if (s != null) {
                messageBuilder.append(s);
            }
        }
        message_body = messageBuilder.toString();

        if(!TextUtils.isEmpty(message_body)){
            displayLogs("FINAL_MESSAGE_BODY"+message_body, null);
            playGameBookView.showFirstMessage(message_body);
        }else {
            displayLogs("FINAL_MESSAGE_BODY_NULL", null);
        }

    }
}
