/*
 * Checks how JPush events reach the app. The registration id must end up on the server, and a
 * custom message is rebroadcast with MainActivity.MESSAGE_ACTION only while MainActivity is
 * resumed. Opening a notification starts BrowserActivity on the URL in its extras. Forwarded
 * messages are found by filtering every broadcast the application has sent, so counts include
 * broadcasts from earlier steps of the same test.
 */
package com.veltafen.broadcast;

import android.content.Intent;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.activity.MainActivity;
import com.veltafen.network.URLS;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import cn.jpush.android.api.JPushInterface;
import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Narrows the application's recorded broadcasts to those with MESSAGE_ACTION. The list is
     * rebuilt on each call, so polling it sees broadcasts that arrive later.
     */
    private static List<Intent> forwarded() {
        return shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> MainActivity.MESSAGE_ACTION.equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void registrationIdIsUploadedToTheServer() {
        // The wait itself is the check, with no assertion after it: it ends once the id reported
        // by JPushInterface equals the value the server returns from jpushToken.
        Host.waitFor(() -> JPushInterface.getRegistrationId().equals(Host.server().jpushToken("")));
    }

    @Test
    public void customMessageReachesMainActivityOnlyWhileItIsResumed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        JPushInterface.deliverMessage(Host.app(), "新活动", "{\"id\":\"7\"}");
        Host.waitFor(() -> forwarded().size() == 1);
        Intent message = forwarded().get(0);
        assertEquals("新活动", message.getStringExtra(MainActivity.MESSAGE_KEY));
        assertEquals("{\"id\":\"7\"}", message.getStringExtra(MainActivity.EXTRAS_KEY));
        // Confirms that the forwarded intent matches a registered MainActivity.MessageReceiver,
        // which ties the broadcast to the running activity.
        assertTrue(shadowOf(Host.app()).getReceiversForIntent(message).stream()
                .anyMatch(r -> r instanceof MainActivity.MessageReceiver));

        // After the pause a second message must not add a broadcast. The count stays at 1 after
        // the settle only if forwarding stops while MainActivity is not resumed.
        main.pause();
        JPushInterface.deliverMessage(Host.app(), "又一条", "{}");
        Host.settle(300);
        assertEquals(1, forwarded().size());
        main.stop().destroy();
    }

    @Test
    public void openedNotificationOpensItsUrlInTheBrowserWithItsTitle() {
        String url = URLS.Base_URL + "/Home/Activity/detail";
        // The extras carry the url as JSON, and the title passed here must later appear as visible
        // text in the started browser.
        JPushInterface.openNotification(Host.app(), "春季活动", "{\"url\":\"" + url + "\"}");
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Intent browser = Host.nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(url, browser.getStringExtra(BrowserActivity.TARGET_URL));
        // Starts the browser from the recorded intent and searches the texts of its whole view
        // tree for the notification title.
        assertTrue(Host.texts(Host.start(browser).getWindow().getDecorView()).contains("春季活动"));
    }
}
