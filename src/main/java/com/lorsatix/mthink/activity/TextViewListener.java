package com.lorsatix.mthink.activity;

/**
 * Events of the text preview screen of a chat text file (TextViewFragment).
 */
interface TextViewListener {

    /**
     * The close button was pressed.
     */
    void onClosed(TextViewFragment fragment);

    void onFragmentEvent(TextViewFragment fragment, String event, long id, String param);
}
