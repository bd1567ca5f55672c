/*
 * Callback interface for chat row interactions. ChatViewHolder's click listeners call it with the
 * touched view and either the bound message or, for avatar and name taps, the sender's id or name.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.ChatVideo;

public interface ChatItemListener {

    public void onAvatarSelected(ImageView imageView, String userId);

    public void onNameSelected(View view, String userName);

    public void onMessageSelected(View view, ChattMessage message);

    public void onImageSelected(View view, ChattPhoto photo);

    public void onVideoSelected(View view, ChatVideo video);

    public void onFileSelected(View view, ChattFile file);

}
