package com.lorsatix.mthink.activity;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;

/**
 * The text watcher attached to the cell number input. It formats the
 * number and updates the done button after each change.
 */
class MyInfoPhoneTextWatcher extends PhoneNumberFormattingTextWatcher {
    final MyInfoFragment fragment;

    MyInfoPhoneTextWatcher(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // The base class reformats the number first, so the done button is judged on the formatted
        // text.
        super.afterTextChanged(s);
        fragment.updateDoneButton();
    }
}
