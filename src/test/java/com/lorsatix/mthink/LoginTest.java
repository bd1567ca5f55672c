package com.lorsatix.mthink;

import static org.junit.Assert.assertFalse;

import com.lorsatix.mthink.activity.TTTalkMainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestBase {

    @Test
    public void loginReachesTheMainScreen() throws Exception {
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        assertFalse(main.get().isFinishing());
    }
}
