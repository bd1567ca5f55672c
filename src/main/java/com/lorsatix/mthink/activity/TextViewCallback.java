/*
 * Listener for the in-app text preview: closing it runs the activity's back action, and fragment
 * events are ignored.
 */
package com.lorsatix.mthink.activity;

class TextViewCallback implements TextViewListener {
    final ChattItemClickListener clickListener;

    TextViewCallback(ChattItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClosed(TextViewFragment fragment) {
        clickListener.activity.onBackPressed();
    }

    @Override
    public void onFragmentEvent(TextViewFragment fragment, String event, long id, String param) {
    }
}
