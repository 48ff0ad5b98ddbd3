/*
 * Drives the account screens under Robolectric against the Host server. Each test builds screens,
 * types, clicks, then waits for a dialog, a toast or a server change. The server is started once
 * for the class, and every test starts and ends signed out. The static helpers wrap repeated steps
 * such as seeding a member, reading an issued SMS code, taking the first-login dialog and faking
 * an incoming text.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltafen.activity.MainActivity;
import com.veltafen.common.AppSettings;
import com.veltafen.fragment.MyFragment;
import com.veltafen.meibangzaixian.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubhost.Host;
import stubserver.OvAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration, password reset and phone change against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() {
        // Runs before any test, so the server is up when the first screen talks to it.
        Host.server();
    }

    /**
     * Runs both before and after each test, so no session carries into the next one. Tests also
     * call it midway to sign out.
     */
    @Before
    @After
    public void signedOut() {
        Host.signOut();
    }

    /** A member of the stand-in with this phone and password. */
    static JsonObject member(String user, String phone, String password) {
        Host.server().signIn(user);
        // This is the server's own member object, so later server-side changes to it, such as a
        // new phone, show up in the returned value.
        JsonObject m = Host.server().members().get(user);
        m.addProperty("phone", phone);
        m.addProperty("password", password);
        return m;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Host.settle(50) gives the click's follow-up work time to run before the next step.
        Host.settle(50);
    }

    static String code(String phone) {
        // Polls until the server holds a code for this phone, so call it only after the code was
        // requested.
        Host.waitFor(() -> OvAccount.of(Host.server()).smsCode(phone) != null);
        return OvAccount.of(Host.server()).smsCode(phone);
    }

    static void waitForDialog(String text) {
        Host.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the newest dialog counts, and only while it is showing; an older dialog with
            // the same text does not end the wait.
            return d != null && d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(text);
        });
    }

    static RegisterAndLoginActivity typed(String phone, String password) {
        RegisterAndLoginActivity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        type(login, R.id.phone_ed, phone);
        type(login, R.id.pwd_ed, password);
        return login;
    }

    static RegisterAndLoginActivity logIn(String phone, String password) {
        RegisterAndLoginActivity login = typed(phone, password);
        click(login, R.id.login_btn);
        return login;
    }

    /** A first login on the device offers the main page in a dialog over the open screen; taking it closes the screen. */
    static void firstLogIn(RegisterAndLoginActivity login) {
        // Remembering the earlier dialog makes the wait require a new one, not one left over from
        // a previous step.
        Dialog before = ShadowDialog.getLatestDialog();
        click(login, R.id.login_btn);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("回到首页"));
        // The screen stays open while the dialog shows and finishes only once its positive button
        // is clicked.
        assertFalse(login.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(login.isFinishing());
    }

    /** An SMS arrives: its broadcast, then the device's inbox (newest first) holds it. */
    static void smsArrives(String body) {
        // Every query to the sms provider gets one row holding body, whatever the uri or filter,
        // so any inbox read sees this text as the newest.
        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor inbox = new MatrixCursor(new String[] {"body"});
                inbox.addRow(new Object[] {body});
                return inbox;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // The broadcast comes first, then the inbox change notice, with a settle after each, so
        // screens listening either way get the code.
        Host.app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        Host.settle(50);
        Host.app().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        Host.settle(50);
    }

    /** The My tab of a main screen opened now. */
    static MyFragment myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (MyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragMy);
    }

    static boolean showsName(MyFragment my, String name) {
        // Compares the exact text, so any prefix or extra spacing in txtvName fails the check.
        return name.equals(((TextView) my.findView(R.id.txtvName)).getText().toString());
    }

    @Test
    public void loginSignsTheMemberInForTheMyTabAndAWrongPasswordOrCodeIsTold() {
        MyFragment my = myTab(); // open underneath
        RegisterAndLoginActivity login = logIn("13800000001", "wrong1");
        waitForDialog("密码错误，请重新输入");
        // A refused login leaves the data flag false; a good one sets it true.
        assertFalse(AppSettings.getInstance().getDataFlag());

        type(login, R.id.pwd_ed, "demo1234");
        firstLogIn(login);
        assertTrue(AppSettings.getInstance().getDataFlag());
        Host.waitFor(() -> showsName(my, "林小美"));
        signedOut(); // a later login closes the screen at once
        // No dialog is taken here, so isFinishing alone shows that the screen closed itself.
        Host.waitFor(logIn("13800000001", "demo1234")::isFinishing);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_ed, "13900000011");
        type(register, R.id.sms_num_ed, "000000");
        type(register, R.id.pwd_ed, "abc123");
        // Each registration here clicks user_prompt_tv before login_btn.
        click(register, R.id.user_prompt_tv);
        // Submits the code 000000 without having requested one; the code error dialog is expected.
        click(register, R.id.login_btn);
        waitForDialog("验证码错误");
    }

    @Test
    public void aRegisteredPhoneSignsInWithItsNewPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_ed, "13900000022");
        click(register, R.id.sms_get_tv);
        // Read from the server after sms_get_tv asked for it, so the typed code is the one that
        // was issued.
        type(register, R.id.sms_num_ed, code("13900000022"));
        type(register, R.id.pwd_ed, "newpass1");
        click(register, R.id.user_prompt_tv);
        click(register, R.id.login_btn);
        // Registration signs the member in at once: the main-page dialog appears and the data flag
        // is set.
        waitForDialog("回到首页");
        assertTrue(AppSettings.getInstance().getDataFlag());

        signedOut();
        firstLogIn(typed("13900000022", "newpass1"));
        assertEquals("13900000022", AppSettings.getInstance().getLoginInfo().getPhone());
        // After login, the push alias is the member's uid.
        assertEquals(AppSettings.getInstance().getLoginInfo().getUid(), JPushInterface.getAlias());
    }

    @Test
    public void aResetPasswordIsTheOneThatSignsIn() {
        member("reset", "13900000033", "oldpass1");
        Host.signIn("demo"); // signed in, the member's phone is offered
        assertEquals("13800000001", ((EditText) Robolectric.buildActivity(ChangePwdActivity.class).setup().get()
                .findViewById(R.id.phone_ed)).getText().toString());
        signedOut(); // then signed out: none is offered, and another phone is not refused
        ChangePwdActivity reset = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        assertEquals("", ((EditText) reset.findViewById(R.id.phone_ed)).getText().toString());
        // Once signed out, a phone other than the member's own is accepted.
        type(reset, R.id.phone_ed, "13900000033");
        click(reset, R.id.sms_get_tv);
        type(reset, R.id.sms_num_ed, code("13900000033"));
        type(reset, R.id.pwd_ed, "newpass2");
        click(reset, R.id.login_btn);
        waitForDialog("修改成功");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // After the success dialog's button, the screen's result code is
        // ChangePwdActivity.requestCode.
        assertEquals(ChangePwdActivity.requestCode, shadowOf(reset).getResultCode());

        signedOut();
        // The old password is now refused, and the new one leads to a first login.
        logIn("13900000033", "oldpass1");
        waitForDialog("密码错误，请重新输入");
        firstLogIn(typed("13900000033", "newpass2"));
    }

    @Test
    public void anArrivingSmsFillsTheCodeOfEachOpenCodeScreen() {
        // All three code screens are open at once, so one incoming text has to reach each of them.
        Activity[] screens = {Robolectric.buildActivity(ChangePwdActivity.class).setup().get(),
                Robolectric.buildActivity(RegisterActivity.class).setup().get(),
                Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get()};
        smsArrives("246810");
        for (Activity screen : screens) {
            // The whole body is the code here, and each sms_num_ed has to show it exactly.
            assertEquals("246810", ((EditText) screen.findViewById(R.id.sms_num_ed)).getText().toString());
        }
    }

    @Test
    public void aCodeAskedForAgainAfterTheCountdownCountsDownAgain() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_ed, "13900000099");
        Message end = new Message(); // the first countdown has reached 0
        // The handler reads the remaining time as a string under "time", and "0" ends the
        // countdown.
        end.getData().putString("time", "0");
        ((Handler) ReflectionHelpers.getStaticField(RegisterActivity.class, "handler")).handleMessage(end);
        // At 0 the button reads get_num_again; clicking it has to ask the server for a new code.
        assertEquals(register.getString(R.string.get_num_again), register.smsGetView.getText().toString());
        click(register, R.id.sms_get_tv);
        code("13900000099");
        // A button that is not clickable again means a new countdown has started.
        Host.waitFor(() -> !register.smsGetView.isClickable());
    }

    @Test
    public void theBoundPhoneIsVerifiedThenTheNewOneBound() {
        JsonObject mover = member("mover", "13900000044", "pass1234");
        Host.signIn("mover");
        UpdatePhoneActivity change = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        // The first code goes to the member's bound phone, which is never typed.
        click(change, R.id.txtvGetCheckNum);
        type(change, R.id.edtCheckNum, code("13900000044"));
        click(change, R.id.txtvNextStep);
        // Once llfinish is shown, the old phone has passed and the step for the new phone is open.
        Host.waitFor(() -> change.findViewById(R.id.llfinish).isShown());

        type(change, R.id.edtPhone, "13900000055");
        click(change, R.id.txtvGetCheckNum);
        type(change, R.id.edtCheckNum, code("13900000055"));
        // Called directly with a null view, so finishClicked must not use its argument.
        change.finishClicked(null);
        Host.waitFor(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the server record and the stored login info hold the new phone.
        assertEquals("13900000055", mover.get("phone").getAsString());
        assertEquals("13900000055", AppSettings.getInstance().getLoginInfo().getPhone());
    }
}
