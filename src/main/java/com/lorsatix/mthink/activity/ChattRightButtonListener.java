/*
 * Opens the exit confirmation dialog when the right title button is clicked; other view ids are
 * ignored, and ExitChoiceDialogListener acts on the button chosen.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class ChattRightButtonListener implements View.OnClickListener {

    final ChattActivity activity;

    ChattRightButtonListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.title_right_button) {

            CustomDialog dialog =
                    MessageDialogBuilder.show(activity, 0xFFFFFFFFL,
                    		"상담이 종료됩니다.\n상담톡 내용을 상담일지에 저장하시겠습니까?\n상담 저장시 상담 내용의 구분을 추가로 선택하셔야합니다.",
                            new ExitChoiceDialogListener(ChattRightButtonListener.this));
            // The three button labels are set after the dialog is built and before show, so they
            // appear on first display; the cancel label comes from a resource and the other two
            // are literal strings.
            dialog.setFirstButtonText(StringResourceIds.action_cancel);
            dialog.setMiddleButtonText("저장안함");
            dialog.setSecondButtonText("저장후 종료");
            dialog.applyPaintFlags(0xFFFFFF00L, -33);
            dialog.applyPaintFlags(0xFFL, 32);
            dialog.show();
        }
    }
}
