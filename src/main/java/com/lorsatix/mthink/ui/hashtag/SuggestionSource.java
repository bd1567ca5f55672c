/*
 * Reports the adapter kind to the watcher: 1 for members, 0 for hash tags.
 */
package com.lorsatix.mthink.ui.hashtag;

public interface SuggestionSource {
    public int getSuggestionType();
}
