/*
 * Lays out a row-wrapping set of recipient chips with a text input that follows the last chip.
 * addRecipient builds a TextView chip for a contact and tags it with an EmailRecipientEntry
 * holding the contact, its margin position and a selected flag. The chip goes after the previous
 * one, or to the start of the next row when the screen width runs out, and positionInput then
 * moves the input behind it. Removal methods detach chips from both the layout and recipientViews,
 * recompute the remaining positions in order and move the input again. Positions are top and left
 * margins inside RelativeLayouts, so each chip's stored position must stay in step with its layout
 * params.
 */
package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.MiscResourceIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;
import java.util.Iterator;

public class EditTextEmailRecipient extends RelativeLayout {

    /**
     * Gaps between the input and the last chip, between chips on a row, and between rows, all read
     * as whole pixels in onFinishInflate.
     */
    private int editorWidthMargin;
    private int itemWidthMargin;
    private int itemHeightMargin;

    /**
     * Row height used when the input wraps and as the fallback height of a chip not yet measured;
     * the two colors are fixed grays set in onFinishInflate.
     */
    private int itemHeight;
    private int itemTextColor;
    private int itemBorderColor;

    /**
     * Defaults replaced by resource values in onFinishInflate; horizontalMargin is subtracted from
     * both sides of the landscape width.
     */
    private int itemTextMargin = 10;
    private float itemTextSize = 15.0f;
    private int horizontalMargin = 0;

    RelativeLayout recipientsLayout = null;
    private LinearLayout editTextLayout = null;
    EditText inputText = null;

    String hintText = null;
    private Button openContactButton = null;

    /**
     * Chips in display order; each is a TextView whose tag is its EmailRecipientEntry, and this
     * list must mirror the chips added to recipientsLayout.
     */
    ArrayList recipientViews = new ArrayList();

    /**
     * Margins last applied to the input by positionInput, reapplied by setInputPosition(false)
     * when leaving short display mode.
     */
    private Point inputPosition = new Point(0, 0);

    boolean shortDisplayMode = false;
    private boolean hintCleared = false;

    private Resources resources = null;

    TextWatcher textWatcher = null;
    EmailRecipientListener recipientListener = null;

    /**
     * Each listener receives this view so it can act on the chips and the input.
     */
    private TextWatcher inputTextWatcher = new InputTextWatcher(this);
    private OnKeyListener inputKeyListener = new InputKeyListener(this);
    private View.OnClickListener openContactClickListener = new EmailRecipientClickListener(this);
    private OnTouchListener inputTouchListener = new EmailRecipientTouchListener(this);
    private OnFocusChangeListener inputFocusListener = new EmailRecipientFocusListener(this);
    private View.OnClickListener itemClickListener = new EmailRecipientItemClickListener(this);

    public EditTextEmailRecipient(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout into this view so the findViewById lookups below resolve its
        // children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(Layout2.edittext_recipient, this);
        }

        recipientsLayout = (RelativeLayout) findViewById(ViewIds.layout_recipients);
        editTextLayout = (LinearLayout) findViewById(ViewIds.layout_edit_text);
        inputText = (EditText) findViewById(ViewIds.edit_text_input);
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.setOnKeyListener(inputKeyListener);
        inputText.setOnTouchListener(inputTouchListener);
        inputText.setOnFocusChangeListener(inputFocusListener);
        inputText.addTextChangedListener(inputTextWatcher);
        inputText.setOnEditorActionListener(new EmailRecipientEditorActionListener(this));

        openContactButton = (Button) findViewById(ViewIds.btn_open_contect);
        openContactButton.setOnClickListener(openContactClickListener);
        // The add-contact button starts hidden; setEnabled(true) or setVisibilityBtnAddRecipient
        // shows it.
        openContactButton.setVisibility(View.INVISIBLE);

        hintText = "";

    }

    public void setOnClickEmailRecipientListener(EmailRecipientListener listener) {
        recipientListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resources = this.getResources();
        // Dimensions are truncated to whole pixels; the text size comes from an integer resource,
        // not a dimension.
        editorWidthMargin = (int) resources.getDimension(DimenResources.edittext_recipient_editer_width_margin);
        itemTextMargin = (int) resources.getDimension(DimenResources.edittext_recipient_item_text_margin);
        itemHeight = (int) resources.getDimension(DimenResources.edittext_recipient_item_height);
        itemWidthMargin = (int) resources.getDimension(DimenResources.edittext_recipient_item_width_margin);
        itemHeightMargin = (int) resources.getDimension(DimenResources.edittext_recipient_item_height_margin);
        horizontalMargin = (int) resources.getDimension(DimenResources.edittext_recipient_horizontal_margin);
        itemTextSize = (float) resources.getInteger(MiscResourceIds.edittext_recipient_item_text_size);
        itemTextColor = Color.rgb(220, 220, 220);
        itemBorderColor = Color.rgb(240, 240, 240);
    }

    public void setVisibilityBtnAddRecipient(int visibility) {
        openContactButton.setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling collapses into short display only when not already collapsed; enabling shows
        // the button but leaves short display mode as it is.
        if (!enabled) {
            if (!shortDisplayMode) {
                setShortDisplayMode(true);
                openContactButton.setVisibility(View.INVISIBLE);
            }
        } else {
            openContactButton.setVisibility(View.VISIBLE);
        }

        inputText.setEnabled(enabled);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setHintText(String text) {
        hintText = text;
        inputText.setHint(text);
    }

    public void setHintText(int resid) {
        hintText = getContext().getString(resid);
        inputText.setHint(hintText);
    }

    public void clearInput() {
        String empty = "";
        inputText.setText(empty);
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setShortDisplayMode(boolean shortDisplay) {
        Boolean hasFocus;
        // Collapsing is delegated to the focus listener as if the input lost focus. Expanding acts
        // only when currently collapsed: it shows the chips, puts the input back at its saved
        // margins, focuses it and clears its text.
        if (shortDisplay) {
            hasFocus = false;
            inputFocusListener.onFocusChange(inputText, hasFocus);

        } else if (shortDisplayMode) {
            shortDisplayMode = false;
            recipientsLayout.setVisibility(View.VISIBLE);
            setInputPosition(false);
            inputText.requestFocus();
            String empty = "";
            inputText.setText(empty);
        }
    }

    public String getEditTextInputText() {
        // Lower-cased with the default locale.
        return inputText.getText().toString().toLowerCase();
    }

    public boolean isRecipientsEmpty() {
        return recipientViews.isEmpty();
    }

    public TTTalkContent.Contact[] getRecipients() {
        // Returns null, not an empty array, when there are no recipients; otherwise the contacts
        // come back in chip order.
        if (!isRecipientsEmpty()) {
            ArrayList<TTTalkContent.Contact> list = new ArrayList<TTTalkContent.Contact>();
            EmailRecipientEntry recipInfo = null;
            for (Iterator iter = recipientViews.iterator(); iter.hasNext(); ) {
                recipInfo = getRecipientInfo((TextView) iter.next());
                list.add(recipInfo.contact);
            }
            return (TTTalkContent.Contact[]) list.toArray(new TTTalkContent.Contact[0]);
        }
        return null;
    }

    private void positionInput(Point position, int offsetX) {
        // offsetX is the right edge of the last chip. Past half the editor width less
        // editorWidthMargin, the input drops one itemHeight below the chip's row at the left edge;
        // otherwise it sits editorWidthMargin right of the chip. With width 600 and margin 20 the
        // threshold is 280, so an edge at 300 gives (0, y + itemHeight) and an edge at 200 gives x
        // 220. Before layout the width is 0, so any positive offset wraps.
        int width = editTextLayout.getMeasuredWidth();
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(editTextLayout.getLayoutParams());
        int hmargin = 0;
        int vmargin = position.y;
        if (offsetX > 0) {
            if (offsetX > ((width / 2) - editorWidthMargin)) {
                vmargin += itemHeight;
                hmargin = 0;
                mlp.setMargins(hmargin, vmargin, 0, 0);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mlp);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                editTextLayout.setLayoutParams(rlp);
            } else {
                hmargin = offsetX + editorWidthMargin;
                mlp.setMargins(hmargin, vmargin, 0, 0);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mlp);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                editTextLayout.setLayoutParams(rlp);
            }
        } else {
            // Zero means no chips, so the input starts at the left edge of the row.
            hmargin = (offsetX == 0) ? 0 : offsetX + editorWidthMargin;
            mlp.setMargins(hmargin, vmargin, 0, 0);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mlp);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            editTextLayout.setLayoutParams(rlp);
        }
        // Saved so that setInputPosition(false) can restore these margins.
        inputPosition.x = hmargin;
        inputPosition.y = vmargin;
    }

    void setInputPosition(boolean reset) {
        // With reset the input goes to the top-left corner; otherwise it reuses the margins saved
        // by positionInput.
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(editTextLayout.getLayoutParams());
        if (reset) {
            mlp.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mlp);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            editTextLayout.setLayoutParams(rlp);
        } else {
            mlp.setMargins(inputPosition.x, inputPosition.y, 0, 0);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mlp);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            editTextLayout.setLayoutParams(rlp);
        }
    }

    public void addRecipient(TTTalkContent.Contact contact) {
        // A duplicate, judged by Contact.equals, only shows a toast and adds nothing.
        if (containsRecipient(contact)) {
            Toast.makeText(getContext(), StringResourceIds.edittext_recipient_duplicate_recipient, Toast.LENGTH_SHORT).show();
        } else {
            if (AppLogger.enabled) {
                AppLogger.debug("EditTextRecipient", "addRecipient - add recipient, recpt=" + contact.getName());
            }
            TextView recipientItem = new TextView(getContext());
            recipientItem.setSingleLine(true);
            recipientItem.setTextSize(itemTextSize);
            recipientItem.setTextColor(itemTextColor);
            recipientItem.setGravity(Gravity.CENTER);
            recipientItem.setEllipsize(TextUtils.TruncateAt.END);
            recipientItem.setBackgroundResource(DrawableIds.bg_recipient);
            recipientItem.setText(contact.getName());

            recipientItem.setOnClickListener(itemClickListener);

            // add this new item to the container.
            recipientsLayout.addView(recipientItem,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Must run before the chip joins recipientViews so the position is computed from the
            // previous chip and not this one; the width is measured from the name text because the
            // chip has not been laid out yet.
            Point newItemPosition = getNextItemPosition(measureItemWidth(recipientItem, contact), recipientItem.getHeight());
            recipientItem.setTag(new EmailRecipientEntry(contact, newItemPosition));

            // Right edge of the new chip, used to place the input after it.
            int newEndX = newItemPosition.x + measureItemWidth(recipientItem, contact);
            positionInput(newItemPosition, newEndX);

            // Positions are applied as left and top margins inside recipientsLayout.
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(recipientItem.getLayoutParams());
            mlp.setMargins(newItemPosition.x, newItemPosition.y, 0, 0);
            recipientItem.setLayoutParams(new RelativeLayout.LayoutParams(mlp));
            recipientViews.add(recipientItem);
            // If hintCleared is set the flag is consumed; otherwise the hint is blanked now that a
            // chip exists.
            if (hintCleared) {
                hintCleared = false;
            } else {
                inputText.setHint("");
            }
        }
    }

    /**
     * Places the next chip after the last one, or at x 0 one row lower when the screen width left
     * after the last chip is less than width. With a screen width of 720 and the last chip at x
     * 500 with width 150, 70 px remain. A 100-wide chip then goes to (0, y + lastHeight +
     * itemHeightMargin), while a 60-wide chip goes to (650 + itemWidthMargin, y).
     */
    public Point getNextItemPosition(int width, int height) {
        int screenWidth = 0;
        int itemX = 0;
        int itemY = 0;
        Point next = null;
        TextView lastView = getLastItemView();
        if (lastView != null) {
            EmailRecipientEntry entry = getRecipientInfo(lastView);
            Point lastPosit = entry.position;
            itemX = lastPosit.x;
            itemY = lastPosit.y;
            int lastItemWidth = lastView.getMeasuredWidth();
            int lastItemHeight = lastView.getMeasuredHeight();
            // Chips not yet laid out measure 0, so the width falls back to the text measurement
            // and the height to itemHeight.
            if (lastItemWidth == 0) {
                lastItemWidth = measureItemWidth(lastView, entry.contact);
            }
            if (lastItemHeight == 0) {
                lastItemHeight = itemHeight;
            }
            // check if the last view's width + its x > screen width.
            // does the next item have to move to the next row?
            screenWidth = getScreenDimension(resources.getConfiguration().orientation);
            if ((screenWidth - (itemX + lastItemWidth)) < width) {
                // indicate (a) its x coordinate is 0
                // (b) its y coordinate is last view's y + last view's height + item height margin.
                next = new Point(0, itemY + lastItemHeight + itemHeightMargin);
            } else {    // or still on the same row?
                // the next item's position is by the right side
                // of the last view.
                next = new Point((itemX + lastItemWidth) + itemWidthMargin, itemY);
            }
        } else {
            // With no chips the first one starts at (0, 0).
            next = new Point(itemX, itemY);
        }
        return next;
    }

    /**
     * Same wrapping rule as getNextItemPosition, but the new chip's width is its measured width,
     * and the previous chip is passed in so removals can rebuild positions one after another; a
     * null lastView yields (0, 0).
     */
    public Point getItemPosition(TextView lastView, TextView thisView) {
        int screenWidth = 0;
        int itemX = 0;
        int itemY = 0;
        Point position = null;
        int thisItemWidth = thisView.getMeasuredWidth();
        if (lastView != null) {
            EmailRecipientEntry entry = getRecipientInfo(lastView);
            Point lastPosit = entry.position;
            itemX = lastPosit.x;
            itemY = lastPosit.y;
            int lastItemWidth = lastView.getMeasuredWidth();
            int lastItemHeight = lastView.getMeasuredHeight();
            if (lastItemWidth == 0) {
                lastItemWidth = measureItemWidth(lastView, entry.contact);
            }
            if (lastItemHeight == 0) {
                lastItemHeight = itemHeight;
            }
            // check if the last view's width + its x > screen width.
            // does the next item have to move to the next row?
            screenWidth = getScreenDimension(resources.getConfiguration().orientation);
            if ((screenWidth - (itemX + lastItemWidth)) < thisItemWidth) {
                // indicate (a) its x coordinate is 0
                // (b) its y coordinate is last view's y + last view's height + item height margin.
                position = new Point(0, itemY + lastItemHeight + itemHeightMargin);
            } else {    // or still on the same row?
                // the next item's position is by the right side
                // of the last view.
                position = new Point((itemX + lastItemWidth) + itemWidthMargin, itemY);
            }
        } else {
            position = new Point(itemX, itemY);
        }
        return position;
    }

    // check the orientation.  If its landscape; return the width and subtract each side's margin
    private int getScreenDimension(int orientation) {
        // Portrait uses the shorter display side; landscape uses the longer side less
        // horizontalMargin on each side, so 1080x1920 with a margin of 16 gives 1080 in portrait
        // and 1888 in landscape.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int sWidth = (width < height) ? width : height;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sWidth = (width >= height) ? width : height;
            sWidth = sWidth - horizontalMargin;
            sWidth = sWidth - horizontalMargin;
        }
        return sWidth;
    }

    public boolean containsRecipient(TTTalkContent.Contact contact) {
        EmailRecipientEntry recipInfo = null;
        boolean result = false;
        for (Iterator iter = recipientViews.iterator(); iter.hasNext(); ) {
            recipInfo = getRecipientInfo((TextView) iter.next());
            // Matches by Contact.equals against each chip's tagged contact.
            if (contact.equals(recipInfo.contact)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean hasNoRecipients() {
        return recipientViews.isEmpty();
    }

    private TextView getLastItemView() {
        int count = recipientViews.size();
        int lastPosit = count - 1;
        TextView lastView = null;
        if (lastPosit >= 0) {
            lastView = (TextView) recipientViews.get(lastPosit);
        }
        return lastView;
    }

    final EmailRecipientEntry getFirstRecipientInfo() {
        // Precondition: at least one recipient exists, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        TextView view = (TextView) recipientViews.get(0);
        EmailRecipientEntry info = null;
        if (view != null) {
            info = (EmailRecipientEntry) view.getTag();
        }
        return info;
    }

    private void detachRecipientView(TextView view) {
        // Removes the chip from the layout and from the list together, so the two stay in step.
        recipientsLayout.removeView(view);
        recipientViews.remove(view);
    }

    private EmailRecipientEntry getRecipientInfo(TextView view) {
        return (EmailRecipientEntry) view.getTag();
    }

    final boolean hasSelectedRecipient() {
        EmailRecipientEntry info = null;
        boolean result = false;
        // True if any chip's entry has its selected flag set.
        for (Iterator iter = recipientViews.iterator(); iter.hasNext(); ) {
            info = getRecipientInfo((TextView) iter.next());
            if (info.selected) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void removeRecipientView(TextView view) {
        // Every remaining chip is repositioned in order from the first, each relative to the one
        // before. Its new position is written back into its entry, so later placement reads
        // current values. The input then follows the last chip, or returns to the origin when none
        // remain.
        if (!hasNoRecipients()) {
            detachRecipientView(view);
            if (!hasNoRecipients()) {
                TextView prevView = null;
                Point prevPosit = null;
                for (Iterator iter = recipientViews.iterator(); iter.hasNext(); ) {
                    TextView curView = (TextView) iter.next();
                    prevPosit = getItemPosition(prevView, curView);
                    EmailRecipientEntry entry = getRecipientInfo(curView);
                    entry.position = prevPosit;
                    ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(curView.getLayoutParams());
                    mlp.setMargins(prevPosit.x, prevPosit.y, 0, 0);
                    curView.setLayoutParams(new RelativeLayout.LayoutParams(mlp));
                    prevView = curView;
                }
                TextView prevItem = getLastItemView();
                if (prevItem != null) {
                    Point prevItemPosition = getRecipientInfo(prevItem).position;
                    int newEndX = prevItemPosition.x + prevItem.getMeasuredWidth();
                    positionInput(prevItemPosition, newEndX);
                }
            } else {
                positionInput(new Point(0, 0), 0);
            }
        }
    }

    public void removeLastRecipient() {
        TextView lastView = getLastItemView();
        if (lastView != null) {
            detachRecipientView(lastView);
        }

        // Earlier chips keep their places when the last one goes, so only the input is
        // repositioned.
        if (!hasNoRecipients()) {
            TextView prevItem = getLastItemView();
            Point prevItemPosition = getRecipientInfo(prevItem).position;
            int newEndX = prevItemPosition.x + prevItem.getMeasuredWidth();
            positionInput(prevItemPosition, newEndX);
        } else {
            positionInput(new Point(0, 0), 0);
        }
    }

    public void removeSelectedRecipients() {
        if (!hasNoRecipients()) {
            // Iterates over a copy because detachRecipientView removes from recipientViews, which
            // would break a live iterator.
            TextView[] views = (TextView[]) recipientViews.toArray(new TextView[0]);
            EmailRecipientEntry recipInfo = null;
            for (TextView view : views) {
                recipInfo = getRecipientInfo(view);
                if (recipInfo.selected) {
                    detachRecipientView(view);
                }
            }

            if (!hasNoRecipients()) {
                TextView prevView = null;
                Point prevPosit = null;
                for (Iterator iter = recipientViews.iterator(); iter.hasNext(); ) {
                    TextView curView = (TextView) iter.next();
                    prevPosit = getItemPosition(prevView, curView);
                    EmailRecipientEntry entry = getRecipientInfo(curView);
                    entry.position = prevPosit;
                    ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(curView.getLayoutParams());
                    mlp.setMargins(prevPosit.x, prevPosit.y, 0, 0);
                    curView.setLayoutParams(new RelativeLayout.LayoutParams(mlp));
                    prevView = curView;
                }
                TextView prevItem = getLastItemView();
                if (prevItem != null) {
                    Point prevItemPosition = getRecipientInfo(prevItem).position;
                    int newEndX = prevItemPosition.x + prevItem.getMeasuredWidth();
                    positionInput(prevItemPosition, newEndX);
                }
            } else {
                positionInput(new Point(0, 0), 0);
            }
        }
    }

    public void removeRecipient(TTTalkContent.Contact contact) {
        // Removes only the first chip whose contact equals the argument. With no match and chips
        // remaining nothing changes, but an empty list still resets the input to the origin.
        TextView[] views = (TextView[]) recipientViews.toArray(new TextView[0]);
        EmailRecipientEntry recipientInfo = null;
        boolean found = false;
        for (TextView view : views) {
            recipientInfo = getRecipientInfo(view);
            if (contact.equals(recipientInfo.contact)) {
                detachRecipientView(view);
                found = true;
                break;
            }
        }

        if (found && !hasNoRecipients()) {
            TextView prevView = null;
            Point prevPosit = null;
            for (Iterator iter = recipientViews.iterator(); iter.hasNext(); ) {
                TextView curView = (TextView) iter.next();
                prevPosit = getItemPosition(prevView, curView);
                EmailRecipientEntry entry = getRecipientInfo(curView);
                entry.position = prevPosit;
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(curView.getLayoutParams());
                mlp.setMargins(prevPosit.x, prevPosit.y, 0, 0);
                curView.setLayoutParams(new RelativeLayout.LayoutParams(mlp));
                prevView = curView;
            }
            TextView prevItem = getLastItemView();
            if (prevItem != null) {
                Point prevItemPosition = getRecipientInfo(prevItem).position;
                int newEndX = prevItemPosition.x + prevItem.getMeasuredWidth();
                positionInput(prevItemPosition, newEndX);
            }
        } else if (hasNoRecipients()) {
            positionInput(new Point(0, 0), 0);
        }
    }

    // pre-condition: view is not null
    // return 0 (zero) if the name is empty.
    private int measureItemWidth(TextView view, TTTalkContent.Contact contact) {
        // Returns the text width from the chip's own Paint plus itemTextMargin on both sides, so
        // 80 px of text with a margin of 10 gives 100; an empty name gives 0.
        if (contact.getName().length() == 0) {
            return 0;
        }
        Paint paint = view.getPaint();
        return (int) paint.measureText(contact.getName())
                + (itemTextMargin * 2);
    }

}
