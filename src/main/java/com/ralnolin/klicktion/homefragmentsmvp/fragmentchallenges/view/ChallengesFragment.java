/*
 * Shows the challenges screen as a support-library fragment. onCreateView inflates the layout,
 * caches the context and activity, and calls setViews to find the complete-challenge card and its
 * button. It then registers the fragment as that button's click listener. A tap on the button
 * opens the avatars screen. Logging goes through displayLogs under the CHALLENGES tag.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsActivity;

public class ChallengesFragment extends Fragment implements ChallengesFragmentView, View.OnClickListener {


    private String TAG = "CHALLENGES";
    private View view;
    private Activity activity;
    private Context context;
    private ChallengesFragmentView challengesFragmentView;
    private CardView completeChallengeLayout;
    private Button completeChallengeButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If a view kept from an earlier call is still attached, it is removed from its old parent
        // before a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        try {
            view = inflater.inflate(R.layout.fragment_challenges, container, false);

            context = getContext();
            activity = getActivity();
            challengesFragmentView = this;


            setViews(view);
        } catch (Exception ex) {
            displayLogs("ON_VIEW_CREATED_EXCEPTION: ", ex);
        }

        // This relies on setViews having found the button, and it runs even when the try block
        // above caught an exception.
        completeChallengeButton.setOnClickListener(this);


        return view;
    }

    @Override
    public void displayLogs(String logMessage, Exception e) {
        try {
            if (e != null) {
                Log.d(TAG, logMessage + e.toString());
            } else if (logMessage != null) {
                Log.d(TAG, logMessage);
            } else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setViews(View view) {

        // The lookup goes through the field this.view rather than the parameter, so that field
        // must be assigned before this call.
        completeChallengeLayout = (CardView) this.view.findViewById(R.id.challenges_screen_complete_now_layout);
        completeChallengeButton = (Button) completeChallengeLayout.findViewById(R.id.complete_challenge_now_button);


    }


    @Override
    public void navigateToAvatarsActivity() {
        // This uses the context cached in onCreateView.
        Intent AvatarsActivityIntent = new Intent(context, AvatarsActivity.class);
        startActivity(AvatarsActivityIntent);
    }


    @Override
    public void onClick(View view) {

        // The check compares references, so only the stored button triggers navigation.
        if (view == completeChallengeButton) {

            navigateToAvatarsActivity();
        }
    }
}
