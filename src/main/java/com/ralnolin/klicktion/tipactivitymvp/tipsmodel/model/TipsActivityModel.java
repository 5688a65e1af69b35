/*
 * Carries out the tips screen's actions against the Kin SDK and writes balances straight into the
 * text views the screen hands out. syncKinBalance calls kinBalanceObserver, which swaps in a fresh
 * balance observer and returns the amount stored so far, and shows that amount at once. Later, the
 * observer overwrites both views on the UI thread whenever the SDK reports a balance. The two
 * paths share the stored balance fields, so a sync first shows the last reported amount.
 * onKinButtonClicked opens the marketplace only when an activity was supplied.
 */
package com.ralnolin.klicktion.tipactivitymvp.tipsmodel.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.tipactivitymvp.presenter.TipsActivityPresenter;
import com.ralnolin.klicktion.tipactivitymvp.view.TipsActivityView;

import kin.devplatform.Kin;
import kin.devplatform.base.Observer;
import kin.devplatform.data.model.Balance;
import kin.devplatform.exception.ClientException;

public class TipsActivityModel implements TipsActivityPresenter, TipsActivityModelInterface {

    private Activity mActivity;
    private Context mContext;
    private TipsActivityView mTipsActivityView;
    private final String TAG = "TIP_MODEL";
    /**
     * Status text for a balance of 0 or below; SYNC_KIN_BALANCE is shown for any positive balance.
     */
    private final String KIN_BALANCE_ZERO = "Earn Kin";
    private final String SYNC_KIN_BALANCE = "Earn More Kin";

    private String KIN_OBSERVER_BALANCE;

    private String KIN_UPDATED_BALANCE_STRING;
    private int KIN_CURRENT_BALANCE;
    private int KIN_UPDATED_BALANCE_INT;
    /**
     * Observer added by the latest sync, kept so the next sync can remove it before adding
     * another.
     */
    private Observer<Balance> balanceObserver;
    public TipsActivityModel(Activity mActivity,Context mContext,TipsActivityView mTipsActivityView){
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.mTipsActivityView = mTipsActivityView;

       displayLogs("IN_TIP_MODEL_CONSTRUCTOR",null);
    }

    @Override
    public void onKinButtonClicked() {
        if(mActivity != null) {
            // The launch runs on the UI thread; a ClientException from launching or from reading
            // the public address is printed, not passed to the caller.
            mActivity.runOnUiThread(() -> {
                try {
                    Kin.launchMarketplace(mActivity);
                    System.out.println("Public address : " + Kin.getPublicAddress());
                } catch (ClientException e) {
                    e.printStackTrace();
                }
            });
        } else{
            // With no activity the click only logs.
            displayLogs("KIN_MARKETPLACE_ACTIVITY_NULL",null);
        }
    }


    /**
     * Replaces the balance observer of the last sync and returns the balance stored so far. The
     * callback fills the fields and refreshes the balance views later, so the return is the value
     * from an earlier callback, or 0 if none has arrived yet.
     */
    @Override
    public int kinBalanceObserver() {
        try {
            if (balanceObserver != null) {
                Kin.removeBalanceObserver(balanceObserver);
            }
            balanceObserver = new Observer<Balance>() {
                @Override
                public void onChanged(Balance balance) {
                    // intValue drops any fraction of the amount, so 12.7 would be stored and shown
                    // as 12.
                    KIN_UPDATED_BALANCE_INT = balance.getAmount().intValue();
                    KIN_UPDATED_BALANCE_STRING = String.valueOf(KIN_UPDATED_BALANCE_INT);
                    // The callback thread isn't assumed, so the views are touched only through
                    // runOnUiThread.
                    mActivity.runOnUiThread(() -> {
                        mTipsActivityView.kinBalanceTextView().setText(KIN_UPDATED_BALANCE_STRING);
                        mTipsActivityView.kinBalanceStatusTextView().setText(
                                KIN_UPDATED_BALANCE_INT > 0 ? SYNC_KIN_BALANCE : KIN_BALANCE_ZERO);
                    });
                }
            };

            try {
                Kin.addBalanceObserver(balanceObserver);
            } catch (ClientException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return KIN_UPDATED_BALANCE_INT;
    }

    @Override
    public void syncKinBalance() {
        // The balance returned here comes from an earlier callback, not from the observer just
        // added. On the first sync it is 0, so "0" and "Earn Kin" show until the observer reports.
        KIN_CURRENT_BALANCE = kinBalanceObserver();
       // Both branches show the same number and differ only in status text: a balance above 0
       // gives "Earn More Kin", and 0 or below gives "Earn Kin".
       if(KIN_CURRENT_BALANCE > 0){
           KIN_OBSERVER_BALANCE = String.valueOf(KIN_CURRENT_BALANCE);
                     mTipsActivityView.kinBalanceTextView().setText(KIN_OBSERVER_BALANCE);
           mTipsActivityView.kinBalanceStatusTextView().setText(SYNC_KIN_BALANCE);
            } else{
           KIN_OBSERVER_BALANCE = String.valueOf(KIN_CURRENT_BALANCE);
           mTipsActivityView.kinBalanceTextView().setText(KIN_OBSERVER_BALANCE);
           mTipsActivityView.kinBalanceStatusTextView().setText(KIN_BALANCE_ZERO);
       }
    }

    @Override
    public void displayLogs(String message, Exception exception) {
        try {
            // The exception text is appended directly after the message with no separator. A null
            // message with no exception logs a fixed placeholder.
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
}
