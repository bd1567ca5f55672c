/*
 * Handles the full data-sync HTTP response by streaming it through a JsonReader. parseJson first
 * clears caches if asked. On an initial sync it also deletes the local chat-room-user, user, group
 * and extend-menu rows. It then hands each recognised top-level key to the matching
 * SyncDataController method while the reader sits on that key's value. After the object ends, it
 * saves the server's updDatetime, or the old timestamp, as the last cache time, and posts a
 * notifier to the controller's handler so FeedListeners receive the sync state. onSuccess does
 * nothing; an HTTP failure posts SyncFailureNotifier with the error.
 */
package com.lorsatix.mthink.common;

import android.content.SharedPreferences;
import android.util.JsonReader;

import com.lorsatix.mthink.http.JsonResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent.ExtendMenu;
import com.lorsatix.mthink.store.UserRecord;

import java.io.IOException;

// 데이터 동기화 응답 처리
class DataSyncResponseHandler implements JsonResultCallback {
	/**
	 * Package-visible so the posted notifiers can reach the controller's listeners through this
	 * handler.
	 */
	final SyncDataController syncManager;
	private final SettingStore settingsStore;
	/**
	 * Timestamp sent with the request. It decides whether this counts as an initial sync and is
	 * the value saved when the response carries no usable updDatetime.
	 */
	private final String lastUpdate;
	/**
	 * When true, the store's caches are cleared before any parsing starts.
	 */
	private final boolean clearFirst;

	DataSyncResponseHandler(SyncDataController manager, boolean cache, String lastCache, SettingStore settings) {
		syncManager = manager;
		clearFirst = cache;
		lastUpdate = lastCache;
		settingsStore = settings;
	}

	@Override
	public void onSuccess(int statusCode, ServerResponse response) {
	}

	@Override
	public ServerResponse parseJson(int statusCode, JsonReader reader) {
		String result = null;
		// Only the users branch changes this, so it stays 0 when that section is absent or fails
		// hasValue.
		int userCount = 0;
		try {
			if (clearFirst)
				syncManager.store.clearCaches();

			// 채팅방, 사용자, 그룹, 확장 메뉴의 로컬 데이터 삭제 처리 수행 
			if (syncManager.isInitialSync(lastUpdate)) {
				// Runs before the body is read, so the rows the server sends below rebuild these
				// tables from empty.
				AppLogger.info(SyncDataController.TAG, "doDataSync - delete cache");
				syncManager.appContext.getContentResolver().delete(ChatRoomEntry.USER_GROUP_URI, null, null);
				syncManager.appContext.getContentResolver().delete(UserRecord.USER_URI, null, null);
				syncManager.appContext.getContentResolver().delete(Group.GROUP_URI, null, null);
				syncManager.appContext.getContentResolver().delete(ExtendMenu.extendMenuUri, null, null);
			}
			
			if (AppLogger.DEBUG)
				AppLogger.info(SyncDataController.TAG, "doDataSync.onHttpSendResponse - [START] sync");
			// Starts from the request timestamp, so the saved cache time stays unchanged unless an
			// updDatetime value arrives.
			result = lastUpdate;
			// JsonReader 파싱 처리 
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				
				if (AppLogger.DEBUG)
					AppLogger.debug(SyncDataController.TAG, "doDataSync - cache=" + name);
				
				// Each branch must consume the key's whole value, because the loop then expects
				// the next name. The final skipValue does this for unknown keys and for keys that
				// fail hasValue. "menus" is consumed by skipArray without being stored, and
				// linkMenu and notiMenu both go to syncExtendMenus, told apart only by the integer
				// passed.
				if (name.equals("updDatetime") && syncManager.hasValue(reader)) {
					// 서버 데이터 업데이트 시점 
					String str = reader.nextString();
					result = str;
				} else if (name.equals("groups") && syncManager.hasValue(reader)) {
					// 그룹 정보 데이터 
					syncManager.syncGroups(reader, lastUpdate);
				} else if (name.equals("groupMembers") && syncManager.hasValue(reader)) {
					// 그룹 멤버 데이터 
					syncManager.syncGroupMembers(reader, lastUpdate);
				} else if (name.equals("users") && syncManager.hasValue(reader)) {
					// User Data에 대한 동기화 처리 
					userCount = syncManager.syncUsers(reader, lastUpdate);
				} else if (name.equals("menus") && syncManager.hasValue(reader)) {
					// 메뉴 데이터
					syncManager.skipArray(reader, lastUpdate);
				} else if (name.equals("channels") && syncManager.hasValue(reader)) {
					// 채널 데이터
					syncManager.syncChannels(reader, lastUpdate);
				} else if (name.equals("hashtags") && syncManager.hasValue(reader)) {
					// 해시태그 데이터
					syncManager.syncPreferences(reader, lastUpdate);
				} else if (name.equals("linkMenu") && syncManager.hasValue(reader)) {
					// 링크 메뉴 데이터. 
					syncManager.syncExtendMenus(reader, lastUpdate, 20);
				} else if (name.equals("notiMenu") && syncManager.hasValue(reader)) {
					// 알림 메뉴 데이터. 
					syncManager.syncExtendMenus(reader, lastUpdate, 10);
				} else if (name.equals("custOpts") && syncManager.hasValue(reader)) {
					// 설정 데이터 
					syncManager.syncOptions(reader);
				} else
					reader.skipValue();
			}
			reader.endObject();

			// Both branches save result as the last cache time and differ only in the state
			// posted. An initial sync with zero users posts 0 via SyncCompleteNotifier; anything
			// else posts 1 via SyncUpdatedNotifier. Example: an initial lastUpdate with no users
			// section gives 0.
			if (syncManager.isInitialSync(lastUpdate) && userCount == 0) {
				// last cache time
				SharedPreferences.Editor editor = settingsStore.edit();
				settingsStore.setLastCacheTime(editor, result);
				settingsStore.commitEditor(editor);

				syncManager.handler.post(new SyncCompleteNotifier(DataSyncResponseHandler.this));
			} else {
				SharedPreferences.Editor editor = settingsStore.edit();
				settingsStore.setLastCacheTime(editor, result);
				settingsStore.commitEditor(editor);
				syncManager.handler.post(new SyncUpdatedNotifier(DataSyncResponseHandler.this));
			}
			
			if (AppLogger.DEBUG) {
				AppLogger.info(SyncDataController.TAG, "doDataSync.onHttpSendResponse - [END] sync");
			}
		} catch (IOException e) {
			// An IOException is logged and reported like any other failure.
			AppLogger.error(SyncDataController.TAG, "doSync - IOException=" + e.getMessage(), e);
			// State is 0 when lastUpdate counts as initial and 2 otherwise. An exception raised
			// before the save leaves the old cache time in place.
			syncManager.handler.post(new SyncErrorCodeNotifier(DataSyncResponseHandler.this, syncManager
				.isInitialSync(lastUpdate) ? 0 : 2));
		} catch (Exception e) {
			AppLogger.error(SyncDataController.TAG, "doSync - Exception=" + e.getMessage(), e);
			syncManager.handler.post(new SyncErrorCodeNotifier(DataSyncResponseHandler.this, syncManager
				.isInitialSync(lastUpdate) ? 0 : 2));
		}
		// Always returns null; results reach listeners only through the posted notifiers.
		return null;
	}
	
	@Override
	public void onFailure(int statusCode, int errorType, ErrorResponse error) {
		if( error != null )
			AppLogger.info(SyncDataController.TAG, "onHttpSendFailure - DataSync Fail [" + errorType + "], Code=" + error.code + ", Error=" + error.message);
		else
			AppLogger.info(SyncDataController.TAG, "onHttpSendFailure - DataSync Fail [" + errorType + "]");
		// error may be null here, and SyncFailureNotifier passes it to onError unchanged.
		syncManager.handler.post(new SyncFailureNotifier(DataSyncResponseHandler.this, error));
	}
}
