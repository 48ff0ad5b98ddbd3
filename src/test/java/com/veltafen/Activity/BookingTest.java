/*
 * Exercises the booking flows against Host's stub server. These cover the door booking form with
 * its wheel and map pickers, an item page's hour grid, and the coupon chooser with exchange codes.
 * They also run the in-store order form through coupon, time, staff and payment to a created
 * order. Pickers are never run by the system: a test reads the intent the form started, starts
 * that activity through Host and works its wheels, then hands its result back with pickedInto or
 * feeds a made-up result straight into the form. Started intents come from one queue, so started
 * and awaitStarted consume and drop those that don't match.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.api.OrderApi;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The door booking form and its pickers, the item page's free hours, the in-store order form and its coupons. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void signOut() {
        Host.signOut();
    }

    /**
     * A bare, fully set up Activity used only as the context the screens' static start and launch
     * helpers are called with.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next intent the app started for cls (the others started before it are passed over). */
    static Intent started(Class<?> cls) {
        // Drains the queue of started intents until one names cls; intents skipped here are gone
        // for later calls, and an empty queue ends in an AssertionError.
        for (Intent next = Host.nextStarted(); next != null; next = Host.nextStarted()) {
            if (next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Waits until the app starts cls and gives its intent. */
    static Intent awaitStarted(Class<?> cls) {
        AtomicReference<Intent> found = new AtomicReference<>();
        // Unlike started, this polls: each try drains what is queued so far and stops at the first
        // match, so an intent started later, after an asynchronous answer, is still caught.
        Host.waitFor(() -> {
            for (Intent next = Host.nextStarted(); next != null && found.get() == null; next = Host.nextStarted()) {
                if (next.getComponent().getClassName().equals(cls.getName())) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Starts the picker the form started for a result, as the system would. */
    static <T extends Activity> T picker(Class<T> cls) {
        // Fails through started if the form never started cls.
        return Host.start(started(cls));
    }

    /** Hands the finished picker's result back to the form. */
    static void pickedInto(Activity form, Activity picker) {
        // A fresh intent naming the picker's class is enough, as Robolectric matches it against
        // the for-result intent the form started without comparing extras, and delivers the result
        // under that request code.
        shadowOf(form).receiveResult(new Intent(form, picker.getClass()), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static OrderInfoEntity order(String orderId) {
        AtomicReference<OrderInfoEntity> found = new AtomicReference<>();
        // The callback sets the entity only on success, so a failing call leaves the wait below
        // unmet.
        new OrderApi(Host.app()).getOrderInfo("", orderId, new Callback<OrderInfoEntity>() {
            @Override
            protected void onExcuteSuccess(OrderInfoEntity result) {
                found.set(result);
            }
        });
        Host.waitFor(() -> found.get() != null);
        return found.get();
    }

    @Test
    public void doorBookingAsksForProjectTimeAndPlaceThenOpensTheArtists() {
        Host.signIn("demo");
        // Launched from a plain FragmentActivity; the form itself is then started from the intent
        // that call queued.
        YuYueActivity.start(Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get());
        YuYueActivity form = Host.start(started(YuYueActivity.class));
        // Lets the form settle for 500 ms before the first tap, so the first toast checked is the
        // missing-project one.
        Host.settle(500);
        // Each tap of the order button with a field left empty shows a toast for the first missing
        // field, in the order project, time, place, which the three checks below walk through.
        form.findViewById(R.id.yuyueOrder_btn).performClick();
        assertEquals("请选择服务项目", ShadowToast.getTextOfLatestToast());

        // project from the project wheel (result 100)
        form.findViewById(R.id.txtvProj).performClick();
        TextValueWheelActivity projects = picker(TextValueWheelActivity.class);
        Host.waitFor(() -> projects.industries != null);
        projects.dayWheel.setCurrentItem(1);
        projects.findViewById(R.id.positiveButton).performClick();
        pickedInto(form, projects);
        assertEquals("美睫", ((TextView) form.findViewById(R.id.txtvProj)).getText().toString());
        form.findViewById(R.id.yuyueOrder_btn).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        // time from the day and hour wheels (request 1002): tomorrow, the fifth hour of the day list
        form.findViewById(R.id.btn_yuyueTime).performClick();
        WheelActivity wheel = picker(WheelActivity.class);
        // The day index depends on how many labels the wheel offers, 1 when there are four and 0
        // otherwise, so that both cases land on tomorrow as the time check below expects.
        wheel.dayWheel.setCurrentItem(wheel.dayLabels.length == 4 ? 1 : 0);
        wheel.findViewById(R.id.positiveButton).performClick();
        pickedInto(form, wheel);
        // In seconds, not milliseconds: tomorrow's midnight in millis divided by 1000, plus 14 *
        // 3600 = 50400 s, formatted the way the form shows the time.
        String tomorrow14 = DateUtil.formatTime((DateUtil.getTodayStartMillis() + DateUtil.DAY_MILLIS) / 1000 + 14 * 3600);
        assertEquals(tomorrow14, ((TextView) form.findViewById(R.id.btn_yuyueTime_tv)).getText().toString());
        form.findViewById(R.id.yuyueOrder_btn).performClick();
        assertEquals("请选择我的位置", ShadowToast.getTextOfLatestToast());

        // place from the map picker (request 1001), in the city the app is set to
        form.findViewById(R.id.checkYouLocation).performClick();
        started(CheckMapLocActivity.class);
        AddressEntity place = new AddressEntity();
        place.setTitle("软件园二期");
        place.setAddress("厦门市思明区观日路22号");
        // The city id is written to LocationPrefs before the place reads it back, so the place
        // carries city 1 and the artist list below is of that city.
        new LocationPrefs(form).setCityId(1); // 厦门
        place.setCityId(new LocationPrefs(form).getCityId());
        shadowOf(form).receiveResult(new Intent(form, CheckMapLocActivity.class), 0, new Intent().putExtra("addressEntity", place));
        form.findViewById(R.id.yuyueOrder_btn).performClick();
        // Waits rather than reading once, as RandomLookActivity is started only after the form's
        // asynchronous step.
        Intent artists = awaitStarted(RandomLookActivity.class);
        assertEquals("软件园二期", artists.getStringExtra("address"));
        assertEquals(tomorrow14, artists.getStringExtra("strTime"));
        RandomLookActivity look = Host.start(artists); // the booking city's (厦门) six artists, none of 福州
        // The wait needs exactly six rows; the next call asks for at least six and checks that
        // 吴芳芳, an artist of the other city, is not among them.
        Host.waitFor(() -> BrowseListsTest.titles(look.fragments[0].getView(), R.id.service_who_lv, 1).size() == 6);
        assertTrue(!BrowseListsTest.titles(look.fragments[0].getView(), R.id.service_who_lv, 6).contains("吴芳芳"));
    }

    @Test
    public void itemPageBooksAFreeHourOfTheArtist() {
        Host.signIn("demo");
        ProductionInfoActivity.launch(host(), "301", "法式美甲");
        ProductionInfoActivity item = Host.start(started(ProductionInfoActivity.class));
        // The price text becoming ¥58.00 marks the item as loaded before the booking button is
        // tapped.
        Host.waitFor(() -> ((TextView) item.findViewById(R.id.txtvProdPrice)).getText().toString().equals("¥58.00"));
        item.findViewById(R.id.btnYuyue).performClick();
        YuYueTimeActivity hours = picker(YuYueTimeActivity.class);
        Host.waitFor(() -> hours.timeAdapter != null);
        // day 2 (tomorrow): 11:00 (slot 12 + 1) is seeded busy, 14:00 is free
        hours.findViewById(R.id.day2).performClick();
        GridView grid = hours.findViewById(R.id.timeHourGridView);
        // Position 1 is the busy hour, so only a toast comes; position 4 is free and its result is
        // then handed to the item page.
        grid.performItemClick(null, 1, 1);
        assertEquals("该时段已约满", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 4, 4);
        pickedInto(item, hours);
        // Handing the hour back makes the item page start the door form with the item id and that
        // hour.
        Intent form = started(YuYueActivity.class);
        assertEquals("301", form.getStringExtra("itemId"));
        // By the count in the comment above, position 4 is slot 12 + 4 = 16, the value the form
        // intent carries.
        assertEquals(16, form.getIntExtra("time", 0));
    }

    @Test
    public void couponsOfTheItemAndARedeemedCode() {
        Host.signIn("demo");
        ChoseCouponActivity.start(host(), "311", 0, 1);
        ChoseCouponActivity coupons = Host.start(started(ChoseCouponActivity.class));
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.ptrlCoupons)).getRefreshableView();
        Host.waitFor(() -> coupons.couponAdapter != null);
        int offered = coupons.coupons.size();
        for (CouponsEntity c : coupons.coupons) {
            // getEndTime is in seconds, hence the * 1000 before it is compared with the clock in
            // milliseconds.
            assertTrue(c.getEndTime() * 1000 > System.currentTimeMillis());   // the ended coupon is not offered
        }
        coupons.onExchangeClicked(null);
        assertEquals("兑换码不能为空!", ShadowToast.getTextOfLatestToast());
        coupons.exchangeCodeEdit.setText("MEI2026");
        coupons.onExchangeClicked(null);
        // The redeemed coupon is appended, so it sits at index offered.
        Host.waitFor(() -> coupons.coupons.size() == offered + 1);
        assertEquals("兑换券10元", coupons.coupons.get(offered).getName());
        // The same code is tried again after a 2100 ms settle and must now be rejected as used.
        Host.settle(2100);
        coupons.exchangeCodeEdit.setText("MEI2026");
        coupons.onExchangeClicked(null);
        Host.waitFor(() -> "该兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));

        // Header rows come first in the ListView, so the appended coupon's row is at headers +
        // offered; with one header and 4 offered that is position 5.
        int position = list.getHeaderViewsCount() + offered;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The redeemed coupon's id is the code with x- in front.
        assertEquals("x-MEI2026", ((CouponsEntity) shadowOf(coupons).getResultIntent().getSerializableExtra("coupon")).getId());
        coupons.discardCouponClicked(null);
        assertEquals(ChoseCouponActivity.RESULT_CODE_DISCARD, shadowOf(coupons).getResultCode());
    }

    @Test
    public void inStoreOrderWithDiscountCouponStaffAndOpenHourIsCreatedUnpaid() {
        Host.signIn("demo");
        Intent open = new Intent(Host.app(), YuYueToStoreActivity.class).putExtra("itemId", "311").putExtra("partnerId", "201");
        YuYueToStoreActivity form = Host.start(open);
        // Both the product and the time wheel's items must be loaded before the price is read and
        // the time picker opened.
        Host.waitFor(() -> form.getProduct() != null && form.wheelItems.length > 0);
        assertEquals("128.00", form.payMoneyTextView.getText().toString());

        // the 8-fold coupon: 128 * 0.8 = 102.4, paid as 102 as the server charges it
        form.findViewById(R.id.txtvCoupon).performClick();
        ChoseCouponActivity coupons = picker(ChoseCouponActivity.class);
        Host.waitFor(() -> coupons.couponAdapter != null);
        for (CouponsEntity c : coupons.coupons) {
            if (c.getId().equals("c2")) {
                // Only the coupon with id c2 is fed to the form, with RESULT_OK, as the chooser
                // would on a pick.
                shadowOf(form).receiveResult(new Intent(form, ChoseCouponActivity.class), Activity.RESULT_OK, new Intent().putExtra("coupon", c));
            }
        }
        assertEquals("102.00", form.payMoneyTextView.getText().toString());

        // the store is closed today and the day after tomorrow: the second day offered is in three days
        form.onSelectedClicked(null);
        SerStaWheelActivity time = picker(SerStaWheelActivity.class);
        time.dayWheel.setCurrentItem(1);
        time.findViewById(R.id.positiveButton).performClick();
        pickedInto(form, time);
        // Today's midnight plus three days, in seconds, plus 11 * 3600; the server's begin time is
        // compared in the same seconds.
        long inThreeDays11 = (DateUtil.getTodayStartMillis() + 3 * DateUtil.DAY_MILLIS) / 1000 + 11 * 3600;
        assertEquals(DateUtil.formatTime(inThreeDays11), ((TextView) form.findViewById(R.id.txtvServerTime)).getText().toString());

        form.onStaffClicked(null);
        // The staff result uses staffRequestCode as its result code; the intent names
        // StaffListActivity so the request code from onStaffClicked's start is found.
        shadowOf(form).receiveResult(new Intent(form, StaffListActivity.class), StaffListActivity.staffRequestCode,
                new Intent().putExtra("workId", "901").putExtra("nickName", "小雅"));
        // With no payment method picked the pay button only shows a toast; choosing the
        // pay_zhifubao1_tv option lets the second tap create the order.
        form.payButton.performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.pay_zhifubao1_tv).performClick();
        form.payButton.performClick();
        Intent pay = awaitStarted(PayOrderConfirmPayActivity.class);
        // The pay screen is handed the discounted 102, while the stored order keeps 128 and a
        // coupon money of 128 - 102 = 26.
        assertEquals(102, pay.getIntExtra("price", 0));
        OrderInfoEntity created = order(pay.getStringExtra("orderId"));
        // State 0 is the unpaid order the test name speaks of.
        assertEquals(0, created.getState());
        assertEquals(128, created.getPrice());   // the price before the coupon
        assertEquals(26, created.getCouponMoney());
        assertEquals(inThreeDays11, created.getServerBeginTime());
        // The phone field was filled from the signed-in session.
        assertEquals(UserSession.getPhone(Host.app()), form.phoneEditText.getText().toString());

        // its pay screen asks for the price less the coupon
        PayOrderToPayActivity.launch(host(), created.getOrderId());
        PayOrderToPayActivity toPay = Host.start(started(PayOrderToPayActivity.class));
        // The pay screen loads the order by id; its shown amount is the price less the coupon
        // money, 128 - 26 = 102.
        Host.waitFor(() -> toPay.orderInfo != null);
        assertEquals("¥102.00", toPay.orderMoneyText.getText().toString());
    }
}
