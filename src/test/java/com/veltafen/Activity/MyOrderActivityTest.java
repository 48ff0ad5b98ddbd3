package com.veltafen.Activity;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltafen.Entity.OrderEntity;
import com.veltafen.Fragment.MyOrderStoreFragment;
import com.veltafen.Fragment.MyOrdersDoorFragment;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static com.veltafen.Activity.BookingTest.host;
import static com.veltafen.Activity.BookingTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders: door-service and in-store tabs, each list in the order of its sort tab; a row opens its order by state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void signOut() {
        Host.signOut();
    }

    private static ListView rows(View fragmentView) {
        ListView list = ((PullToRefreshListView) fragmentView.findViewById(R.id.PullToRefreshListView)).getRefreshableView();
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    private static OrderEntity row(ListView list, int i) {
        return (OrderEntity) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    @Test
    public void doorAndStoreOrdersSortedByTheTabs() {
        Host.signIn("demo");
        MyOrderActivity.launch(host(), 1);
        MyOrderActivity orders = Host.start(started(MyOrderActivity.class));
        View door = orders.getSupportFragmentManager().findFragmentById(R.id.fragement_door_server).getView();
        ListView list = rows(door);
        int count = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < count; i++) {
            assertEquals(1, row(list, i).getType());
            assertTrue(i == 0 || row(list, i - 1).getCreateTime() >= row(list, i).getCreateTime());
        }
        door.findViewById(R.id.price_layout).performClick();
        for (int i = 1; i < count; i++) {
            assertTrue(row(list, i - 1).getPrice() >= row(list, i).getPrice());
        }

        // the store tab lists the in-store orders; a row opens the screen of its state
        orders.findViewById(R.id.production_rb).performClick();
        Host.settle(300);
        MyOrdersDoorFragment store = (MyOrdersDoorFragment) orders.getSupportFragmentManager().findFragmentById(R.id.fragement_store_server);
        assertTrue(store instanceof MyOrderStoreFragment && store.isVisible());
        ListView storeRows = ((PullToRefreshListView) store.getView().findViewById(R.id.PullToRefreshListView)).getRefreshableView();
        Host.waitFor(() -> storeRows.getAdapter() != null && storeRows.getAdapter().getCount() > storeRows.getHeaderViewsCount());
        OrderEntity first = row(storeRows, 0);
        assertEquals(2, first.getType());
        storeRows.getAdapter().getView(storeRows.getHeaderViewsCount(), null, storeRows).performClick();
        Class<?> screen = first.getState() == 0 ? PayOrderNoPayActivity.class
                : first.getState() <= 5 ? PayOrderHasPayStatesActivity.class : PayOrderCancelAndRefundStatesActivity.class;
        assertEquals(first.getOrderId(), started(screen).getStringExtra("orderId"));
    }
}
