package com.lorsatix.mthink.activity;

/**
 * <b>Functional Description</b>
 * <ul>
 * <li>Selection listener for the subjective poll result view.
 * </ul>
 */
public interface PollSubjectiveListener {

    /**
     * Called when the view has been selected.
     * 
     * @param fragment
     *            The target fragment.
     */
    public void onSelected(PollResultSubjectiveFragment fragment);
}
