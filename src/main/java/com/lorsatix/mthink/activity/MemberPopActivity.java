/*
 * Shows a pop-up list of members. Static start helpers put a type code and a payload into the
 * intent. onCreate reads the type and fills the list: types 0 to 3 pass string ids to
 * MemberPopRecipientLoadTask, and types 2 and 3 first index the FeedRecipient parcels into
 * recipientsById. Type 4 builds the adapter directly from a parcel list, and type 5 loads chat
 * read state through MemberPopChattReadLoadTask. Back first closes an open ProfileViewer, and
 * onDestroy releases that viewer and the bitmap pool.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.BitmapPool;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.DrawerPopLayout;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MemberPopActivity extends TTTalkActivity {
	
	/**
	 * Type 1, carrying string ids. CLEAR_TOP reuses an existing instance in the task, and the
	 * screen slides in from the bottom while the caller holds.
	 */
	public static void startWithIds(Activity activity, ArrayList bundle) {
		Intent intent = new Intent(activity, MemberPopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("popfragment_put_type", 1);
		intent.putStringArrayListExtra("popfragment_put_bundle", bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}
	
	/**
	 * Type 2 sends the recipient parcels along with the ids so that onCreate can index them by
	 * recipientId.
	 */
	public static void startWithRecipients(Activity activity, ArrayList bundle, ArrayList recipients) {
		Intent intent = new Intent(activity, MemberPopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("popfragment_put_type", 2);
		intent.putStringArrayListExtra("popfragment_put_bundle", bundle);
		intent.putParcelableArrayListExtra("popfragment_put_recipients", recipients);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}
	
	/**
	 * Type 4 puts parcelables under the same key that the other types use for string ids.
	 */
	public static void startWithParcels(Activity activity, ArrayList bundle) {
		Intent intent = new Intent(activity, MemberPopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("popfragment_put_type", 4);
		intent.putParcelableArrayListExtra("popfragment_put_bundle", bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}
	
	/**
	 * Type 5 starts for a result with the caller's requestCode; the message topic goes into chatId
	 * and msgId into userId.
	 */
	public static void startChatRead(Activity activity, ChattMessage msg, int requestCode) {
		Intent intent = new Intent(activity, MemberPopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("popfragment_put_type", 5);
		intent.putExtra("popfragment_put_bundle", new BundleChattRead(msg.topic, msg.msgId));
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}

	public MemberPopActivity() {
		super();
	}
	
	@Override
	public int getId() {
		return 140;
	}
	
	@Override
	protected int getLayoutId() {
		return Layout2.member_pop_activity;
	}
	
	LayoutInflater inflater = null;
	RequestManager requestManager = null;
	
	private TextView titleText = null;

	DrawerPopLayout drawer = null;
	
	UiListView listView = null;
	ItemAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = ImageLoader.with(this);
		
		inflater = getLayoutInflater();
		
		drawer = (DrawerPopLayout) ViewUtils.findView(this, ViewIds.content_panel);
		drawer.setOnClickOutsideListener(new MemberPopOutsideClickListener(this));
		
		View header = inflater.inflate(Layout2.header_member_pop, null);
		titleText = (TextView) ViewUtils.findView(header, ViewIds.pop_title_text);
		
		listView = (UiListView) ViewUtils.findView(this, ViewIds.list_member);
		listView.addHeaderView(header);
		listView.setOnGetListViewEventListener(listListener);
		listView.setOnTouchListener(new MemberPopTouchListener(this));
		listView.setOnItemClickListener(itemClickListener);
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing. The helpers above set only 1, 2, 4 and 5.
		popType = intent.getIntExtra("popfragment_put_type", 0);
		switch(popType) {
			case 0: {
				ArrayList memberIds = intent.getStringArrayListExtra("popfragment_put_bundle");
				if(memberIds != null && !memberIds.isEmpty()) {
					
				}
				// popType is 0 inside this case, so this always picks the reads title.
				if(popType == 0) {
					titleText.setText(StringResourceIds.popup_title_member_reads);
				} else {
					titleText.setText(StringResourceIds.popup_title_member_likes);
				}
				// memberIds is passed as-is and may be null.
				MemberPopRecipientLoadTask loadMember = new MemberPopRecipientLoadTask(this, memberIds);
				loadMember.startLoad();
			}
			break;
			case 1: {
				ArrayList memberIds = intent.getStringArrayListExtra("popfragment_put_bundle");
				if(memberIds != null && !memberIds.isEmpty()) {
					
				}
				// popType is 1 here, so the test fails and type 1 always gets the likes title.
				if(popType == 0) {
					titleText.setText(StringResourceIds.popup_title_member_reads);
				} else {
					titleText.setText(StringResourceIds.popup_title_member_likes);
				}
				MemberPopRecipientLoadTask loadMember = new MemberPopRecipientLoadTask(this, memberIds);
				loadMember.startLoad();
			}
			break;
			case 2: {
				
				ArrayList recipients = intent.getParcelableArrayListExtra("popfragment_put_recipients");
				if(recipients != null && !recipients.isEmpty()) {
					Iterator iter = recipients.iterator();
					FeedRecipient item = null;
					while(iter.hasNext()) {
						item = (FeedRecipient) iter.next();
						// If two recipients share a recipientId, the later one replaces the
						// earlier one in the map.
						recipientsById.put(item.recipientId, item);
					}
				}
				
				ArrayList memberIds = intent.getStringArrayListExtra("popfragment_put_bundle");
				if(popType == 2) {
					titleText.setText(StringResourceIds.popup_title_member_reads);
				} else {
					titleText.setText(StringResourceIds.popup_title_member_likes);
				}
				MemberPopRecipientLoadTask loadMember = new MemberPopRecipientLoadTask(this, memberIds);
				loadMember.startLoad();
			}
			break;
			case 3: {
				
				ArrayList recipients = intent.getParcelableArrayListExtra("popfragment_put_recipients");
				if(recipients != null && !recipients.isEmpty()) {
					Iterator iter = recipients.iterator();
					FeedRecipient item = null;
					while(iter.hasNext()) {
						item = (FeedRecipient) iter.next();
						recipientsById.put(item.recipientId, item);
					}
				}
				
				ArrayList memberIds = intent.getStringArrayListExtra("popfragment_put_bundle");
				// popType is 3 inside this case, so the test fails and type 3 gets the likes
				// title.
				if(popType == 2) {
					titleText.setText(StringResourceIds.popup_title_member_reads);
				} else {
					titleText.setText(StringResourceIds.popup_title_member_likes);
				}
				MemberPopRecipientLoadTask loadMember = new MemberPopRecipientLoadTask(this, memberIds);
				loadMember.startLoad();
			}
			break;
			case 4: {
				ArrayList recipients = intent.getParcelableArrayListExtra("popfragment_put_bundle");
				if(recipients != null && !recipients.isEmpty()) {
					
				}
				titleText.setText(StringResourceIds.popup_title_member_recipients);
				// The list view builds the adapter directly from the raw parcel list, which is
				// null if the extra is missing.
				adapter = listView.createListAdapter(this, recipients);
				listView.setAdapter(adapter);
			}
			break;
			case 5: {
				// Expects the extra set by startChatRead; without it, bundle is null and the next
				// line throws.
				BundleChattRead bundle = (BundleChattRead) intent.getParcelableExtra("popfragment_put_bundle");
				
				String chatId = bundle.chatId;
				String userId = bundle.userId;
				if(!TextUtils.isEmpty(chatId)) {
					if(!TextUtils.isEmpty(userId)) {
						
					}
				}
				titleText.setText(StringResourceIds.popup_title_member_reads);
				MemberPopChattReadLoadTask loadMember = new MemberPopChattReadLoadTask(this, bundle);
				loadMember.startLoad();
				
			}
			// Any other type leaves the list with only its header and an unset title.
			break;
		}
		
		
	}
	
	TalkDataSet store = TalkDataSet.getInstance();
	
	BitmapPool helper = new BitmapPool();
	
	int popType = 0;
	
	/**
	 * Keyed by recipientId and filled only for types 2 and 3.
	 */
	HashMap recipientsById = new HashMap();
	
	/**
	 * The listeners are created once at field initialization with this activity, which they read
	 * from.
	 */
	private ListViewEventListener listListener = new MemberPopAdapterBinder(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new MemberPopItemClickListener(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// ProfileViewer is a process-wide instance from getInstance, so it is destroyed here
		// together with the local bitmap pool.
		ProfileViewer.getInstance().destroy();
		helper.clear();
	}
	
	@Override
	public void onBackPressed() {
		ProfileViewer profile = ProfileViewer.getInstance();
		// an open profile is closed first instead of leaving the screen
		if(profile.isVisible()) {
			profile.hide();
		}else {
			onBackPressed2();
		}
	}
	
	@Override
	public void onBackPressed2() {
		finish();
		// The exit mirrors the entry: the caller holds while this screen slides down.
		overridePendingTransition(AnimRes.hold,AnimRes.slide_to_bottom);
	}

	/**
	 * Carries the chat id and user id between the start helper and onCreate. The fields are
	 * written and read in the same order, chatId then userId, and the parcel constructor depends
	 * on that order.
	 */
	static class BundleChattRead implements Parcelable {
		
		/**
		 * Parcelable requires this field to rebuild instances from a parcel.
		 */
		public static final Parcelable.Creator CREATOR = new MemberPopBundleChattReadCreator() ;

		
		public String chatId;
		public String userId;
		
		public BundleChattRead(final String chatId, final String userId) {
			this.chatId = chatId;
			this.userId = userId;
		}
		
		public BundleChattRead(Parcel parcel) {
			chatId = parcel.readString();
			userId = parcel.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(chatId);
			dest.writeString(userId);
		}
		
	}

}
