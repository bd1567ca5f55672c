/*
 * Shows a Google map screen in one of two modes picked from the launch intent: a search mode
 * started for a result, and a read-only mode that marks one given place. onCreate wires the shared
 * title bar and place box, then calls setupSearchMap or showPlaceMarker. In search mode the
 * camera, location, text and list listeners (separate helper classes) drive the place list and
 * place box. The keyboard state in inputFocused and the list's visibility decide what back presses
 * and the title button do. onDestroy cancels the tasks in subscriptions and disconnects the
 * location tracker.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.LocationController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.UiListView;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.filter.InputUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class MapActivity extends TTTalkActivity {
	/**
	 * Result key for the picked place, a FeedAttachPlace with the map picture, the address and the
	 * coordinates (PlaceSnapshotCallback).
	 */
	public static String PLACE_EXTRA = "com.lorsatix.mthink.map_place";
	
	/**
	 * Intent extra keys that the two static starters write and onCreate reads back.
	 */
	private static String LAUNCHER_EXTRA = "com.lorsatix.mthink.map_launcher";
	private static String LATITUDE_EXTRA = "com.lorsatix.mthink.map_latitude";
	private static String LONGITUDE_EXTRA = "com.lorsatix.mthink.map_longitude";
	private static String ADDRESS_EXTRA = "com.lorsatix.mthink.map_address";
	
	/**
	 * Values stored under LAUNCHER_EXTRA; onCreate treats any value other than MODE_SEARCH as
	 * point mode.
	 */
	private static int MODE_SEARCH = 0;
	private static int MODE_POINT = 1;
	
	/**
	 * Starting camera target in search mode, and the fallback coordinates in point mode when the
	 * intent lacks latitude or longitude.
	 */
	private static final LatLng	DEFAULT_LOCATION = new LatLng(37.51718, 127.041268);
	private static final LatLngBounds AUSTRALIA_BOUNDS = new LatLngBounds(
		      new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
	static final org.apache.http.client.HttpClient httpClient = org.apache.http.impl.client.HttpClients.createDefault();
	
	/**
	 * Search mode. The caller gets RESULT_OK with the place under PLACE_EXTRA when the user taps
	 * the place box. The slide-up enter animation is mirrored by the slide-down in onBackPressed2.
	 */
	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MapActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing MapActivity in the task is reused and the
		// activities above it are cleared, rather than a second map being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(LAUNCHER_EXTRA, MODE_SEARCH);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
		return;
	}
	
	/**
	 * Point mode uses startActivity rather than startActivityForResult, so the caller gets nothing
	 * back; the address becomes the marker title and may be null.
	 */
	public static void startWithPlace(Activity activity, double latitude, double longitude, String address) {
		Intent intent = new Intent(activity, MapActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(LAUNCHER_EXTRA, MODE_POINT);
		intent.putExtra(LATITUDE_EXTRA, latitude);
		intent.putExtra(LONGITUDE_EXTRA, longitude);
		intent.putExtra(ADDRESS_EXTRA, address);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
		return;
	}
	
	@Override
	public int getId() {
		return 90;
	}
	
	@Override
	protected int getLayoutId() {
		return Layout2.map_activity;
	}
	
	private View titleLayout = null;
	private View titleBackground = null;
	private TextView titleText = null;
	Button leftButton = null;
	private Button rightButton = null;

	private View placePointLayout = null;
	TextView placePointText = null;
	TextView placePointTitle = null;
	ProgressBar placePointProgress = null;
	EditText placeInput = null;
	
	private Button deleteInputButton = null;

	UiListView placeListView = null;
	PlaceSearchAdapter resultAdapter = null;
	
	LayoutInflater inflater = null;
	private SettingStore settings = null;
	private LocationController locationTracker = new LocationController();
	GoogleMap map = null;
	Geocoder geocoder = null;
	TaskRegistry subscriptions = new TaskRegistry();

	/**
	 * True only while this screen has opened the keyboard itself; it keeps showKeyboard from
	 * running on every touch and keeps hideKeyboard from running when nothing was shown.
	 */
	boolean inputFocused = false;
	String lastQuery = "";
	/**
	 * The same zoom is used for the search camera and the point-mode camera.
	 */
	float zoomLevel = 15.0f;
	double latitude;
	double longitude;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.inflater = getLayoutInflater();
		this.settings = SettingStore.getInstance(this);
		
		com.google.android.gms.common.g.a(getApplicationContext());
		
		// title setting
		titleLayout = ViewUtils.findView(this, ViewIds.layout_title);
		titleLayout.setVisibility(View.VISIBLE);
		titleBackground = ViewUtils.findView(titleLayout, ViewIds.title_background);
		titleText = (TextView) ViewUtils.findView(titleLayout, ViewIds.title_title_text);
		leftButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_left_button);
		rightButton = (Button)ViewUtils.findView(titleLayout, ViewIds.title_right_button);
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(clickListener);
		leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
		titleText.setText(StringResourceIds.map_title);

		placePointLayout = ViewUtils.findView(this, ViewIds.place_point);

		placePointText = (TextView) ViewUtils.findView(this, ViewIds.place_point_text);
		placePointTitle = (TextView) ViewUtils.findView(this, ViewIds.place_point_title_text);
		placePointProgress = (ProgressBar) ViewUtils.findView(this, ViewIds.place_point_progress);
		// The place box hands the place back through MapClickListener (map picture, address and
		// coordinates as one FeedAttachPlace).
		ViewUtils.findView(this, ViewIds.place_point_box).setOnClickListener(new MapClickListener(this));
		
		// The place box starts with its spinner showing and blank texts; it is filled in later as
		// the map moves.
		placePointProgress.setVisibility(View.VISIBLE);
		placePointLayout.setClickable(true);
		placePointText.setText("");
		placePointTitle.setText("");
				
		geocoder = new Geocoder(this, Locale.getDefault());
		
		Intent intent = getIntent();
		// A missing LAUNCHER_EXTRA defaults to MODE_POINT, so a bare intent shows a marker at
		// DEFAULT_LOCATION with a null title.
		int launcher = intent.getIntExtra(LAUNCHER_EXTRA, MODE_POINT);
		if (launcher == MODE_SEARCH) {
			setupSearchMap();
		} else {
			latitude = intent.getDoubleExtra(LATITUDE_EXTRA, DEFAULT_LOCATION.latitude);
			longitude = intent.getDoubleExtra(LONGITUDE_EXTRA, DEFAULT_LOCATION.longitude);
			String address = intent.getStringExtra(ADDRESS_EXTRA);
			showPlaceMarker(address);
		}
	}

	private void setupSearchMap() {
		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(ViewIds.map_fragment);
		map = mapFragment.getMap();
		
		map.setMapType(1);
		map.a(true);
		map.a(CameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, zoomLevel));
		map.a(new MapCameraListener(this));

		// Must run after the fragment's view exists, since adjustMapPadding reads the fragment
		// view.
		adjustMapPadding(mapFragment);
		
		resultAdapter = new PlaceSearchAdapter(this, this, Layout2.item_list_map_result);
		
		placeInput = (EditText)ViewUtils.findView(this, ViewIds.edit_place_input);
		deleteInputButton = (Button)ViewUtils.findView(this, ViewIds.btn_delete_input);
		deleteInputButton.setOnClickListener(clickListener);

		placeListView = (UiListView) ViewUtils.findView(this, ViewIds.list_place_view);
		placeListView.setAdapter(resultAdapter);
		// The results list stays hidden until a search fills it; isListShown relies on this
		// visibility.
		placeListView.setVisibility(View.GONE);

		placeListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the keyboard as soon as the user starts dragging the list, so the keyboard
				// does not cover the results.
				if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					hideKeyboard();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		placeListView.setOnItemClickListener(new PlaceItemClickListener(this));
		
		placeInput.addTextChangedListener(new MapSearchWatcher(this));
		
		placeInput.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On the first touch, opens the keyboard and sets inputFocused. Returning false
				// lets the EditText still handle the touch, so the cursor and focus behave
				// normally.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN :
					if (!inputFocused) {
						inputFocused = true;
						InputUtil.showKeyboard(MapActivity.this, placeInput, null);
					}
					break;
				}
				return false;
			}
		});		
		
		// The location callback is set after connect(); only search mode connects the tracker.
		locationTracker.connect();
		locationTracker.setCallback(new MapLocationListener(this));				
	}

	private void showPlaceMarker(String address) {
		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(ViewIds.map_fragment);
		map = mapFragment.getMap();
		
		map.setMapType(1);
		map.a(true);
		map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
		// The marker is added at the same coordinates as the camera target, so it sits at the
		// centre of the first view.
		Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).a(address));
		marker.a();

		// Point mode hides the place box and the search input, since there is nothing to pick.
		View placePoint = ViewUtils.findView(this, ViewIds.place_point_layout);
		View inputLayout = ViewUtils.findView(this, ViewIds.edit_input_layout);
		placePoint.setVisibility(View.GONE);
		inputLayout.setVisibility(View.GONE);
		
		// placeInput and placeListView are looked up here too, because back handling calls
		// isListShown and hideKeyboard in both modes.
		placeInput = (EditText)ViewUtils.findView(this, ViewIds.edit_place_input);
		placeListView = (UiListView) ViewUtils.findView(this, ViewIds.list_place_view);
		placeListView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		subscriptions.cancelAll();

		// Disconnect runs in both modes, though only search mode connected the tracker.
		locationTracker.disconnect();
	}
	
	@Override
	public void onBackPressed() {
		// While results are shown, Back clears the search and restores the close icon instead of
		// leaving the screen.
		if (isListShown()) {
			leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
			resetSearch();
		} else {
			onBackPressed2();
		}
	}
	
	final void hideKeyboard() {
		if (inputFocused) {
			InputUtil.hideKeyboard(this, placeInput);
		}
		// The flag is cleared even when no keyboard was shown, so the next touch on the input
		// opens it again.
		inputFocused = false;
	}
	
	final boolean isListShown() {
		return placeListView.getVisibility() == View.VISIBLE;
	} 
	
	/**
	 * Clearing the text fires the MapSearchWatcher registered on placeInput, before the list is
	 * hidden and the adapter is emptied.
	 */
	final void resetSearch() {
		placeInput.setText("");
		hideKeyboard();
		placeListView.setVisibility(View.GONE);
		resultAdapter.clear();
		resultAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed2() {
		hideKeyboard();
		this.finish();
		// Slides the screen down, the reverse of the slide_from_bottom used by both starters.
		this.overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
		return;
	}
	
	private void adjustMapPadding(MapFragment fragment) {
		// Takes the parent of the fragment child with id 1 and gives it new FrameLayout params
		// with the same width and height and a 65dp top margin, which moves the map down by that
		// amount. Only the width and height are kept from the old params.
		View view = (View) fragment.getView().findViewById(1).getParent();
		
		int width = view.getLayoutParams().width;
		int height = view.getLayoutParams().height;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.setMargins(0, DisplayUtil.dpToPx(65.0F), 0, 0);
		view.setLayoutParams(params);
		
		return;
	}

	private String stripText(String exclude, String text) {
		// exclude is used as a regular expression and every match is removed. A null exclude
		// returns the text unchanged, and that text may itself be null.
		return (exclude != null) ? text.replaceAll(exclude, "").trim() : text;
	}

	/**
	 * Joins the address lines with ", ", each with the country name removed; a US country code
	 * shortens the removed name to "USA". Example: a US address with lines "1 Main St",
	 * "Springfield, IL 62701, USA" and "USA" gives "1 Main St", then "Springfield, IL 62701,", and
	 * the empty third line is skipped, so the result is "1 Main St, Springfield, IL 62701,".
	 */
	String formatAddress(Address address) {
		String countryName = address.getCountryName();
		if (countryName != null && Locale.US.getCountry().equals(address.getCountryCode())) {
			countryName = "USA";
		}

		StringBuffer sb = new StringBuffer();
		// getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped and the
		// country name is returned.
		int last = address.getMaxAddressLineIndex();
		for (int index = 0; index <= last; index++) {
			if (index == 0) {
				String text = stripText(countryName, address.getAddressLine(index));
				sb.append(text);
			} else {
				// While nothing has been appended yet, a later line is appended without a leading
				// comma, even when it is empty.
				if (sb.length() > 0) {
					String text = stripText(countryName, address.getAddressLine(index));
					if (!TextUtils.isEmpty(text)) {
						sb.append(", ").append(text);
					}
				} else {
					String text = stripText(countryName, address.getAddressLine(index));
					sb.append(text);
				}
			}
		}
		
		// If every line was empty after stripping, the result falls back to the unmodified country
		// name, not "USA".
		return sb.length() == 0 ? address.getCountryName() : sb.toString();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			{
			if(viewId == ViewIds.title_left_button) {
				if (isListShown()) {
					leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
					resetSearch();
				} else {
					// With the list hidden, a left button whose background level is 1 ignores the
					// tap; any other level closes the screen.
					if (leftButton.getBackground().getLevel() == 1) {
						
					} else {
						onBackPressed2(); 
					}
				}
				}
			else if(viewId == ViewIds.btn_delete_input) {
				// The delete button resets the title icon to close and clears the query; clearing
				// fires the search watcher.
				leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
				placeInput.setText("");
				}
			else {
				}
			}
		}
	};
}
