/*
 * Runs the news and tutorial lists and their detail screens against the server set up by
 * Host.server(), signed in as demo. The lists use a pull-to-refresh ListView. The tests trigger
 * its paging without a drag: they set the widget's private current mode and call its refresh
 * listener directly through reflection. A news row opens ZiXunDetailActivity by information id,
 * and a tutorial row opens DocDetailActivity by post id. Comments that are empty or too short are
 * refused, and accepted ones are listed.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.Entity.InfoEntity;
import com.veltafen.Entity.PostEntity;
import com.veltafen.meibangzaixian.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activity news and tutorials: the paged lists, an article or tutorial post with its comments. */
@RunWith(RobolectricTestRunner.class)
public class InfoArticlesTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void signIn() {
        Host.signIn("demo");
    }

    /** The list pulled up from its end, as the gesture ends. */
    static void pullUp(PullToRefreshBase<?> list) throws Exception {
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /** The list pulled from its start or its end, as the gesture ends. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshBase<?> list, PullToRefreshBase.Mode from) throws Exception {
        // mCurrentMode and mOnRefreshListener are private to the library class, so reflection
        // reads and writes them. The mode is set before the listener runs, so the refresh happens
        // as a pull from that side.
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        mode.set(list, from);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<android.widget.ListView>) listener.get(list))
                .onRefresh((PullToRefreshBase<ListView>) list);
    }

    @Test
    public void newsPagesAndAnArticleTakesAComment() throws Exception {
        // Index 0 and TYPE_ACTIVITY_NEWS open the news variant of the list.
        MeiLiZiXunActivity.start(BrowseListsTest.host(), 0, MeiLiZiXunActivity.TYPE_ACTIVITY_NEWS);
        MeiLiZiXunActivity news = Host.start(Host.nextStarted());
        View root = news.getWindow().getDecorView();
        assertEquals(6, BrowseListsTest.titles(root, R.id.lvZiXun, 6).size());
        pullUp(news.listView);
        // Eight rows after the pull: six from the first page and two from the second, with index 6
        // the first row of the second page.
        List<String> all = BrowseListsTest.titles(root, R.id.lvZiXun, 8); // the second page follows the first
        assertEquals("美甲节活动第7期", all.get(6));

        BrowseListsTest.tapRow(root, R.id.lvZiXun, 1);
        Intent open = Host.nextStarted();
        // Row 1 is the second article, id 702, and its title is checked once the detail has
        // loaded.
        assertEquals("702", open.getStringExtra(InfoEntity.INFORMATIONID));
        ZiXunDetailActivity article = Host.start(open);
        Host.waitFor(() -> ForumPostsTest.text(article, R.id.txtvTitle).equals("美甲节活动第2期"));
        assertTrue(ForumPostsTest.text(article, R.id.txtvdContent).contains("到店美甲享八折"));

        // With edtMsg still empty, submitting shows the empty-comment toast.
        article.onCommentSubmit(null);
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) article.findViewById(R.id.edtMsg)).setText("活动几号结束？");
        article.onCommentSubmit(null);
        // The success toast comes asynchronously, after the server's reply.
        Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        article.onCommentListClicked(null);
        // onCommentListClicked starts the comment list, which must hold just the comment posted
        // above.
        ZiXunCommentListActivity comments = Host.start(Host.nextStarted());
        Host.waitFor(() -> comments.commentAdapter.getCount() == 1);
        assertEquals("活动几号结束？", comments.commentAdapter.getItem(0).getContent());
        assertEquals("评论列表", ForumPostsTest.text(comments, R.id.header_title));
    }

    @Test
    public void newsPulledDownAfterAFailedFirstLoadShowsTheFirstPage() throws Exception {
        try {
            com.veltafen.network.URLS.Base_URL = "http://127.0.0.1:1"; // no server there: the first page fails
            // The screen is started from a bare intent with no extras, and its first load fails.
            MeiLiZiXunActivity news = Host.start(new Intent(Host.app(), MeiLiZiXunActivity.class));
            Host.waitFor(() -> !news.getLoadingDialog().isShowing());
            Host.server();
            // With the server back, a pull from the start loads the first page of six.
            pull(news.listView, PullToRefreshBase.Mode.PULL_FROM_START);
            assertEquals(6, BrowseListsTest.titles(news.getWindow().getDecorView(), R.id.lvZiXun, 6).size());
        } finally {
            // Restores Base_URL even when an assertion fails, so later tests reach the server.
            Host.server();
        }
    }

    @Test
    public void tutorialOpensAsATutorialPostWithItsComments() {
        // Index 0 and TYPE_TUTORIAL open the tutorial variant of the same list layout.
        TutorialActivity.launch(BrowseListsTest.host(), 0, MeiLiZiXunActivity.TYPE_TUTORIAL);
        TutorialActivity tutorials = Host.start(Host.nextStarted());
        View root = tutorials.getWindow().getDecorView();
        assertEquals("美甲教程第1课", BrowseListsTest.titles(root, R.id.lvZiXun, 6).get(0));

        BrowseListsTest.tapRow(root, R.id.lvZiXun, 0);
        Intent open = Host.nextStarted();
        // Tutorial rows open by POSTID rather than INFORMATIONID, because a tutorial is shown as a
        // post.
        assertEquals("801", open.getStringExtra(PostEntity.POSTID));
        DocDetailActivity doc = Host.start(open);
        // txtvdContent may not exist until the post arrives, so the wait checks for null before
        // reading it.
        Host.waitFor(() -> doc.findViewById(R.id.txtvdContent) != null
                && ForumPostsTest.text(doc, R.id.txtvdContent).contains("先涂底油"));
        assertEquals("教程详情", ForumPostsTest.text(doc, R.id.header_title));
        // The tutorial already holds one comment, and the new one is expected after it at index 1.
        Host.waitFor(() -> doc.commentAdapter.getCount() == 1);
        assertEquals("学会了，谢谢", doc.commentAdapter.getItem(0).getContent());

        ((EditText) doc.findViewById(R.id.edtMsg)).setText("好");
        doc.onCommentSubmit(null);
        // A one-character comment is refused by the two-character minimum, with a toast.
        assertEquals("请至少输入两个字符!", ShadowToast.getTextOfLatestToast());
        ((EditText) doc.findViewById(R.id.edtMsg)).setText("底油用哪款？");
        doc.onCommentSubmit(null);
        Host.waitFor(() -> doc.commentAdapter.getCount() == 2);
        assertEquals("底油用哪款？", doc.commentAdapter.getItem(1).getContent());
    }
}
