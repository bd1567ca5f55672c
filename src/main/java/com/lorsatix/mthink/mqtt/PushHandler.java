/*
 * Receives push notifications and queues each one on the controller's task runner as a
 * PushMessageTask instead of handling it during the arrival call. The constructor takes the shared
 * TalkDataSet instance, a SyncDataController built from the given context, and a
 * PushResponseHandler that keeps a back reference to this handler so it can later read its
 * context, store and controller.
 */
package com.lorsatix.mthink.mqtt;

import android.content.Context;

import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TalkDataSet;

public class PushHandler {
	final MqttController controller;
	Context context;
	TalkDataSet store;
	SyncDataController settings;
	private ResultCallback responseHandler;

	public PushHandler( MqttController controller, Context context ) {
		this.controller = controller;
		this.context = null;
		this.store = TalkDataSet.getInstance();
		this.settings = null;
		this.responseHandler = new PushResponseHandler( this );

		this.context = context;
		// Settings depend on the context, so they are created only after the context has been
		// assigned above.
		this.settings = SyncDataController.getInstance( this.context );
	}

	// Maps a push type code to its name
	final String pushTypeName( int pushType ) {
		// Each known code has a fixed label and any other value, including negatives, gives
		// PUSH_UNKNOWN: pushTypeName(31) returns PUSH_FEED_COMMENT_IMAGE, pushTypeName(32) returns
		// PUSH_UNKNOWN.
		String rtnName = null;

		switch( pushType ) {
			case 60:
				rtnName = "PUSH_MEMBER_INVITED";
				break;
			case 61:
				rtnName = "PUSH_MEMBER_ACCEPTED";
				break;
			case 62:
				rtnName = "PUSH_MEMBER_REFUSED";
				break;
			case 63:
				rtnName = "PUSH_MEMBER_DROPPED";
				break;
			case 50:
				rtnName = "PUSH_USER_CHANGED";
				break;
			case 70:
				rtnName = "PUSH_APP_INSTALL";
				break;
			case 71:
				rtnName = "PUSH_APP_UNINSTALL";
				break;
			case 20:
				rtnName = "PUSH_FEED";
				break;
			case 30:
				rtnName = "PUSH_FEED_COMMENT";
				break;
			case 31:
				rtnName = "PUSH_FEED_COMMENT_IMAGE";
				break;
			case 80:
				rtnName = "PUSH_POLL";
				break;
			case 40:
				rtnName = "PUSH_NOTICE";
				break;
			case 90:
				rtnName = "PUSH_GROUP_CLOSED";
				break;
			default:
				rtnName = "PUSH_UNKNOWN";
				break;
		}

		return rtnName;
	}

	public void onMessageArrived( String topic, int pushType, String jsonData ) {
		// The debug line is written when either the normal or the verbose flag is on.
		if( ( AppLogger.logEnabled ) || ( AppLogger.verboseEnabled ) ) {
			AppLogger.debug( "MQTTNController", "GCMCallbackHandler.messageArrived - id=" + topic + ", type=" + pushType );
		}

		// Choose push type to process
		PushMessageTask messageTask = new PushMessageTask( this, 1, pushType, jsonData, topic );
		// No parsing happens here; the topic, push type and raw JSON reach the queued task
		// unchanged, together with the job type 1.
		this.controller.taskRunner.enqueue( messageTask );

	}
}
