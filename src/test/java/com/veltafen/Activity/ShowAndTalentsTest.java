/*
 * Walks the 美甲帮 hub, the talent show with its apply form, the talent list and a personal centre,
 * with every test signed in as demo beforehand. grid() is the shared wait: it unwraps the
 * pull-to-refresh grid and blocks until the adapter holds at least the given number of posts.
 * position() finds a post's index by title so a like can be aimed at one post. Each like or praise
 * is tried twice and the second attempt is refused. Screens started for a result are answered by
 * handing their result back to the caller. One test points the base URL at a port with nothing
 * listening, to show that a failed first page loads on the next pull-up.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltafen.Entity.PostEntity;
import com.veltafen.meibangzaixian.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 美甲帮 hub, the talent show with its apply form, the talent list and a user's personal centre. */
@RunWith(RobolectricTestRunner.class)
public class ShowAndTalentsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void signIn() {
        Host.signIn("demo");
    }

    /**
     * Returns the GridView inside the PullToRefreshGridView. It waits while the adapter is null or
     * shorter than min, so callers can index up to min - 1 at once.
     */
    static GridView grid(Activity activity, int id, int min) {
        GridView grid = ((PullToRefreshGridView) activity.findViewById(id)).getRefreshableView();
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= min);
        return grid;
    }

    /**
     * A linear scan over the adapter items, which must be PostEntity objects. A missing title
     * fails the test with AssertionError instead of returning -1.
     */
    static int position(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((PostEntity) grid.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError(title + " not in the grid");
    }

    @Test
    public void hubPagesLikesOnceAndLinks() {
        MeiJiaBangActivity.start(BrowseListsTest.host());
        MeiJiaBangActivity hub = Host.start(Host.nextStarted());
        // The first page holds at least 6 posts, and loadNextPage must add at least one more.
        GridView posts = grid(hub, R.id.gdv_mbj, 6);
        hub.loadNextPage(); // the last cell reached: the next page
        Host.waitFor(() -> posts.getAdapter().getCount() >= 7);

        int cat = position(posts, "手绘小猫咪");
        // The count is read from the post before the click, and the cell's text must then show
        // that number plus one.
        int before = hub.adapter.getPost(cat).getPraiseCount();
        TextView likes = posts.getAdapter().getView(cat, null, posts).findViewById(R.id.txtvPraiseCount);
        likes.performClick();
        Host.waitFor(() -> likes.getText().toString().equals(String.valueOf(before + 1)));
        likes.performClick(); // a second like is refused: the count stays
        // settle(500) gives the refused second like time to finish before the unchanged count is
        // checked.
        Host.settle(500);
        assertEquals(String.valueOf(before + 1), likes.getText().toString());

        // Tapping cell 0 opens the post for a result, carrying the first post's POSTID.
        posts.performItemClick(posts.getChildAt(0), 0, 0);
        assertEquals(hub.adapter.getPost(0).getPostId(),
                shadowOf(hub).getNextStartedActivityForResult().intent.getStringExtra(PostEntity.POSTID));
        hub.onMeiLiZiXunClicked(null);
        // The consultation screen learns that it was opened from the hub through
        // EXTRA_FROM_MEIJIABANG.
        assertTrue(Host.nextStarted().getBooleanExtra(MeiLiZiXunActivity.EXTRA_FROM_MEIJIABANG, false));
        hub.onDaRenXiuClicked(null);
        assertEquals(FashionShowActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the picked photos are decoded for real
    public void showPraisesOnceAndTheApplyEntryHidesOnceApplied() throws Exception {
        FashionShowActivity show = Host.start(new Intent(Host.app(), FashionShowActivity.class));
        GridView posts = grid(show, R.id.gdvfs, 6);
        show.loadNextPage(); // pull up: the seventh talent post
        // Exactly 7 posts: six from the first page and one from the second.
        Host.waitFor(() -> posts.getAdapter().getCount() == 7);

        int before = show.adapter.getPost(0).getPraiseCount();
        View cell = posts.getAdapter().getView(0, null, posts);
        cell.findViewById(R.id.txtvPraise).performClick();
        // The wait accepts any change, and the next line then requires exactly one more, so a
        // double count would fail.
        Host.waitFor(() -> show.adapter.getPost(0).getPraiseCount() != before);
        assertEquals(before + 1, show.adapter.getPost(0).getPraiseCount()); // one praise, one more
        cell.findViewById(R.id.txtvPraise).performClick();
        // A second praise on the same post brings the praise_failed toast.
        Host.waitFor(() -> show.getString(R.string.praise_failed).equals(ShadowToast.getTextOfLatestToast()));

        show.findViewById(R.id.header_right).performClick();
        // The apply form is started for a result, and its intent is kept so the answer can be
        // delivered back.
        Intent request = shadowOf(show).getNextStartedActivityForResult().intent;
        FashionApplyActivity apply = Host.start(request);
        // A leading newline lets "\n提交\n" match a whole line, even when 提交 is the first text in
        // the window.
        assertTrue(("\n" + Host.texts(apply.getWindow().getDecorView())).contains("\n提交\n")); // not 正在提交… before sending
        ((EditText) apply.findViewById(R.id.edtContext)).setText("微信号");
        apply.onSubmitClicked(null);
        // A WeChat id is neither a phone number nor an email, so the phone_email_hint toast
        // appears. A valid phone number then moves the refusal on to the three-photo rule.
        assertEquals(apply.getString(R.string.phone_email_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edtContext)).setText("13800000001");
        apply.onSubmitClicked(null);
        assertEquals(apply.getString(R.string.up_three_photo), ShadowToast.getTextOfLatestToast());
        // Each upload slot is clicked and answered with a picture. The flag for the third slot,
        // imageUploaded[2], is waited on before submitting.
        for (int slot : new int[] {R.id.txtvUp1, R.id.txtvUp2, R.id.txtvUp3}) {
            apply.onImgUploadClicked(apply.findViewById(slot));
            ForumPostsTest.pickPicture(apply);
        }
        Host.waitFor(() -> apply.imageUploaded[2]);
        apply.onSubmitClicked(null);
        Host.waitFor(apply::isFinishing);
        ForumPostsTest.answer(show, request, apply);
        // Once the application is in, the show hides its apply entry.
        assertEquals(View.GONE, show.findViewById(R.id.header_right).getVisibility());
    }

    @Test
    public void showAndTalentsLoadTheirFirstPageOnAPullUpAfterItFailed() {
        try {
            // Port 1 has nothing listening, so both first pages fail. Base_URL is static, which is
            // why the finally block below is needed.
            com.veltafen.network.URLS.Base_URL = "http://127.0.0.1:1"; // no server there: the first page fails
            FashionShowActivity show = Host.start(new Intent(Host.app(), FashionShowActivity.class));
            TalentListActivity talents = Host.start(new Intent(Host.app(), TalentListActivity.class));
            // Both loading dialogs closing means both failed requests have finished.
            Host.waitFor(() -> !show.getLoadingDialog().isShowing() && !talents.getLoadingDialog().isShowing());
            // After Host.server() runs again, the pull-ups load the first pages: 6 posts on the
            // show and at least 3 talents.
            Host.server();
            show.loadNextPage(); // pull up
            talents.loadNextPage();
            assertEquals(6, grid(show, R.id.gdvfs, 6).getAdapter().getCount());
            grid(talents, R.id.gdvfs, 3);
        } finally {
            // This runs even when an assertion fails, so later tests do not keep the unreachable
            // base URL.
            Host.server();
        }
    }

    @Test
    public void talentTakesTheDailyPraiseAndOpensThePersonalCentre() {
        TalentListActivity.launch(BrowseListsTest.host(), TalentListActivity.class);
        TalentListActivity talents = Host.start(Host.nextStarted());
        GridView grid = grid(talents, R.id.gdvfs, 3);
        int before = talents.adapter.getPost(0).getPraiseCount();
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.txtvPraise).performClick();
        // Praising a talent asks for confirmation first, and positiveButton accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Host.waitFor(() -> talents.adapter.getPost(0).getPraiseCount() == before + 1);
        // A second praise, on another talent, is refused with the daily-limit toast.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.txtvPraise).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Host.waitFor(() -> "今天的赞已经用过了".equals(ShadowToast.getTextOfLatestToast()));

        String userId = talents.adapter.getPost(0).getUserId();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent centre = Host.nextStarted();
        // Tapping a talent opens the owner's centre, keyed by POST_OWNER_ID_KEY.
        assertEquals(userId, centre.getStringExtra(PostDetailActivity.POST_OWNER_ID_KEY));
    }

    @Test
    public void personalCentreShowsShowsWorksAndStore() {
        PersonerCenterActivity.start(BrowseListsTest.host(), "2001");
        PersonerCenterActivity centre = Host.start(Host.nextStarted());
        View root = centre.getWindow().getDecorView();
        assertTrue(BrowseListsTest.titles(root, R.id.mcptShow, 3).contains("法式渐变美甲分享"));
        ListView shows = ((PullToRefreshListView) centre.findViewById(R.id.mcptShow)).getRefreshableView();
        // A positive height means the list was laid out with room below the tabs.
        assertTrue(shows.getHeight() > 0); // the list has room below the tabs
        assertTrue(centre.isAtTop(null)); // the first row at the top
        // Index getHeaderViewsCount() with offset -10 places the first data row 10 pixels above
        // the list top, so isAtTop turns false.
        shows.setSelectionFromTop(shows.getHeaderViewsCount(), -10); // then partly scrolled away
        Host.settle(50);
        assertEquals(-10, shows.getChildAt(0).getTop());
        assertFalse(centre.isAtTop(null));
        // A post row shows only the author's name, with no price or deals.
        assertEquals("小雨", ForumPostsTest.text(shows.getAdapter().getView(shows.getHeaderViewsCount(), null, shows), R.id.txtvRowInfo)); // a post: no price or deals
        assertEquals("小雨", ForumPostsTest.text(centre, R.id.nike_name_tv));
        assertEquals("美甲达人", ForumPostsTest.text(centre, R.id.txtvLevel));
        assertTrue(((RadioButton) centre.findViewById(R.id.rdbShow)).getText().toString().startsWith("TA的秀("));

        ((RadioButton) centre.findViewById(R.id.rdbProd)).setChecked(true);
        assertTrue(centre.findViewById(R.id.mcptProd).isShown());
        assertTrue(BrowseListsTest.titles(root, R.id.mcptProd, 1).contains("法式美甲")); // the store's works
        Host.settle(100);
        // More than one child view means the works rows have been laid out on screen.
        assertTrue(((PullToRefreshListView) centre.findViewById(R.id.mcptProd)).getRefreshableView().getChildCount() > 1); // its rows on screen

        centre.findViewById(R.id.txtvStore).performClick();
        // The store link opens the partner page for "101".
        assertEquals("101", Host.nextStarted().getStringExtra("partnerId"));
        // Tapping row 0 of the shows list opens that post, so the started intent carries a POSTID.
        BrowseListsTest.tapRow(root, R.id.mcptShow, 0);
        assertTrue(Host.nextStarted().hasExtra(PostEntity.POSTID));
    }
}
