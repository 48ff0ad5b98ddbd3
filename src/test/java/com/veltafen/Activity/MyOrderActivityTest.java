/*
 * Tests MyOrderActivity, opened through launch with a tab number: 1 for the door-service fragment,
 * 2 for the in-store fragment. Each fragment fills a pull-to-refresh list of OrderEntity rows.
 * rows waits for a loaded list, and row reads data rows by skipping the header views. The checks
 * cover the default newest-first order, the price sort, and which detail screen a row opens for
 * its state. They also cover a cancel made on the detail screen, which is fed back as an activity
 * result and changes the row's state text.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltafen.Entity.OrderEntity;
import com.veltafen.Fragment.MyOrderStoreFragment;
import com.veltafen.Fragment.MyOrdersDoorFragment;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.api.OrderApi;
import com.veltafen.meibangzaixian.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;

import static com.veltafen.Activity.BookingTest.host;
import static com.veltafen.Activity.BookingTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: door-service and in-store tabs, each list in the order of its sort tab; a row opens its order by state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any test's screen makes a request.
        Host.server();
    }

    @After
    public void signOut() {
        Host.signOut();
    }

    private static ListView rows(View fragmentView) {
        ListView list = ((PullToRefreshListView) fragmentView.findViewById(R.id.PullToRefreshListView)).getRefreshableView();
        // The ListView's adapter count includes header and footer views, so the wait asks for more
        // than two items before the rows are read.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    private static OrderEntity row(ListView list, int i) {
        // i is zero-based among the data rows; the header count shifts it to the adapter position.
        return (OrderEntity) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    @Test
    public void doorAndStoreOrdersSortedByTheTabs() {
        Host.signIn("demo");
        // launch only records an intent on host(); started fetches the intent recorded for that
        // class so it can be started here.
        MyOrderActivity.launch(host(), 1);
        MyOrderActivity orders = Host.start(started(MyOrderActivity.class));
        View door = orders.getSupportFragmentManager().findFragmentById(R.id.fragement_door_server).getView();
        ListView list = rows(door);
        // Data rows only: for example, 8 adapter items with 1 header and 1 footer give 6 rows.
        int count = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < count; i++) {
            assertEquals(1, row(list, i).getType());
            // createTime must not rise from one row to the next, so the newest order comes first.
            assertTrue(i == 0 || row(list, i - 1).getCreateTime() >= row(list, i).getCreateTime());
        }
        // Clicking the price tab re-sorts the same list by price, highest first.
        door.findViewById(R.id.price_layout).performClick();
        for (int i = 1; i < count; i++) {
            assertTrue(row(list, i - 1).getPrice() >= row(list, i).getPrice());
        }

        // the store tab lists the in-store orders; a row opens the screen of its state
        orders.findViewById(R.id.production_rb).performClick();
        // Gives the tab switch time to show the store fragment and start its load.
        Host.settle(300);
        MyOrdersDoorFragment store = (MyOrdersDoorFragment) orders.getSupportFragmentManager().findFragmentById(R.id.fragement_store_server);
        assertTrue(store instanceof MyOrderStoreFragment && store.isVisible());
        ListView storeRows = ((PullToRefreshListView) store.getView().findViewById(R.id.PullToRefreshListView)).getRefreshableView();
        Host.waitFor(() -> storeRows.getAdapter() != null && storeRows.getAdapter().getCount() > storeRows.getHeaderViewsCount());
        OrderEntity first = row(storeRows, 0);
        assertEquals(2, first.getType());
        // getView builds a fresh row view and clicks it, so the row's own click handler is
        // exercised rather than the list's item click.
        storeRows.getAdapter().getView(storeRows.getHeaderViewsCount(), null, storeRows).performClick();
        // State 0 opens the unpaid screen, states 1 to 5 the paid-states screen, and anything else
        // the cancel and refund screen; for example, state 6 goes to the last.
        Class<?> screen = first.getState() == 0 ? PayOrderNoPayActivity.class
                : first.getState() <= 5 ? PayOrderHasPayStatesActivity.class : PayOrderCancelAndRefundStatesActivity.class;
        assertEquals(first.getOrderId(), started(screen).getStringExtra("orderId"));
    }

    @Test
    public void anUnpaidOrderCancelledFromTheListShowsCancelledThere() {
        Host.signIn("demo");
        // A one-slot array because the anonymous callback cannot assign a local variable.
        String[] created = new String[1];
        new OrderApi(Host.app()).createOrder(UserSession.getUserId(Host.app()), "312", "13800000001", "", 20, 0, 0, new Callback<JSONObject>() {
            @Override
            protected void onExcuteSuccess(JSONObject result) {
                created[0] = result.optString("orderId");
            }
        });
        Host.waitFor(() -> created[0] != null);
        MyOrderActivity.launch(host(), 2);
        MyOrderActivity orders = Host.start(started(MyOrderActivity.class));
        ListView list = rows(orders.getSupportFragmentManager().findFragmentById(R.id.fragement_store_server).getView());
        int i = 0;
        // Finds the newly created order among the store rows by its id.
        while (!created[0].equals(row(list, i).getOrderId())) {
            i++;
        }
        list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).performClick();
        Intent opened = started(PayOrderNoPayActivity.class);
        PayOrderNoPayActivity detail = Host.start(opened);
        Host.waitFor(() -> detail.orderInfo != null);
        detail.cancleBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Host.waitFor(detail::isFinishing);
        // Feeds the detail screen's RESULT_OK and result intent back to the orders screen, as a
        // return from startActivityForResult would.
        shadowOf(orders).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        int row = list.getHeaderViewsCount() + i;
        // Builds the row view again for the same position, so the text read reflects the updated
        // order.
        Host.waitFor(() -> "已取消".equals(((android.widget.TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.txtvOrderState)).getText().toString()));
    }
}
