/*
 * Reads the agreement reply JSON into six public string fields, leaving any absent key as null,
 * and reports the reply as incomplete when the display flag is empty or the base class's own check
 * fails.
 */
package com.lorsatix.mthink.response;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONObject;

public class AgreementResponse extends ServerResponse {
	public String agreeYn;
	public String agreeDisplayYn;
	public String userNo;
    public String loginAccount;
    public String userType;
	public String userId;

	@Override
	public ServerResponse parse(String responseText) {
		return parseAgreement(responseText);
	}

	public AgreementResponse parseAgreement(String responseText) {
		try {
			JSONObject json = new JSONObject(responseText);
			agreeYn = json.optString("strAgreeYn", null);
			agreeDisplayYn = json.optString("strAgreeDisplayYn", null);
			userNo = json.optString("userNo", null);
			loginAccount = json.optString("loginAccnt", null);
			userType = json.optString("userType", null);
			userId = json.optString("userId", null);
		} catch (Exception e) {
			// On malformed JSON the failure is logged and stored through setError, and this same
			// object is still returned, so callers check its error state rather than expecting a
			// null result.
			AppLogger.error("ResponseLogin", "parse - Exception=" + e.getMessage(), e);
			setError(e);
		}

		return this;
	}

	@Override
	public boolean isIncomplete() {
		return super.isIncomplete() || TextUtils.isEmpty(agreeDisplayYn);
	}
}
