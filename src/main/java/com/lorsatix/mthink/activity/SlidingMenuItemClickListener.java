/*
 * Routes taps on the sliding menu's list either to the fragment's menuListener or straight to a
 * link. Type 13 items are handled here without the listener: their limit value makes them open an
 * in-app web view, a browser, another installed app or a notice screen. Every listener call is
 * skipped when menuListener is null.
 */
package com.lorsatix.mthink.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.logging.AppLogger;

/**
 * Dispatches a menu tap by menuItem.type. Each cast below expects that type value to come with the
 * matching BundleBase subclass.
 */
class SlidingMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SlidingMenuFragment fragment;

    SlidingMenuItemClickListener( SlidingMenuFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick ( AdapterView<?> parent , View view , int position , long id ) {
        BundleBase menuItem = (BundleBase) parent.getItemAtPosition( position );
        // A null item is logged and otherwise ignored.
        if ( menuItem == null ) {
            AppLogger.error( SlidingMenuFragment.TAG , "onItemClick - menuItem is NULL" );
            return ;
        }

        switch ( menuItem.type ) {
            case 6 :
                if ( fragment.menuListener != null )
                    fragment.menuListener.onMenuGroupClicked( fragment , menuItem );
                break;

            // Types 1 and 2 both call onGroupItemClicked, passing the bundle's profile for type 1
            // and its group for type 2.
            case 1 : {
                BundleUserGroup bundle = ( BundleUserGroup ) menuItem;
                if ( fragment.menuListener != null )
                    fragment.menuListener.onGroupItemClicked( fragment , bundle.profile );
            } break;

            case 7 : {
                BundleChannel bundle = ( BundleChannel ) menuItem;
                if ( fragment.menuListener != null )
                    fragment.menuListener.onChannelClicked( fragment , bundle.channel );
            } break;

            case 2 : {
                BundleContact bundle = ( BundleContact ) menuItem;
                if ( fragment.menuListener != null )
                    fragment.menuListener.onGroupItemClicked( fragment , bundle.group );
            } break;

            case 8 :
                if ( fragment.menuListener != null )
                    fragment.menuListener.onChannelAddClicked( fragment );
                break;

            // Types 3 and 4 both call onGroupClicked, passing 10 and 20 respectively. Types 15 and
            // 14 do the same with onExtendMenuClicked.
            case 3 :
                if ( fragment.menuListener != null )
                    fragment.menuListener.onGroupClicked( fragment , 10 );
                break;

            case 4 :
                if ( fragment.menuListener != null )
                    fragment.menuListener.onGroupClicked( fragment , 20 );
                break;

            case 15 :
                if ( fragment.menuListener != null )
                    fragment.menuListener.onExtendMenuClicked( fragment , 10 );
                break;

            case 14 :
                if ( fragment.menuListener != null )
                    fragment.menuListener.onExtendMenuClicked( fragment , 20 );
                break;

            case 13 :
                BundleSetting option = ( BundleSetting ) menuItem;
                // A limit value not listed in this switch does nothing.
                switch ( option.limit ) {
                    case 10:
                        TTTalkWebview.start(fragment.activity, menuItem.text, menuItem.tag);
                        break;
                    case 30 : {
                        AppLogger.debug( SlidingMenuFragment.TAG , "[LINK_TYPE_BROWSER] - menuItem.m_LinkText=" + menuItem.tag );
                        Intent openBrowser = new Intent( Intent.ACTION_VIEW, Uri.parse ( option.tag ) );
                        fragment.activity.startActivity( openBrowser );
                    } break;

                    case 40 : { // Open Application.
                        AppLogger.debug( SlidingMenuFragment.TAG , "[LINK_TYPE_APPLICATION] - menuItem.m_LinkText=" + menuItem.tag );

                        try {
                            Intent launchIntent = null;
                            PackageManager pm = fragment.activity.getPackageManager();

                            try {
                                // On API 21 and later, the leanback launch intent is tried first.
                                // getLaunchIntentForPackage is used when that returns null, and on
                                // older versions.
                                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                                    launchIntent = pm.getLeanbackLaunchIntentForPackage ( menuItem.tag );
                                }
                            } catch ( NoSuchMethodError e ) {}

                            if ( launchIntent == null ) {
                                launchIntent = pm.getLaunchIntentForPackage ( menuItem.tag );
                            }

                            if ( launchIntent != null ) {
                                // FLAG_ACTIVITY_NEW_TASK starts the app in its own task.
                                // RESET_TASK_IF_NEEDED resets that task when an existing one is
                                // brought forward.
                                launchIntent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
                                fragment.startActivity ( launchIntent );
                            } else {
                                // When no launch intent exists for that package name, imageUrl is
                                // opened as a view uri instead.
                                launchIntent = new Intent ( Intent.ACTION_VIEW, Uri.parse(menuItem.imageUrl) );
                                fragment.startActivity ( launchIntent );
                            }
                        } catch ( Exception e ) {
                            AppLogger.debug( SlidingMenuFragment.TAG , "[LINK_TYPE_APPLICATION] - Exception=" + e.getMessage() , e );
                            // If launching throws, opening imageUrl is tried once more. A second
                            // failure is only logged.
                            try {
                                Intent openBrowser = new Intent( Intent.ACTION_VIEW, Uri.parse( menuItem.imageUrl ) );
                                fragment.startActivity ( openBrowser );
                            } catch ( Exception e2 ) {
                                AppLogger.debug( SlidingMenuFragment.TAG , "[LINK_TYPE_APPLICATION] - Exception=" + e2.getMessage() , e2 );
                            }
                        }
                    } break;

                    // Opens NoticeActivity with the item's text and subtitle.
                    case 999 :
                        NoticeActivity.startWithTitle( fragment.activity , option.text , option.subtitle );
                        break;

                }

                break;
            // Any other type, including types with no case above, goes to onMenuItemClicked
            // together with the tapped view.
            default: {
                if ( fragment.menuListener != null )
                    fragment.menuListener.onMenuItemClicked( fragment , view , menuItem );
            } break;
        }
    }

}
