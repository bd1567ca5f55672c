package com.lorsatix.mthink.activity;

/**
 * An empty fragment that adds nothing to TTTalkFragment.
 */
public class MenuFragment extends TTTalkFragment {

}
