package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

/**
 * 다이얼로그가 닫힐 때 보관 중인 참조를 해제하는 Listener
 */
class MenuDismissListener implements DialogInterface.OnDismissListener {
    final ChatDialogCallback owner;

	MenuDismissListener(ChatDialogCallback callback) {
        owner = callback;
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops the fragment's reference to the subscribe progress dialog whenever it is dismissed.
        owner.owner.outer.subscribeAdapter = null;
    }
}
