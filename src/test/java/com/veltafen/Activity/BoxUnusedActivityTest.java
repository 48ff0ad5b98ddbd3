/*
 * Checks the treasure box entry screen and the coupon box against Host's stub server, signed in as
 * demo before each test and out after. The coupon box holds two fragments, unused and expired,
 * each with a filterable list. Tests read each list through its adapter as one string of names,
 * each ending in a semicolon. They then redeem codes through the header drop-down and directly
 * through ExchangeConfirmListener.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Fragment.BoxFailuredFragment;
import com.veltafen.Fragment.BoxUnusedFragment;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The treasure box and its coupons: unused / expired by door, store and goods; exchange codes. */
@RunWith(RobolectricTestRunner.class)
public class BoxUnusedActivityTest {

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@After
	public void signOut() {
		Host.signOut();
	}

	@Before
	public void signIn() {
		Host.signIn("demo");
	}

	private static ListAdapter shown(android.support.v4.app.Fragment fragment) {
		// Null while the fragment's list has no adapter, which the wait in the test relies on.
		return ((PullToRefreshListView) fragment.getView().findViewById(R.id.PullToRefreshListView)).getAdapter();
	}

	private static String names(ListAdapter adapter) {
		// Each name ends with a semicolon, so contains("name;") matches a name ending there and
		// assertEquals can compare the whole ordered list.
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.append(((CouponsEntity) adapter.getItem(i)).getName()).append(';');
		}
		return names.toString();
	}

	private static void waitForToast(String text) {
		Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void treasureBoxOpensTheCouponsAndKeepsTheOtherEntriesInDevelopment() {
		MyBoxTreasureActivity box = Host.start(new Intent(Host.app(), MyBoxTreasureActivity.class));
		box.findViewById(R.id.box_tiyongquan_iv).performClick();
		// The box_tiyongquan_iv tile only toasts the kaifazhong string, while the
		// box_youhuiquan_iv tile opens BoxUnusedActivity.
		assertEquals(Host.app().getString(R.string.kaifazhong), ShadowToast.getTextOfLatestToast());
		box.findViewById(R.id.box_youhuiquan_iv).performClick();
		assertEquals(BoxUnusedActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void couponsAreListedByTabAndACodeAddsItsCouponOnce() {
		BoxUnusedActivity box = Host.start(new Intent(Host.app(), BoxUnusedActivity.class));
		BoxUnusedFragment unused = (BoxUnusedFragment) box.fragments[0];
		BoxFailuredFragment expired = (BoxFailuredFragment) box.fragments[1];
		Host.waitFor(() -> shown(unused) != null && shown(expired) != null);
		assertTrue(names(shown(unused)).contains("上门美睫代金券;"));
		assertTrue(names(shown(expired)).contains("过期券;"));
		unused.getView().findViewById(R.id.rlCom).performClick();
		// After rlCom only the goods coupon is left; the expired tab is filtered to rlStore
		// separately, so each fragment keeps its own filter.
		assertEquals("商品特价券;", names(shown(unused)));
		expired.getView().findViewById(R.id.rlStore).performClick();
		assertEquals("到店美睫代金券;", names(shown(expired)));

		((android.widget.RadioGroup) box.findViewById(R.id.personal_store_rg)).check(R.id.rbFailured);
		// Checking rbFailured swaps the fragments: the unused one becomes hidden and the expired
		// one stays shown.
		Host.waitFor(unused::isHidden);
		assertFalse(expired.isHidden());

		// the drop-down: an empty code is only asked for; a code adds its coupon to the door list
		box.findViewById(R.id.header_right).performClick();
		// The popup's content holds its buttons in child 1, and child 1 of that row submits the
		// code.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) box.getPopupMenu().getContentView()).getChildAt(1);
		buttons.getChildAt(1).performClick();
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		box.getPopupMenu().getInput().setText("MB2016");
		buttons.getChildAt(1).performClick();
		waitForToast("兑换成功");
		Host.waitFor(() -> names(shown(unused)).contains("新人上门代金券;"));

		ExchangeConfirmListener exchange = new ExchangeConfirmListener(box);
		exchange.onConfirm(box.getPopupMenu(), "MB2016");
		waitForToast("该兑换码已使用");
		exchange.onConfirm(box.getPopupMenu(), "NOPE01");
		waitForToast("兑换码无效");
		// Counting by split: "a;新人上门代金券;b;" splits into two pieces, so 2 - 1 = 1; the trailing
		// semicolon keeps the last piece non-empty, which split would otherwise drop. So the used
		// and invalid codes added nothing.
		assertEquals(1, names(shown(unused)).split("新人上门代金券").length - 1);
	}
}
