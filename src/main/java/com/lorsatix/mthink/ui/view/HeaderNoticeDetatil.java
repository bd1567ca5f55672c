/*
 * Header view of a notice detail screen that finds its body WebView, image gallery and file, place
 * and calendar attachment views after inflation and hides every section until a caller fills it.
 * The WebView is configured once, in onFinishInflate, with client objects that receive this
 * header. loadContent then wraps the given HTML in a page with a highlight script and renders it,
 * and setFileAttach inflates one row per attachment. Calendar and place views are public fields
 * filled by outside code. Both methods depend on onFinishInflate having run, since the fields stay
 * null until then.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Attachment;
import com.lorsatix.mthink.ui.ViewUtils;

import java.util.List;

/**
 * 공지사항상세 Header View - 첨부파일 항목 포함
 *
 */
public class HeaderNoticeDetatil extends RelativeLayout  {

	// 본문
	public WebView webView;

	//본문이미지 레이아웃
	public View contentImages;
	//본문이미지 - 여러장_목록
	public ViewGroup contentImageGallery;

	// 첨부항목 
	public View fileAttachLayout;
	public View calendarAttachLayout;
	public View calendarDateTimeLayout;
	public View calendarParticipantLayout;
	public View placeAttachLayout;
	public ViewGroup fileAttachList;
	public TextView calendarDateStartText;
	public TextView calendarDateEndText;
	public TextView calendarTimeText;
	public ImageView placeImage;
	public TextView placeText;
    
	//calendar 상세
	public ViewGroup attendeeList;
	//참석
	public Button acceptButton;
	public Button holdButton;
	public Button rejectButton;

	/**
	 * Package-visible and null until setOnDetailListener stores a listener.
	 */
	NamedValueListener detailListener = null;
	
	// View Load Status 
	boolean loaded = false;

	public HeaderNoticeDetatil(Context context) {
		super(context);
	}

	public HeaderNoticeDetatil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public HeaderNoticeDetatil(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 본문
		webView = (WebView) ViewUtils.findView(this, ViewIds.content_html);

		// 본문 이미지 레이아웃
		contentImages = ViewUtils.findView(this, ViewIds.content_images);
		contentImageGallery = (ViewGroup) ViewUtils.findView(this, ViewIds.content_image_gallery);

		// The image gallery starts hidden and is only shown when outside code changes its
		// visibility.
		contentImages.setVisibility(View.GONE);

		// Web Setting
		setWebSettings(webView);

		// 파일첨부 
		fileAttachLayout = ViewUtils.findView(this, ViewIds.layout_attach_file);
		placeAttachLayout = ViewUtils.findView(this, ViewIds.layout_attach_place);
		// File and place sections start hidden; setFileAttach is what reveals the file section.
		fileAttachLayout.setVisibility(View.GONE);
		placeAttachLayout.setVisibility(View.GONE);

		// Calendar 첨부파일
		calendarAttachLayout = ViewUtils.findView(this, ViewIds.layout_attach_calendar);
		calendarDateTimeLayout  = ViewUtils.findView(this, ViewIds.attach_calendar_date_layout);
		calendarParticipantLayout	= ViewUtils.findView(this, ViewIds.attach_calendar_attendee_layout);
		// The calendar block and both of its inner parts start hidden, so a notice without an
		// event shows none of them.
		calendarAttachLayout.setVisibility(View.GONE);
		calendarDateTimeLayout.setVisibility(View.GONE);
		calendarParticipantLayout.setVisibility(View.GONE);
		calendarDateStartText   = (TextView) ViewUtils.findView(this, ViewIds.attch_calendar_date_start_text);
		calendarDateEndText     = (TextView) ViewUtils.findView(this, ViewIds.attch_calendar_date_end_text);
		calendarTimeText        = (TextView) ViewUtils.findView(this, ViewIds.attch_calendar_time_text);
		//calendar 상세
		attendeeList    = (ViewGroup) ViewUtils.findView(this, ViewIds.attach_calendar_attendee_list);
		//참석
		acceptButton    = (Button) ViewUtils.findView(this, ViewIds.btn_attach_calendar_accept);
		holdButton      = (Button) ViewUtils.findView(this, ViewIds.btn_attach_calendar_hold);
		rejectButton    = (Button) ViewUtils.findView(this, ViewIds.btn_attach_calendar_reject);

		fileAttachList    = (ViewGroup) ViewUtils.findView(this, ViewIds.layout_file_attach_list);

		placeImage = (ImageView) ViewUtils.findView(this, ViewIds.attach_place_image);
		placeText = (TextView) ViewUtils.findView(this, ViewIds.attach_place_text);

	}

	/**
	 * Content Load
	 */
	public void loadContent(String htmlContent) {
		if (AppLogger.enabled) {
			AppLogger.debug("ItemNoticeAttachment", "loadDataWithBaseURL - htmlContent=" + htmlContent); 
		}
		
		// Builds a complete HTML page around the given body, with a device-width viewport and a
		// JavaScript highlight(text) function that outside code can call.
		StringBuffer htmlSB = new StringBuffer() ;
		
		htmlSB.append("<html><head>")
		.append("<meta name=\"viewport\" content=\"width=device-width\"/>")
		.append("<script language=\"JavaScript\">")
		
		.append("\tfunction highlight(text) {" )
		
		//WebKit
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
		
		//IE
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
				
		webView.loadDataWithBaseURL("mthink://", htmlSB.toString(), "text/html", "utf-8", null);
		webView.resumeTimers();
				
	}
	
	/**
	 * Set WebSettings
	 */
	private void setWebSettings(WebView view) {
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);
		view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Both clients are given this header so they can act on it.
		view.setWebViewClient(new NoticeWebViewClient(this));
		view.setWebChromeClient(new NoticeWebChromeClient(this));
		
		// Not focusable, so the WebView does not take focus from the views around it; long click
		// stays on.
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
		view.setLongClickable(true);
		
		WebSettings webSettings = view.getSettings();
		// Pinch zoom works without on-screen buttons, and pages are never cached. JavaScript must
		// be on for highlight() to run, and the wide viewport with overview mode fits the page to
		// the view width.
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBlockNetworkLoads(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}
	
	public void setOnDetailListener(NamedValueListener l) {
		this.detailListener = l;
	}

	/**
	 * 파일첨부 항목 
	 */
	public void setFileAttach(List fileList){

		//파일첨부 item 처리
		//파일 첨부 layout

		fileAttachLayout.setVisibility(View.VISIBLE);


		for(Object item : fileList){

			Attachment fileItem = (Attachment)item;


			//파일 첨부 item 할당
			View  view =View.inflate(getContext(), Layout2.item_feed_attachment_file, null);

			fileAttachList.addView(view);



			//파일 첨부 inner항목
			TextView fileNameText;
			TextView fileSizeText;
			View icon;
			View ind;

			fileNameText = (TextView)ViewUtils.findView(view,ViewIds.file_name_text);
			fileSizeText = (TextView)ViewUtils.findView(view, ViewIds.file_size_text);
			icon = ViewUtils.findView(view, ViewIds.file_icon);
			ind = ViewUtils.findView(view, ViewIds.file_ind);

			fileNameText.setText(fileItem.title);
			fileSizeText.setText(TextFormatter.formatFileSize((float) fileItem.timestamp));

			// The icon and indicator are null-checked because a row layout may lack them; the
			// indicator keeps its space but is not drawn.
			if(icon != null) icon.setBackgroundResource(DrawableIds.attach_ic_download);
			if(ind != null) ind.setVisibility(View.INVISIBLE);


			// The tag carries the attachment so the row can be mapped back to its item; the click
			// listener is given both this header and the item.
			view.setTag(fileItem);
			view.setOnClickListener(new NoticeAttachClickListener(this,fileItem));

		}


	}

}
