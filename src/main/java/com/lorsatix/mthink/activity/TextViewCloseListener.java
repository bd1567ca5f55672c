package com.lorsatix.mthink.activity;

import android.view.View;

/**
 * The close button of the text preview; the fragment's listener decides how it goes away.
 */
class TextViewCloseListener implements View.OnClickListener {
    final TextViewFragment fragment;

    TextViewCloseListener(TextViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onClosed(fragment);
        }
    }
}
