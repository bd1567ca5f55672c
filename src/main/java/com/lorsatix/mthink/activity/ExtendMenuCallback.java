package com.lorsatix.mthink.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;

/**
 * Opens the tapped extend menu the way the side menu opens the same entries
 * (SlidingMenuFragment.addExtendMenuItem, SlidingMenuItemClickListener): notice menus (type 10)
 * open their notice list; link menus open by their link type: 10 the in-app web view, 30 a
 * browser, 40 an app.
 */
class ExtendMenuCallback implements ExtendMenuListener {
    final ExtendMenuActivity activity;

    ExtendMenuCallback(ExtendMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuSelected(ExtendMenuListFragment fragment, TTTalkContent.ExtendMenu menu) {
        if (menu.menuType == 10) {
            NoticeActivity.startWithTitle(activity, menu.menuName, menu.menuCode);
            return;
        }

        int linkType;
        try {
            linkType = Integer.parseInt(menu.linkType);
        } catch (NumberFormatException e) {
            AppLogger.error("ExtendMenuActivity", "onMenuSelected - invalid linkType=" + menu.linkType);
            return;
        }

        switch (linkType) {
            case 10:
                TTTalkWebview.start(activity, menu.menuName, menu.linkText);
                break;
            case 30:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menu.linkText)));
                break;
            case 40: {
                // linkText names the app's package; without a launchable app the download URL
                // opens instead.
                try {
                    PackageManager pm = activity.getPackageManager();
                    Intent launchIntent = pm.getLaunchIntentForPackage(menu.linkText);
                    if (launchIntent != null) {
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    } else {
                        launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(menu.downloadUrl));
                    }
                    activity.startActivity(launchIntent);
                } catch (Exception e) {
                    AppLogger.debug("ExtendMenuActivity", "onMenuSelected - Exception=" + e.getMessage(), e);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBack(ExtendMenuListFragment fragment) {
        activity.onBackPressed();
    }
}
