package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The text watcher attached to the user name input. It updates the done button after each
 * change.
 */
class MyInfoNameTextWatcher implements TextWatcher {
    final MyInfoFragment fragment;

    MyInfoNameTextWatcher(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateDoneButton();
    }
}
