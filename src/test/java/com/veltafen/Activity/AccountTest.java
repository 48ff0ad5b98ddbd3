package com.veltafen.Activity;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        Host.server();
    }

    @Before
    @After
    public void signedOut() {
        Host.signOut();
    }

    /** A member of the stand-in with this phone and password. */
    static JsonObject member(String user, String phone, String password) {
        Host.server().signIn(user);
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
        Host.settle(50);
    }

    static String code(String phone) {
        Host.waitFor(() -> OvAccount.of(Host.server()).smsCode(phone) != null);
        return OvAccount.of(Host.server()).smsCode(phone);
    }

    static void waitForDialog(String text) {
        Host.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(text);
        });
    }

    static RegisterAndLoginActivity logIn(String phone, String password) {
        RegisterAndLoginActivity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        type(login, R.id.phone_ed, phone);
        type(login, R.id.pwd_ed, password);
        click(login, R.id.login_btn);
        return login;
    }

    /** The My tab of a main screen opened now. */
    static MyFragment myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (MyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragMy);
    }

    static boolean showsName(MyFragment my, String name) {
        return name.equals(((TextView) my.findView(R.id.txtvName)).getText().toString());
    }

    @Test
    public void loginSignsTheMemberInForTheMyTabAndAWrongPasswordOrCodeIsTold() {
        MyFragment my = myTab(); // open underneath
        RegisterAndLoginActivity login = logIn("13800000001", "wrong1");
        waitForDialog("密码错误，请重新输入");
        assertFalse(AppSettings.getInstance().getDataFlag());

        type(login, R.id.pwd_ed, "demo1234");
        click(login, R.id.login_btn);
        Host.waitFor(login::isFinishing);
        assertTrue(AppSettings.getInstance().getDataFlag());
        Host.waitFor(() -> showsName(my, "林小美"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_ed, "13900000011");
        type(register, R.id.sms_num_ed, "000000");
        type(register, R.id.pwd_ed, "abc123");
        click(register, R.id.user_prompt_tv);
        click(register, R.id.login_btn);
        waitForDialog("验证码错误");
    }

    @Test
    public void aRegisteredPhoneSignsInWithItsNewPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_ed, "13900000022");
        click(register, R.id.sms_get_tv);
        type(register, R.id.sms_num_ed, code("13900000022"));
        type(register, R.id.pwd_ed, "newpass1");
        click(register, R.id.user_prompt_tv);
        click(register, R.id.login_btn);
        waitForDialog("回到首页");
        assertTrue(AppSettings.getInstance().getDataFlag());

        signedOut();
        Host.waitFor(logIn("13900000022", "newpass1")::isFinishing);
        assertEquals("13900000022", AppSettings.getInstance().getLoginInfo().getPhone());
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
        type(reset, R.id.phone_ed, "13900000033");
        click(reset, R.id.sms_get_tv);
        type(reset, R.id.sms_num_ed, code("13900000033"));
        type(reset, R.id.pwd_ed, "newpass2");
        click(reset, R.id.login_btn);
        waitForDialog("修改成功");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(ChangePwdActivity.requestCode, shadowOf(reset).getResultCode());

        signedOut();
        logIn("13900000033", "oldpass1");
        waitForDialog("密码错误，请重新输入");
        Host.waitFor(logIn("13900000033", "newpass2")::isFinishing);
    }

    @Test
    public void theBoundPhoneIsVerifiedThenTheNewOneBound() {
        JsonObject mover = member("mover", "13900000044", "pass1234");
        Host.signIn("mover");
        UpdatePhoneActivity change = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        click(change, R.id.txtvGetCheckNum);
        type(change, R.id.edtCheckNum, code("13900000044"));
        click(change, R.id.txtvNextStep);
        Host.waitFor(() -> change.findViewById(R.id.llfinish).isShown());

        type(change, R.id.edtPhone, "13900000055");
        click(change, R.id.txtvGetCheckNum);
        type(change, R.id.edtCheckNum, code("13900000055"));
        change.finishClicked(null);
        Host.waitFor(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000055", mover.get("phone").getAsString());
        assertEquals("13900000055", AppSettings.getInstance().getLoginInfo().getPhone());
    }
}
