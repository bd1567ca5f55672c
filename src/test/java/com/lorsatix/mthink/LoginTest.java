package com.lorsatix.mthink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.lorsatix.mthink.activity.TTTalkMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestBase {

    @Test
    public void loginReachesTheMainScreen() throws Exception {
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        assertFalse(main.get().isFinishing());
    }

    /**
     * The agreement check's switch on: a user who has not agreed (dohyun.choi) gets the overlay,
     * and agreeing registers the consent at the configured address, then logs in.
     */
    @Test
    public void agreementCheckAsksWhoHasNotAgreedAndAgreeingLogsIn() throws Exception {
        agreementCheck();
        Activity splash = submitLogin("dohyun.choi", "choi1234").get();
        waitUntil("the agreement overlay", () -> splash.findViewById(ViewIds.btn_agree) != null);
        ((CompoundButton) splash.findViewById(ViewIds.agree_description_text)).setChecked(true);
        splash.findViewById(ViewIds.btn_agree).performClick();

        waitWithClock("the main screen", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertNull("the overlay is gone", splash.findViewById(ViewIds.btn_agree));
        assertTrue(Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName()
                .equals(TTTalkMainActivity.class.getName()));
    }

    /** The agreement check's switch on: a user who has agreed logs straight in. */
    @Test
    public void agreementCheckLetsWhoHasAgreedStraightIn() throws Exception {
        agreementCheck();
        ActivityController<TTTalkMainActivity> main = login("junho.lee", "lee1234");
        assertFalse(main.get().isFinishing());
    }

    /** Turns the agreement check on and points its consent address at the stand-in server. */
    private static void agreementCheck() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTalkSettingPreferences", 0).edit()
                .putBoolean("AGREEMENT_CHECK", true)
                .putString("SITE_AGREE_URL", "http://127.0.0.1:" + server.httpPort() + "/common/auth/registerSiteAgree.api")
                .commit();
    }
}
