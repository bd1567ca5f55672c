/*
 * Receives the picker's outcome: onCancel from the left title button, and onConfirm with the
 * picked members from the right one.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;

public interface MemberPickerCallback {

    void onCancel(MemberPickerFragment fragment);

    void onConfirm(MemberPickerFragment fragment, ArrayList<UserRecord> members);
}
