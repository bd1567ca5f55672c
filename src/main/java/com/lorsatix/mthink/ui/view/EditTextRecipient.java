package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MiscResourceIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Custom view that displays a list of recipients as text items, followed by an
 * input text field and a button for adding more recipients.
 */
public class EditTextRecipient extends RelativeLayout {

     RelativeLayout recipientsLayout = null;
     private LinearLayout editTextLayout = null;
     EditText inputEditText = null;
     String hintText = null;
     private Button openContactButton = null;
     ArrayList recipientViews = new ArrayList();
     private Point inputPosition = new Point(0, 0); // position of the input text field
     boolean shortDisplayMode = false;
     private boolean hintSuppressed = false;
     
     private Resources resources = null;
     TextWatcher textWatcher = null;
     RecipientListener recipientClickListener = null;
     // Listener interface implementation to detect changes in the input text field
     private TextWatcher contentTextWatcher = new RecipientTextWatcher(this);
     // Listener interface implementation to detect key event
     private OnKeyListener keyListener = new RecipientKeyListener(this);
     // Listener interface implementation to handle clicks on the open-contact button
     private OnClickListener openContactClickListener = new RecipientClickListener(this);
     // Listener interface implementation to detect touch event
     private OnTouchListener touchListener = new RecipientTouchListener(this);
     // Listener interface implementation to detect focus change
     private OnFocusChangeListener focusListener = new RecipientFocusListener(this);
     // Listener interface implementation to handle clicks on recipient items
     private OnClickListener itemClickListener = new RecipientItemClickListener(this);
     

	// Layout parameters for the recipient items 
     private int itemTextColor;
     private int itemBackgroundColor;
     private int itemHeight;
     private int itemTextMargin = 10;
     private float itemTextSize = 15;
     private int itemWidthMargin;
     private int itemHeightMargin;
     private int editWidthMargin;
     private int horizontalMargin = 0;

     /**
      * Class constructor.
      */
     public EditTextRecipient(Context context, AttributeSet attrs) {

    	super(context, attrs);
   		LayoutInflater inflater = ( LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

   		if (inflater != null) {
   			inflater.inflate(Layout2.edittext_recipient, this);
   		} 

        recipientsLayout = (RelativeLayout) findViewById(ViewIds.layout_recipients);
   		editTextLayout = (LinearLayout) findViewById(ViewIds.layout_edit_text);
   		inputEditText = (EditText) findViewById(ViewIds.edit_text_input);
   		inputEditText.setFocusable(true);
   		inputEditText.setFocusableInTouchMode(true);
   		inputEditText.setOnKeyListener(keyListener);
   		inputEditText.setOnTouchListener(touchListener);
   		inputEditText.setOnFocusChangeListener(focusListener);
   		inputEditText.addTextChangedListener(contentTextWatcher);
   		inputEditText.setOnEditorActionListener(new RecipientEditorActionListener(this));
   		openContactButton = (Button) findViewById(ViewIds.btn_open_contect);
   		openContactButton.setOnClickListener(openContactClickListener);
   		// The add button starts hidden until setEnabled(true) or setVisibilityBtnAddRecipient
   		// shows it.
   		openContactButton.setVisibility(View.INVISIBLE);

   		hintText = "";
   		return;
     }

     // Listener setter
     public void setOnClickRecipientListener(RecipientListener listener) {
    	 
    	this.recipientClickListener = listener;
    	return;
     }
     
     // Callback method called after the view component is loaded into the current layout.
     @Override
     protected void onFinishInflate() {
    	 
    	 super.onFinishInflate();
    	 
    	 // Retrieve the constants for layout rendering
    	 this.resources = getResources(); 
         // Layout math needs these values. resources stays null until this runs, so nextItemPoint
         // and nextPointAfter must not be called before inflation finishes.
         this.editWidthMargin = (int) this.resources.getDimension(DimenResources.edittext_recipient_editer_width_margin);
         this.itemTextMargin = (int) this.resources.getDimension(DimenResources.edittext_recipient_item_text_margin);
         this.itemHeight = (int) this.resources.getDimension(DimenResources.edittext_recipient_item_height);
         this.itemWidthMargin = (int) this.resources.getDimension(DimenResources.edittext_recipient_item_width_margin);
         this.itemHeightMargin = (int) this.resources.getDimension(DimenResources.edittext_recipient_item_height_margin);
         this.horizontalMargin = (int) this.resources.getDimension(DimenResources.edittext_recipient_horizontal_margin);
         // The integer resource becomes the size passed to TextView.setTextSize, which reads it in
         // sp.
         this.itemTextSize = (float)this.resources.getInteger(MiscResourceIds.edittext_recipient_item_text_size);
         this.itemTextColor = Color.rgb(220, 220, 220); // gray color 
         this.itemBackgroundColor = Color.rgb(240, 240, 240); // gray color 
    	 return;
     }

 	/**
 	 * Set the visibility of the button for adding a recipient.
 	 */
     public void setVisibilityBtnAddRecipient(int visibility){

        openContactButton.setVisibility(visibility);
    	return;
     }

     /**
      * Enable or disable this view. The view is in a short display mode
      * when disabled to echo the readonly state. 
      * @param flag Flag to indicate enable state.
      */
     @Override
     public void  setEnabled(boolean flag) {

         super.setEnabled(flag);
     	
    	 // Disabling enters short mode only once; enabling shows the add button but does not leave
    	 // short mode.
    	 if (!flag) {

    		 // Echo the non-focusable view in short display mode
    		 if (!this.shortDisplayMode) {
    			 
    			 this.setShortDisplayMode(true);
    			 this.openContactButton.setVisibility(View.INVISIBLE);
    		 }
    	 }
    	 else {
             openContactButton.setVisibility(View.VISIBLE);
    	 }
    	 this.inputEditText.setEnabled(flag);
    	 return;
     }

     /**
      * Store a TextWatcher that can later be removed from the input EditText
      * with removeTextWatcher().
      */
     public void setTextWatcher(TextWatcher textWatcher) {
 		
 		// Only stores the reference; it is not attached to the input here.
 		this.textWatcher = textWatcher;
 		return;
 	}

    /**
     * Remove the current TextWatcher listener from the input EditText.
     */
     public void removeTextWatcher() {
 		
 		if (this.textWatcher != null) {
			
			// The field is kept after removal, so a second call removes the same watcher again.
			inputEditText.removeTextChangedListener(this.textWatcher);
		}
    	return;
    }

    /**
     * Set the hint text for the input editor.
     */
 	public void  setHintText(String htext) {
 		
 		this.hintText = htext;
 		this.inputEditText.setHint(this.hintText);
 		return;
 		
 	}

    /**
     * Set the hint text for the input editor from string repositry.
     */
 	public void  setHintText(int textId) {
 		
 		this.hintText = getContext().getString(textId);
 		this.inputEditText.setHint(this.hintText);
 		return;
 		
 	}
 	
 	/**
 	 * Clear out the input text field.
 	 */
 	public void clearInput() {
 		
 		this.inputEditText.setText("");
 		// Clears the shown hint only; hintText keeps its value.
 		this.inputEditText.setHint("");
 		return;
 	}
 	
     /**
      * Return reference to the text editor for external manipulation. 
      * @return an EditText object.
      */
 	public EditText  getInputText() {
 		
 		return this.inputEditText;
 	}
 	
 	/**
 	 * Attempts to place the focus on the input text field for additional entry.
 	 */
 	public boolean requestInputFocus() {
 		
 		return this.inputEditText.requestFocus();
 	}


 	/**
 	 * Check if the recipient view is in short display mode.
 	 */
 	public boolean isShortDisplayMode() {
 		
 		return this.shortDisplayMode;
 	}

 	/**
 	 * Set or clear the view to short display mode.
 	 * @param flag Flag to trigger the short display mode.
 	 */
 	public void setShortDisplayMode(boolean flag) {
 		
 		if (flag) {

 			// Entering short mode is delegated to the focus listener as if the input had lost
 			// focus; shortDisplayMode itself is not set in this method.
 			focusListener.onFocusChange(this.inputEditText, false);
 		}
 		else if (this.shortDisplayMode) {
 			
 			// Leaving short mode only acts when the view is currently in it. Recipients are shown
 			// again, the input returns to its saved position and takes focus, and then any
 			// leftover text is cleared.
 			this.shortDisplayMode = false;
 			this.recipientsLayout.setVisibility(View.VISIBLE);
 			this.positionEditText(false);
 			this.inputEditText.requestFocus();

            // Clear any partial input when returning to normal mode
            this.inputEditText.setText("");
 	    }
 		return;
 	}

 	/**
 	 * Get the text content in the input text editor.
 	 */
 	public String getEditTextInputText() {
 		
 		return this.inputEditText.getText().toString();
 	}

 	/**
 	 * Check if the recipient list is empty.
 	 * @return true when recipient list is empty.
 	 */
 	public boolean hasNoRecipients() {
 		
 		return this.recipientViews.isEmpty();
 	}
     /**
	  * Return the list of recipients.
	  * @return Array of recipient data.
	  */
	 public TTTalkContent.FeedRecipient[] getRecipients(){

		if (!hasNoRecipients()) {
			
			ArrayList recipientList = new ArrayList();
			for (Iterator i = this.recipientViews.iterator(); i.hasNext(); ) {

				TextView item = (TextView)i.next();
				RecipientEntry entry = this.getItemTag(item);
				recipientList.add(entry.contact);
			}
			// The zero-length typed array makes toArray return FeedRecipient[] instead of
			// Object[].
			return (TTTalkContent.FeedRecipient[])recipientList.toArray(new TTTalkContent.FeedRecipient[0]);
		}
		// An empty list gives an empty array, never null.
		return new TTTalkContent.FeedRecipient[0];
	 }

     /**
 	 * Place the input text field at new position.
 	 * @param pt New input field coordinate.
 	 * @param itemWidth Right edge of the last rendered recipient.
 	 */
 	private void layoutInputAt(Point pt, int itemWidth) {

 		int inputTextWidth = this.editTextLayout.getMeasuredWidth();
 		MarginLayoutParams plist = new MarginLayoutParams(this.editTextLayout.getLayoutParams());
 		RelativeLayout.LayoutParams lparams;

     	// Place the input edittext to next line when the current line is crowded
        if ((itemWidth <= 0) || (itemWidth <=  inputTextWidth/2 - this.editWidthMargin)) {

 			// An edge of 0 (no recipients) puts the input flush left with no gap.
 			plist.setMargins((itemWidth == 0 ? 0 : (this.editWidthMargin + itemWidth)), pt.y, 0, 0);
        	lparams = new RelativeLayout.LayoutParams(plist);
        	lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	this.editTextLayout.setLayoutParams(lparams);
     	}
 		else {

 			plist.setMargins(0, (pt.y + this.itemHeight), 0, 0);
        	lparams = new RelativeLayout.LayoutParams(plist);
        	lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	this.editTextLayout.setLayoutParams(lparams);
 		}

        // Saved so positionEditText(false) can put the input back at the same spot.
        this.inputPosition.x = plist.leftMargin;
        this.inputPosition.y = plist.topMargin;
 		return;
 	}

 	/**
 	 * Position the input text field at its stored location.
 	 * @param isClear Flag to indicate the layout position to be reset to default when true.
 	 */
 	void positionEditText(boolean isClear) {

 		MarginLayoutParams plist = new MarginLayoutParams(this.editTextLayout.getLayoutParams());
 		RelativeLayout.LayoutParams lparams;

        if (isClear) {
        	
 			plist.setMargins(0, 0, 0, 0);
        	lparams = new RelativeLayout.LayoutParams(plist);
        	lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	this.editTextLayout.setLayoutParams(lparams);
        }
        else {
        	
			plist.setMargins(this.inputPosition.x, this.inputPosition.y, 0, 0);
        	lparams = new RelativeLayout.LayoutParams(plist);
        	lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	this.editTextLayout.setLayoutParams(lparams);
        }
 		return;
 	}

     /**
      * Append a recipient entry to the end of the recipient list.
      * @param recpt Recipient details of the new entry.
      */
 	public void addRecipient(TTTalkContent.FeedRecipient recpt) {

 		// Duplicates are detected by isSameRecipient; a duplicate only shows a toast and leaves
 		// the list unchanged.
 		if (containsRecipient(recpt)) {

 			Toast.makeText(getContext(), StringResourceIds.edittext_recipient_duplicate_recipient, Toast.LENGTH_SHORT).show();
 		}
 		else {
 			
 			if (AppLogger.debugEnabled) { 
 				AppLogger.debug("EditTextRecipient", "addRecipient - add recipient, recpt=" + recpt.recipientName); 
 			}

 	 		TextView item = new TextView(getContext());
 	 		item.setSingleLine(true);
 	 		item.setTextSize(this.itemTextSize);
 	 		item.setTextColor(this.itemTextColor);
 	 		item.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
 	 		item.setEllipsize(TextUtils.TruncateAt.END);
 	 		item.setBackgroundResource(DrawableIds.bg_recipient);
 	 		item.setText(recpt.recipientName);
 	 		item.setOnClickListener(this.itemClickListener);
 	 		recipientsLayout.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

 	 		// The new item is not yet in recipientViews here, so nextItemPoint measures from the
 	 		// previous last item; adding it first would place it after itself. The width comes
 	 		// from the text because the freshly added view has not been measured yet.
 	 		Point nextPoint = nextItemPoint(this.measureItemWidth(item, recpt), item.getHeight());
 	 		// The tag must be set before the item joins recipientViews, because every loop over
 	 		// the list casts getTag() to RecipientEntry and its position is the anchor for the
 	 		// next item.
 	 		item.setTag(new RecipientEntry(recpt, nextPoint));
 	 		this.layoutInputAt(nextPoint, nextPoint.x + this.measureItemWidth(item, recpt));
 	 		// Items carry no layout rules, so these left and top margins are their absolute
 	 		// position inside recipientsLayout.
 	 		MarginLayoutParams plist = new MarginLayoutParams(item.getLayoutParams());
 	 		plist.setMargins(nextPoint.x, nextPoint.y, 0, 0);
 	 		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(plist);
 	 		item.setLayoutParams(lparams);
 	 		this.recipientViews.add(item);
 	 		// The hint is cleared after each add unless hintSuppressed is set; in that case the
 	 		// flag is reset instead and the hint stays for that one add.
 	 		if (this.hintSuppressed)
 	 			this.hintSuppressed = false;
 	 		else
 	 			this.inputEditText.setHint("");
 		}
 		return;
 	}

 	/**
 	 * Find the coordinate for the next recipient view relative to the end of the
 	 * last visible view. The recipients data are stored in the individual text 
 	 * view's tag attribute.
 	 * @param availWidth Width of a recipient view basing on the recipient text for line fitting
 	 * determination.
 	 * @param itemHeight Height of the new recipient view (not used).
 	 * @return Coordinate where the next recipient could be inserted.
 	 */
 	public Point nextItemPoint(int availWidth, int itemHeight) {

 		Point pos = new Point(0, 0);
 		TextView item = this.getLastItemView();

 		if (item != null) {

 			RecipientEntry entry = this.getItemTag(item);
 			// pos starts as the stored position but is always replaced by a new Point below, so
 			// the last entry's position is never changed here.
 			pos = entry.position;
 			int itemWidth = (int)item.getMeasuredWidth();
 			int bHeight = (int)item.getMeasuredHeight();

 			// getMeasuredWidth() stays 0 until a measure pass, so the width is recomputed from the
 			// text; a zero height falls back to itemHeight.
 			if (itemWidth == 0) {

 				// Determine the width of the specified recipient in case the view is not measured before
 				itemWidth = measureItemWidth(item, entry.contact); 
 			}
 			if (bHeight == 0) bHeight = this.itemHeight;

 			// Check if next recipient can be fitted in the current line
 			if (getAvailableWidth(resources.getConfiguration().orientation) - (pos.x + itemWidth) < availWidth) {

 				pos = new Point(0, pos.y + bHeight + this.itemHeightMargin);
 			}
 			else {

 				pos = new Point(pos.x + itemWidth + this.itemWidthMargin, pos.y);
 			}
 		}
 		else {
 			pos.x = pos.y = 0;
 		}
 		return pos;
 	}


 	/** 
 	 * Compute the coordinate of the recipient view after the preceding view.
 	 * @param src Recipient view considered to be just placed in front of the next view.
 	 * @param next The view title to be measured and its position calculated where it would
 	 * be placed after the source item has been layed out in the screen.
 	 * @return Coordinate where the next view would be placed.
 	 */
 	public Point nextPointAfter(TextView src, TextView next) {

 		// Only src gets the text-width fallback. An unmeasured next counts as width 0 and stays on
 		// the current row unless src already runs past the available width.
 		int itemWidth = (int)next.getMeasuredWidth();
 		Point pos = new Point(0, 0);

 		// A null src means next is the first item, placed at (0, 0).
 		if (src != null) {

 			RecipientEntry entry = this.getItemTag(src);
 			pos = entry.position;
 			int srcWidth = (int)src.getMeasuredWidth();
 			int bHeight = (int)src.getMeasuredHeight();

 			if (srcWidth == 0) {

 				// Determine the width of the specified recipient in case the view is not measured before
 				srcWidth = measureItemWidth(src, entry.contact); 
 			}
 			if (bHeight == 0) bHeight = this.itemHeight;

 			// Check if the next view fits in the current line
 			if (getAvailableWidth(resources.getConfiguration().orientation) - (pos.x + srcWidth) < itemWidth) {

 				pos = new Point(0, pos.y + bHeight + this.itemHeightMargin);
 			}
 			else {

 				pos = new Point(pos.x + srcWidth + this.itemWidthMargin, pos.y);
 			}
 		}
 		return pos;
 	}

     /**
      * Return the available width for the specified screen orientation. The size
      * may less than the current screen size to allow for margins.
      * @param orientation Screen orientation from the current configuration.
      * @return Available width where view could be fitted.
      */
 	private int getAvailableWidth(int orientation) {

 		// Uses whole-screen metrics, not this view's width. Example: on a 1080x1920 screen with
 		// horizontalMargin 16, portrait gives 1080 with no margin taken off, and landscape gives
 		// 1920 - 32 = 1888.
 		DisplayMetrics dmetrics = this.resources.getDisplayMetrics();

 		int width = dmetrics.widthPixels;
 		int height = dmetrics.heightPixels;
 		int min = (width < height) ? width : height;
 		int mode = orientation;

 		if (mode == Configuration.ORIENTATION_LANDSCAPE) {

 			// Use the longer screen side in landscape, minus the horizontal margins
 			min = (width >= height ? width : height) - 2 * this.horizontalMargin;
 		}
 		return min;
 	}

     /**
      * Check if the specified recipient is already inside the list.
      * @param candidate Recipient to be test for occurrence.
      * @return true when the recipient is listed inside the collection.
      */
  	public boolean  containsRecipient(TTTalkContent.FeedRecipient candidate) {
  		
  		boolean foundIt = false;

  		for (Iterator i = this.recipientViews.iterator(); i.hasNext(); ) {

  			TextView item = (TextView)i.next();
  			RecipientEntry entry = this.getItemTag(item);
  			if (candidate.isSameRecipient(entry.contact)) {
  			 foundIt = true;
  			 break;
  			}
  		}
  		return foundIt;
  	}

     /**
      * Check if the recipient list is empty.
      * @return true when recipient list is empty.
      */
  	private boolean  isRecipientListEmpty() {

  		return this.recipientViews.isEmpty();
  	}

     /**
      * Return the view of the last recipient.
      * @return Last recipient view.
      */
  	private TextView getLastItemView() {

  		TextView item = null;
  		int lastIndex = this.recipientViews.size() - 1;

  		if (lastIndex < 0) {

  			item = null;
  		}
  		else {

  			item = (TextView)this.recipientViews.get(lastIndex);
  		}
  		return item;
  	}

    /**
     * Return the data of the first recipient.
     * @return First recipient data.
     */
  	final RecipientEntry firstItemTag() {

  		RecipientEntry entry = null;
  		// get(0) throws IndexOutOfBoundsException on an empty list, and the null check only covers
  		// a null element, so callers must ensure there is at least one recipient.
  		TextView item = (TextView) this.recipientViews.get(0);

  		if (item != null) {
  		 
  		 entry = (RecipientEntry)item.getTag();
  		} 			
  		return entry;
  	}

    /**
     * Remove the specified recipient view from the list.
     * @param item Recipient view to be remove.
     */
 	private void removeRecipientView(TextView item) {

 		recipientsLayout.removeView(item);
 		// Both the layout and recipientViews must drop the view, since the list alone drives
 		// positions and getRecipients().
 		recipientViews.remove(item);
 	}

    /**
     * Return the data of the specified recipient.
     * @param item Recipient view containing data of interest.
     * @return Recipient data.
     */
 	private RecipientEntry getItemTag(TextView item) {

 		RecipientEntry entry = null;

 		entry = (RecipientEntry)item.getTag();
 		return entry;
 	}

    /**
     * Check if there is a selected recipient.
     */
 	final boolean hasSelectedItem() {
 		
 		boolean isSelected = false;

 		// hasSelectedItem and hasSelected give the same answer; both read the selected flag from
 		// each item's tag.
 		for (Iterator it = this.recipientViews.iterator(); it.hasNext(); ) {

 			TextView item = (TextView)it.next();
 			if (this.getItemTag(item).selected) {

 				isSelected = true;
 				break;
 			}
 		}
 		return isSelected;
 	}

    /**
     * Delete the specified recipient from the recipient list in the screen layout.
     * @param item Recipient view to be removed.
     */
     public void removeRecipient(TextView item) {
 		
 		// Nothing happens on an empty list. A view that is not in the list is removed from
 		// neither, yet the remaining items are still reflowed.
 		if (!isRecipientListEmpty()) {

 			removeRecipientView(item);
 			if (!isRecipientListEmpty()) {

 				// Recalculate the recipient position
 				TextView prev = null;

 				// Remaining items are reflowed from the top in list order, each placed after its
 				// predecessor, since any of them may now fit on an earlier row.
 				for (Iterator it = this.recipientViews.iterator(); it.hasNext(); ) {

 					item = (TextView)it.next();
 					Point pos = this.nextPointAfter(prev, item);
 					this.getItemTag(item).position = pos;
 					MarginLayoutParams plist = new MarginLayoutParams(item.getLayoutParams());
 					plist.setMargins(pos.x, pos.y, 0, 0);
 					RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(plist);
 					item.setLayoutParams(lparams);
 					prev = item;
 				}
 				
 				prev = this.getLastItemView();
 				if (prev != null) {

	 	 	 		Point lastPoint = this.getItemTag(prev).position;
	 	 	 		this.layoutInputAt(lastPoint, lastPoint.x + (int)prev.getMeasuredWidth());
 				}
 	 	        // Returns before the empty-list branch; the input has already been placed after
 	 	        // the last item.
 	 	        return;
 	 		}
 	 		else {
 	 			// With no recipients left, the input goes back to the top-left corner.
 	 			this.layoutInputAt(new Point(0, 0), 0);
 	 		}
 		}
 		return;
 	}

    /**
     * Delete the last recipient from the recipient list.
     */
 	public void removeLastRecipient() {
 		
 		TextView lastView = this.getLastItemView();

 		if (lastView != null) {
 			
 	 		this.removeRecipientView(lastView);
 		}
 		// Runs even when nothing was removed, so on an empty list the input is still reset to (0,
 		// 0).
 		if (!isRecipientListEmpty()) {

 			lastView = this.getLastItemView();
 	 		Point lastPoint = this.getItemTag(lastView).position;
 	 		this.layoutInputAt(lastPoint, lastPoint.x + (int)lastView.getMeasuredWidth());
 		}
 		else {
 			this.layoutInputAt(new Point(0, 0), 0);
 		}
 		return;
 	}

    /**
     * Delete the selected recipients from the recipient list.
     */
 	public void removeSelectedRecipients() {
 			
 		// The loop below needs its snapshot array because removeRecipientView changes
 		// recipientViews; removing while iterating the live list would make its iterator throw
 		// ConcurrentModificationException.
 		if (!isRecipientListEmpty()) {
 			
 			// iterate over a copy since items are removed from the list
 			for (Iterator it = Arrays.asList((TextView[])this.recipientViews.toArray(new TextView[0])).iterator(); it.hasNext(); ) {

 				TextView item = (TextView)it.next();
 				if (this.getItemTag(item).selected) {

 					this.removeRecipientView(item);
 				}
 			}

 			// Reflows as in removeRecipient; when every item was selected, the input returns to
 			// (0, 0).
 			if (!isRecipientListEmpty()) {

 				// Recalculate recipient position
 				TextView prev = null;

 				for (Iterator it = this.recipientViews.iterator(); it.hasNext(); ) {

 					TextView item = (TextView)it.next();
 					Point pos = this.nextPointAfter(prev, item);
 					this.getItemTag(item).position = pos;
 					MarginLayoutParams plist = new MarginLayoutParams(item.getLayoutParams());
 					plist.setMargins(pos.x, pos.y, 0, 0);
 					RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(plist);
 					item.setLayoutParams(lparams);
 					prev = item;
 				}
 				
 				prev = this.getLastItemView();
 				if (prev != null) {

	 	 	 		Point lastPoint = this.getItemTag(prev).position;
	 	 	 		this.layoutInputAt(lastPoint, lastPoint.x + (int)prev.getMeasuredWidth());
 				}
	        }
	        else {
	 			this.layoutInputAt(new Point(0, 0), 0);
	        }
 		}
 	}

    /**
     * Check if there is a selected recipient in the collection.
     */
 	public boolean  hasSelected() {
 		
 		boolean isSelected = false;

 		for (Iterator it = this.recipientViews.iterator(); it.hasNext(); ) {

 			TextView item = (TextView)it.next();
 			if (this.getItemTag(item).selected) {
 				
 				isSelected = true;
 				break;
 			}
 		}
 		return isSelected;
 	}

    /**
     * Compute the horizontal size of the specified recipient view.
     * @param src The recipient view to be measured for width.
     * @param target Data of the specified recipient view.
     * @return Width of the specified view.
     */
 	private int measureItemWidth(TextView src, TTTalkContent.FeedRecipient target) {
 		
 		// An empty name measures 0 with no margins. Otherwise the width is the text width plus
 		// itemTextMargin on both sides, e.g. 80 px of text with a margin of 10 gives 100.
 		return (target.recipientName.length() == 0 ? 0 :
 			    (int)src.getPaint().measureText(target.recipientName) + 2 * this.itemTextMargin);
 	}
}
