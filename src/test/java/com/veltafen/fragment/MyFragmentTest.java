/*
 * Tests MyFragment inside MainActivity. The My tab asks for login until AppSettings' data flag is
 * set, and once logged in the member's name, tags and counters appear and each entry opens its
 * page. A missing session or a server error leaves the name empty, and customer service opens a
 * chat once connected. Cookies are cleared before and after every test so no session leaks between
 * them. startMain builds the activity, drops the splash intent, and stores the fragment and tab
 * bar in fields that the helpers read, so it must run before them.
 */
package com.veltafen.fragment;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.activity.BrowserActivityTest;
import com.veltafen.activity.CustomerServiceActivity;
import com.veltafen.activity.MainActivity;
import com.veltafen.activity.PersonDocActivity;
import com.veltafen.broadcast.MyReceiver;
import com.veltafen.common.AppSettings;
import com.veltafen.dialog.ServiceListDialog;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.URLS;
import com.veltafen.zxing.ZxingCaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Set by startMain, and null until it runs; the helpers below read it.
     */
    private MainActivity main;
    private MyFragment my;
    private RadioGroup tabBar;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void forget() {
        AppSettings.getInstance().clearShareCookies();
    }

    @After
    public void forgetAgain() {
        AppSettings.getInstance().clearShareCookies();
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Removes the splash screen intent so later nextStarted calls see only intents caused by
        // the test.
        Host.nextStarted();
        my = (MyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragMy);
        tabBar = main.findViewById(R.id.radioGrpBtnBar);
        Host.settle(300);
    }

    /** Chooses the My tab without the data flag: the login page opens; the member logs in there. */
    private void logInFromTheMyTab() throws Exception {
        // With the flag off, choosing My must leave Main checked and My hidden, and must start the
        // browser on the login page instead.
        tabBar.check(R.id.radioBtnMy);
        assertEquals(R.id.radioBtnMain, tabBar.getCheckedRadioButtonId());
        assertTrue(my.isHidden());
        Intent login = Host.nextStarted();
        assertEquals(URLS.Base_URL + main.getString(R.string.login), login.getStringExtra(BrowserActivity.TARGET_URL));
        // Logs in through the browser page with the uid and real_name that the later name check
        // relies on.
        BrowserActivityTest.logIn(Host.start(login), "{\"uid\":\"1\",\"real_name\":\"林小美\"}");
    }

    private String text(int id) {
        // The cast assumes the id names a TextView in the fragment's view.
        return ((TextView) my.findView(id)).getText().toString();
    }

    @Test
    public void myTabAsksForLoginThenShowsTheMemberAndOpensItsEntries() throws Exception {
        startMain();
        assertFalse(AppSettings.getInstance().getDataFlag());
        logInFromTheMyTab();
        // The name appears only after member info loads, hence the wait. The tags and the two tip
        // counters are read from that same load.
        Host.waitFor(() -> text(R.id.txtvName).equals("林小美"));
        LinearLayout tags = my.findView(R.id.llTags);
        assertEquals(5, tags.getChildCount());
        assertEquals("温柔", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("文艺", ((TextView) tags.getChildAt(4)).getText().toString());
        assertEquals("3", text(R.id.txtvWalletTip));
        assertEquals("2", text(R.id.txtvMsgTip));

        // Now that the member is logged in, choosing My keeps the selection and shows the
        // fragment.
        tabBar.check(R.id.radioBtnMy);
        Host.settle(50);
        assertEquals(R.id.radioBtnMy, tabBar.getCheckedRadioButtonId());
        assertFalse(my.isHidden());

        // ids and pages are parallel arrays: tapping ids[i] must start the browser on Base_URL
        // plus the string pages[i]. For example, R.id.txtvAddr pairs with R.string.address.
        int[] ids = {R.id.imgvHead, R.id.txtvOrders, R.id.txtvMyWallet, R.id.txtvMyCoin, R.id.txtvMyCoupon,
                R.id.txtvMyMessage, R.id.txtvInvite, R.id.txtvJoin, R.id.txtvAttention, R.id.txtvCollection,
                R.id.txtvAddr, R.id.txtvHelp, R.id.header_right};
        int[] pages = {R.string.personInfo, R.string.orders, R.string.wallet, R.string.currency, R.string.coupon,
                R.string.message, R.string.invite, R.string.talent, R.string.attention, R.string.collect,
                R.string.address, R.string.help, R.string.setting};
        for (int i = 0; i < ids.length; i++) {
            my.findView(ids[i]).performClick();
            assertEquals(URLS.Base_URL + main.getString(pages[i]), Host.nextStarted().getStringExtra(BrowserActivity.TARGET_URL));
        }
        // Two entries open native screens instead of web pages: the document entry and the scanner
        // on the left header button.
        my.findView(R.id.txtvDoc).performClick();
        assertEquals(PersonDocActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        my.findView(R.id.header_left).performClick();
        assertEquals(ZxingCaptureActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutASessionTheDataFlagIsClearedAndMyAsksForLoginAgain() {
        // The flag is set with no cookies, so the member request has no session. The flag must
        // come back false, the name stay empty, and My ask for login again.
        AppSettings.getInstance().setDataFlag(true);
        startMain();
        Host.waitFor(() -> !AppSettings.getInstance().getDataFlag());
        assertEquals("", text(R.id.txtvName));
        tabBar.check(R.id.radioBtnMy);
        assertEquals(R.id.radioBtnMain, tabBar.getCheckedRadioButtonId());
        assertEquals(URLS.Base_URL + main.getString(R.string.login), Host.nextStarted().getStringExtra(BrowserActivity.TARGET_URL));
    }

    @Test
    public void aServerErrorForTheMemberStillRefreshesTheWebTabs() {
        AppSettings.getInstance().setDataFlag(true);
        // Makes the member-info endpoint fail. The finally block switches this off again because
        // the server is shared by every test in the class.
        Host.server().fail("/Api/Member/getMemberInfo", true);
        try {
            startMain();
            // Even when the request errors, an ACTION_REFRESH broadcast must go out so the web
            // tabs reload.
            Host.waitFor(() -> shadowOf(Host.app()).getBroadcastIntents().stream()
                    .anyMatch(i -> BrowserActivity.ACTION_REFRESH.equals(i.getAction())));
        } finally {
            Host.server().fail("/Api/Member/getMemberInfo", false);
        }
        assertEquals("", text(R.id.txtvName));
    }

    @Test
    public void serviceOpensTheChatOnceConnectedOrSaysItCannotConnect() throws Exception {
        startMain();
        my.findView(R.id.txtvService).performClick();
        // Without a login, the tap shows progress, then a toast saying the service cannot be
        // reached; it hides the progress and starts nothing.
        assertTrue(my.getProgressDialog().isShowing());
        Host.waitFor(() -> "无法连接客服!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(my.getProgressDialog().isShowing());
        assertNull(Host.nextStarted());

        // a tap before the member's chat token has come waits for it, then opens the chat
        logInFromTheMyTab();
        // After login the tap keeps the progress up until the chat connects, then starts
        // CustomerServiceActivity for MyReceiver.customerServiceId.
        my.findView(R.id.txtvService).performClick();
        assertTrue(my.getProgressDialog().isShowing());
        Host.waitFor(() -> !my.getProgressDialog().isShowing());
        assertTrue(RongIM.isConnected());
        Intent chat = Host.nextStarted();
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(MyReceiver.customerServiceId, chat.getStringExtra(RongIM.EXTRA_TARGET_ID));
        CustomerServiceActivity service = Host.start(chat);
        assertTrue(service.getSupportFragmentManager().findFragmentById(R.id.conversation) instanceof ConversationFragment);

        // Once connected, later taps open the chat directly, and the browser's help page reaches
        // the same target through callService.
        my.findView(R.id.txtvService).performClick();
        assertEquals(MyReceiver.customerServiceId, Host.nextStarted().getStringExtra(RongIM.EXTRA_TARGET_ID));
        BrowserActivityTest.callService(BrowserActivityTest.open("", URLS.Base_URL + main.getString(R.string.help)));
        Host.settle(100);
        assertEquals(MyReceiver.customerServiceId, Host.nextStarted().getStringExtra(RongIM.EXTRA_TARGET_ID));
    }

    @Test
    public void serviceListShowsTheAgentsAndOpensTheTappedOne() {
        startMain();
        // Builds the dialog by hand, so initViews and loadData are called before show. The list
        // must then fill with three agents.
        ServiceListDialog dialog = new ServiceListDialog(main);
        dialog.initViews(main);
        dialog.loadData(main);
        dialog.show();
        ListView list = dialog.findView(R.id.listSerVice);
        Host.waitFor(() -> list.getCount() == 3);
        assertTrue(Host.texts(list).contains("客服小帮"));
        // Tapping position 1 opens the browser on agent 2's chat page and closes the dialog.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(URLS.Base_URL + "/Home/Kefu/chat/id/2.html", Host.nextStarted().getStringExtra(BrowserActivity.TARGET_URL));
        assertFalse(dialog.isShowing());
    }
}
