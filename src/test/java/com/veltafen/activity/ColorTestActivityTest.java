/*
 * Walks the five-step colour test and its result screen under Robolectric, with the server from
 * Host.server() answering the save call at SAVE. Buttons are found by their visible label, each
 * step is answered by clicking a radio button and then 下一步, and the result screen's intent is
 * passed through a Parcel as Android delivers it. The parameters last posted to SAVE are checked
 * against the choices made, then the season the app stored and the extras it passed on. The last
 * test starts the result screen directly for each of the eight season indexes.
 */
package com.veltafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.common.AppSettings;
import com.veltafen.meibangzaixian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColorTestActivityTest {

    /**
     * The path the app posts the answers to, used to read the posted parameters and to make the
     * server fail.
     */
    static final String SAVE = "/Api/Test/saveColorTest";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The screen as Android starts a declared activity, with no route in the app. */
    static ColorTestActivity startTest() {
        // A plain intent with no extras.
        return Host.start(new Intent(Host.app(), ColorTestActivity.class));
    }

    static void click(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the label exactly; when
     * nothing matches it returns false and nothing is clicked.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the choice (0-based) of the current step, then taps 下一步. */
    static void answer(ColorTestActivity test, int choice) {
        RadioGroup group = test.findViewById(R.id.rgColor);
        // The 0-based choice is a child index, so the group's children have to be the choice
        // buttons in order.
        group.getChildAt(choice).performClick();
        click(test, "下一步");
    }

    /** Waits for the screen the app starts, and passes its intent through a Parcel as Android does. */
    static Intent started(Class<?> screen) {
        // A one-element array, so the lambda can hand the found intent back out.
        Intent[] found = new Intent[1];
        Host.waitFor(() -> {
            // Each poll takes the next started intent, so intents for other screens are dropped
            // along the way.
            Intent next = Host.nextStarted();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        Parcel parcel = Parcel.obtain();
        found[0].writeToParcel(parcel, 0);
        // The parcel has to be rewound to its start before the intent is read back.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return delivered;
    }

    @Test
    public void fiveStepsPostTheAnswersAndTheResultShowsTheServersSeason() {
        ColorTestActivity test = startTest();
        // Choices are 0-based child indexes; the server receives each one plus one, so choice 1 is
        // posted as "2".
        int[] choices = {1, 0, 2, 3, 1};
        for (int choice : choices) {
            answer(test, choice);
        }

        Intent result = started(ColorTestResultActivity.class);
        Map<String, String> sent = Host.server().lastParams(SAVE);
        for (int step = 0; step < 5; step++) {
            assertEquals(String.valueOf(choices[step] + 1), sent.get("A" + (step + 1)));
        }
        // A sixth answer that no step sets is posted as "-1".
        assertEquals("-1", sent.get("A6"));
        assertEquals("mb", sent.get("appfor"));
        // The stand-in's rule: weights 1,3,5,7,2,1 on A1..A6, sum mod 8 = (2+3+15+28+4-1) % 8 = 3.
        assertEquals(3, AppSettings.getInstance().getSeason());
        // The season the app stored is also passed on, together with an image path built from that
        // index.
        assertEquals(3, result.getIntExtra(ColorTestResultActivity.seasonExtra, -1));
        assertEquals("/Uploads/season/season_3.png", result.getStringExtra(ColorTestResultActivity.imgExtra));
        assertTrue(test.isFinishing());

        ColorTestResultActivity screen = Host.start(result);
        // Season 3 gives the winter title and subtitle.
        assertEquals("冬季型:你是 扮酷最佳", ((TextView) screen.findViewById(R.id.txtvItemName)).getText().toString());
        assertEquals("冬季型配色", ((TextView) screen.findViewById(R.id.txtvColor)).getText().toString());
    }

    @Test
    public void unansweredStepStaysPreviousRestoresSkipStoresSeasonZeroAndTheLastStepPostsOnce() {
        ColorTestActivity skipped = startTest();
        // Set to 5 first, so that the skip's reset to 0 can be seen.
        AppSettings.getInstance().setSeason(5);
        click(skipped, "跳过");
        assertTrue(skipped.isFinishing());
        assertEquals(0, AppSettings.getInstance().getSeason());

        ColorTestActivity test = startTest();
        TextView title = test.findViewById(R.id.txtvItemName);
        RadioGroup group = test.findViewById(R.id.rgColor);
        // Going on with nothing chosen shows the toast and keeps the first step.
        click(test, "下一步");
        assertEquals("请选择您的瞳孔色", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择您的瞳孔色", title.getText().toString());

        answer(test, 3);
        assertEquals("请选择您的发色", title.getText().toString());
        // Going back returns to the first step with its earlier choice 3 still checked.
        click(test, "上一步");
        assertEquals("请选择您的瞳孔色", title.getText().toString());
        assertTrue(((RadioButton) group.getChildAt(3)).isChecked());
        click(test, "下一步");
        answer(test, 2);
        answer(test, 0);
        answer(test, 1);
        answer(test, 0);
        // A second tap on 下一步 after the last step, before the answer arrives.
        click(test, "下一步");

        Intent result = started(ColorTestResultActivity.class);
        Map<String, String> sent = Host.server().lastParams(SAVE);
        // A1 is choice 3 + 1, A2 is choice 2 + 1 and A5 is choice 0 + 1.
        assertEquals("4", sent.get("A1"));
        assertEquals("3", sent.get("A2"));
        assertEquals("1", sent.get("A5"));
        Host.settle(1000);
        // A second 下一步 must not start a second result screen, even after a second of waiting.
        assertNull("one result screen only", Host.nextStarted());
        // The season in the result extras matches the one the app stored.
        assertEquals(AppSettings.getInstance().getSeason(), result.getIntExtra(ColorTestResultActivity.seasonExtra, -1));
    }

    @Test
    public void aServerErrorForTheAnswersClosesTheDialogAndOpensNoResult() {
        ColorTestActivity test = startTest();
        // The finally block turns the failure off again, so later tests in the class get normal
        // answers.
        Host.server().fail(SAVE, true);
        try {
            for (int step = 0; step < 5; step++) {
                answer(test, 0);
            }
            // The last step shows the progress dialog while the answers are posted; the server
            // error must close it.
            assertTrue(test.getProgressDialog().isShowing());
            Host.waitFor(() -> !test.getProgressDialog().isShowing());
        } finally {
            Host.server().fail(SAVE, false);
        }
        Host.settle(300);
        // A failed save must start no result screen.
        assertNull(Host.nextStarted());
    }

    @Test
    public void everySeasonIndexShowsItsTitleSubtitleAndFourteenColours() {
        // Eight seasons for the indexes 0 to 7, each expected to begin the title and the subtitle.
        String[] seasons = {"春季", "夏季", "秋季", "冬季", "春夏", "春秋", "夏冬", "秋冬"};
        int[] circles = {R.id.mcv1, R.id.mcv2, R.id.mcv3, R.id.mcv4, R.id.mcv5, R.id.mcv6, R.id.mcv7,
                R.id.mcv8, R.id.mcv9, R.id.mcv10, R.id.mcv11, R.id.mcv12, R.id.mcv13, R.id.mcv14};
        for (int season = 0; season < seasons.length; season++) {
            Intent intent = new Intent(Host.app(), ColorTestResultActivity.class)
                    .putExtra(ColorTestResultActivity.seasonExtra, season)
                    .putExtra(ColorTestResultActivity.imgExtra, "/Uploads/season/season_" + season + ".png");
            ColorTestResultActivity screen = Host.start(intent);
            String name = ((TextView) screen.findViewById(R.id.txtvItemName)).getText().toString();
            String subtitle = ((TextView) screen.findViewById(R.id.txtvColor)).getText().toString();
            assertTrue(name, name.startsWith(seasons[season]));
            assertTrue(subtitle, subtitle.startsWith(seasons[season]));
            for (int id : circles) {
                // Reads each circle view's private "paint" field; a colour other than black means
                // the screen gave that circle its colour.
                Paint paint = ReflectionHelpers.getField(screen.findViewById(id), "paint");
                assertNotEquals(Color.BLACK, paint.getColor());
            }
        }
    }
}
