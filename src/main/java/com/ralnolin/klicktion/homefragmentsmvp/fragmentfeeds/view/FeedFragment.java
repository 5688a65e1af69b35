/*
 * Inflates the feeds screen, records the signed-in Firebase user and id if there is one, and sends
 * taps on the two writers' images to a presenter. onCreateView first calls setViews to find the
 * two cards and their images. It then builds a ChallengesModel from the context, activity, user,
 * id and this fragment, and uses it as the presenter. Finally it makes this fragment the click
 * listener for both images, so every tap goes through onClick to the presenter.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.challengesmodel.model.ChallengesModel;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.presenter.FeedsFragmentPresenter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

//View of Feed Fragment of MVP

public class FeedFragment extends Fragment implements FeedsFragmentView, View.OnClickListener {

    private Activity activity;
    private Context context;
    private View view;
    private LinearLayoutCompat layoutOne, layoutTwo;
    private ImageView imageViewOne, imageViewTwo;

    //TAG
    private String TAG = "FEEDS";

    //Instances of Firebase
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    private FirebaseUser firebaseUser;
    private String USER_ID;
    private FeedsFragmentView feedsFragmentView;
    private FeedsFragmentPresenter feedsFragmentPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // A view kept from an earlier call may still be attached to its old parent, so it is
        // removed from that parent before anything else happens.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {

                parent.removeView(view);
            }
        }

        // Any failure here is only logged, so the method can return null, if inflation failed, or
        // a view whose images have no click listeners.
        try{

            firebaseUser = firebaseAuth.getCurrentUser();
            // With no signed-in user, USER_ID keeps its previous value (null at first), and the
            // presenter is still built with a null user.
            if(firebaseUser != null){

                USER_ID = firebaseUser.getUid();
            }

            view = inflater.inflate(R.layout.fragment_feeds, container, false);
            // This has to run before the listeners are attached below, because it is what assigns
            // imageViewOne and imageViewTwo.
            setViews(view);
            feedsFragmentView = this;
            context = getContext();
            activity = getActivity();
            feedsFragmentPresenter = new ChallengesModel(context, activity, firebaseUser, USER_ID, feedsFragmentView);
            imageViewOne.setOnClickListener(this);
            imageViewTwo.setOnClickListener(this);

        } catch (Exception e) {

            displayLogs("ON_VIEW_CREATED_EXCEPTION: ", e);
        }
        return view;
    }

    /**
     * Uses one of three log forms: the message with the exception text appended, the message
     * alone, or a fixed placeholder when both are null.
     */
    @Override
    public void displayLogs(String message, Exception exception) {

        //short hand method for logs
        try {

            if (exception != null) {

                Log.d(TAG, message + exception.toString());
            } else if (message != null) {

                Log.d(TAG, message);
            } else {

                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Each image is looked up inside its own card, so each image id must sit inside the matching
     * card. A missing card causes a NullPointerException, which onCreateView catches and logs.
     */
    @Override
    public void setViews(View view) {

        layoutOne = view.findViewById(R.id.feeds_card_view_one);
        layoutTwo = view.findViewById(R.id.feeds_card_view_two);

        imageViewOne = layoutOne.findViewById(R.id.writers_image_view_one);
        imageViewTwo = layoutTwo.findViewById(R.id.writers_image_view_two);
    }

    /**
     * Both images share this listener, so a tap on either one makes the same presenter call.
     */
    @Override
    public void onClick(View view) {

        feedsFragmentPresenter.onWritersProfileImageClicked();
    }
}
