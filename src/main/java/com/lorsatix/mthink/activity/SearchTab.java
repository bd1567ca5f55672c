package com.lorsatix.mthink.activity;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Tab data of the search pager.
 *	</ul>
 */
class SearchTab {

	// ==================== Fields ====================

	/**
	 * The parent activity.
	 */
	final SearchActivity activity;
	
	/**
	 * Fragment item.
	 */
	private final SearchFragment fragment;
	
	/**
	 * The title string id.
	 */
	private final int titleId;
	
	/**
	 * The icon image id.
	 */
	private final int iconId;

    // ==================== Constructors ====================

	/**
	 * Create a SearchTab instance.<br>
	 * @param activity the parent activity.
	 * @param fragment the related fragment.
	 * @param titleId the title string id.
	 * @param iconId the icon drawable id. 
	 */
	public SearchTab(SearchActivity activity, SearchFragment fragment, int titleId, int iconId) {
		// Ties a fragment to its tab title and icon resource ids. All fields are final, so a tab
		// never changes after construction.
		super();
		this.activity = activity;
		this.fragment = fragment;
		this.titleId = titleId;
		this.iconId = iconId;
	}

	// ==================== Public methods ====================

	/**
	 * Return the search fragment.<br>
	 * @return the fragment of the tab.
	 */
	public SearchFragment getFragment() {
		// Always the same instance that was passed in.
		return fragment;
	}
	
	/**
	 * Return the search title id.<br>
	 * @return the search title id.
	 */
	public int getTitleId() {
		return titleId;
	}
	
	/**
	 * Return the search icon id.<br>
	 * @return the search icon id.
	 */
	public int getIconId() {
		return iconId;
	}
}
