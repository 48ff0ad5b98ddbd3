/*
 * Exercises UserApi against the host that Host.server() prepares: loading member info while signed
 * in, signing in again through login, and loading with no stored cookie. The shared callback
 * writes the result, whether it ran on the main looper, and any failure status into fields. Each
 * test polls those fields with Host.waitFor. Host.signOut runs after every test so that one test's
 * sign-in does not carry into the next.
 */
package com.veltafen.api;

import android.os.Looper;

import com.veltafen.Util.UserSession;
import com.veltafen.common.AppSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    /**
     * Set by the success callback and null until a result arrives, which is the condition the
     * first test waits on.
     */
    private JSONObject user;
    private boolean onMain;
    /**
     * Zero means no failure has been reported yet. The refusal test waits for it to become
     * nonzero, so the reported status must not be 0.
     */
    private int failStatus;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void forget() {
        Host.signOut();
    }

    private Callback<JSONObject> callback() {
        return new Callback<JSONObject>() {
            @Override
            protected void onExcuteSuccess(JSONObject result) {
                user = result;
                // Recorded at delivery time so the test can check that the callback ran on the
                // main looper and not on the thread that made the request.
                onMain = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            protected void onExcuteFail(int status, String msg) {
                failStatus = status;
            }
        };
    }

    @Test
    public void signedInMemberIsAnsweredOnTheMainLooper() {
        Host.signIn("demo");
        new UserApi(Host.app()).loadUserInfo(callback());
        Host.waitFor(() -> user != null);
        assertTrue(onMain);
        assertEquals("13800000001", user.optString("telPhone"));
        assertEquals("1001", UserSession.getUserId(Host.app()));
        assertTrue(UserSession.isLoggedIn(Host.app()));
    }

    @Test
    public void signingInAgainReplacesTheStoredSessionCookie() {
        Host.signIn("demo");
        // Copied into a new set so the comparison below does not depend on whether getShareCookies
        // returns the same set object after login.
        HashSet<String> before = new HashSet<>(AppSettings.getInstance().getShareCookies());
        boolean[] done = {false};
        new UserApi(Host.app()).login("13800000001", "demo1234", new ApiCallBack() {
            @Override
            protected void onSuccess() {
                done[0] = true;
            }
        });
        Host.waitFor(() -> done[0]);
        HashSet<String> after = AppSettings.getInstance().getShareCookies();
        // Exactly one cookie afterwards, and a set that differs from before, shows that the new
        // login's cookie replaced the old one instead of being added beside it.
        assertEquals(1, after.size());
        assertNotEquals(before, after);
    }

    @Test
    public void withoutSessionTheCallIsRefused() {
        // With the cookies cleared the request carries no session, so the API must answer through
        // onExcuteFail with STATUS_NOT_LOGGED_IN and leave UserSession logged out.
        AppSettings.getInstance().clearShareCookies();
        new UserApi(Host.app()).loadUserInfo(callback());
        Host.waitFor(() -> failStatus != 0);
        assertEquals(BaseApi.STATUS_NOT_LOGGED_IN, failStatus);
        assertFalse(UserSession.isLoggedIn(Host.app()));
    }
}
