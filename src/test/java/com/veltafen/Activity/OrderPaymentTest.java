/*
 * Tests the order detail screens for each order state and what each one lets the member do: pay by
 * Alipay or WeChat, pay an add-on, cancel, ask for a refund, and write or edit an appraisal. Each
 * test opens a screen through its static starter on host(), fetches the recorded intent with
 * started and starts it with Host.start. Payment answers come from PayTask.setNextResult for
 * Alipay and from WXAPIFactory for WeChat. The order's stored state is then read back with
 * order(id). In these checks a payment moves state 0 to 1, an appraisal moves 4 to 5, a cancel
 * gives 6 and a refund request gives 7.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veltafen.Entity.OrderInfoEntity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubhost.Host;

import static com.veltafen.Activity.BookingTest.awaitStarted;
import static com.veltafen.Activity.BookingTest.host;
import static com.veltafen.Activity.BookingTest.order;
import static com.veltafen.Activity.BookingTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screens by state: pay (Alipay, WeChat, add-on), cancel, refund, appraise. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any test's screen makes a request.
        Host.server();
    }

    @After
    public void signOut() {
        Host.signOut();
    }

    private static PayOrderConfirmPayActivity confirmScreen() {
        // Takes the latest recorded confirm-pay intent, so call it right after the click that
        // opens that screen.
        return Host.start(started(PayOrderConfirmPayActivity.class));
    }

    @Test
    public void unpaidOrderStaysUnpaidUntilAlipayAnswersPaid() {
        Host.signIn("demo");
        PayOrderNoPayActivity.start(host(), "1001", 0, 0);
        PayOrderNoPayActivity detail = Host.start(started(PayOrderNoPayActivity.class));
        Host.waitFor(() -> detail.orderInfo != null);
        assertEquals("¥58.00", detail.productionMoneyTv.getText().toString());
        // The pay countdown is shown as text ending in the seconds unit.
        assertTrue(detail.zhifudaojshiTimeTv.getText().toString().endsWith(detail.getString(R.string.seconds)));
        detail.toPayBtn.performClick();
        PayOrderConfirmPayActivity pay = confirmScreen();
        // With no payment method chosen, the click only shows a toast.
        pay.findViewById(R.id.btnConfirmPay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.pay_zhifubao1_tv).performClick();
        pay.findViewById(R.id.btnConfirmPay).performClick();
        // Before any result has been set with PayTask.setNextResult, the Alipay attempt ends in
        // the failure toast and the order stays at state 0.
        Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order("1001").getState());

        // This result string is the answer that lets the next attempt mark the order paid.
        PayTask.setNextResult("resultStatus={9000};result={};memo={}");
        pay.findViewById(R.id.btnConfirmPay).performClick();
        // A paid door order opens the orders screen on tab 1; the WeChat store order below opens
        // tab 2.
        assertEquals(1, awaitStarted(MyOrderActivity.class).getIntExtra("type", 0));
        assertEquals(1, order("1001").getState());
    }

    @Test
    public void storeOrderPaidByWechatMovesOnOnlyWithThePaidAnswer() {
        Host.signIn("demo");
        PayOrderToPayActivity.launch(host(), "2001");
        PayOrderToPayActivity detail = Host.start(started(PayOrderToPayActivity.class));
        Host.waitFor(() -> detail.orderInfo != null);
        assertEquals("¥128.00", detail.orderMoneyText.getText().toString());
        detail.findViewById(R.id.to_pay_btn).performClick();
        PayOrderConfirmPayActivity pay = confirmScreen();
        // The request count is taken before the click, so the wait checks for exactly one new
        // WeChat request.
        int sent = WXAPIFactory.sentRequests().size();
        pay.findViewById(R.id.pay_weixin_tv).performClick();
        pay.findViewById(R.id.btnConfirmPay).performClick();
        Host.waitFor(() -> WXAPIFactory.sentRequests().size() == sent + 1);
        Host.settle(300);
        // Sending the WeChat request alone does not pay; the order stays unpaid until the result
        // screen is started.
        assertEquals(0, order("2001").getState());

        // Starts the payment-result intent with code 0 from WXAPIFactory.payResultIntent, after
        // which the order is state 1.
        Host.start(WXAPIFactory.payResultIntent(Host.app(), 0));
        assertEquals(2, awaitStarted(MyOrderActivity.class).getIntExtra("type", 0));
        assertEquals(1, order("2001").getState());
    }

    @Test
    public void addOnItemsListedAndTheAddOnAmountPaid() {
        Host.signIn("demo");
        PayAddOrdersActivity.open(host(), "1005");
        PayAddOrdersActivity detail = Host.start(started(PayAddOrdersActivity.class));
        Host.waitFor(() -> detail.orderInfo != null);
        LinearLayout rows = detail.findViewById(R.id.llAddProject);
        // One add-on row per item: the first is shown paid and the second unpaid.
        assertEquals(2, rows.getChildCount());
        assertEquals("已支付", ((TextView) rows.getChildAt(0).findViewById(R.id.daizhifu_tv)).getText().toString());
        assertEquals("未支付", ((TextView) rows.getChildAt(1).findViewById(R.id.daizhifu_tv)).getText().toString());
        detail.findViewById(R.id.to_pay_btn).performClick();
        PayOrderConfirmPayActivity pay = confirmScreen();
        assertEquals("¥40.00", ((TextView) pay.findViewById(R.id.txtvPayMoney)).getText().toString());
        PayTask.setNextResult("resultStatus={9000};result={};memo={}");
        pay.findViewById(R.id.pay_zhifubao1_tv).performClick();
        pay.findViewById(R.id.btnConfirmPay).performClick();
        awaitStarted(MyOrderActivity.class);
        OrderInfoEntity paid = order("1005");
        // Paying the add-on moves the order to state 3 and leaves no add-on price owed.
        assertEquals(3, paid.getState());
        assertEquals(0, paid.getAddPrice());
    }

    @Test
    public void orderScreensTakeNoTapBeforeTheirOrderHasLoaded() {
        Host.signIn("demo");
        // "9999" is an order id the server does not know, so all three screens' loads fail.
        PayOrderNoPayActivity.start(host(), "9999", 0, 0);
        PayOrderNoPayActivity unpaid = Host.start(started(PayOrderNoPayActivity.class));
        PayOrderCancelAndRefundStatesActivity.start(host(), "9999", 6, 0);
        PayOrderCancelAndRefundStatesActivity cancelled = Host.start(started(PayOrderCancelAndRefundStatesActivity.class));
        PayOrderToPayActivity.launch(host(), "9999");
        PayOrderToPayActivity toPay = Host.start(started(PayOrderToPayActivity.class));
        Host.settle(300);   // the unknown order's load failed
        for (Activity screen : new Activity[] { unpaid, cancelled, toPay }) {
            for (int id : new int[] { R.id.user_icon_iv, R.id.to_pay_btn, R.id.layout_center, R.id.production_icon_iv, R.id.call_phone_tv }) {
                // Not every screen has every one of these ids, so missing views are skipped.
                if (screen.findViewById(id) != null) {
                    screen.findViewById(id).performClick();
                }
            }
            assertFalse(screen.isFinishing());
        }
        // None of the taps may finish a screen or start another one while its order is missing.
        assertNull(Host.nextStarted());
    }

    @Test
    public void unpaidOrderCancelledOnConfirm() {
        Host.signIn("demo");
        // AtomicReference because the anonymous callback cannot assign a local variable.
        AtomicReference<String> created = new AtomicReference<>();
        new OrderApi(Host.app()).createOrder(UserSession.getUserId(Host.app()), "312", "13800000001", "", 20, 0, 0,
                new Callback<JSONObject>() {
                    @Override
                    protected void onExcuteSuccess(JSONObject result) {
                        created.set(result.optString("orderId"));
                    }
                });
        Host.waitFor(() -> created.get() != null);
        // The last argument, 2, comes back unchanged as the "position" extra of the cancel result.
        PayOrderNoPayActivity.start(host(), created.get(), 0, 2);
        PayOrderNoPayActivity detail = Host.start(started(PayOrderNoPayActivity.class));
        Host.waitFor(() -> detail.orderInfo != null);
        detail.cancleBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Host.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
        assertEquals(6, order(created.get()).getState());
    }

    @Test
    public void paidOrderRefundNeedsAReasonThenShowsAsRefunding() {
        Host.signIn("demo");
        PayOrderHasPayStatesActivity.start(host(), "1002", 1, 1);
        PayOrderHasPayStatesActivity detail = Host.start(started(PayOrderHasPayStatesActivity.class));
        Host.waitFor(() -> detail.orderInfo != null);
        // For a paid order in state 1, the pay button shows the refund label and opens the refund
        // form.
        assertEquals(detail.getString(R.string.orders_woyaotuikang), ((TextView) detail.findViewById(R.id.to_pay_btn)).getText().toString());
        detail.findViewById(R.id.to_pay_btn).performClick();
        PayApplyRefundActivity refund = Host.start(started(PayApplyRefundActivity.class));
        Host.waitFor(() -> refund.orderInfo != null);
        refund.findViewById(R.id.dingdang_ok_btn).performClick();
        // Without a reason selected, confirming only shows a toast.
        assertEquals("请选择退款原因！", ShadowToast.getTextOfLatestToast());
        refund.reasonGroup.check(R.id.yy1_rb);
        refund.findViewById(R.id.dingdang_ok_btn).performClick();
        Host.waitFor(refund::isFinishing);
        assertTrue(shadowOf(refund).getResultIntent().getBooleanExtra("isRefundSuccess", false));
        // A refund request with a reason puts the order in state 7, which the screen below shows
        // as refunding.
        assertEquals(7, order("1002").getState());

        PayOrderCancelAndRefundStatesActivity.start(host(), "1002", 7, 1);
        PayOrderCancelAndRefundStatesActivity refunding = Host.start(started(PayOrderCancelAndRefundStatesActivity.class));
        Host.waitFor(() -> refunding.orderInfo != null);
        assertEquals("1002", refunding.orderNoView.getText().toString());
        assertEquals("退款中", ((TextView) refunding.findViewById(R.id.order_state_tv)).getText().toString());
        refunding.findViewById(R.id.header_right).performClick();
        // The header's right button starts the main screen on tab 3.
        assertEquals(3, started(com.veltafen.activity.MainActivity.class).getIntExtra("tab", -1));

        RefundStateActivity.start(host());
        RefundStateActivity policy = Host.start(started(RefundStateActivity.class));
        assertEquals(policy.getString(R.string.refund_state2),
                ((TextView) policy.findViewById(R.id.userStateContent)).getText().toString());
    }

    @Test
    public void appraisalAnsweredWithoutAResultShowsTheFailure() {
        // No sign-in here, so the appraisal request is answered as not signed in.
        PayIWantEvaluateActivity.start(host(), 1, "102", "", "", "1003", "0", null, 0, false, -1);
        PayIWantEvaluateActivity form = Host.start(started(PayIWantEvaluateActivity.class));
        ((EditText) form.findViewById(R.id.comment_et)).setText("手法细致，很满意");
        for (int id : new int[] { R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4 }) {
            ((RatingBar) form.findViewById(id)).setRating(4);
        }
        form.findViewById(R.id.to_comment_btn).performClick(); // signed out: the answer is the not-signed-in envelope
        Host.waitFor(() -> form.getString(R.string.failure_please_again).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the progress dialog is closed and the form stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the picked photo is decoded for real
    public void appraisalWrittenThenEditedWithinADay() throws Exception {
        Host.signIn("demo");
        PayOrderHasPayStatesActivity.start(host(), "1003", 4, 0);
        PayOrderHasPayStatesActivity detail = Host.start(started(PayOrderHasPayStatesActivity.class));
        Host.waitFor(() -> detail.orderInfo != null);
        // On a state-4 order this button opens the appraisal form.
        detail.toCancleBtn.performClick();
        PayIWantEvaluateActivity form = Host.start(started(PayIWantEvaluateActivity.class));
        form.findViewById(R.id.to_comment_btn).performClick();
        // Submitting with no text only shows a toast.
        assertEquals("请输入评价内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.comment_et)).setText("手法细致，很满意");
        for (int id : new int[] { R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4 }) {
            ((RatingBar) form.findViewById(id)).setRating(4);
        }
        form.findViewById(R.id.txtvUp1).performClick(); // a photo from the gallery in the first slot
        // Returns a gallery picture to the form for the slot chosen above.
        ForumPostsTest.pickPicture(form);
        form.findViewById(R.id.to_comment_btn).performClick();
        Host.waitFor(() -> form.getString(R.string.appraise_success).equals(ShadowToast.getTextOfLatestToast()));
        OrderInfoEntity appraised = order("1003");
        // A sent appraisal moves the order from state 4 to 5 and gives it an appraise id.
        assertEquals(5, appraised.getState());

        // within a day the appraisal opens for editing, filled from the server
        PayOrderHasPayStatesActivity.start(host(), "1003", 5, 0);
        PayOrderHasPayStatesActivity again = Host.start(started(PayOrderHasPayStatesActivity.class));
        Host.waitFor(() -> again.orderInfo != null);
        // For state 5 the same button shows the edit label and passes the stored appraise id.
        assertEquals(again.getString(R.string.orders_uppijia), again.toCancleBtn.getText().toString());
        again.toCancleBtn.performClick();
        Intent edit = started(PayIWantEvaluateActivity.class);
        assertEquals(appraised.getAppraiseId(), edit.getStringExtra("appraiseId"));
        PayIWantEvaluateActivity editForm = Host.start(edit);
        EditText text = editForm.findViewById(R.id.comment_et);
        // The form is refilled with the saved text before it is changed.
        Host.waitFor(() -> text.getText().toString().equals("手法细致，很满意"));
        assertEquals(2, editForm.getImageList().size());   // the add cell and the photo sent
        text.setText("手法细致，下次还来");
        editForm.findViewById(R.id.to_comment_btn).performClick();
        Host.waitFor(editForm::isFinishing);
        // An edited appraisal finishes with RESULT_EVALUATED as its result code.
        assertEquals(PayIWantEvaluateActivity.RESULT_EVALUATED, shadowOf(editForm).getResultCode());

        // the artist's appraisal list shows it, newest first
        CommentListActivity.start(host(), "102");
        // "102" is the same id passed at the start of the appraisal flow in the signed-out test.
        CommentListActivity comments = Host.start(started(CommentListActivity.class));
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.comment_plv)).getRefreshableView();
        // The edited text must appear in the first data row, which places the latest appraisal at
        // the top.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                && Host.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("手法细致，下次还来"));
    }
}
