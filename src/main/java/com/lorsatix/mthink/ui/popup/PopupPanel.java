/*
 * Shows a full-width panel of caller-supplied views in a PopupWindow at the bottom of the screen,
 * sized to fill the space below a given line view. Views are added to and cleared from an inner
 * container that stays inside the window's content view. showAbove also stores the computed height
 * in SettingStore as the keypad height.
 */
package com.lorsatix.mthink.ui.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;

public class PopupPanel {
	private Context context = null;

	private LayoutInflater inflater = null;
    private PopupWindow popupWindow;
	private ViewGroup container;
	private View contentView;

	public PopupPanel(Context cont) {
		context = cont;

		/* ViewContainerを生成する */
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView  = inflater.inflate(Layout2.popup_panel, null);
		container = (ViewGroup) contentView.findViewById(ViewIds.layout_panel);
		// Full width from the start; the height is set in showAbove.
		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

	}

	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		popupWindow.setOnDismissListener(l);
	}

	public void addView(View v) {
		container.addView(v);
	}

	public void clear() {
		container.removeAllViews();
	}

    public void dismiss() {
    	popupWindow.dismiss();
    }

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * パネルを入力ラインの下の領域に、画面下部から表示する．
	 */
    public void showAbove(View anchor, View line) {
    	final Resources resources = context.getResources();
        final SettingStore settings = SettingStore.getInstance(context);

        /* アンカーカーのGlobalな座標を取得する */
        final Rect anchorLoc = new Rect();
        anchor.getGlobalVisibleRect(anchorLoc);

        /* アクティビティ表示エリアの高さを取得する */
        final int heightLcd = DisplayUtil.getScreenHeight(resources);
        /* 入力ラインの座標を取得する */
        final Rect lineLoc = new Rect();
        line.getGlobalVisibleRect(lineLoc);

        // Example: heightLcd 1280, line top 300, line measured height 80 gives 1280 - (300 + 80) =
        // 900 px for the panel.
        int heightPopup = heightLcd - (lineLoc.top + line.getMeasuredHeight());
        if (AppLogger.DEBUG) {
        	AppLogger.log("PopupPanel", "show - PopupPanel"
        			+ " heightPopup=" + heightPopup
        			+ ", heightLcd" + heightLcd
        			+ ", line.top=" + lineLoc.top
        			+ ", line.height=" + line.getMeasuredHeight());
        }
        // A line that reaches or passes the screen bottom gives zero or less, so 200 dp is used
        // instead.
        if (heightPopup <= 0) {
            heightPopup = DisplayUtil.dpToPx(200.0f);
        }

        // The setting is written only when the value has changed, which avoids a commit on every
        // show.
        if (settings.getKeypadHeight() != heightPopup) {
            final SharedPreferences.Editor editor = settings.edit();
            settings.setKeypadHeight(editor, heightPopup);
            settings.commitEditor(editor);
        }

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setOutsideTouchable(true);
        // The background color is parsed from a fixed string on every call.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffededed")));
        popupWindow.setHeight(heightPopup);
        /* ポップアップViewを画面下部に表示する */
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
