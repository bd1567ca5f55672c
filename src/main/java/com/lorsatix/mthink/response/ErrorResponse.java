/*
 * Holds a numeric error code and a user-facing message. parseError reads both from server JSON,
 * and the int constructor builds an error without JSON; both pass through resolveMessage, which
 * replaces the text for known codes with a localized string from the application's resources.
 * Codes it does not map keep the server text, or get a generic runtime string prefixed with the
 * code when that text is empty. Either path needs TTTalkApplication.appContext to be set, since
 * resolveMessage reads resources from it.
 */
package com.lorsatix.mthink.response;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONObject;

public class ErrorResponse extends ServerResponse {
	
	/**
	 * Stays -1 until a code is given or parsed, and -1 is also the fallback when the JSON has no
	 * code.
	 */
	public int code = -1;
	public String message;
	public String link;

	@Override
	public ServerResponse parse(String rawJson) {
		return parseError(rawJson);
	}

	public ErrorResponse(){
	}
	
	/**
	 * No server text exists here, so an unmapped code always ends up with the formatted generic
	 * message.
	 */
	public ErrorResponse(int code){
		this.code = code;
		this.message = defaultMessage(code);
	}
	


    public ErrorResponse parseError(String rawJson){
        try {
            JSONObject obj = new JSONObject(rawJson);
            code = obj.optInt("code", -1);
            // The null default matters: an absent message stays null, so resolveMessage treats it
            // as empty and builds the fallback.
            message = resolveMessage(code, obj.optString("message",null));
            // An absent link gives an empty string rather than null.
            link = obj.optString("link");
        } catch (Exception e) {
        	setException(e);
        	AppLogger.log("ResponseError", "parse - Exception=" + e.getMessage(), e);
        }
        return this;
	}

	private String formatMessage(int code, String message) {
		// Example: code 50000 yields "[50000]" on the first line and the resource text on the
		// second.
		return String.format("[%d]\n%s", code, message);
	}
    
    private String defaultMessage(int code) {
		return resolveMessage(code, null);
	}

    private String resolveMessage(int code, String msg){
    	String message = msg;
    	Resources res = TTTalkApplication.appContext.getResources();
    	// A mapped code always overrides msg; only when no code matches does msg survive, and then
    	// only if it is non-empty.
    	if(code == 1002 || code == 1003)
    		message = res.getString(StringResourceIds.error_network_not_available);
    	else if (code == 1001 || code == 40000)
    		message = res.getString(StringResourceIds.error_network_bad_request);
    	else if(code == 40101)
    		message = res.getString(StringResourceIds.error_network_invalid_id_or_password);
    	else if (code == 40102)
    		message = res.getString(StringResourceIds.error_network_device_already_registed);
    	else if (code == 40003)
    		message = res.getString(StringResourceIds.error_network_device_limited_count);
    	else if (code == 50000)
    		message = formatMessage(code, res.getString(StringResourceIds.error_network_server_runtime));
    	else if (code == 40006)
    		message = res.getString(StringResourceIds.error_network_chatt_not_install_mthink);
    	else if (code == 20400)
    		message = res.getString(StringResourceIds.error_empty_data);
    	else if(code == 40106)// app update notice
    		message = res.getString(StringResourceIds.error_app_ver_update_notice);
    	else if(code == 40024)
    		message = res.getString(StringResourceIds.error_app_ver_format_app);
    	else if(code == 50003)
    		message = res.getString(StringResourceIds.error_app_ver_format_server);
    	else if (code == 40025)
    		message = res.getString(StringResourceIds.error_network_feed_deleted);
    	else if (code == 40047) //Notice deleted
    		message = res.getString(StringResourceIds.error_notice_deleted_error);
    	else if (code == 40026)
    		message = res.getString(StringResourceIds.error_poll_deleted_error);
    	else if (code == 40027)
    		message = res.getString(StringResourceIds.error_poll_finished_error);
    	else if (code == 40028)
    		message = res.getString(StringResourceIds.error_poll_vote_already_error);
    	else if (code == 40030)
    		message = res.getString(StringResourceIds.error_poll_delete_not_allowed_error);
    	else if (code == 40031)
    		message = res.getString(StringResourceIds.error_poll_stop_not_allowed_error);
    	else if (code == 40032)
    		message = res.getString(StringResourceIds.error_poll_vote_not_allowed_error);
    	else if (code == 40038 || code == 40033)
    		message = res.getString(StringResourceIds.error_network_group_closed);
    	else if (code == 40048)
    		message = res.getString(StringResourceIds.error_network_request_aleady_response);
    	else if (code == 40034)
    		message = res.getString(StringResourceIds.error_network_user_leaved);
		else if (code == 40045)
			message = res.getString(StringResourceIds.error_password_confirm);
		else if (code == 40046)
			message = res.getString(StringResourceIds.error_password_formate);
		else if (code == 40109)
			message = res.getString(StringResourceIds.error_password_oldpassword);
		else if (code == 40110)
			message = res.getString(StringResourceIds.error_password_fail);
		else if (code == 40061)
			message = res.getString(StringResourceIds.error_delete_all_fail);
		else if (code == 40061)
			message = res.getString(StringResourceIds.error_delete_all_fail);
		else if (code == 40050)
			message = res.getString(StringResourceIds.error_join_workgroup);
    	else if (TextUtils.isEmpty(message)){
    		// Example: code 12345 with no server message becomes "[12345]", a line break, then the
    		// runtime error text.
    		if(code == -1 || code == 1007){
    			message = formatMessage(code, res.getString(StringResourceIds.error_network_server_runtime));
    		}
    		else{
    			message = formatMessage(code, res.getString(StringResourceIds.error_network_server_runtime));
    		}
    	}
    	return message;
    }
	
	
	
	
	
	
}
