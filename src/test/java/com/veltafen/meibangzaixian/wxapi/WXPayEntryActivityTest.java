package com.veltafen.meibangzaixian.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veltafen.meibangzaixian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Keeps only pay broadcasts, those whose action starts with "wx_pay_action_", from every
     * broadcast the application has sent, in send order.
     */
    private static List<Intent> sent() {
        return shadowOf(Host.app()).getBroadcastIntents().stream().filter(i -> i.getAction().startsWith("wx_pay_action_"))
                .collect(Collectors.toList());
    }

    @Test
    public void paidResultIsBroadcastAndTheScreenCloses() {
        WXPayEntryActivity screen = Host.start(WXAPIFactory.payResultIntent(Host.app(), 0));
        assertTrue(screen.isFinishing());
        // The last pay broadcast is the one this start produced.
        Intent result = sent().get(sent().size() - 1);
        assertEquals(WXPayEntryActivity.ACTION_PAY_SUCCESS, result.getAction());
        assertEquals(Host.app().getPackageName(), result.getPackage());
    }

    @Test
    public void errorCodesFailWithTheirTexts() {
        // Each row pairs an error code with the string resource whose text the fail broadcast must
        // carry, for example -2 with pay_cancel_pay.
        int[][] codes = {{-1, R.string.pay_common_error}, {-2, R.string.pay_cancel_pay}, {-3, R.string.pay_send_failed},
                {-4, R.string.pay_auth_denied}, {-5, R.string.pay_unsupport_error}, {-6, R.string.pay_system_error}};
        for (int[] code : codes) {
            Host.start(WXAPIFactory.payResultIntent(Host.app(), code[0]));
            Intent result = sent().get(sent().size() - 1);
            assertEquals(WXPayEntryActivity.ACTION_PAY_FAIL, result.getAction());
            assertEquals(Host.app().getString(code[1]), result.getStringExtra(WXPayEntryActivity.resultExtra));
        }
    }

    @Test
    public void okBeforeAResponseOnlyCloses() {
        WXPayEntryActivity screen = Host.start(new Intent(Host.app(), WXPayEntryActivity.class));
        // With no pay response the screen stays open and sends nothing.
        assertTrue(!screen.isFinishing() && sent().isEmpty());
        screen.findViewById(R.id.txtvOkBtn).performClick();
        assertTrue(screen.isFinishing() && sent().isEmpty());
    }
}
