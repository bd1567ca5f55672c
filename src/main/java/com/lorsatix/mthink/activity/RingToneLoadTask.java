/*
 * Fills the fragment's ringtone list, then attaches the adapter. The base list is the one returned
 * by the settings holder; when that is null or empty, it is two built-in entries (silent and
 * default notification sound) instead. In both cases every notification ringtone from the
 * RingtoneManager cursor is appended. The task then sets selectedRingtoneId to the first item
 * whose selectionValue equals the saved ringtoneName. The cursor and the RingtoneManager remain in
 * fragment fields after the run.
 */
package com.lorsatix.mthink.activity;

import android.media.RingtoneManager;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;

class RingToneLoadTask implements Runnable {
    final SettingsRingToneFragment fragment;

    RingToneLoadTask( SettingsRingToneFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            ArrayList<RingToneItem> items = SettingsHolder.getSettings().getChildren( fragment.activity );

            // Null and empty lists both take the built-in path. For a non-null list, size() <= 0
            // is true only when it is empty.
            if ( items == null || items.size() <= 0 ) {
                // Built-in RingTones
                RingToneItem item1 = new RingToneItem();
                // These ids are fixed. selectedRingtoneId and the check mark compare against 10001
                // and 10002 for the two built-in rows.
                item1.id = 10001l;
                item1.title = fragment.getResources().getString( StringResourceIds.settings_notification_ringtone_silent );
                // This is the literal text "null", not a null reference. A saved value of "null"
                // therefore matches this row, and the preview path in RingToneItemClickListener
                // still runs for it.
                item1.uri = "null";
                item1.selectionValue = "null";

                fragment.ringtoneItems.add( item1 );

                RingToneItem item2 = new RingToneItem();
                item2.id = 10002l;
                item2.title = fragment.getResources().getString( StringResourceIds.settings_notification_ringtone_default );
                item2.uri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION ).toString();
                item2.selectionValue = "default";

                fragment.ringtoneItems.add( item2 );

                // RingTone from MediaStore
                fragment.ringtoneManager = new RingtoneManager( fragment.activity );
                fragment.ringtoneManager.setType( RingtoneManager.TYPE_NOTIFICATION);
                fragment.cursor = fragment.ringtoneManager.getCursor();

                // A null cursor, or one with no rows, leaves only the base entries in the list.
                if( fragment.cursor != null && fragment.cursor.moveToFirst() ) {
                    if ( AppLogger.enabled ) AppLogger.debug( "SettingsRingToneFragment", "onActivityCreated - Load RingTone, RingTone Count=[" + fragment.cursor.getCount() + "]" );

                    do {
                        RingToneItem item = new RingToneItem();
                        item.id = fragment.cursor.getLong( RingtoneManager.ID_COLUMN_INDEX );
                        item.title = fragment.cursor.getString( RingtoneManager.TITLE_COLUMN_INDEX );
                        item.uri = fragment.cursor.getString( RingtoneManager.URI_COLUMN_INDEX );
                        // The row id is appended to the cursor's uri column: a uri column of X and
                        // an id of 42 give X/42. That full string is also the value stored on
                        // selection.
                        item.uri = item.uri + "/" + item.id ;
                        item.selectionValue = item.uri;

                        fragment.ringtoneItems.add( item );
                    } while ( fragment.cursor.moveToNext() );
                }
            } else {
                // The returned list itself becomes ringtoneItems, so the cursor rows below are
                // added to that same list object.
                fragment.ringtoneItems = items;

                // RingTone from MediaStore
                fragment.ringtoneManager = new RingtoneManager( fragment.activity );
                fragment.ringtoneManager.setType( RingtoneManager.TYPE_NOTIFICATION );
                fragment.cursor = fragment.ringtoneManager.getCursor();

                if( fragment.cursor != null && fragment.cursor.moveToFirst() ) {
                    if ( AppLogger.enabled ) AppLogger.debug( "SettingsRingToneFragment", "onActivityCreated - Load RingTone, RingTone Count=[" + fragment.cursor.getCount() + "]" );

                    do {
                        RingToneItem item = new RingToneItem();
                        item.id = fragment.cursor.getLong( RingtoneManager.ID_COLUMN_INDEX );
                        item.title = fragment.cursor.getString( RingtoneManager.TITLE_COLUMN_INDEX );
                        item.uri = fragment.cursor.getString( RingtoneManager.URI_COLUMN_INDEX );
                        item.uri = item.uri + "/" + item.id ;
                        item.selectionValue = item.uri;

                        fragment.ringtoneItems.add( item );
                    } while ( fragment.cursor.moveToNext() );
                }
            }

            // Select the first ringtone matching the saved value
            Iterator<RingToneItem> iter = fragment.ringtoneItems.iterator();
            while ( iter.hasNext() ) {
                RingToneItem ringtone = iter.next();

                // equals is called on ringtoneName, so a null saved name throws; the catch below
                // handles it and no selection is made. With no match at all, selectedRingtoneId
                // keeps its previous value.
                if ( fragment.ringtoneName.equals( ringtone.selectionValue ) ) {
                    fragment.selectedRingtoneId = ringtone.id;
                    break;
                }
            }
        } catch ( Exception e ) {
            AppLogger.debug( "SettingsRingToneFragment", "onActivityCreated - Exception=[" + e.getMessage() + "]" , e );
        }

        // This runs outside the try, so the adapter is set even after an exception and shows
        // whatever items were added before it.
        fragment.adapter = fragment.listView.createListAdapter( fragment.activity , fragment.ringtoneItems );
        fragment.listView.setAdapter( fragment.adapter );
    }

}
