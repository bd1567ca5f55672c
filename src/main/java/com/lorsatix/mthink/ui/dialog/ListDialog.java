/*
 * Builds a menu-type dialog whose list shows the given items and reports a tapped item to a
 * ChoiceListener. create returns only the CustomDialog, but the ListDialog instance stays
 * reachable through the adapter and click listener, which read its inflater, dialog and listener
 * fields.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.lorsatix.mthink.ViewIds;

import java.util.ArrayList;

/**
 * リスト形式のダイアログを実装するクラス.
 *
 * @see  CustomDialog
 */
public class ListDialog {
	public static CustomDialog create(Context context, ArrayList items, ChoiceListener l) {
		ListDialog dialog = new ListDialog();
		return dialog.setup(context, items, l);
	}
	
	/**
	 * 実装
	 */
	LayoutInflater inflater = null;
	CustomDialog dialog = null;
	ChoiceListener listener = null;
	
	private CustomDialog setup(Context context, ArrayList items, ChoiceListener l) {
		dialog = new DialogBuilder(context, CustomDialog.TYPE_MENU).build();
		dialog.setCanceledOnTouchOutside(true);
		// The inflater must be set before the adapter is attached, because the adapter reads it in
		// getView.
		inflater = dialog.getLayoutInflater();
		listener = l;
		
		ListView listView = (ListView)dialog.findViewById(ViewIds.list_view);
		listView.setAdapter(new ListDialogAdapter(this, items));
		listView.setOnItemClickListener(new ListDialogItemClickListener(this));
		
		return dialog;
	}
}
