/*
 * Drives a partner's page through Robolectric, following and collecting a partner, then checks
 * that My attention and My collection show each change and that undoing it from those screens
 * takes effect. openPartner is the shared way in: it launches the page from host(), starts the
 * intent that launch fired, and waits until both the partner info and the product list are set, so
 * every test reads fields only after that wait. A child screen's result reaches its parent through
 * receiveResult, which is how a return to the parent is reproduced here. Each test signs in as it
 * needs, and the @After hook signs out after every test.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubhost.Host;

import static com.veltafen.Activity.BrowseListsTest.host;
import static com.veltafen.Activity.BrowseListsTest.tapRow;
import static com.veltafen.Activity.BrowseListsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A partner's page, its store centre, staff and appraisals; following and collecting as My attention and My collection show them. */
@RunWith(RobolectricTestRunner.class)
public class PartnerPagesTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void signOut() {
        Host.signOut();
    }

    /**
     * Host.nextStarted() takes the intent that launch just fired. The wait matters because
     * partnerInfo and productAdapter are not set when the activity starts, so reading them earlier
     * would see null.
     */
    private static PersonalAndStoreActivity openPartner(String partnerId, String name) {
        PersonalAndStoreActivity.launch(host(), partnerId, name);
        PersonalAndStoreActivity page = Host.start(Host.nextStarted());
        Host.waitFor(() -> page.partnerInfo != null && page.productAdapter != null);
        return page;
    }

    @Test
    public void followingAndCollectingShowInMyAttentionAndMyCollection() {
        Host.signIn("demo");
        PersonalAndStoreActivity page = openPartner("101", "林小美");
        // Partner "101" starts with 120 services, two products and no follow. The follow click
        // below relies on this starting state to turn following on.
        assertEquals("服务 120 次", page.serviceNumText.getText().toString());
        assertEquals(2, page.productAdapter.getCount());
        assertFalse(page.partnerInfo.isAttention());

        page.attentionIcon.performClick();
        // Clicking the icon toggles following. The wait ends only once partnerInfo reports the
        // follow, and by then the follower count text has been updated too.
        Host.waitFor(() -> page.partnerInfo.isAttention());
        assertEquals("13人关注", page.attentionCountText.getText().toString());
        page.findViewById(R.id.header_right).performClick();
        Host.waitFor(() -> page.partnerInfo.isCollection());
        // RESULT_KEY carries 1 after collecting and 0 after uncollecting, as checked further down.
        // The default of -1 makes a missing extra fail the check.
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra(PersonalAndStoreActivity.RESULT_KEY, -1));

        // My attention lists the artist; "取消关注" there unfollows it
        MyAttentionActivity.start(host());
        MyAttentionActivity attention = Host.start(Host.nextStarted());
        View artists = attention.fragments[0].getView();
        assertEquals("[林小美]", titles(artists, R.id.comment_plv, 1).toString());
        // Rows are built from the adapter at index getHeaderViewsCount(), because the
        // pull-to-refresh list puts header views before the data. That index is the first data row
        // whatever the number of headers.
        ListView rows = ((PullToRefreshListView) artists.findViewById(R.id.comment_plv)).getRefreshableView();
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.btnRowAction).performClick();
        TextView noData = artists.findViewById(R.id.txtvNoData);
        // The no-data text turning visible shows that the only followed artist has left the list.
        Host.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // A fresh page for the same partner reads the follow state again, so this checks the
        // unfollow itself and not only the list row.
        assertFalse(openPartner("101", "林小美").partnerInfo.isAttention());

        // My collection lists it; uncollecting on the page opened from there removes the row
        MyCollectionActivity.launch(host());
        MyCollectionActivity collection = Host.start(Host.nextStarted());
        View collected = collection.fragments[0].getView();
        assertEquals("[林小美]", titles(collected, R.id.PullToRefreshListView, 1).toString());
        tapRow(collected, R.id.PullToRefreshListView, 0);
        // The opening intent is kept so the page's result can later be delivered to the collection
        // screen as the answer to that same intent.
        Intent opened = Host.nextStarted();
        PersonalAndStoreActivity fromCollection = Host.start(opened);
        Host.waitFor(() -> fromCollection.partnerInfo != null);
        fromCollection.findViewById(R.id.header_right).performClick();
        Host.waitFor(() -> !fromCollection.partnerInfo.isCollection());
        ShadowActivity result = shadowOf(fromCollection);
        assertEquals(0, result.getResultIntent().getIntExtra(PersonalAndStoreActivity.RESULT_KEY, -1));
        // receiveResult hands the page's result to the collection screen as if the page had
        // returned. The row count below is checked only after this step.
        shadowOf(collection).receiveResult(opened, result.getResultCode(), result.getResultIntent());
        ListView list = ((PullToRefreshListView) collected.findViewById(R.id.PullToRefreshListView)).getRefreshableView();
        // Data rows are the adapter count minus header and footer views. A result of 0 means the
        // uncollected partner's row has gone.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void followingWhenNotSignedInOpensTheSignIn() {
        // The test signs out explicitly so it starts signed out whatever ran before.
        Host.signOut();
        PersonalAndStoreActivity page = openPartner("102", "陈美美");
        page.attentionIcon.performClick();
        // Following while signed out starts RegisterAndLoginActivity instead of changing the
        // follow state.
        assertEquals(RegisterAndLoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // Host.settle(300) lets pending work run, so the unchanged state is not checked too early.
        Host.settle(300);
        assertFalse(page.partnerInfo.isAttention());
    }

    @Test
    public void storeCentreCollectsAndAStaffMemberIsPicked() {
        Host.signIn("demo");
        PersonalAndStoreActivity store = openPartner("201", "悦美甲店");
        // The starting collection state is recorded rather than assumed. The toggle below is
        // compared with its inverse, so the check holds whichever way the store starts.
        boolean collectedBefore = store.partnerInfo.isCollection();

        store.onStoreCenterClicked(null);
        Intent centreIntent = Host.nextStarted();
        StoreCenterActivity centre = Host.start(centreIntent);
        assertEquals("店铺简介", ((TextView) centre.findViewById(R.id.txtvBreif)).getText().toString());
        assertEquals(3, ((android.widget.GridView) centre.findViewById(R.id.mgdvPartImg)).getAdapter().getCount());
        centre.findViewById(R.id.header_right).performClick();
        Host.waitFor(() -> shadowOf(centre).getResultIntent() != null);
        ShadowActivity centreResult = shadowOf(centre);
        // The store centre reports back through its result code, and that code is
        // StoreCenterActivity.REQUEST_CODE here.
        assertEquals(StoreCenterActivity.REQUEST_CODE, centreResult.getResultCode());
        shadowOf(store).receiveResult(centreIntent, centreResult.getResultCode(), centreResult.getResultIntent());
        assertEquals(!collectedBefore, store.partnerInfo.isCollection());

        store.onStoreStaffClicked(null);
        StaffListActivity staff = Host.start(Host.nextStarted());
        assertEquals("悦美甲店", ((TextView) staff.findViewById(R.id.txtvStoreName)).getText().toString());
        List<String> names = titles(staff.getWindow().getDecorView(), R.id.ptrlStaffList, 3);
        assertEquals("[小雅, 小琳, 小芸]", names.toString());
        // Row 1 is 小琳 in the order just asserted. Picking it finishes the list with
        // staffRequestCode and returns its WORKID, "902".
        tapRow(staff.getWindow().getDecorView(), R.id.ptrlStaffList, 1);
        assertTrue(staff.isFinishing());
        assertEquals(StaffListActivity.staffRequestCode, shadowOf(staff).getResultCode());
        assertEquals("902", shadowOf(staff).getResultIntent().getStringExtra(PersonalPartnerEntity.WORKID));
    }

    @Test
    public void aCollectedProductShowsInTheProductTab() {
        Host.signIn("demo");
        android.app.Activity host = host();
        // a product collected elsewhere (the booking time screen collects the product booked)
        boolean[] collected = new boolean[1];
        // The product is collected directly through ProductApi. The callback writes into a
        // one-element array because an inner class can only capture effectively final locals, and
        // the wait polls that element.
        new com.veltafen.api.ProductApi(host).addCollection("302", com.veltafen.Util.UserSession.getUserId(host), 2,
                new com.veltafen.api.Callback<Boolean>() {
                    @Override
                    protected void onExcuteSuccess(Boolean now) {
                        collected[0] = now;
                    }
                });
        Host.waitFor(() -> collected[0]);
        MyCollectionActivity.launch(host);
        MyCollectionActivity collection = Host.start(Host.nextStarted());
        ((android.widget.RadioGroup) collection.findViewById(R.id.personal_store_rg)).check(R.id.rb_collection_pro);
        // Checking rb_collection_pro switches to the product tab, which is fragments[2]. Waiting
        // for it to be visible keeps the grid lookup from running before the fragment has a view.
        Host.waitFor(() -> collection.fragments[2].isVisible());
        android.widget.GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) collection.fragments[2].getView()
                .findViewById(R.id.PullToRefreshGridView)).getRefreshableView();
        // Exactly one entry is expected: the product collected above.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("渐变美甲", ((TextView) row.findViewById(R.id.txtvRowTitle)).getText().toString());
        // The info line joins price, deals and partner name with " · ".
        assertEquals("¥88 · 成交 12 · 林小美", ((TextView) row.findViewById(R.id.txtvRowInfo)).getText().toString());
    }

    @Test
    public void commentListShowsScoreCountAndAppraisals() {
        CommentListActivity.start(host(), "101");
        CommentListActivity comments = Host.start(Host.nextStarted());
        List<String> rows = titles(comments.getWindow().getDecorView(), R.id.comment_plv, 3);
        assertEquals(3, rows.size());
        assertEquals("4.7分", comments.scoreText.getText().toString());
        assertEquals("3条评价", comments.numText.getText().toString());
        // The float rating is compared with a tolerance of 0.01. hasMore being false means that,
        // after these three appraisals, the list expects no further page.
        assertEquals(4.5f, comments.starRatingBar.getRating(), 0.01f);
        assertFalse(comments.hasMore);
    }
}
