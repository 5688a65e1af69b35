/*
 * Shows avatar cards in a RecyclerView from a shared list of AvatarsData, binding each card's
 * image, lock state and tap behaviour. onCreateViewHolder inflates a card whose holder starts
 * faint. onBindViewHolder then either unlocks it, sending taps to the AvatarsView, or keeps it
 * locked, sending taps to the holder's onClick. Glide loads images asynchronously and reports
 * through displayLogs.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.data.AvatarsData;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsActivity;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsView;

import java.util.ArrayList;
import java.util.Objects;

public class AvatarsAdapter extends RecyclerView.Adapter<AvatarsAdapter.AvatarsViewHolder>
implements AvatarsAdapterInterface {

    private Context mContext;
    /**
     * Stored by reference, not copied, so binding and getItemCount see the caller's later edits
     * once the adapter is notified.
     */
    private ArrayList<AvatarsData> mAvatarsArrayList;
    private final String TAG = "AVATAR_ADAPTER";
    /**
     * Receives updateAvatar with the item's ID when an unlocked card is tapped.
     */
    private AvatarsView mAvatarsView;

    public AvatarsAdapter(Context mContext, ArrayList<AvatarsData> avatarsArrayList, AvatarsView avatarsView) {
        this.mContext = mContext;
        this.mAvatarsArrayList = avatarsArrayList;
        this.mAvatarsView = avatarsView;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public AvatarsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_view_avatar, parent, false);
        return new AvatarsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarsViewHolder holder, int position) {
        AvatarsData currentItem = mAvatarsArrayList.get(position);

        String avatarImageURL = currentItem.getAvatarURl();
        String avatarCheckBoxValue = currentItem.getAvatarCheckBoxValue();
        String avatarImageId = currentItem.getAvatarID();

        displayLogs("ON_BIND_VIEW_HOLDER_AVATAR_ID: "+avatarImageId, null);

        // Only the exact, case-sensitive string "true" unlocks an item. Null or any other value
        // shows the lock icon and the faint image, and a tap opens the unlock popup, also on a
        // recycled holder that showed an unlocked item.
        if("true".equals(avatarCheckBoxValue)) {
            // update views
            holder.lockImageView.setVisibility(View.GONE);
            holder.avatarImageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Full opacity, 255, undoing the faint 30 set by the holder constructor and the locked
            // branch.
            holder.avatarImageView.setImageAlpha(255);

            // set on click listener to view and update avatar
            holder.itemView.setOnClickListener(v -> mAvatarsView.updateAvatar(avatarImageId));
        } else {
            holder.lockImageView.setVisibility(View.VISIBLE);
            holder.avatarImageView.setImageAlpha(30);
            // A view keeps one click listener, so this replaces any lambda left on a recycled
            // itemView by an earlier unlocked bind.
            holder.itemView.setOnClickListener(holder);
        }

        // set tag to item view
        holder.itemView.setTag(avatarImageId);

        // set image
        Glide.with(mContext)
                .load(avatarImageURL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        displayLogs("GLIDE_IMAGE_LOAD_FAILED", null);
                        Log.d("A_ADAPTER", "GLIDE_EXCEPTION: " + e);
                        Log.d("A_ADAPTER", "GLIDE_EXCEPTION_MESSAGE: " + Objects.requireNonNull(e).getMessage());
                        e.logRootCauses("root_cause_glide");
                        displayLogs("GLIDE_EXCEPTION: ", e);

                        // Returning false lets Glide carry on with its default failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        displayLogs("GLIDE_IMAGE_LOAD_SUCCESSFUL", null);
                        // Returning false lets Glide place the drawable into avatarImageView
                        // itself.
                        return false;
                    }
                })
                .into(holder.avatarImageView);
    }

    @Override
    public int getItemCount() {
        return mAvatarsArrayList.size();
    }

    @Override
    public void displayLogs(String message, Exception e) {
        // The exception wins: displayLogs("GLIDE_EXCEPTION: ", e) logs that text followed by
        // e.toString(), and "MESSAGE_NULL" is logged only when both arguments are null.
        try {
            if(e != null){
                Log.d(TAG, message + e.toString());
            }
            else if (message != null) {
                Log.d(TAG, message);
            }
            else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        }
        catch (Exception excp) {
            // Failures while logging are caught here so they do not propagate into binding.
            excp.printStackTrace();
        }
    }

    public static class AvatarsViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{
        ImageView avatarImageView;
        TextView avatarNameTextView;
        Context mContext;
        CardView avatarCardView;
        ImageView lockImageView;
        AvatarsActivity avatarsActivity;
        ImageView avatarUnlockedImageView;

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public AvatarsViewHolder(View itemView) {
            super(itemView);

            mContext = itemView.getContext();
            // Precondition: the item view's context must be an AvatarsActivity, otherwise this
            // cast throws ClassCastException when the holder is created.
            avatarsActivity = (AvatarsActivity)  mContext;

            avatarImageView = itemView.findViewById(R.id.card_view_avatar_image_view);
            lockImageView = itemView.findViewById(R.id.card_view_lock_image_view);
            avatarCardView = itemView.findViewById(R.id.card_view_avatar);

            // Alpha 30 of 255, about 12% opacity, until onBindViewHolder sets the lock state.
            avatarImageView.setImageAlpha(30);

            // Draws the lock icon above its sibling views in their parent.
            lockImageView.bringToFront();
            avatarImageView.setPadding(0,0,0,0);
            // onBindViewHolder sets listeners on itemView, which replace this one only when the
            // card view is itemView itself.
            avatarCardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the ID from the card's tag, which onBindViewHolder sets on itemView; an
            // untagged card is only logged.
            if(v == avatarCardView){
                String avatarID = (String) avatarCardView.getTag();
                if(avatarID != null) {
                    Log.d("AVATAR_ADAPTER", "AVATAR_ID: " + avatarID);

                    // Exceptions from opening the dialog are logged instead of escaping the click
                    // handler.
                    try {
                        avatarsActivity.showUnlockAvatarDialog(avatarID);
                    }
                    catch (Exception e) {
                        Log.d("AVATAR_ADAPTER", "SHOW_DIALOG_EXCEPTION" + e.toString());
                    }
                }
                else {
                    Log.d("AVATAR_ADAPTER", "AVATAR_ID_NULL");
                }
            }
        }
    }
}
