/*
 * Shows a list of PopupMenuItems in a focusable PopupWindow in one of two ways. show makes it as
 * wide as the anchor at the bottom-left of the screen; showAtGravity makes it 160 dp wide next to
 * the anchor's top. The constructor inflates the content view once. Each show call then installs a
 * fresh adapter over the shared items list, plus a click listener that calls the
 * PopupMenuItemListener and then posts a dismiss. The listener is read only when an item is
 * tapped.
 */
package com.lorsatix.mthink.ui.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;

public class PopupMenu {
	/**
	 * Package-private so both adapters can inflate rows with it.
	 */
	LayoutInflater inflater = null;
	
    private PopupWindow popupWindow;
    private int layoutId;
	private Context context;
	/**
	 * Holds PopupMenuItem objects; the same list object is handed to each adapter.
	 */
	private ArrayList items = new ArrayList();
	PopupMenuItemListener listener = null;

	/**
	 * Package-private so the click listeners can post their dismiss runnables to it.
	 */
	View contentView;
	
	public PopupMenu(Context context) {
		/* レイアウトViewの生成 */
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Resources resources = context.getResources();
		layoutId = Layout2.popup_menu;
        this.context = context;
		
        /* ポップアップViewの生成 */
        contentView = inflater.inflate(layoutId, null);
        // The window starts sized to its content; both show methods then override the width.
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // INPUT_METHOD_NOT_NEEDED keeps the popup from interacting with the soft keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setOutsideTouchable(true);
	}
	
	public void addItem(PopupMenuItem item) {
		items.add(item);
	}
	
	public void show(View anchor) {
		/* 背景Drawableを設定する */
		Drawable background = context.getResources().getDrawable(ColorResources.color_black);
		// An alpha of 60 out of 255 leaves the black background mostly transparent.
		background.setAlpha(60);
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        
        /* ポップアップViewのサイズを設定する */
        popupWindow.setWidth(anchor.getMeasuredWidth());
        
        /* ポップアップViewを画面の左下に表示する */
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM|Gravity.LEFT, 0, 0);
        
        // The list is wired after showAtLocation, and each call replaces the previous adapter and
        // click listener.
        final ListView listView = (ListView) contentView.findViewById(ViewIds.list_view);
		listView.setAdapter(new PopupMenuAdapter(this, items));
		listView.setOnItemClickListener(new PopupMenuItemClickListener(this));
		
		final Button button = (Button) contentView.findViewById(ViewIds.btn_cancel_button);
		// The cancel button is optional in this path; when present, a tap on it posts a dismiss.
		if (button != null) {
			button.setOnClickListener(new PopupMenuCancelListener(this));
		}
	}
	
	/**
	 * アンカーViewの位置に、指定した横方向のgravityでポップアップを表示する.
	 */
	public void showAtGravity(View anchor, int gravity) {
		Resources resources = context.getResources();
		/* アンカーカーのGlobalな座標を取得する */
        Rect loc = new Rect();
        // Fills loc with the anchor's visible bounds in screen coordinates; only loc.top is used
        // below.
        anchor.getGlobalVisibleRect(loc);

        /* 背景Drawableを設定する */
		Drawable background = resources.getDrawable(ColorResources.color_black);
		background.setAlpha(60);
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        
        /* ポップアップViewのサイズを設定する */
        popupWindow.setWidth(DisplayUtil.dpToPx(160.0f));
        final int height = DisplayUtil.getScreenHeight(resources);
        // Assumes every row has the fixed item_list_menu_popup_height; for example, 6 items of 60
        // px give 360 px.
        final int popupHeight = (int)resources.getDimension(DimenResources.item_list_menu_popup_height) * items.size();
        
        /* 画面下端に収まらない場合は上にずらして、アンカーViewの位置に表示する */
        if (height - loc.top < popupHeight) {
	        // Example: screen height 1280, anchor top 1000, popupHeight 360. Since 1280 - 1000 =
	        // 280 is less than 360, y = 1280 - 360 = 920, and the popup ends at the screen bottom.
	        popupWindow.showAtLocation(anchor, Gravity.TOP | gravity, DisplayUtil.dpToPx(5.0f), height - popupHeight);
	    } else {
	        // Otherwise the popup's top sits 5 dp below the anchor's top, and x is offset 5 dp
	        // from the side given by gravity.
	        popupWindow.showAtLocation(anchor, Gravity.TOP | gravity, DisplayUtil.dpToPx(5.0f), loc.top + DisplayUtil.dpToPx(5.0f));	        
	    }
        
        final View layout = contentView.findViewById(ViewIds.layout_popup_menu);
        layout.setPadding(2, 1, 1, 2);

        final ListView listView = (ListView) contentView.findViewById(ViewIds.list_view);
        listView.setDivider(resources.getDrawable(ColorResources.color_divider));
        listView.setDividerHeight(1);
		listView.setAdapter(new PopupMenuItemAdapter(this, items));
		listView.setOnItemClickListener(new GravityPopupMenuItemClickListener(this));
		
		final Button button = (Button) contentView.findViewById(ViewIds.btn_cancel_button);
		// In this path the cancel button is hidden, and unlike in show it must exist in the
		// layout.
		button.setVisibility(View.GONE);
	}
	
    public void setOnItemClickListener(PopupMenuItemListener l) {
        listener = l;
    }

    public void dismiss() {
    	// Any exception from PopupWindow.dismiss is logged and swallowed instead of reaching the
    	// posted runnables or other callers.
    	try {
    		popupWindow.dismiss();
    	} catch (Exception e) {
    		AppLogger.log("MTHINK", "dismiss - Exception=" + e.getMessage(), e);
    	}
    }

    /**
     * This replaces the WRAP_CONTENT height given at construction.
     */
    public void setHeight(int height) {
        popupWindow.setHeight(height);
    }

}
