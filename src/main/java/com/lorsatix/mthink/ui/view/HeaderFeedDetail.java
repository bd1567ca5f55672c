/*
 * Custom header view for a feed item's detail screen: after inflation it looks up its child views,
 * hides the optional attachment sections and sets up the content WebView. Callers then fill it
 * through the setters: HTML body, sender and counts, then the image, file, calendar and place
 * attachments, each of which reveals its own section. Clicks are passed to the listener classes,
 * which receive this view. clearContent resets the attachment sections so the header can be
 * refilled. destroy releases the WebView, after which nothing that touches contentHtml may be
 * called.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;
import com.lorsatix.mthink.ui.ViewUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Public child-view fields are filled in onFinishInflate, so they are null until the layout has
 * been inflated; callers and the listener classes reach them directly.
 */
public class HeaderFeedDetail extends RelativeLayout {

	public View originalSenderLayout;
	public View originalDivider;
	public ImageView originalSenderPhoto;
	public TextView originalSenderName;
	public TextView originalDatetimeText;
	public ImageView userPhoto;
	public TextView userName;
	public TextView feedDate;
	public TextView feedState;
	public TextView recipientText;

	public View bookmarkLayout;
	public Button bookmarkIcon;

	public View readerLayout;
	public TextView likerText;
	public TextView readerText;

	public TextView titleText;
	public WebView contentHtml;
	public View contentImages;
	public ViewGroup imageGallery;

	public View fileAttachLayout;
	public View calendarAttachLayout;
	public View calendarDateLayout;
	public View calendarAttendeeLayout;
	public View placeAttachLayout;
	
	public ViewGroup fileAttachList;
	public TextView startDateText;
	public TextView endDateText;
	public TextView timeText;
	public ViewGroup attendeeList;
	public Button acceptButton;
	public Button holdButton;
	public Button rejectButton;
	public ImageView placeImage;
	public TextView placeText;
	
	public View bottomBar;
	public View likeLayout;
	public View shareLayout;
	public View commentLayout;
	public Button likeButton;
	public Button shareButton;
	public Button commentButton;

	/**
	 * Receiver set through setOnDetailListener; stays null until a caller registers one.
	 */
	FeedDetailListener detailListener = null;
	boolean updating = false;
	/**
	 * Set by FeedWebViewClient once the content page has finished loading.
	 */
	boolean pageLoaded = false;

	public HeaderFeedDetail(Context context) {
		super(context);
	}

	public HeaderFeedDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public HeaderFeedDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		originalSenderLayout = ViewUtils.findView(this, ViewIds.original_sender_layout);
		originalDivider = ViewUtils.findView(this, ViewIds.original_divider);
		originalSenderPhoto = (ImageView) ViewUtils.findView(this, ViewIds.original_sender_photo_image);
		originalSenderName = (TextView) ViewUtils.findView(this, ViewIds.original_sender_name_text);
		originalDatetimeText = (TextView) ViewUtils.findView(this, ViewIds.original_datetime_text);

		userPhoto = (ImageView) ViewUtils.findView(this, ViewIds.user_photo_image);
		userName = (TextView) ViewUtils.findView(this, ViewIds.user_name_text);
		feedDate = (TextView) ViewUtils.findView(this, ViewIds.feed_date_text);
		feedState = (TextView) ViewUtils.findView(this, ViewIds.feed_state_text);
		recipientText = (TextView) ViewUtils.findView(this, ViewIds.recipient_text);

		bookmarkIcon = (Button) ViewUtils.findView(this, ViewIds.bookmark_icon);
		bookmarkLayout = ViewUtils.findView(this, ViewIds.bookmark_layout);
		// The bookmark container and its icon share one toggle listener, so a tap on either area
		// behaves the same.
		bookmarkLayout.setOnClickListener(toggleClickListener);
		bookmarkIcon.setOnClickListener(toggleClickListener);

		readerLayout = ViewUtils.findView(this, ViewIds.layout_reader);
		likerText = (TextView) ViewUtils.findView(this, ViewIds.feed_liker_text);
		readerText = (TextView) ViewUtils.findView(this, ViewIds.feed_reader_text);

		userPhoto.setOnClickListener(new FeedThumbClickListener(this));
		userName.setOnClickListener(new FeedViewClickListener(this));
		recipientText.setOnClickListener(new FeedPrimaryClickListener(this));

		likerText.setOnClickListener(new FeedSecondaryClickListener(this));
		readerText.setOnClickListener(new FeedTertiaryClickListener(this));

		titleText = (TextView) ViewUtils.findView(this, ViewIds.title_text);
		contentHtml = (WebView) ViewUtils.findView(this, ViewIds.content_html);
		contentImages = ViewUtils.findView(this, ViewIds.content_images);
		imageGallery = (ViewGroup) ViewUtils.findView(this, ViewIds.content_image_gallery);
		
		contentImages.setVisibility(View.GONE);
		// The WebView is set up here, before any loadContentHtml call, so its clients and
		// JavaScript are in place for the first page.
		setWebSettings(contentHtml);

		fileAttachLayout = ViewUtils.findView(this, ViewIds.layout_attach_file);
		placeAttachLayout = ViewUtils.findView(this, ViewIds.layout_attach_place);
		fileAttachLayout.setVisibility(View.GONE);
		placeAttachLayout.setVisibility(View.GONE);
		
		calendarAttachLayout = ViewUtils.findView(this, ViewIds.layout_attach_calendar);
		calendarDateLayout =  ViewUtils.findView(this, ViewIds.attach_calendar_date_layout);
		calendarAttendeeLayout = ViewUtils.findView(this, ViewIds.attach_calendar_attendee_layout);
		calendarAttachLayout.setVisibility(View.GONE);
		calendarDateLayout.setVisibility(View.GONE);
		calendarAttendeeLayout.setVisibility(View.GONE);
		
		fileAttachList = (ViewGroup) ViewUtils.findView(this, ViewIds.layout_file_attach_list);
		startDateText = (TextView) ViewUtils.findView(this, ViewIds.attch_calendar_date_start_text);
		endDateText = (TextView) ViewUtils.findView(this, ViewIds.attch_calendar_date_end_text);
		timeText = (TextView) ViewUtils.findView(this, ViewIds.attch_calendar_time_text);
		attendeeList = (ViewGroup) ViewUtils.findView(this, ViewIds.attach_calendar_attendee_list);
		
		acceptButton = (Button) ViewUtils.findView(this, ViewIds.btn_attach_calendar_accept);
		holdButton = (Button) ViewUtils.findView(this, ViewIds.btn_attach_calendar_hold);
		rejectButton = (Button) ViewUtils.findView(this, ViewIds.btn_attach_calendar_reject);
		
		placeImage = (ImageView) ViewUtils.findView(this, ViewIds.attach_place_image);
		placeText = (TextView) ViewUtils.findView(this, ViewIds.attach_place_text);
		
		bottomBar = ViewUtils.findView(this, ViewIds.layout_bottom_bar);
		likeLayout = ViewUtils.findView(this, ViewIds.btn_like_layout);
		shareLayout = ViewUtils.findView(this, ViewIds.btn_share_layout);
		commentLayout = ViewUtils.findView(this, ViewIds.btn_comment_layout);
		
		likeLayout.setOnClickListener(actionClickListener);
		shareLayout.setOnClickListener(actionClickListener);
		commentLayout.setOnClickListener(actionClickListener);
		likeButton = (Button) ViewUtils.findView(this, ViewIds.btn_like);
		shareButton = (Button) ViewUtils.findView(this, ViewIds.btn_share);
		commentButton = (Button) ViewUtils.findView(this, ViewIds.btn_comment);
	}

	// Wraps the content in a page that defines a JavaScript highlight(text) function.
	public void loadContentHtml(String htmlContent) {
		if (AppLogger.debugEnabled)
			AppLogger.log("HeaderFeedDetail", "loadDataWithBaseURL - htmlContent=" + htmlContent);

		StringBuffer buffer = new StringBuffer()
				.append("<html><head>")
				.append("<meta name=\"viewport\" content=\"width=device-width\"/>")
				
				.append("<script language=\"JavaScript\">")
				
				.append("\tfunction highlight(text) {")
				.append("\t\tif (window.find && window.getSelection) {")
				.append("\t\t\tdocument.designMode = \"on\";")
				.append("\t\t\tvar sel = window.getSelection();")
				.append("\t\t\tsel.collapse(document.body, 0);")
				.append("\t\t\twhile (window.find(text)) {")
				.append("\t\t\t\tdocument.execCommand(\"HiliteColor\", false, \"yellow\");")
				.append("\t\t\t\tsel.collapseToEnd();")
				.append("\t\t\t}")
				.append("\t\t\tdocument.designMode = \"off\";")
				.append("\t\t} ")
				.append("\t\telse if (document.body.createTextRange) {")
				.append("\t\t\tvar textRange = document.body.createTextRange();")
				.append("\t\t\twhile (textRange.findText(text)) {")
				.append("\t\t\t\ttextRange.execCommand(\"BackColor\", false, \"yellow\");")
				.append("\t\t\t\ttextRange.collapse(false);")
				.append("\t\t\t}")
				.append("\t\t}")
				.append("\t}")
				
				.append("</script>")
				.append("</head><body style=\"font-size : medium; word-wrap: break-word; padding-top: 0px; padding-left: 0px; padding-right: 0px;\">")
				.append("<table><tr>")
				.append(htmlContent)
				.append("</tr></table>")
				.append("</body></html>");

		// Must not be called after destroy, because contentHtml is then null.
		contentHtml.loadDataWithBaseURL("mthink://", buffer.toString(), "text/html", "utf-8", null);
		// WebView timers are shared by every WebView in the process, so they are resumed here in
		// case another screen paused them.
		contentHtml.resumeTimers();
	}

	/**
	 * Takes a boolean, unlike the other visibility setters, and shows or hides the original-sender
	 * block and its divider together.
	 */
	public void setOriginalSenderVisibility(boolean visibility) {
		if (visibility) {
			originalSenderLayout.setVisibility(View.VISIBLE);
			originalDivider.setVisibility(View.VISIBLE);
		}
		else {
			originalSenderLayout.setVisibility(View.GONE);
			originalDivider.setVisibility(View.GONE);
		}
	}

	public void setRecipientVisibility(int visibility) {
		recipientText.setVisibility(visibility);
	}

	public void setBookmarkVisibilty(int visibility) {
		bookmarkLayout.setVisibility(visibility);
	}
	
	public void setReaderVisibility(int visibility) {
		readerLayout.setVisibility(visibility);
	}

	public void setBottomBarVisibility(int visibility) {
		bottomBar.setVisibility(visibility);
	}

	/**
	 * The WebView is cleared, detached from this layout and destroyed, then the field is nulled.
	 * Any exception is logged and swallowed, so a failure partway can leave contentHtml non-null
	 * and still attached.
	 */
	public void destroy() {
		try {
			contentHtml.clearCache(true);
			contentHtml.clearView();
			contentHtml.clearDisappearingChildren();
			contentHtml.clearFocus();
			contentHtml.clearFormData();
			contentHtml.clearMatches();

			this.removeView(contentHtml);
			contentHtml.removeAllViews();
			contentHtml.destroy();
			contentHtml = null;
		}
		catch (Exception e) {
			AppLogger.log("HeaderFeedDetail", "destroy - Exception=" + e.getMessage(), e);
		}
	}

	@SuppressWarnings("deprecation")
	private void setWebSettings(WebView contentHtml) {
		contentHtml.setHorizontalScrollBarEnabled(false);
		contentHtml.setVerticalScrollBarEnabled(false);
		contentHtml.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		contentHtml.setWebViewClient(new FeedWebViewClient(this));
		contentHtml.setWebChromeClient(new FeedWebChromeClient(this));
		contentHtml.setFocusable(false);
		contentHtml.setFocusableInTouchMode(false);
		contentHtml.setLongClickable(true);

		WebSettings webSettings = contentHtml.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false); // hide zoom control
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBlockNetworkLoads(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	public void setOnDetailListener(FeedDetailListener detailListener) {
		this.detailListener = detailListener;
	}

	/**
	 * Field initializers run in the constructor, so both listeners exist before the inflater calls
	 * onFinishInflate, which attaches them.
	 */
	private OnClickListener toggleClickListener = new FeedToggleClickListener(this);
	private OnClickListener actionClickListener = new FeedActionClickListener(this);

	public void setFeedLike(boolean isLike) {
		likeButton.setSelected(isLike);
	}

	/**
	 * Counts of zero or below put "-" into the format string instead of a number; for example 0
	 * gives the placeholder while 1234 goes through TextFormatter.formatCount. The text is always
	 * made visible.
	 */
	public void setFeedLikerState(int likeCount) {
		if (likeCount <= 0) {
			likerText.setText(getResources().getString(StringResourceIds.feed_deatil_liker_count, "-"));
		}
		else {
			likerText.setText(getResources().getString(StringResourceIds.feed_deatil_liker_count,
					TextFormatter.formatCount(likeCount)));
		}

		likerText.setVisibility(View.VISIBLE);
	}

	/**
	 * Same rule as the liker count: a count of zero or below shows "-", and the view is always
	 * made visible.
	 */
	public void setFeedReaderState(int readCount) {
		if (readCount <= 0) {
			readerText.setText(getResources().getString(StringResourceIds.feed_deatil_reader_count, "-"));
		}
		else {
			readerText.setText(getResources().getString(StringResourceIds.feed_deatil_reader_count,
					TextFormatter.formatCount(readCount)));
		}
		
		readerText.setVisibility(View.VISIBLE);
	}

	/**
	 * Matches url against each attachment's localPath, not a remote address. Every gallery child
	 * must be an ItemFeedAttachImage tagged with a FeedAttachImage, as setImageAttachments builds
	 * them. Returns null for an empty url or when nothing matches.
	 */
	public ImageView findImageViewByUrl(String url) {
		if ( ! TextUtils.isEmpty(url) ) {
			for (int ix = 0; ix < imageGallery.getChildCount(); ++ix) {
				ItemFeedAttachImage itemView = (ItemFeedAttachImage)imageGallery.getChildAt(ix);
				FeedAttachImage attach = (FeedAttachImage)itemView.getTag();

				if ( url.equals(attach.localPath) ) {
					return itemView.attachImage;
				}
			}
		}
		
		return null;
	}

	/**
	 * Removes the attachment rows and images and hides their sections, so the set* attachment
	 * methods can be called again without adding duplicates. The calendar text views and attendee
	 * layout are left as they are.
	 */
	public void clearContent() {
		fileAttachList.removeAllViews();
		imageGallery.removeAllViews();
		
		fileAttachLayout.setVisibility(View.GONE);
		contentImages.setVisibility(View.GONE);
		placeAttachLayout.setVisibility(View.GONE);
		calendarAttachLayout.setVisibility(View.GONE);
		calendarDateLayout.setVisibility(View.GONE);
	}

	/**
	 * Rows are appended to the gallery, so clearContent must run first when the header is
	 * refilled. The image area spans the full width and takes the feed image width as its height.
	 * An empty list shows an empty area.
	 */
	public void setImageAttachments(List<FeedAttachImage> attachImages, RequestManager requestManager) {
		ViewGroup.LayoutParams params = contentImages.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = AppConfig.getFeedImageWidth(getContext().getResources());
		contentImages.setLayoutParams(params);
		contentImages.setVisibility(View.VISIBLE);
		
		int imageCount = attachImages.size();
		for (int ix = 0; ix < imageCount; ++ix) {
			FeedAttachImage image = attachImages.get(ix);
			ItemFeedAttachImage itemImage = (ItemFeedAttachImage)View.inflate(getContext(), Layout2.item_feed_attachment_image, null);
			imageGallery.addView(itemImage);
			
			// A single image gets the full single-image size; with several, the first is flagged
			// differently by setMultiSize(true) and the rest get false.
			if ( imageCount == 1 )
				itemImage.applySize();
			else
				itemImage.setMultiSize(ix == 0);

			// This code treats content type 30 as video, which shows the play icon and keeps the
			// thumbnail even when the image is alone.
			boolean isVideo = (image.getContentType() == 30);
			itemImage.setVideoIconVisible(isVideo);
			itemImage.attachImage.setDrawingCacheEnabled(true);

			// Only a lone non-video image loads the full image, through getEmail; every other case
			// loads the thumbnail URL.
			if ( imageCount == 1 ) {
				if ( isVideo )
					ImageLoader.loadThumbnail(requestManager, image.getThumbDisplayUrl(), itemImage.attachImage);
				else
					ImageLoader.loadOriginal(requestManager, image.getEmail(), itemImage.attachImage);
			}
			else {
				ImageLoader.loadThumbnail(requestManager, image.getThumbDisplayUrl(), itemImage.attachImage);
			}
			
			// The tag is what findImageViewByUrl and the click listener read back, so it must stay
			// the FeedAttachImage.
			itemImage.setTag(image);
			itemImage.setOnClickListener(new FeedAttachImageClickListener(this));
		}
	}

	/**
	 * Appends one row per file, so clearContent must run first when refilling. The name and size
	 * views must exist in the row layout; the icon and check views are optional and skipped when
	 * absent.
	 */
	public void setFileAttach(List<FeedAttachFile> attachFiles) {
		fileAttachLayout.setVisibility(View.VISIBLE);
		
		for (FeedAttachFile file : attachFiles) {
			View fileView = View.inflate(getContext(), Layout2.item_feed_attachment_file, null);
			fileAttachList.addView(fileView);
			
			TextView fileName = (TextView) ViewUtils.findView(fileView, ViewIds.file_name_text);
			TextView fileSize = (TextView) ViewUtils.findView(fileView, ViewIds.file_size_text);
			View fileIcon = ViewUtils.findView(fileView, ViewIds.file_icon);
			View fileCheck = ViewUtils.findView(fileView, ViewIds.file_ind);

			fileName.setText(file.fileName);
			fileSize.setText(TextFormatter.formatSize((float) file.fileSize));
			
			// A file already stored locally shows the file icon and a visible check. Otherwise it
			// shows the download icon, and the check is INVISIBLE so the row keeps its width.
			if ( file.hasLocalFile() ) {
				if ( fileIcon != null )
					fileIcon.setBackgroundResource(DrawableIds.attach_ic_file);
				if ( fileCheck != null )
					fileCheck.setVisibility(View.VISIBLE);
			}
			else {
				if ( fileIcon != null )
					fileIcon.setBackgroundResource(DrawableIds.attach_ic_download);
				if ( fileCheck != null )
					fileCheck.setVisibility(View.INVISIBLE);
			}

			fileView.setTag(file);
			fileView.setOnClickListener(new FeedAttachFileClickListener(this));
		}
	}

	/**
	 * Refreshes the row whose tagged file has the same localPath, for example after a download
	 * ends. It returns early when the argument or its localPath is null, skips rows without a tag,
	 * and updates only the first match.
	 */
	public void setFileAttach(FeedAttachFile attachFile) {
		if (attachFile == null || attachFile.localPath == null)
			return;

		for (int ix = 0; ix < fileAttachList.getChildCount(); ++ix) {
			View fileView = fileAttachList.getChildAt(ix);
			FeedAttachFile file = (FeedAttachFile)fileView.getTag();

			if (file == null)
				continue;

			if (attachFile.localPath.equals(file.localPath)) {
				View fileIcon = ViewUtils.findView(fileView, ViewIds.file_icon);
				View fileCheck = ViewUtils.findView(fileView, ViewIds.file_ind);
				
				if ( attachFile.hasLocalFile() ) {
					if ( fileIcon != null )
						fileIcon.setBackgroundResource(DrawableIds.attach_ic_file);
					if ( fileCheck != null )
						fileCheck.setVisibility(View.VISIBLE);
				}
				else {
					if ( fileIcon != null )
						fileIcon.setBackgroundResource(DrawableIds.attach_ic_download);
					if ( fileCheck != null )
						fileCheck.setVisibility(View.INVISIBLE);
				}

				// The row is re-tagged with the new object so later clicks see the updated file
				// state.
				fileView.setTag(attachFile);
				return;
			}
		}
	}

	/**
	 * Moves the shared calendar to local midnight of the given day. For example, 15:30 becomes AM
	 * with hour 0, minute 0, second 0 and millisecond 0, which is 00:00 that day. The calendar is
	 * mutated, so only the returned value should be used.
	 */
	private long getDayStartMillis(Calendar calendar, long calendarMillis) {
		calendar.setTimeInMillis(calendarMillis);
		calendar.set(Calendar.AM_PM, Calendar.AM);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Comparing the two midnights decides whether the event falls on one local day. The attendee
	 * layout is not touched here.
	 */
	public void setCalendarAttach(long startTime, long endTime, boolean isAllDay) {
		calendarAttachLayout.setVisibility(View.VISIBLE);
		calendarDateLayout.setVisibility(View.VISIBLE);
		
		Context context = getContext();
		Calendar calendar = Calendar.getInstance();
		long sWeek = getDayStartMillis(calendar, startTime);
		long eWeek = getDayStartMillis(calendar, endTime);

		if (AppLogger.debugEnabled)
			AppLogger.log("MTHINK", "HeaderFeedDetail.setCalendar - sWeek=" + sWeek + ", eWeek=" + eWeek);

		long currentTime = System.currentTimeMillis();

		// One day, all-day: only the start line shows, as the relative date followed by the
		// colored all-day label. One day, timed: the date line plus a "start ~ end" time line, for
		// example "10:00 ~ 11:00".
		if (sWeek == eWeek) {
			// 시작과 끝이 같은 날일때
			
			if ( isAllDay ) {
				// All Day
				
				int color = getResources().getColor(ColorResources.color_feed_attch_calendar_time_text);

				endDateText.setVisibility(View.GONE);
				timeText.setVisibility(View.GONE);

				startDateText.setVisibility(View.VISIBLE);

				String startDate = TextFormatter.formatRelativeDate(context, startTime, currentTime);
				startDateText.setText(buildColoredText(color,
					startDate,
					context.getResources().getString(StringResourceIds.state_all_day)));
			}
			else {
				// Normal Mode

				endDateText.setVisibility(View.GONE);

				startDateText.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);

				String startDate = TextFormatter.formatRelativeDate(context, startTime, currentTime);
				startDateText.setText(startDate);

				String startTimeStr = TextFormatter.formatTime(context, startTime);
				String endTimeStr = TextFormatter.formatTime(context, endTime);
				timeText.setText(String.format("%s ~ %s", startTimeStr, endTimeStr));
			}

		}
		else {

			// Events spanning several days hide the time line and show both date lines instead.
			timeText.setVisibility(View.GONE);

			startDateText.setVisibility(View.VISIBLE);
			endDateText.setVisibility(View.VISIBLE);

			// A multi-day all-day event marks only the start line with the all-day label; the end
			// line is the plain date.
			if (isAllDay) {
				// All Day

				int color = getResources().getColor(ColorResources.color_feed_attch_calendar_time_text);

				String startDate = TextFormatter.formatRelativeDate(context, startTime, currentTime);
				String endDate = TextFormatter.formatRelativeDate(context, endTime, currentTime);

				startDateText.setText(buildColoredText(color,
					startDate,
					context.getResources().getString(StringResourceIds.state_all_day)));

				endDateText.setText(endDate);
			}
			else {
				// Normal Mode

				int color = getResources().getColor(ColorResources.color_feed_attch_calendar_time_text);

				// Timed events spanning several days show each date with its own time colored
				// after it.
				String startDate = TextFormatter.formatRelativeDate(context, startTime, currentTime);
				String startTimeStr = TextFormatter.formatTime(context, startTime);

				String endDate = TextFormatter.formatRelativeDate(context, endTime, currentTime);
				String endTimeStr = TextFormatter.formatTime(context, endTime);

				startDateText.setText(buildColoredText(color, startDate, startTimeStr));
				endDateText.setText(buildColoredText(color, endDate, endTimeStr));
			}
		}
	}

	/**
	 * Builds the date, two spaces, then the time in the given color. For example, "Today" and "All
	 * day" give "Today  All day" with only the second part colored. time must be non-null because
	 * its length sets the span.
	 */
	private Spanned buildColoredText(int color, String date, String time) {
		SpannableStringBuilder builder = new SpannableStringBuilder(String.format("%s  ", date));

		SpannableString timeSpan = new SpannableString(time);
		timeSpan.setSpan(new ForegroundColorSpan(color), 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextUtils.copySpansFrom(SpannableString.valueOf(time), 0, time.length(), Object.class, timeSpan, 0);

		builder.append(timeSpan);
		return builder;
	}

	/**
	 * The map frame is as tall as the feed image width and has a 1-pixel padding, and the image
	 * fills it at the same height. The image is loaded from getEmail, and the click listener is
	 * bound to this particular place.
	 */
	public void setPlaceAttach(FeedAttachPlace attachPlace, RequestManager requestManager) {
		placeAttachLayout.setVisibility(View.VISIBLE);
		
		placeText.setText(attachPlace.address);
		
		int frameWidth = AppConfig.getFeedImageWidth(getResources());
		
		final FrameLayout frameLayout = (FrameLayout) ViewUtils.findView(placeAttachLayout, ViewIds.attach_place_image_frame_layout);
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, frameWidth);
		
		frameLayout.setLayoutParams(frameParams);
		frameLayout.setPadding(1, 1, 1, 1);
		
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, frameWidth);
		placeImage.setLayoutParams(imageParams);
		ImageLoader.loadOriginal(requestManager, attachPlace.getEmail(), placeImage);
		
		this.placeImage.setOnClickListener(new FeedPlaceClickListener(this, attachPlace));
	}
}
