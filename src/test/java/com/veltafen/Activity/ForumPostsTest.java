/*
 * Each test signs in as the demo member and drives the forum screens against the server set up by
 * Host.server(), passing results between screens by hand. A screen started for a result is run
 * with Host.start, and its result code and intent are then fed back to the caller through answer.
 * The helpers open the forum from BrowseListsTest's host activity, open a post by id and wait for
 * it to load, and hand over a generated PNG as a gallery pick. The tests change the server's data:
 * they delete post 504 and add posts and comments. They also rely on fixed data, such as six posts
 * on the forum's first page.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.veltafen.Entity.CommentEntity;
import com.veltafen.Entity.PostEntity;
import com.veltafen.meibangzaixian.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum, a post's detail (comments, praise, delete, share) and publishing a post with its choosers. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void signIn() {
        // Every test starts signed in as demo, and the delete checks rely on post 504 and the new
        // comments belonging to that member.
        Host.signIn("demo");
    }

    /**
     * ForumActivity.start only records a start on the host activity, so the recorded intent is
     * taken with Host.nextStarted and then launched for real.
     */
    static ForumActivity openForum() {
        ForumActivity.start(BrowseListsTest.host());
        return Host.start(Host.nextStarted());
    }

    static PostDetailActivity openPost(String postId) {
        Intent intent = new Intent(Host.app(), PostDetailActivity.class).putExtra(PostEntity.POSTID, postId);
        PostDetailActivity detail = Host.start(intent);
        // The post loads asynchronously, and a non-null postId on detail.post marks that the load
        // has finished.
        Host.waitFor(() -> detail.post.getPostId() != null);
        return detail;
    }

    /** Answers the activity's last request for a result with what the started screen set. */
    static void answer(Activity caller, Intent request, Activity started) {
        // Robolectric does not carry results between activities on its own, so the started
        // screen's result code and intent are read from its shadow and replayed into the caller's
        // onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Picks a picture for the slot whose source dialog is open, as the gallery would return it. */
    static void pickPicture(Activity publish) throws Exception {
        Host.keepStorage();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册中选择
        // A real 640x480 PNG is written to a temporary file so the publish screen has a decodable
        // image behind the file URI it receives.
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // getNextStartedActivity takes the gallery request that the dialog item started off the
        // queue, so later reads of the queue see only newer starts.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void forumPagesBothWaysAndOpensAPost() {
        ForumActivity forum = openForum();
        // The first page shows six posts.
        assertEquals(6, BrowseListsTest.titles(forum.getWindow().getDecorView(), R.id.lvPost, 6).size());
        forum.loadNextPage(); // pull up
        // After the next page is loaded, the named post must be among the seven titles listed.
        List<String> all = BrowseListsTest.titles(forum.getWindow().getDecorView(), R.id.lvPost, 7);
        assertTrue(all.toString(), all.contains("法式渐变美甲分享"));

        BrowseListsTest.tapRow(forum.getWindow().getDecorView(), R.id.lvPost, 1);
        // Tapping a row starts the detail for a result, so the intent is read from the for-result
        // queue, and its POSTID must match the adapter item at that row.
        Intent detail = shadowOf(forum).getNextStartedActivityForResult().intent;
        assertEquals(forum.postAdapter.getItem(1).getPostId(), detail.getStringExtra(PostEntity.POSTID));
    }

    @Test
    public void failedFirstPageClosesTheDialogAndAPullUpLoadsIt() {
        try {
            // Base_URL is a static field, so every request fails until Host.server() points it
            // back at the server. The finally block does that even when an assertion fails, so the
            // later tests are not left without a server.
            com.veltafen.network.URLS.Base_URL = "http://127.0.0.1:1"; // no server there: the first page fails
            ForumActivity forum = openForum();
            // The failed first load must still close the loading dialog, so the test waits for
            // that rather than for rows.
            Host.waitFor(() -> !forum.getLoadingDialog().isShowing());
            Host.server();
            // With the server back, a pull up brings in the first page of six, because nothing was
            // loaded before.
            forum.loadNextPage(); // pull up
            assertEquals(6, BrowseListsTest.titles(forum.getWindow().getDecorView(), R.id.lvPost, 6).size());
        } finally {
            Host.server();
        }
    }

    @Test
    public void ownCommentsReplyListenerDeletesThatComment() {
        PostDetailActivity detail = openPost("502");
        // onCommentBtnClicked opens the input before onCommentSubmit sends what edtMsg holds, and
        // null is passed as the clicked view to both.
        detail.onCommentBtnClicked(null);
        ((EditText) detail.findViewById(R.id.edtMsg)).setText("想约同款");
        detail.onCommentSubmit(null);
        Host.waitFor(() -> detail.commentAdapter.getCount() == 1);
        CommentEntity mine = detail.commentAdapter.getItem(0); // top-level: no parent id
        // The listener is built by hand from the new comment's own user and comment ids, so
        // clicking it takes the path for one's own comment, which offers deletion.
        detail.new ReplyClickListener(mine.getUserId(), mine.getCommentId(), mine.getParentId(), mine.getUserName(), "0").onClick(null);
        // The dialog's positive button confirms the deletion, and the adapter falling to zero rows
        // shows that the comment is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Host.waitFor(() -> detail.commentAdapter.getCount() == 0);
    }

    @Test
    public void detailCommentsPraisesSharesAndDeletesOnesOwnPost() {
        PostDetailActivity detail = openPost("501");
        assertEquals("法式渐变美甲分享，做了两个小时，大家觉得怎么样？", text(detail, R.id.txtvContent));
        assertEquals("林小美", text(detail, R.id.txtvStoreName)); // the artist the post names
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.llImgs)).getChildCount());

        // a praise counts once per member
        TextView praise = detail.findViewById(R.id.txtvPraise);
        // The count is read before praising, so the expected value is relative to whatever the
        // server holds.
        int before = Integer.parseInt(praise.getText().toString());
        praise.performClick();
        Host.waitFor(() -> praise.getText().toString().equals(String.valueOf(before + 1)));
        // A successful praise also sets the detail's result code to RESULT_PRAISED.
        assertEquals(PostDetailActivity.RESULT_PRAISED, shadowOf(detail).getResultCode());
        praise.performClick();
        // The second praise is refused with a toast, and the count stays one above the starting
        // value.
        Host.waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 1), praise.getText().toString());

        // an empty comment is refused; a written one is listed
        detail.onCommentBtnClicked(null);
        detail.onCommentSubmit(null);
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.edtMsg)).setText("颜色好温柔");
        detail.onCommentSubmit(null);
        // The written comment becomes the third row, after the post's two existing comments.
        Host.waitFor(() -> BrowseListsTest.titles(detail.getWindow().getDecorView(), R.id.lvComment, 3).size() == 3);
        assertEquals("颜色好温柔", detail.commentAdapter.getItem(2).getContent());
        // Tapping one's own comment opens a confirmation dialog, and accepting it leaves two rows.
        BrowseListsTest.tapRow(detail.getWindow().getDecorView(), R.id.lvComment, 2); // one's own: offered for deletion
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Host.waitFor(() -> detail.commentAdapter.getCount() == 2);

        // share through the Umeng stand-in
        detail.findViewById(R.id.header_right).performClick();
        // The share button opens a popup window; its first child is a share target, and the
        // ShareAction it opens points at the post's share URL.
        LinearLayout panel = (LinearLayout) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        panel.getChildAt(0).performClick();
        assertTrue(ShareAction.getLastOpened().getTargetUrl().endsWith("share/post/501"));

        // not one's own post: no delete; one's own: deleted and gone from the forum
        assertFalse(detail.findViewById(R.id.txtvDelete).isShown());
        PostDetailActivity own = openPost("504");
        own.findViewById(R.id.txtvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Host.waitFor(own::isFinishing);
        // A deleted post finishes with REQUEST_CODE_TYPE_OTHER as its result code.
        assertEquals(PostPublicActivity.REQUEST_CODE_TYPE_OTHER, shadowOf(own).getResultCode());
        ForumActivity forum = openForum();
        BrowseListsTest.titles(forum.getWindow().getDecorView(), R.id.lvPost, 6);
        forum.loadNextPage();
        // A fresh forum is paged through both pages to show that the deleted post's title is no
        // longer listed.
        assertFalse(BrowseListsTest.titles(forum.getWindow().getDecorView(), R.id.lvPost, 7).contains("简约裸色系"));
    }

    @Test
    public void publishedPostIsListedAndOpensInDetail() throws Exception {
        ForumActivity forum = openForum();
        BrowseListsTest.titles(forum.getWindow().getDecorView(), R.id.lvPost, 6);
        forum.findViewById(R.id.header_right).performClick();
        // The publish request is kept so that the publish screen's result can be answered back to
        // the forum at the end.
        Intent request = shadowOf(forum).getNextStartedActivityForResult().intent;
        PostPublicActivity publish = Host.start(request);
        pickPicture(publish); // the cover, asked for at once
        publish.onPostPublic(null);
        // With a cover picked but no text, publishing is refused with the share_empty toast.
        assertEquals(publish.getString(R.string.share_empty), ShadowToast.getTextOfLatestToast());

        // imgvP1 opens the picture source dialog for the first image slot, which pickPicture then
        // answers.
        publish.findViewById(R.id.imgvP1).performClick();
        pickPicture(publish);
        String text = "今天做的星空美甲，深蓝底加银色亮片";
        ((EditText) publish.findViewById(R.id.edtShare)).setText(text);

        publish.onArtistlicked(null);
        Intent artistRequest = shadowOf(publish).getNextStartedActivityForResult().intent;
        ChoseArtistActivity artists = Host.start(artistRequest);
        GridView grid = artists.findViewById(R.id.gdvArtist);
        Host.waitFor(() -> grid.getAdapter().getCount() > 1);
        // performItemClick needs a row view, so one is built from the adapter for position 0, the
        // first artist.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        artists.onOkClicked(null);
        answer(publish, artistRequest, artists);
        assertEquals("林小美", text(publish, R.id.txtvArtName));

        publish.findViewById(R.id.llProdSelect).performClick();
        Intent prodRequest = shadowOf(publish).getNextStartedActivityForResult().intent;
        ChoseProdActivity prods = Host.start(prodRequest);
        GridView prodGrid = prods.findViewById(R.id.gdvArtist);
        Host.waitFor(() -> prodGrid.getAdapter().getCount() > 0);
        prods.onOkClicked(null);
        // Confirming before any product is chosen shows the chose_produce_hint toast.
        assertEquals(prods.getString(R.string.chose_produce_hint), ShadowToast.getTextOfLatestToast());
        prodGrid.performItemClick(prodGrid.getAdapter().getView(0, null, prodGrid), 0, 0);
        prods.onOkClicked(null);
        answer(publish, prodRequest, prods);
        // The chosen product's name is read here so the detail screen can be checked against it
        // later.
        String product = text(publish, R.id.txtvProdName);

        publish.findViewById(R.id.txtvAdd).performClick();
        Intent cateRequest = shadowOf(publish).getNextStartedActivityForResult().intent;
        CateBelongActivity cates = Host.start(cateRequest);
        ListView cateList = cates.findViewById(R.id.lvCategory);
        Host.waitFor(() -> cateList.getAdapter() != null);
        ((Button) cateList.getAdapter().getView(5, null, cateList).findViewById(R.id.btnRowAction)).performClick(); // 风格: 甜美
        cates.findViewById(R.id.header_right).performClick();
        // header_right confirms the category choice, and the returned result fills txtvStyle.
        answer(publish, cateRequest, cates);
        assertEquals("甜美", text(publish, R.id.txtvStyle));

        publish.onPostPublic(null);
        Host.waitFor(publish::isFinishing);
        answer(forum, request, publish);
        // The forum titles a post with the first 15 characters of its text, so the new post is
        // recognised by that prefix in the top row.
        Host.waitFor(() -> text.substring(0, 15).equals(forum.postAdapter.getItem(0).getTitle()));

        BrowseListsTest.tapRow(forum.getWindow().getDecorView(), R.id.lvPost, 0);
        PostDetailActivity detail = Host.start(shadowOf(forum).getNextStartedActivityForResult().intent);
        Host.waitFor(() -> text.equals(text(detail, R.id.txtvContent)));
        assertEquals("林小美", text(detail, R.id.txtvStoreName));
        assertEquals(product, text(detail, R.id.txtvProdName));
        // The style picked in the category screen shows up on the loaded post as category2 with
        // value 1.
        assertEquals(1, detail.post.getCategory2());
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.llImgs)).getChildCount()); // the cover once among the images, not again as pageImg
    }

    /**
     * Reads a TextView's text by id from an activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView's text by id from any view, such as a list row or a dialog.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
