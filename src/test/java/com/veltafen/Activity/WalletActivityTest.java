/*
 * Drives the wallet screens under Robolectric against the server that Host.server() starts once
 * for the class, with each test signed in as "demo" and signed out afterwards. A test starts a
 * screen with Host.start, clicks views or calls handler methods directly, then polls with
 * Host.waitFor until an adapter, toast, dialog or finish shows up, because loading and paying end
 * asynchronously. Balances are read through OvWallet.current() before an action, so most balance
 * checks compare against that earlier value. Intents the app launches are taken from
 * Host.nextStarted and checked for their target class and extras.
 */
package com.veltafen.Activity;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veltafen.activity.MainActivity;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.OvWallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance and packages, the paged log, recharges through the pay services, paying from the balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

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
		// Every OvWallet query below passes "demo", so it must match the member signed in here.
		Host.signIn("demo");
	}

	/**
	 * OvWallet.current() is the server-side wallet the screens talk to, read here to compare with
	 * what they show.
	 */
	private static OvWallet api() {
		return OvWallet.current();
	}

	/**
	 * Casts to TextView, so an id that names another kind of view throws ClassCastException.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Only the latest toast is compared, so a matching toast followed by a different one keeps the
	 * wait going.
	 */
	private static void waitForToast(String text) {
		Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Package 1 at value 100, then the given pay-method button is clicked, so a later
	 * onConfirmPayClicked has a method chosen.
	 */
	private static WalletRechargeActivity startRecharge(int payButton) {
		WalletRechargeActivity recharge = Host.start(new Intent(Host.app(), WalletRechargeActivity.class)
				.putExtra("cardId", 1).putExtra("value", 100).putExtra("phone", "13800000001"));
		recharge.findViewById(payButton).performClick();
		return recharge;
	}

	@Test
	public void walletShowsTheBalanceAndOpensAPackagesRecharge() {
		WalletActivity wallet = Host.start(new Intent(Host.app(), WalletActivity.class));
		// The adapter is only set once the package list has arrived, so the counts below would
		// fail without this wait.
		Host.waitFor(() -> wallet.adapter != null);
		assertEquals(3, wallet.adapter.getCount());
		assertEquals("余额: " + api().balance("demo") + ".00元", text(wallet, R.id.txtvBalance));

		ViewGroup list = wallet.listView.getRefreshableView();
		// Row 1 is used instead of row 0, and the recharge link in that row is expected to carry
		// cardId 2 and value 300.
		View row = wallet.adapter.getView(1, null, list); // an alternate row: its text stays readable
		int ink = ((TextView) row.findViewById(R.id.txtvMoney)).getCurrentTextColor();
		// The background must be at least 0.5 brighter than the text: a white row (1.0) with black
		// text (0.0) gives 1.0 and passes; light text on a dark row gives a negative difference
		// and fails.
		assertTrue(Color.luminance(((ColorDrawable) row.findViewById(R.id.llItem).getBackground()).getColor()) - Color.luminance(ink) > 0.5f);
		row.findViewById(R.id.txtvRecharge).performClick();
		Intent recharge = Host.nextStarted();
		assertEquals(WalletRechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(2, recharge.getIntExtra("cardId", 0));
		assertEquals(300, recharge.getIntExtra("value", 0));
	}

	@Test
	public void balanceLogLoadsItsNextPageOnPullUp() {
		WalletDetailActivity detail = Host.start(new Intent(Host.app(), WalletDetailActivity.class));
		Host.waitFor(() -> detail.adapter != null);
		// The first page of the balance log holds 15 entries.
		assertEquals(15, detail.adapter.getCount());
		// The app's own listener is called directly in place of a pull gesture.
		new WalletDetailRefreshListener(detail).onPullUpToRefresh(detail.listView);
		// The "count" field of the log answer is the total the adapter should reach, which only
		// happens if the next page is appended to the first rather than replacing it.
		int count = api().balanceLogs("demo", 0, 1).get("count").getAsInt();
		Host.waitFor(() -> detail.adapter.getCount() == count);
		// One pull-up moves pageIndex from 0 to 1.
		assertEquals(1, detail.pageIndex);
	}

	@Test
	public void closedRechargeScreenLetsGoOfItsPayReceiver() {
		// Taken as a baseline because receivers registered by other screens in the same process
		// may still be counted.
		int before = payReceivers();
		// setup() runs create, start and resume, during which the screen registers one
		// PayResultReceiver.
		org.robolectric.android.controller.ActivityController<WalletRechargeActivity> screen = org.robolectric.Robolectric
				.buildActivity(WalletRechargeActivity.class, new Intent(Host.app(), WalletRechargeActivity.class)
						.putExtra("cardId", 1).putExtra("value", 100)).setup();
		assertEquals(before + 1, payReceivers());
		// Destroying the screen has to unregister the receiver, or the count stays one above the
		// baseline.
		screen.pause().stop().destroy();
		assertEquals(before, payReceivers());
	}

	/**
	 * Counts the application's registered receivers that are PayResultReceiver instances.
	 */
	private static int payReceivers() {
		int count = 0;
		for (org.robolectric.shadows.ShadowApplication.Wrapper registered : shadowOf(Host.app()).getRegisteredReceivers()) {
			if (registered.getBroadcastReceiver() instanceof WalletRechargeActivity.PayResultReceiver) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void unpaidAlipayRechargeLeavesTheBalance() {
		WalletRechargeActivity recharge = Host.start(new Intent(Host.app(), WalletRechargeActivity.class)
				.putExtra("cardId", 1).putExtra("value", 100));
		// With no pay method chosen, confirming only shows the toast.
		recharge.onConfirmPayClicked(null);
		assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());

		recharge.findViewById(R.id.pay_zhifubao1_tv).performClick();
		// One tap on add raises the amount from 100 to 200.
		recharge.onAddClicked(null);
		assertEquals("200.00元", text(recharge, R.id.txtvPayMoney));
		int before = api().balance("demo");
		// No PayTask result is set before this call, and the test expects the cancel toast, an
		// unchanged balance and the screen still open.
		recharge.onConfirmPayClicked(null);
		waitForToast("支付已取消");
		assertEquals(before, api().balance("demo"));
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void paidAlipayRechargeReachesTheBalanceAndTheSuccessPage() {
		WalletRechargeActivity recharge = startRecharge(R.id.pay_zhifubao1_tv);
		int before = api().balance("demo");
		// Queues the string the next PayTask pay call returns; a resultStatus of 9000 is what this
		// test expects the app to treat as paid.
		PayTask.setNextResult("resultStatus={9000};result={};memo={}");
		recharge.onConfirmPayClicked(null);
		// On success the recharge screen finishes and starts the success page with the recharged
		// amount 100.
		Host.waitFor(recharge::isFinishing);
		Intent success = Host.nextStarted();
		assertEquals(100, success.getIntExtra("recharge", 0));

		// the pay service tells the server: 100 and the package's gift of 10
		assertTrue(api().notifyPaid(api().lastRechargeOrder("demo")));
		assertEquals(before + 110, api().balance("demo"));

		WalletRechargeSuccessActivity page = Host.start(success);
		// The success page loads the balance asynchronously, so the test waits until its text
		// shows the new total.
		Host.waitFor(() -> text(page, R.id.txtvBalance).equals("当前余额: " + (before + 110) + ".00元"));
		page.toMainPage(null);
		Intent main = Host.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The -1 default tells a missing EXTRA_TAB apart from the expected tab 0.
		assertEquals(0, main.getIntExtra(MainActivity.EXTRA_TAB, -1));
	}

	@Test
	public void wechatRechargeIsPaidOnlyWhenWechatAnswersPaid() {
		WalletRechargeActivity recharge = startRecharge(R.id.pay_weixin_tv);
		// WXAPIFactory keeps every request sent in the process, so only requests after this index
		// belong to this test.
		int sent = WXAPIFactory.sentRequests().size();
		recharge.onConfirmPayClicked(null);
		Host.waitFor(() -> WXAPIFactory.sentRequests().size() > sent);
		PayReq req = (PayReq) WXAPIFactory.sentRequests().get(sent);
		// The prepay id is "wx" followed by the order the server created for this recharge.
		assertEquals("wx" + api().lastRechargeOrder("demo"), req.prepayId);
		Instrumentation wechat = ShadowInstrumentation.getInstrumentation(); // WeChat comes to the front and goes
		// A pause and resume alone must not count as paid; only the result intents below change
		// the outcome.
		wechat.callActivityOnPause(recharge);
		wechat.callActivityOnResume(recharge);

		// Result code -2 leads to the cancel toast, and result code 0 below to the success dialog.
		Host.start(WXAPIFactory.payResultIntent(Host.app(), -2));
		waitForToast(Host.app().getString(R.string.pay_cancel_pay));

		Host.start(WXAPIFactory.payResultIntent(Host.app(), 0));
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("充值成功!"));
		// Exactly one success dialog among all shown, so neither the resume nor a repeated result
		// may open a second.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> Host.texts(d.getWindow().getDecorView()).contains("充值成功!")).count());
		clickButton(dialog, "确定");
		assertEquals(WalletRechargeSuccessActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	/**
	 * FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case; the
	 * first match is clicked, and get(0) throws if nothing matches.
	 */
	private static void clickButton(Dialog dialog, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void payingFromTheWalletNeedsTheSmsCodeAndEnoughBalance() {
		WalletPayActivity pay = Host.start(new Intent(Host.app(), WalletPayActivity.class)
				.putExtra("orderId", "W1001").putExtra("account", "13800000001"));
		EditText code = (EditText) pay.findViewById(R.id.edtCheckCode);
		// Paying with an empty code field is refused with a toast before any request.
		pay.onPayClicked(null);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		pay.onGetCodeClicked(null);
		waitForToast("验证码已发送");
		String sms = api().payCode("demo");
		// A wrong code is made by changing only the first character, '1' to '2' and anything else
		// to '1': "123456" becomes "223456", "523456" becomes "123456", so it always differs from
		// the real code.
		code.setText(sms.charAt(0) == '1' ? "2" + sms.substring(1) : "1" + sms.substring(1));
		pay.onPayClicked(null);
		waitForToast("验证码错误");

		int before = api().balance("demo");
		code.setText(sms);
		pay.onPayClicked(null);
		Host.waitFor(pay::isFinishing);
		// The screen finishes with resultPaid as its result code, which callers read to know the
		// order was paid.
		assertEquals(WalletPayActivity.resultPaid, shadowOf(pay).getResultCode());
		// Order W1001 costs 68, taken from the balance once the right code is given.
		assertEquals(before - 68, api().balance("demo"));

		// Order W1002 is expected to cost more than the remaining balance, so paying it is refused
		// and the balance stays at before - 68.
		WalletPayActivity big = Host.start(new Intent(Host.app(), WalletPayActivity.class).putExtra("orderId", "W1002"));
		big.onGetCodeClicked(null);
		waitForToast("验证码已发送");
		((EditText) big.findViewById(R.id.edtCheckCode)).setText(api().payCode("demo"));
		big.onPayClicked(null);
		waitForToast("余额不足");
		assertEquals(before - 68, api().balance("demo"));
	}
}
