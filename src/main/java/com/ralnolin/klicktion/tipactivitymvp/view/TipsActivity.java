/*
 * Screen that shows a Kin balance in a toolbar and lets the user pick one of five tip amounts.
 * onCreate binds the views and builds the model with this activity as its view. It then syncs the
 * balance and prepares round-cornered green and white button backgrounds. onStart, onRestart and
 * onResume sync again. Clicks on the toolbar card or either balance text open the marketplace
 * through the model. A tip button shows its amount in the tip text and becomes the only green
 * button. The model writes balances into the text views this class returns.
 */
package com.ralnolin.klicktion.tipactivitymvp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.customdrawables.buttondrawables.RoundCornerButtonCustomDrawable;
import com.ralnolin.klicktion.tipactivitymvp.presenter.TipsActivityPresenter;
import com.ralnolin.klicktion.tipactivitymvp.tipsmodel.model.TipsActivityModel;

public class TipsActivity extends AppCompatActivity implements TipsActivityView, View.OnClickListener {


    private Activity activity;
    private Context context;

    private Toolbar kinTipActivityToolbar;
    private CardView kinButtonCardView;
    private TextView tipTextView;
    private TextView kinBalanceTextView;
    private TextView kinBalaceStatusTextView;

    private Button buttonOne;
    private Button buttonTwo;
    private Button buttonThree;
    private Button buttonFour;
    private Button buttonFive;

    /**
     * One green instance marks the selected tip button, and one white instance is shared by the
     * other four.
     */
    private RoundCornerButtonCustomDrawable greenColorDrawable;
    private RoundCornerButtonCustomDrawable whiteColorDrawable;

    /**
     * Points to this activity; it is handed to the model as the view it writes into.
     */
    private TipsActivityView mTipsActivityView;
    private TipsActivityPresenter mTipsActivityPresenter;

    private final String TAG = "TIP_ACTIVITY";
/*
The Tips Activity contains:
1) KIN Toolbar [KIN Button,KIN Balance Text Field,KIN Balance Status Field]
2) 5 TIP BUTTONS (All These Have Dynamic Background Set using CustomDrawables)
*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        // Views must be bound before the model syncs, because the sync writes into the balance
        // text views found here.
        setViews();
        activity = this;
        context = this;
        mTipsActivityView = this;

        try{
            // If construction throws, the presenter stays null, and the later lifecycle syncs
            // throw exceptions that their own try blocks log.
            mTipsActivityPresenter = new TipsActivityModel(activity,context,mTipsActivityView);
            mTipsActivityPresenter.syncKinBalance();
        }catch (Exception e){
            displayLogs("SYNC_KIN_BALANCE_EXCEPTION: ",e);
        }

        int greenColor = Color.parseColor("#7AC70C");
        int whiteColor = Color.parseColor("#ffffff");

        whiteColorDrawable = new RoundCornerButtonCustomDrawable(whiteColor,whiteColor,whiteColor,10,whiteColor,35,null);
        greenColorDrawable = new RoundCornerButtonCustomDrawable(greenColor,greenColor,greenColor,10,greenColor,35,null);

        // The starting state matches a click on the first button: tip "100" with button one green.
        tipTextView.setText("100");
        buttonOne.setBackground(greenColorDrawable);
        buttonTwo.setBackground(whiteColorDrawable);
        buttonThree.setBackground(whiteColorDrawable);
        buttonFour.setBackground(whiteColorDrawable);
        buttonFive.setBackground(whiteColorDrawable);

        try {
            // All three toolbar views lead to the same marketplace action in onClick.
            kinButtonCardView.setOnClickListener(this);
            kinBalanceTextView.setOnClickListener(this);
            kinBalaceStatusTextView.setOnClickListener(this);
        }catch (Exception e){
            displayLogs("KIN_BUTTON_ON_CLICK_EXCEPTION: ",e);
        }

        // Each tip button shares this one listener, and onClick tells them apart by identity.
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // A fresh launch runs onCreate, onStart and onResume, so the balance syncs three
            // times. Each sync replaces the model's previous observer instead of adding another.
            mTipsActivityPresenter.syncKinBalance();
        }catch (Exception e){
            displayLogs("SYNC_KIN_BALANCE_EXCEPTION: ",e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try{
            // Returning from the stopped state runs onRestart, onStart and onResume, and each one
            // syncs.
            mTipsActivityPresenter.syncKinBalance();
        }catch (Exception e){
            displayLogs("SYNC_KIN_BALANCE_EXCEPTION: ",e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try{
            mTipsActivityPresenter.syncKinBalance();
        }catch (Exception e){
            displayLogs("SYNC_KIN_BALANCE_EXCEPTION: ",e);
        }
    }

    /**
     * Each branch sets the tip text and gives the green drawable only to the given button, with
     * white for the rest. For example, buttonThree with "1000" shows 1000 and turns only button
     * three green. A view that is not a tip button changes nothing.
     */
    private void setColorAndShowTip(View view,String tipAmount){
        if(view == buttonOne){
            tipTextView.setText(tipAmount);
            buttonOne.setBackground(greenColorDrawable);
            buttonTwo.setBackground(whiteColorDrawable);
            buttonThree.setBackground(whiteColorDrawable);
            buttonFour.setBackground(whiteColorDrawable);
            buttonFive.setBackground(whiteColorDrawable);
        } else if(view == buttonTwo){
            tipTextView.setText(tipAmount);
            buttonOne.setBackground(whiteColorDrawable);
            buttonTwo.setBackground(greenColorDrawable);
            buttonThree.setBackground(whiteColorDrawable);
            buttonFour.setBackground(whiteColorDrawable);
            buttonFive.setBackground(whiteColorDrawable);
        } else if(view == buttonThree){
            tipTextView.setText(tipAmount);
            buttonOne.setBackground(whiteColorDrawable);
            buttonTwo.setBackground(whiteColorDrawable);
            buttonThree.setBackground(greenColorDrawable);
            buttonFour.setBackground(whiteColorDrawable);
            buttonFive.setBackground(whiteColorDrawable);
        } else if(view == buttonFour){
            tipTextView.setText(tipAmount);
            buttonOne.setBackground(whiteColorDrawable);
            buttonTwo.setBackground(whiteColorDrawable);
            buttonThree.setBackground(whiteColorDrawable);
            buttonFour.setBackground(greenColorDrawable);
            buttonFive.setBackground(whiteColorDrawable);
        } else if(view == buttonFive){
            tipTextView.setText(tipAmount);
            buttonOne.setBackground(whiteColorDrawable);
            buttonTwo.setBackground(whiteColorDrawable);
            buttonThree.setBackground(whiteColorDrawable);
            buttonFour.setBackground(whiteColorDrawable);
            buttonFive.setBackground(greenColorDrawable);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setViews() {
        // Must run after setContentView. The three Kin views are looked up inside the toolbar, so
        // a layout without the toolbar id leaves it null and the toolbar lookups throw.
        buttonOne = (Button)findViewById(R.id.tip_activity_tip_button_one);
        buttonTwo = (Button)findViewById(R.id.tip_activity_tip_button_two);
        buttonThree = (Button)findViewById(R.id.tip_activity_tip_button_three);
        buttonFour = (Button)findViewById(R.id.tip_activity_tip_button_four);
        buttonFive = (Button)findViewById(R.id.tip_activity_tip_button_five);
        tipTextView = (TextView)findViewById(R.id.tips_activity_tip_text_view);
        kinTipActivityToolbar = (Toolbar)findViewById(R.id.toolbar_kin_tip_layout);
        kinButtonCardView = (CardView)kinTipActivityToolbar.findViewById(R.id.kin_tip_toolbar_kin_button);
        kinBalanceTextView = (TextView)kinTipActivityToolbar.findViewById(R.id.kin_tip_toolbar_kin_balance_text_view);
        kinBalaceStatusTextView = (TextView)kinTipActivityToolbar.findViewById(R.id.kin_tip_toolbar_kin_balance_status_text_view);

    }

    /**
     * These accessors let the model reach the toolbar views while the activity keeps ownership of
     * them.
     */
    @Override
    public CardView kinButtonCardView() {
        return kinButtonCardView;
    }

    @Override
    public TextView kinBalanceTextView() { return kinBalanceTextView; }

    @Override
    public TextView kinBalanceStatusTextView() { return kinBalaceStatusTextView; }

    /**
     * Same logging rules as the model, under this screen's tag.
     */
    @Override
    public void displayLogs(String message, Exception exception) {
        try {
            if (exception != null)
                Log.d(TAG, message + exception.toString());
            else if (message != null)
                Log.d(TAG, message);
            else
                Log.d(TAG, "MESSAGE_NULL");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openKinMarketPlace() {

        // Logs, then delegates; the model itself checks whether it has an activity before
        // launching.
        displayLogs("IN_OPEN_KIN_MARKETPLACE_FUNCTION",null);
        mTipsActivityPresenter.onKinButtonClicked();

    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity. The three Kin views share one action, and each tip
        // button passes its own amount: 100, 500, 1000, 5000 or 10000.
        if(view == kinButtonCardView){
            openKinMarketPlace();
        } else if(view == kinBalanceTextView){
            openKinMarketPlace();
        } else if(view == kinBalaceStatusTextView){
            openKinMarketPlace();
        } else if(view == buttonOne){
            setColorAndShowTip(view,"100");
        } else if(view == buttonTwo){
            setColorAndShowTip(view,"500");
        } else if(view == buttonThree){
            setColorAndShowTip(view,"1000");
        } else if(view == buttonFour){
            setColorAndShowTip(view,"5000");
        } else if(view == buttonFive){
            setColorAndShowTip(view,"10000");
        }
    }
}
