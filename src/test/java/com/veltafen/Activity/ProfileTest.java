/*
 * Exercises the member profile screens: sex, birthday with its star sign, nickname, profession and
 * avatar. Each is changed on screen, then read back from the member record and from a freshly
 * opened screen. The @Before hook builds the record me through AccountTest.member and fills in
 * profile fields before signing in. The tests later read me to see what was saved, so it is the
 * record the screens load and write. open() is the common way in: it builds IndividualInfoActivity
 * and waits for the nickname, which marks the profile as loaded. Child editors are started from
 * the intent the info screen fired, and their results are handed back with receiveResult.
 */
package com.veltafen.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltafen.activity.BrowserActivity;
import com.veltafen.common.AppUtils;
import com.veltafen.fragment.MyFragment;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screens read the member from the stand-in and save each change there. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * me is the member record for user "profile". A test may edit it before open(), as the
     * no-birthday test does by removing the birthday.
     */
    private JsonObject me;

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void signedIn() {
        me = AccountTest.member("profile", "13900000066", "pass1234");
        me.addProperty("real_name", "小美");
        // Sex "2" shows as 女 and profession 3 shows as 医护, per the first assertions of the tests
        // below.
        me.addProperty("sex", "2");
        me.addProperty("birthday", "1990-01-05");
        me.addProperty("profession", 3);
        Host.signIn("profile");
    }

    @After
    public void signOut() {
        Host.signOut();
    }

    private static IndividualInfoActivity open() {
        IndividualInfoActivity info = Robolectric.buildActivity(IndividualInfoActivity.class).setup().get();
        // An empty nickname means the profile has not loaded yet, and every value read from the
        // screen depends on this wait.
        Host.waitFor(() -> !text(info, R.id.txtvNickName).isEmpty());
        return info;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given text.
     * It does not stop at the first match, so duplicate labels are all clicked, and nothing
     * happens if none matches.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static void pickSex(IndividualInfoActivity info, String sex) {
        info.findViewById(R.id.txtvSex).performClick();
        // The sex choice is a dialog. The option is clicked, then 确定 confirms it, and the wait
        // holds until the screen shows the new value.
        View sexDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(sexDialog, sex);
        clickText(sexDialog, "确定");
        Host.waitFor(() -> text(info, R.id.txtvSex).equals(sex));
    }

    @Test
    public void sexBirthdayAndNicknameAreSavedAndReadAgain() {
        // The My tab is opened first so that the name change can be checked on it later.
        MyFragment my = AccountTest.myTab(); // open underneath
        IndividualInfoActivity info = open();
        assertEquals("女", text(info, R.id.txtvSex));
        assertEquals("1990-01-05", text(info, R.id.txtvBirthday));
        // The star sign is derived from the birthday: 1990-01-05 gives 摩羯座.
        assertEquals("摩羯座", text(info, R.id.txtvConstell));

        pickSex(info, "男");
        pickSex(info, "女"); // and back, on the same screen

        info.findViewById(R.id.txtvBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so (1992, 7, 15) is the fifteenth of August and the
        // field shows 1992-08-15. The star sign then becomes 狮子座, as checked on the reread below.
        picker.updateDate(1992, 7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> text(info, R.id.txtvBirthday).equals("1992-08-15"));

        info.findViewById(R.id.txtvNickName).performClick();
        // The intent is kept so the editor's result can be returned to the info screen through
        // receiveResult.
        Intent toNick = Host.nextStarted();
        NickEditActivity nick = Host.start(toNick);
        ((EditText) nick.findViewById(R.id.edtNickName)).setText("新昵称");
        nick.findViewById(R.id.header_right).performClick();
        Host.waitFor(nick::isFinishing);
        shadowOf(info).receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("新昵称", text(info, R.id.txtvNickName));
        // The My tab shows the new name only after it has been told of the change, so it is polled
        // rather than read once.
        Host.waitFor(() -> AccountTest.showsName(my, "新昵称"));
        info.findViewById(R.id.txtvNickName).performClick(); // the editor, again, offers the new one
        // The editor's intent carries the current nickname in EXTRA_NICKNAME, so a second edit
        // starts from 新昵称.
        assertEquals("新昵称", Host.nextStarted().getStringExtra(IndividualInfoActivity.EXTRA_NICKNAME));

        // A new screen loads everything again, which shows that nickname, sex and birthday were
        // saved and not only displayed.
        IndividualInfoActivity again = open();
        assertEquals("新昵称", text(again, R.id.txtvNickName));
        assertEquals("女", text(again, R.id.txtvSex));
        assertEquals("1992-08-15", text(again, R.id.txtvBirthday));
        assertEquals("狮子座", text(again, R.id.txtvConstell));
    }

    @Test
    public void withNoBirthdaySetThePickerOffersToday() {
        me.remove("birthday");
        IndividualInfoActivity info = open();
        // With no birthday in the record, the field shows 尚未设置 and the picker opens on the current
        // date. Only the year is compared with Calendar.getInstance().
        assertEquals("尚未设置", text(info, R.id.txtvBirthday));
        info.findViewById(R.id.txtvBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), picker.getDatePicker().getYear());
    }

    @Test
    public void nicknameTakesTwentyWidthUnitsAndCjkCountsTwo() {
        NickEditActivity nick = Robolectric.buildActivity(NickEditActivity.class).setup().get();
        EditText edit = nick.findViewById(R.id.edtNickName);
        // Each CJK character counts 2 width units and each letter counts 1. Nine CJK characters
        // make 18 units, "ab" adds 2 for 20 of 20, and the following "c" is refused.
        edit.setText("美甲美睫美容美发美");
        edit.append("ab");
        assertEquals("20/20", text(nick, R.id.txtvNumber));
        edit.append("c");
        assertEquals("美甲美睫美容美发美ab", edit.getText().toString());
        // a full field is replaced as a whole, not added to
        edit.setText("abc");
        assertEquals("abc", edit.getText().toString());
        // "abc" counts 3 units.
        assertEquals("3/20", text(nick, R.id.txtvNumber));
        // typed over a selection, too wide: the selection goes, the counter counts what stands
        edit.getText().replace(0, 3, "美甲美睫美容美发美甲美");
        assertEquals("", edit.getText().toString());
        assertEquals("0/20", text(nick, R.id.txtvNumber));
    }

    @Test
    public void aNicknameOfALetterThenLettersOrDigitsIsAUserName() {
        // isUsername needs a letter first: "lily2026" passes and "2026lily" fails.
        assertTrue(AppUtils.isUsername("lily2026"));
        assertFalse(AppUtils.isUsername("2026lily"));
    }

    @Test
    public void theChosenProfessionIsSavedAndShown() {
        IndividualInfoActivity info = open();
        assertEquals("医护", text(info, R.id.txtvPro));
        info.findViewById(R.id.txtvPro).performClick();
        Intent toProf = Host.nextStarted();
        ChoseProfActivity prof = Host.start(toProf);
        RadioGroup group = prof.findViewById(R.id.rdioGp);
        // The radio buttons use the profession codes as their ids. The saved code 3 is checked,
        // and check(1) picks code 1, which is shown as 白领.
        assertEquals(3, group.getCheckedRadioButtonId());
        group.check(1);
        prof.findViewById(R.id.header_right).performClick();
        Host.waitFor(prof::isFinishing);
        // The record holds the new code before the result is handed back, so the chooser saves the
        // choice itself.
        assertEquals(1, me.get("profession").getAsInt());
        shadowOf(info).receiveResult(toProf, shadowOf(prof).getResultCode(), shadowOf(prof).getResultIntent());
        assertEquals("白领", text(info, R.id.txtvPro));
    }

    @Test
    public void aPickedPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        // External storage is set to mounted before the photo flow runs. The source is a 300×200
        // PNG written to the cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.keepStorage();
        File photo = new File(Host.app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The old head_img path is kept to show that the upload replaced it.
        String before = me.get("head_img").getAsString();
        IndividualInfoActivity info = open();
        // userChosePhoto starts a picker. Its intent is answered with RESULT_OK and the file's
        // Uri, as a gallery would answer.
        info.userChosePhoto();
        shadowOf(info).receiveResult(Host.nextStarted(), android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Host.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(((BitmapDrawable) info.headImage.getDrawable()).getBitmap()); // the new avatar stays shown
        assertNotEquals(before, me.get("head_img").getAsString());
        // The stored path begins with /Uploads/head/ followed by the member name "profile".
        assertTrue(me.get("head_img").getAsString().startsWith("/Uploads/head/profile_"));
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream() // the tabs are told
                .anyMatch(i -> BrowserActivity.ACTION_UP_INFO.equals(i.getAction())));
        IndividualInfoActivity again = open(); // read again, the uploaded avatar shows
        Host.waitFor(() -> again.headImage.getDrawable() instanceof BitmapDrawable);
        // The reloaded avatar is 200 pixels wide from a 300-pixel-wide source, which shows the
        // crop was applied before the upload.
        assertEquals(200, ((BitmapDrawable) again.headImage.getDrawable()).getBitmap().getWidth());
    }
}
