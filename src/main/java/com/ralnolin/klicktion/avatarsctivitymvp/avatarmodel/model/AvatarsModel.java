/*
 * Drives the avatars screen: builds the helpers that load avatars and user navigation, starts
 * avatar purchases, and keeps the Kin balance labels in step with the wallet. The constructor
 * first calls avatarsNetworking and then syncUserNavigationViews, each of which only builds a
 * networking object that does its own work. syncKinBalance writes an immediate balance into the
 * view through kinBalanceObserver, which also registers an observer that rewrites the same two
 * labels on the UI thread whenever the wallet balance changes. The observer and syncKinBalance
 * share the same balance fields and status texts. onKinButtonClicked opens the Kin marketplace.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.model;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.kinspend.KinSpendUnlockAvatar;
import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.networking.avatars.AvatarNetworking;
import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.networking.usernavigation.AvatarsUserNavigationNetworking;
import com.ralnolin.klicktion.avatarsctivitymvp.presenter.AvatarsPresenter;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsView;

import kin.devplatform.Kin;
import kin.devplatform.base.Observer;
import kin.devplatform.data.model.Balance;
import kin.devplatform.exception.ClientException;

public class AvatarsModel implements AvatarsPresenter, AvatarsModelInterface
{

    private Context mContext;
    private Activity mActivity;
    private AvatarsView mAavatarsView;
    private String USER_ID;
    private String USER_TOKEN;

    /**
     * Written only by the balance observer and read back by kinBalanceObserver; stays 0 until the
     * first callback arrives.
     */
    private int KIN_UPDATED_BALANCE_INT;
    private String KIN_UPDATED_BALANCE_STRING;

    private GridLayout mGridLayout;


    private  int AVATAR_COUNT;

    private Button unlockAvatarButton;
    private int KIN_CURRENT_BALANCE;
    private String KIN_OBSERVER_BALANCE;
    /**
     * Holds the one registered observer so the next sync can remove it before adding a new one.
     */
    private Observer<Balance> balanceObserver;

    /**
     * Status label shown when the balance is zero or less.
     */
    private final String KIN_BALANCE_ZERO = "Earn Kin";
    /**
     * Status label shown when the balance is above zero.
     */
    private final String SYNC_KIN_BALANCE = "Earn More Kin";


    public AvatarsModel(int AVATAR_COUNT, GridLayout mGridLayout, Context mContext, Activity mActivity, AvatarsView mAavatarsView, String USER_ID, String USER_TOKEN)
    {
        this.AVATAR_COUNT  = AVATAR_COUNT;
        this.mGridLayout = mGridLayout;
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mAavatarsView = mAavatarsView;
        this.USER_ID = USER_ID;
        this.USER_TOKEN = USER_TOKEN;

        avatarsNetworking(USER_TOKEN);
        syncUserNavigationViews();

    }

    //WHEN AVATAR COLLECTION CLICKED
    private CardView clickedAvatarView;
    private int SELECTED_AVATAR_POSITION;


    /* Calls the spendKin class which initiates the purchase of an avatar. ( Generates JWT and calls the underlying class 'unlockAvatar' to create UI changes in the application.*/
    @Override
    public void starKinPurchase(AvatarsView mAavatarsView, Activity mActivity, String USER_TOKEN, String AVATAR_ID)
    {
        // The view, activity and token parameters shadow the fields of the same name, so the
        // passed values are used; only USER_ID comes from the field.
        new KinSpendUnlockAvatar(
                                    USER_ID,
                                    mAavatarsView,
                                    mActivity,
                                    USER_TOKEN,
                                    AVATAR_ID);

    }

    private ImageView dismissDialogImageView;

    @Override
    public void syncUserNavigationViews()
    {
        try
        {
            // Any exception raised while building the helper is printed and ignored, so the
            // constructor still finishes.
            new AvatarsUserNavigationNetworking(
                                                    USER_ID,
                                                    USER_TOKEN,
                                                    mAavatarsView,
                                                    mActivity);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }


    /* Shows the balance returned by the Kin balance observer and the matching status text.
       The observer refreshes both when the balance arrives later. */
    @Override
    public void syncKinBalance()
    {
        // Gets the last balance the observer reported, which is 0 on a first sync before any
        // callback; for example 0 shows "0" with "Earn Kin", while a later update to 25 shows "25"
        // with "Earn More Kin".
        KIN_CURRENT_BALANCE = kinBalanceObserver();

        // Both branches write the same number; only the status text differs, and zero or negative
        // amounts count as empty.
        if(KIN_CURRENT_BALANCE > 0)
        {

            KIN_OBSERVER_BALANCE = String.valueOf(KIN_CURRENT_BALANCE);
            // These calls touch views directly, so syncKinBalance needs to run on the UI thread.
            mAavatarsView.currentKinBalanceTextView().setText(KIN_OBSERVER_BALANCE);
            mAavatarsView.kinBalanceStatusTextView().setText(SYNC_KIN_BALANCE);

        }
        else
        {

            KIN_OBSERVER_BALANCE = String.valueOf(KIN_CURRENT_BALANCE);
            mAavatarsView.currentKinBalanceTextView().setText(KIN_OBSERVER_BALANCE);
            mAavatarsView.kinBalanceStatusTextView().setText(KIN_BALANCE_ZERO);
        }

    }


    // HERE WE CREATE AN INSTANCE OF THE 'Avatar Networking' class which helps to fetch the server data and create the required views accordingly.
    @Override
    public void avatarsNetworking(String USER_TOKEN)
    {
        new AvatarNetworking(
                                mContext,
                                mActivity,
                                mAavatarsView,
                                USER_TOKEN);
    }


    @Override
    public int kinBalanceObserver()
    {
        try
        {
            // Only the observer of the latest sync stays registered.
            if (balanceObserver != null) {
                Kin.removeBalanceObserver(balanceObserver);
            }
            balanceObserver = new Observer<Balance>()
            {
                @Override
                public void onChanged(Balance balance)
                {
                    // intValue drops any fractional part of the amount, so 12.9 shows as 12.
                    KIN_UPDATED_BALANCE_INT = balance.getAmount().intValue();
                    KIN_UPDATED_BALANCE_STRING  = String.valueOf(KIN_UPDATED_BALANCE_INT);
                    // Views are changed only on the UI thread, so the update is posted through the
                    // activity.
                    mActivity.runOnUiThread(() -> {
                        mAavatarsView.currentKinBalanceTextView().setText(KIN_UPDATED_BALANCE_STRING);
                        mAavatarsView.kinBalanceStatusTextView().setText(
                                KIN_UPDATED_BALANCE_INT > 0 ? SYNC_KIN_BALANCE : KIN_BALANCE_ZERO);
                    });
                }
            };

            try
            {
                // If registration throws, the exception is printed, but the field still holds the
                // new observer, so the next sync tries to remove it.
                Kin.addBalanceObserver(balanceObserver);

            }
            catch(ClientException exp)
            {
                exp.printStackTrace();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }

        // Returns the cached value, not a fresh read, so a balance that has not arrived yet reads
        // as 0 or as the last known amount.
        return KIN_UPDATED_BALANCE_INT;
    }


    /* Initiates the Kin Marketplace activity and prints the wallet's public address. */
    @Override
    public void onKinButtonClicked()
    {
        // With no activity nothing happens, since the marketplace needs one to start.
        if(mActivity != null)
        {
            mActivity.runOnUiThread(() -> {
                try
                {
                    //Launch Marketplace
                    Kin.launchMarketplace(mActivity);

                    //Get Public Address
                    String PUBLIC_ADDRESS = Kin.getPublicAddress();
                    // The address goes to standard output, not to the Android log.
                    System.out.println("Public address : " + PUBLIC_ADDRESS);
                }
                catch (ClientException e)
                {
                    e.printStackTrace();
                }
            });
        }

    }

}
