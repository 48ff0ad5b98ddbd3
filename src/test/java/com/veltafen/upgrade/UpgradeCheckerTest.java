/*
 * Checks UpgradeChecker end to end against the stub server. The start check from MainActivity
 * shows the new-version dialog, its positive button enqueues the APK download, and the completion
 * broadcast to DownloadReceiver starts the installer view. Other tests cover which server version
 * codes count as an upgrade, the toast when the version request fails or the host is unreachable,
 * DateUtils arithmetic, and how a saved next-check date holds back the start check. The @After
 * hook lets each test start from the server's default answer.
 */
package com.veltafen.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.veltafen.Activity.DownloadReceiver;
import com.veltafen.activity.MainActivity;
import com.veltafen.common.DateUtils;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.URLS;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void serverVersion() {
        // Clears the version code override set by the version test.
        System.clearProperty("stub.version.code");
        Host.server().fail("/Api/Version/getVersion", false);
    }

    private static List<Intent> sent(String action) {
        // Matches the action exactly; broadcasts add up within a test, so callers compare counts
        // taken before and after.
        return shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void startCheckOffersTheNewVersionAndNowDownloadsTheApkForTheInstaller() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains("当前版本2.1，发现新版本2.2，是否立即更新？"));

        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        DownloadManager dm = (DownloadManager) Host.app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        Host.waitFor(() -> shadow.getRequestCount() == 1);
        File apk = new File(Environment.getExternalStoragePublicDirectory("veltafen"), "meibangzaixian.apk");
        // UpgradeChecker.downloadId holds the id the enqueued request got, and the completion
        // broadcast below reuses it.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(UpgradeChecker.downloadId));
        assertEquals(Uri.parse(URLS.Base_URL + "/Public/apk/meibangzaixian.apk"), request.getUri());
        assertEquals(Uri.fromFile(apk), request.getDestination());

        // Stands in for DownloadManager: the completion broadcast goes straight to
        // DownloadReceiver with the same download id.
        Host.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setClass(Host.app(), DownloadReceiver.class)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, UpgradeChecker.downloadId));
        Intent install;
        // Settles and drains started intents, skipping any that are not ACTION_VIEW, until the
        // installer intent turns up or none is left.
        do {
            Host.settle(100);
            install = Host.nextStarted();
        } while (install != null && !Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void serverVersionAboveTheAppsIsAnUpgradeAndTheSameOrLowerIsNot() {
        String[][] cases = {{"35", UpgradeChecker.ACTION_UPGRADE}, {"34", UpgradeChecker.ACTION_NO_UPGRADE}};
        for (String[] c : cases) {
            System.setProperty("stub.version.code", c[0]);
            // Counted before the check, so the wait below sees only the broadcast this run adds.
            int before = sent(c[1]).size();
            new UpgradeChecker(Host.app(), true).checkUpgradeOnStart();
            Host.waitFor(() -> sent(c[1]).size() > before);
        }
        // Only one upgrade broadcast over both runs: code 35 sent it, and code 34 sent the
        // no-upgrade action instead.
        assertEquals(1, sent(UpgradeChecker.ACTION_UPGRADE).size());
        assertEquals("2.2", sent(UpgradeChecker.ACTION_UPGRADE).get(0).getStringExtra(UpgradeChecker.KEY_VER_NAME));
    }

    @Test
    public void theUsersOwnCheckSaysSoWhenTheServerFailsOrCannotBeReached() {
        String base = URLS.Base_URL;
        try {
            Host.server().fail("/Api/Version/getVersion", true);
            new UpgradeChecker(Host.app(), false).check();
            Host.waitFor(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the first toast so the second wait cannot pass on it.
            ShadowToast.reset();
            // Port 1 on loopback is expected to refuse the connection, so this run covers an
            // unreachable host rather than a server error.
            URLS.Base_URL = "http://127.0.0.1:1";
            new UpgradeChecker(Host.app(), false).check();
            Host.waitFor(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            URLS.Base_URL = base;
        }
    }

    @Test
    public void dateHelpersMoveEachFieldByItsOwnOffsetAndCountTheWeekOfTheYear() {
        // Builds a date that formats as 2026-03-10; the offsets move days, months and years, so
        // (1,0,0) gives 2026-03-11 and (0,1,2) gives 2028-04-10.
        Date d = DateUtils.buildDate(12, 0, 0, 3, 10, 2026);
        assertEquals("2026-03-11", DateUtils.formatDateByCondition("yyyy-MM-dd", d, 1, 0, 0));
        assertEquals("2028-04-10", DateUtils.formatDateByCondition("yyyy-MM-dd", d, 0, 1, 2));
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        assertEquals(c.get(Calendar.WEEK_OF_YEAR), DateUtils.getWeekOfYear(d));
    }

    @Test
    public void nextCheckDateIsTheIntervalInDaysAheadAndTheStartCheckWaitsForIt() {
        for (int interval : new int[]{R.string.updateInterval, R.string.delayUpdateInterval}) {
            int days = Integer.parseInt(Host.app().getString(interval));
            // addToNow must land exactly that many calendar days after today, for both interval
            // settings.
            LocalDate next = DateUtils.addToNow(3, days).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            assertEquals(days, ChronoUnit.DAYS.between(LocalDate.now(), next));
        }
        // The date is kept as DateUtils formats it (its patterns are hidden strings, blank here);
        // a stored date after today's keeps the start check from asking, today's lets it ask.
        UpgradeChecker checker = new UpgradeChecker(Host.app(), true);
        String today = DateUtils.formatDate("", new Date());
        // The first start check must not broadcast; only the second, with today's date stored,
        // may.
        checker.saveUpdateTime(today + "1");
        checker.checkUpgradeOnStart();
        checker.saveUpdateTime(today);
        checker.checkUpgradeOnStart();
        Host.waitFor(() -> sent(UpgradeChecker.ACTION_UPGRADE).size() > 0);
        // Gives a late second broadcast time to arrive before the count is checked to be exactly
        // one.
        Host.settle(300);
        assertEquals(1, sent(UpgradeChecker.ACTION_UPGRADE).size());
    }
}
