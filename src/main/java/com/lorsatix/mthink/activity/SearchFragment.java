/*
 * Base type for the search tabs; its search does nothing unless a subclass overrides it.
 */
package com.lorsatix.mthink.activity;

public class SearchFragment extends TTTalkFragment {
	
	/**
	 *  검색어로 결과를 필터링한다.
	 */
	public void search(CharSequence filterText) {
	}
}
