/*
 * Tests the style quiz. StyleTestActivity loads its questions, and each tap on a picture answers
 * the current question and moves on. After the last answer, the answers go to saveStyleAnswer and
 * StyleTestResultActivity is started. That result intent is then started to check the name, tags,
 * similarity, share content and retest. The other tests cover a failure on either request, and how
 * progress, question number and the answers map follow the taps, including taps that count as no
 * answer. Frames are paused before every test so the grid's smooth scroll can't keep the looper
 * busy.
 */
package com.veltafen.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.URLS;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StyleTestActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Unpaused, Robolectric runs each new frame at once within the looper's idle, and the grid's
     * smooth scroll to a new page (reposted each frame until the grid has moved) can keep it busy
     * forever; paused, frames run only as Host.waitFor runs the clock.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** The screen as Android starts a declared activity; waits for the first question. */
    static StyleTestActivity startTest() {
        StyleTestActivity test = Host.start(new Intent(Host.app(), StyleTestActivity.class));
        // Questions arrive asynchronously, so a test may only tap once the adapter holds some.
        Host.waitFor(() -> test.adapter.items.size() > 0);
        return test;
    }

    /** Taps the cell at the grid position. */
    static void tap(StyleTestActivity test, int position) {
        // The pull-to-refresh wrapper holds the GridView that receives clicks.
        GridView grid = ((PullToRefreshGridView) test.findViewById(R.id.ptrgStyle)).getRefreshableView();
        // performItemClick with a null view hands only the position to the grid's click listener,
        // which is all the quiz reads.
        grid.performItemClick(null, position, 0);
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void picksPostTheAnswersAndTheResultShowsSharesAndRetests() {
        StyleTestActivity test = startTest();
        // The stand-in serves three questions of four pictures: the second of the first, the
        // third (grid 4 + 2) of the second, the third (grid 8 + 2) of the third.
        tap(test, 2);
        // Each picked position minus four times the question's index gives the posted answer: 2
        // gives a1 "2", 4 + 2 gives a2 "2", and 8 + 1 gives a3 "1".
        tap(test, 4 + 2);
        tap(test, 8 + 1);

        Intent result = ColorTestActivityTest.started(StyleTestResultActivity.class);
        // lastParams returns the form fields of the last request to that path.
        Map<String, String> sent = Host.server().lastParams("/Api/Test/saveStyleAnswer");
        assertEquals("2", sent.get("a1"));
        assertEquals("2", sent.get("a2"));
        assertEquals("1", sent.get("a3"));
        assertEquals("mb", sent.get("appfor"));
        // After posting the answers, the quiz starts the result and closes itself.
        assertTrue(test.isFinishing());

        // The stand-in: most picked column 2 gives its third style, 2 of 3 picks = 66.
        StyleTestResultActivity screen = Host.start(result);
        assertEquals("古典型", text(screen, R.id.txtvName));
        assertEquals("端庄", text(screen, R.id.txtvTag1));
        assertEquals("简洁", text(screen, R.id.txtvTag5));
        // Only five tags are filled, so the sixth stays empty.
        assertEquals("", text(screen, R.id.txtvTag6));
        // A positive width shows the tag views were sized, not left at zero.
        assertTrue(screen.findViewById(R.id.txtvTag1).getLayoutParams().width > 0);
        // The similarity is shown later than the rest, so it is polled.
        Host.waitFor(() -> text(screen, R.id.txtvSimilarity).equals("66"));

        screen.findViewById(R.id.txtvShare).performClick();
        // getLastOpened returns the share that the click on txtvShare opened.
        ShareAction share = ShareAction.getLastOpened();
        assertEquals("我的风格是古典型", share.getTitle());
        assertEquals("端庄稳重，质感考究。", share.getText());
        assertEquals(URLS.Base_URL + "/Home/Style/result/id/2.html", share.getTargetUrl());
        assertEquals(URLS.IMG_Base_URL + "/Uploads/style/result_2.png", share.getMedia().getUrl());
        // Completing the share to WEIXIN is reported by a toast.
        ShareAction.shareLastOpened(SHARE_MEDIA.WEIXIN);
        assertEquals("WEIXIN 分享成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.txtvReTest).performClick();
        // Retesting starts the quiz afresh and closes the result screen.
        assertEquals(StyleTestActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serverErrorsSayTheQuestionsFailedOrCloseTheResultDialog() {
        // fail(path, true) makes the server fail that path until it is reset; the finally block
        // resets it so later tests load normally.
        Host.server().fail("/Api/Test/getStyleQuestion", true);
        try {
            StyleTestActivity empty = Host.start(new Intent(Host.app(), StyleTestActivity.class));
            Host.waitFor(() -> "加载数据失败，请重新加载。".equals(ShadowToast.getTextOfLatestToast()));
            // A failed load leaves the quiz with no questions.
            assertEquals(0, empty.adapter.items.size());
        } finally {
            Host.server().fail("/Api/Test/getStyleQuestion", false);
        }

        StyleTestActivity test = startTest();
        Host.server().fail("/Api/Test/saveStyleAnswer", true);
        try {
            tap(test, 2);
            tap(test, 4 + 2);
            tap(test, 8 + 1);
            // A progress dialog shows while the answers post; on failure it must close again.
            assertTrue(test.getMProgressDialog().isShowing());
            Host.waitFor(() -> !test.getMProgressDialog().isShowing());
        } finally {
            Host.server().fail("/Api/Test/saveStyleAnswer", false);
        }
        // The failed post neither closes the quiz nor starts a result screen.
        assertFalse(test.isFinishing());
        assertNull(Host.nextStarted());
    }

    @Test
    public void progressAndNumberFollowThePicksAndBlankOrAnsweredCellsAreNoAnswer() {
        StyleTestActivity test = startTest();
        assertEquals(0, test.progressBar.getProgress());
        assertEquals("1", test.numberText.getText().toString());
        // Taps 4 and 7 on the first question are not answers, so nothing is recorded.
        tap(test, 4);
        tap(test, 7);
        assertEquals(0, test.answers.size());

        tap(test, 3);
        assertEquals("2", test.numberText.getText().toString());
        // Progress moves in steps of 500 per answer and is animated, so it is polled rather than
        // read at once.
        Host.waitFor(() -> test.progressBar.getProgress() == 500);
        // On the second question, 0 lies in the already answered first question and 4 + 4 is a
        // cell that isn't an answer; neither is recorded.
        tap(test, 0);
        tap(test, 4 + 4);
        assertEquals(1, test.answers.size());

        tap(test, 4 + 1);
        assertEquals("3", test.numberText.getText().toString());
        Host.waitFor(() -> test.progressBar.getProgress() == 1000);
        // 3 − 0 gives a1 = 3 and (4 + 1) − 4 gives a2 = 1.
        assertEquals(Integer.valueOf(3), test.answers.get("a1"));
        assertEquals(Integer.valueOf(1), test.answers.get("a2"));
    }
}
