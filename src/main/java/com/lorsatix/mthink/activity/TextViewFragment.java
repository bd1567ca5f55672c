/*
 * Shows one chat message, found by the room and message ids kept in the fragment arguments.
 * onCreateView shows the caption first. It then replaces the caption with text read from the local
 * file on the spot, or, when there is no local file but there is a remote URL, with the body that
 * TextLoadCallback gets from a GET request. Both paths end in showText, which drops results that
 * arrive once the view is gone. The close button only forwards to the listener set through
 * setListener.
 */
package com.lorsatix.mthink.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.http.HttpRequestParams;
import com.lorsatix.mthink.http.HttpRequestSender;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the whole text of a long chat message, which is sent as a text file with a shortened
 * caption (ChattActivity.sendMessage). The caption shows first; the text then comes from the
 * local copy of the file, or from the server when there is none.
 */
public class TextViewFragment extends TTTalkFragment {

    TextViewListener listener = null;

    private String roomId = null;
    private String msgId = null;
    private TextView textView = null;

    public static TextViewFragment newInstance(String roomId, String msgId) {
        Bundle data = new Bundle();
        // onCreate reads these keys back. Arguments, unlike fields, are kept when the system
        // recreates the fragment.
        data.putString("tttalk_fragment_room_id", roomId);
        data.putString("tttalk_fragment_msg_id", msgId);

        TextViewFragment fragment = new TextViewFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public void setListener(TextViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        roomId = data.getString("tttalk_fragment_room_id");
        msgId = data.getString("tttalk_fragment_msg_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.text_view_fragment, container, false);

        View titleLayout = ViewUtils.findView(view, ViewIds.layout_title);
        Button closeButton = (Button) ViewUtils.findView(titleLayout, ViewIds.title_left_button);
        closeButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
        closeButton.setOnClickListener(new TextViewCloseListener(this));

        textView = (TextView) ViewUtils.findView(view, ViewIds.text_preview_text);

        // Only a ChattFile gets text. Any other message type, or a null result, leaves the text
        // view empty.
        ChattMessage message = TalkDataSet.getInstance().getChatMessage(ChattRoom.toChatPath(roomId), msgId);
        if (message instanceof ChattFile) {
            ChattFile file = (ChattFile) message;
            showText(file.previewText);
            if (file.hasLocalFile()) {
                // This read runs on the main thread and loads the whole file into memory before
                // showing it.
                showText(readText(file.getLocalPath()));
            } else if (!TextUtils.isEmpty(file.remoteUrl)) {
                // The answer arrives through TextLoadCallback, which calls showText. The callback
                // ignores the request id 0.
                HttpRequestSender.startGetRequest(getActivity(), 0, file.getRemoteUrl(), new HttpRequestParams(), new TextLoadCallback(this));
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a server answer arriving after the view is destroyed is dropped by
        // showText and does not touch a detached view.
        textView = null;
    }

    /**
     * A null text (a file that could not be read) leaves the text shown so far.
     */
    void showText(String text) {
        if (textView != null && text != null) {
            textView.setText(text);
        }
    }

    private String readText(String localPath) {
        InputStream in = null;
        try {
            in = new FileInputStream(FileLoader.getFileFromPath(localPath));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded only after all of them are read, so a multi-byte UTF-8
            // character split across two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            AppLogger.info("TextViewFragment", "readText - IOException=" + e.getMessage(), e);
            // The caller then keeps the caption on screen.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
