/*
 * Handles the response of a group-members sync. It reads only updDatetime and groupMembers from
 * the streamed JSON and skips every other key. It then reports progress to the controller's single
 * callback through its handler. Unlike the full sync, it deletes nothing up front and saves the
 * timestamp under a caller-supplied preference key. Every post is guarded by a null check on
 * callback, so with no callback the sync still runs and saves quietly.
 */
package com.lorsatix.mthink.common;

import android.content.SharedPreferences;
import android.util.JsonReader;

import com.lorsatix.mthink.http.JsonResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;

import java.io.IOException;

class GroupDataSyncResponseHandler implements JsonResultCallback {
	final SyncDataController syncManager;
	private final SettingStore settingsStore;
	private final String lastUpdate;
	/**
	 * Preference key under which this sync's last cache time is saved, so separate syncs can keep
	 * separate timestamps.
	 */
	private final String prefKey;

	GroupDataSyncResponseHandler(SyncDataController manager, String lastCache, SettingStore settings, String key) {
		syncManager = manager;
		lastUpdate = lastCache;
		settingsStore = settings;
		prefKey = key;
	}

	@Override
	public void onSuccess(int statusCode, ServerResponse response) {
	}

	@Override
	public ServerResponse parseJson(int statusCode, JsonReader reader) {
		String result = null;
		int userCount = 0;
		try {
			if (AppLogger.DEBUG)
				AppLogger.info(SyncDataController.TAG, "doGroupDataSync.onHttpSendResponse - [START] sync");

			// Falls back to the request timestamp when no updDatetime value arrives.
			result = lastUpdate;
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();

				if (AppLogger.DEBUG)
					AppLogger.debug(SyncDataController.TAG, "doGroupDataSync - cache=" + name);

				if (name.equals("updDatetime") && syncManager.hasValue(reader)) {
					String str = reader.nextString();
					result = str;
				} else if (name.equals("groupMembers") && syncManager.hasValue(reader)) {
					// The member count returned here decides below whether an empty initial sync
					// is reported.
					userCount = syncManager.syncGroupMembers(reader, lastUpdate);
				} else
					reader.skipValue();
			}
			reader.endObject();

			// Compares against the literal timestamp. When it matches and no members came back,
			// progress 0 is posted and nothing is saved, so the next call with the same key still
			// starts from that literal. Example: lastUpdate "19700101000000" with an empty
			// groupMembers section gives onProgress(0).
			if ("19700101000000".equals(lastUpdate) && userCount == 0) {
				if (syncManager.callback != null) {
					syncManager.handler.post(new GroupSyncCompleteNotifier(
							GroupDataSyncResponseHandler.this));
				}
			} else {
				// Every other outcome saves result, either the server's updDatetime or the old
				// value, and then posts progress 1.
				SharedPreferences.Editor editor = settingsStore.edit();
				settingsStore.setLastCacheTimeFor(editor, prefKey, result);
				settingsStore.commitEditor(editor);

				if (syncManager.callback != null) {
					syncManager.handler.post(new GroupSyncUpdatedNotifier(
							GroupDataSyncResponseHandler.this));
				}
			}

			if (AppLogger.DEBUG) {
				AppLogger.info(SyncDataController.TAG, "doGroupDataSync.onHttpSendResponse - [END] sync");
			}
		} catch (IOException e) {
			// An IOException is logged and reported to callback like any other exception.
			AppLogger.error(SyncDataController.TAG, "doGroupDataSync - IOException=" + e.getMessage(), e);
			// Error progress is 0 when isInitialSync holds for lastUpdate, else 2. An exception
			// raised before the save leaves the stored time unchanged.
			if (syncManager.callback != null) {
				syncManager.handler
						.post(new GroupSyncErrorNotifier(GroupDataSyncResponseHandler.this,
								syncManager.isInitialSync(lastUpdate) ? 0 : 2));
			}
		} catch (Exception e) {
			AppLogger.error(SyncDataController.TAG, "doGroupDataSync - Exception=" + e.getMessage(), e);
			if (syncManager.callback != null) {
				syncManager.handler
						.post(new GroupSyncErrorNotifier(GroupDataSyncResponseHandler.this,
								syncManager.isInitialSync(lastUpdate) ? 0 : 2));
			}
		}
		// Always returns null; results travel only through the posted notifiers.
		return null;
	}
	
	@Override
	public void onFailure(int statusCode, int errorType, ErrorResponse error) {
		if( error != null )
			AppLogger.info(SyncDataController.TAG, "onHttpSendFailure - DataSync Fail [" + errorType + "], Code=" + error.code + ", Error=" + error.message);
		else
			AppLogger.info(SyncDataController.TAG, "onHttpSendFailure - DataSync Fail [" + errorType + "]");
		// The ErrorResponse, possibly null, reaches callback.onError through
		// GroupSyncFailureNotifier.
		if (syncManager.callback != null) {
			syncManager.handler.post(new GroupSyncFailureNotifier(GroupDataSyncResponseHandler.this, error));
		}
	}
}
