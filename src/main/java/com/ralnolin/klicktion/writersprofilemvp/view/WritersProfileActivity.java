/*
 * Shows the writer profile screen with a Kin marketplace button. onCreate sets the layout, finds
 * the button inside the toolbar view, makes the activity its click listener and registers a Kin
 * balance observer. Clicking the button opens the Kin marketplace. onDestroy removes the same
 * observer that onCreate registered.
 */
package com.ralnolin.klicktion.writersprofilemvp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnolin.klicktion.R;

import kin.devplatform.Kin;
import kin.devplatform.base.Observer;
import kin.devplatform.data.model.Balance;
import kin.devplatform.exception.ClientException;

public class WritersProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar homeToolbarLayout;
    private LinearLayout kinButton;
    private String kinButtonText;
    private Observer<Balance> balanceObserver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.writers_profile_activity);
        homeToolbarLayout = findViewById(R.id.writers_profile_activity);
        // The button is searched for only inside the toolbar view, so the layout must nest it
        // there, or the next line throws.
        kinButton = homeToolbarLayout.findViewById(R.id.home_toolbar_kin_marketplace_button_linear_layout);
        kinButton.setOnClickListener(this);
        try {
            checkKinBalanceAndUpdateButtonText();
        } catch (ClientException e) {
            e.printStackTrace();
        }
    }

    private void openKinMarketPlace() {
        try {
            Kin.launchMarketplace(this);
            // The public address is printed to standard output only after the marketplace launch
            // call returns without throwing.
            System.out.println("Public address : " + Kin.getPublicAddress());
        } catch (ClientException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance passed here is the one stored when onCreate registered it.
        Kin.removeBalanceObserver(balanceObserver);
    }

    /**
     * ClientException is declared, but registration errors are caught inside, so onCreate's catch
     * is not reached by them.
     */
    private void checkKinBalanceAndUpdateButtonText() throws ClientException {
        balanceObserver = new Observer<Balance>() {
            @Override
            public void onChanged(Balance value) {
            }
        };

        /* register observer to listen to balance updates */
        try {
            // Any exception from registration is printed and swallowed, so the screen still opens
            // without balance updates.
            Kin.addBalanceObserver(balanceObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The check is by reference, so only the exact button view found in onCreate opens the
        // marketplace.
        if (view == kinButton) {
            openKinMarketPlace();
        }
    }
}
