package com.ralsatix.xiaoxiao;

import com.ralsatix.xiaoxiao.view.HomeFragment;
import com.ralsatix.xiaoxiao.view.LoginFragment;

import org.junit.Test;

/** The splash opens Login, or Home when a login is stored. */
public class StartTest extends AppTestBase {
    @Test
    public void withoutStoredLoginLoginIsOnTop() throws Exception {
        start(null);
        waitTop(LoginFragment.class);
    }

    @Test
    public void storedLoginOpensHome() throws Exception {
        start("13800000001");
        waitTop(HomeFragment.class);
    }

    @Test
    public void leavingTheSplashEarlyEndsItsCountdown() throws Exception {
        launch(null);
        activity.onBackPressed();
        controller.pause().stop().destroy();
        controller = null; // closed here, not again after the test
        idle(2100);
    }
}
