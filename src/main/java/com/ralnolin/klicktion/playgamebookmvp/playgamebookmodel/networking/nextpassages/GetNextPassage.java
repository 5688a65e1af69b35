/*
 * Advances a started game one passage at a time. The first reply text is stored at construction.
 * Each call to getPIDAndGameID picks the chosen entry from that reply's userchoices and GETs the
 * next passage for its pid, and the new reply replaces the stored text, so the next choice is read
 * from the newest passage. The game id is read only on the first choice after construction and
 * reused from then on. Replies with CONTINUE status refresh the passage text and the option list
 * on the view, while GAMEBOOK_WON and GAMEBOOK_LOST show a popup on the UI thread.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.nextpassages;

import android.app.Activity;
import android.util.Log;

import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;
import com.ralnolin.klicktion.playgamebookmvp.view.PlayGameBookView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNextPassage implements GetNextPassageInterface {

    private final String TAG = "GET_PASSAGE";
    /**
     * Static, so it counts choices across all instances; each constructor resets it to 0, which
     * makes the next choice read gameId again.
     */
    private static int count;
    /**
     * The latest reply text. The constructor sets it, each successful passage request replaces it,
     * and setPLAY_GAME_BOOK_RESPONSE can also replace it.
     */
    private String PLAY_GAME_BOOK_RESPONSE;
    private String USER_TOKEN;
    private String gameId;
    private JSONObject play_game_book_response_object;

    private PlayGameBookView mPlayGameBookView;
    private static int integer;

    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;
    private String URL;
    private String GET_NEXT_PASSAGE_URL = "http://api.gamebook.example:3000/api/game/";
    /**
     * Filled from gameId on the first choice and sent unchanged in every later URL.
     */
    private String GAME_ID;
    private String id;
    private String[] buttonClikedTextArray;
    /**
     * Both arrays are rebuilt for each reply with one slot per JSON entry, so slot numbers match
     * the reply's indexes.
     */
    private String[] messagesArray;
    private String[] optionsArray;
    private String[] afterButtonClickText;
    private Activity mActivity;
    private String GAME_STATUS;
    private String GAME_BOOK_ID_STRING;


    /**
     * Takes the response of the first request, the user token sent with every request,
     * the view that is updated from the http responses and
     * GAME_BOOK_ID_STRING, which is part of the next passage URL.
     **/
    public GetNextPassage(Activity mActivity,PlayGameBookView playGameBookView,String response,String token,String GAME_BOOK_ID_STRING){

        this.PLAY_GAME_BOOK_RESPONSE = response;
        this.USER_TOKEN = token;
        this.mPlayGameBookView = playGameBookView;
        this.mActivity = mActivity;
        this.GAME_BOOK_ID_STRING = GAME_BOOK_ID_STRING;
        displayLogs("GB_ID_STRING: "+GAME_BOOK_ID_STRING,null);

        displayLogs("MAIN_RESPONSE: "+PLAY_GAME_BOOK_RESPONSE,null);
        // Resetting here means the first choice in a new game reads its gameId.
        count = 0;
        displayLogs("NEXT_PASSAGE_COUNT: "+String.valueOf(count),null);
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

    /**
     * POSITION is the index of the chosen option and must match the userchoices order of the
     * stored reply.
     */
    @Override
    public void getPIDAndGameID(int POSITION) {

        displayLogs("IN_GET_PID_METHOD: "+String.valueOf(POSITION),null);
        displayLogs("NEXT_PASSAGE_COUNT: "+String.valueOf(count),null);

        try {
            // gameId is read only when count is 0; later passage replies are not checked for it.
            if (count == 0) {
                play_game_book_response_object = new JSONObject(PLAY_GAME_BOOK_RESPONSE);
                gameId = String.valueOf(play_game_book_response_object.get("gameId"));
                GAME_ID = gameId;
            }else {
                displayLogs("NEXT_PASSAGE_COUNT: "+String.valueOf(count),null);
                play_game_book_response_object = new JSONObject(PLAY_GAME_BOOK_RESPONSE);
            }
            JSONArray jsonArray = play_game_book_response_object.getJSONArray("userchoices");

            // optJSONObject gives null for an index outside the array; the get below then throws,
            // the catch logs it, and no request is sent or counted.
            JSONObject obj = jsonArray.optJSONObject(POSITION);
            String pid = String.valueOf(obj.get("pid"));
            displayLogs("SELECTED_PID: "+pid,null);
            // Counted once a pid is found and before the request is made, so a request that later
            // fails still counts.
            count+=1;
            GAME_STATUS = "CONTINUE";
            nextPassageResponse(pid,GAME_ID,GAME_STATUS);
        } catch (Exception e) {
            displayLogs("GET_PID_METHOD_EXCEPTION: ",e);
        }
    }

    /**
     * Runs asynchronously; its results reach the view only through getDataFromNextPassageResponse,
     * called on the callback thread.
     */
    @Override
    public void nextPassageResponse(String PID, String GAME_ID,String GAME_STATUS) {

        displayLogs("pid: "+PID,null);
        // For game g1, book b2 and pid 7, the path ends in g1/b2/7.
        URL = GET_NEXT_PASSAGE_URL+GAME_ID+"/"+GAME_BOOK_ID_STRING+"/"+PID;
        displayLogs("URL: "+URL,null);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT,TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT,TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();
        Request request = new Request.Builder()
                .url(URL)
                .get()
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "e315222e-3213-4f36-a4a5-aafc8938a762")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                displayLogs("NEXT_PASSAGE_RESPONSE_FAILED: ",e);
            }

            @Override
            public void onResponse(Call call, Response response) {

                if(response.isSuccessful()){
                    try {

                        if(response.body()!=null){
                            // Storing the new reply here is what lets the next getPIDAndGameID
                            // choose from this passage's options.
                            PLAY_GAME_BOOK_RESPONSE = response.body().string();
                            displayLogs("NEXT_PASSAGE_RESPONSE_SUCCESSFUL: "+PLAY_GAME_BOOK_RESPONSE,null);
                            getDataFromNextPassageResponse(PLAY_GAME_BOOK_RESPONSE,GAME_STATUS);


                        }else {
                            displayLogs("RESPONSE_BODY_NULL",null);
                        }

                    } catch (IOException e) {

                        displayLogs("NEXT_PASSAGE_RESPONSE_IO_EXCEPTION: ",e);
                    }
                }else {
                    displayLogs("NEXT_PASSAGE_RESPONSE_UNSUCCESSFUL",null);
                    // The unread response is closed so that its connection is released.
                    response.close();

                }
            }
        });



    }

    /**
     * GAME_STATUS is the value the caller sent and is only logged; the branching uses gameStatus
     * from the reply.
     */
    @Override
    public void getDataFromNextPassageResponse(String RESPONSE,String GAME_STATUS) {
        displayLogs("IN_GET_DATA_FROM_RESPONSE_METHOD",null);

        try {
            JSONObject rootObj = new JSONObject(RESPONSE);
            JSONArray messages_array = rootObj.getJSONArray("messages");
            JSONArray userchoices_array = rootObj.getJSONArray("userchoices");

            // A reply without gameStatus, messages or userchoices throws JSONException, which is
            // logged and leaves the view unchanged.
            String status = String.valueOf(rootObj.get("gameStatus"));

            Log.d("STATUS_GAME","STATUS: "+GAME_STATUS);
            displayLogs("GAME_STATUS_BACKEND: "+status,null);
            messagesArray = new String[messages_array.length()];
            optionsArray = new String[userchoices_array.length()];

            if("CONTINUE".equals(status)) {
                displayLogs("STATUS: "+status,null);
                // Unlike the first passage, each text body keeps its own index, so non-text
                // entries leave null gaps that the join skips.
                for (int i = 0; i < messages_array.length(); i++) {
                    JSONObject obj = messages_array.getJSONObject(i);
                    String type = String.valueOf(obj.get("type"));
                    if ("text".equals(type)) {
                        String messageBody = String.valueOf(obj.get("body"));
                        // Only one trailing comma is removed, so Hello,, becomes Hello, after this
                        // step.
                        if(messageBody.endsWith(",")){
                            displayLogs("ENDS_WITH_COMMA",null);
                            messageBody = messageBody.substring(0,messageBody.length()-1);
                        }else {
                            displayLogs("NO_COMMA",null);
                        }
                            messagesArray[i] = messageBody;
                    }
                    // The join runs only at the last index, so an empty messages array shows no
                    // passage; for Hello, and world the view gets Helloworld.
                    if (i == messages_array.length() - 1) {
                        StringBuilder passageBuilder = new StringBuilder();
                        for (String s : messagesArray) {
                            if (s != null) {
                                passageBuilder.append(s);
                            }
                        }
                        String holeMessage = passageBuilder.toString();

                        displayLogs("PASSAGE: " + holeMessage, null);

                        mPlayGameBookView.showFirstMessage(holeMessage);
                    }
                }

                for (int k = 0; k < userchoices_array.length(); k++) {
                    JSONObject uc_obj = userchoices_array.getJSONObject(k);
                    String uc_type = String.valueOf(uc_obj.get("type"));
                    if ("text".equals(uc_type)) {
                        String userchoiceBody = String.valueOf(uc_obj.get("body"));
                        optionsArray[k] = userchoiceBody;
                    }
                    // The list is cleared and rebuilt only at the last index, so an empty
                    // userchoices array leaves the previous options in place.
                    if (k == userchoices_array.length() - 1) {
                        mPlayGameBookView.siglePlayerModeDataArrayList().clear();
                        for (int i = 0; i < optionsArray.length; i++) {
                            // A choice that isn't text keeps its place, blank, so each option keeps its pid.
                            String finalOptionsString = optionsArray[i] != null ? optionsArray[i] : "";
                            mPlayGameBookView.showInitialOptions(finalOptionsString);
                        }
                    }
                }
            }else if("GAMEBOOK_WON".equals(status)){
                displayLogs("STATUS: "+status,null);
                // The popups are posted to the UI thread through the activity, and no passage or
                // options are shown for these statuses.
                mActivity.runOnUiThread(()->{
                    mPlayGameBookView.showWinPopup();
                });
            }else if("GAMEBOOK_LOST".equals(status)){
                displayLogs("STATUS: "+status,null);
                mActivity.runOnUiThread(()->{
                    mPlayGameBookView.showLostPopup();
                });
            }else {
                // Any other status is only logged.
                displayLogs("STATUS_NOT_FOUND",null);
            }


        } catch (JSONException e) {
            displayLogs("JSON_EXCEPTION: ",e);
        }

    }

    /**
     * Replaces the text that the next choice is read from; when count is 0, gameId also comes from
     * this text.
     */
    public void setPLAY_GAME_BOOK_RESPONSE(String PLAY_GAME_BOOK_RESPONSE) {
        this.PLAY_GAME_BOOK_RESPONSE = PLAY_GAME_BOOK_RESPONSE;
    }

}
