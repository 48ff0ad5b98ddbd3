/*
 * Tests the tasks screen as "demo". Each task counter is shown as done/target text. Signing in
 * from the dialog raises the streak both on screen and in UserSession, and a second sign-in on the
 * same day is answered with a refusal toast. The profile button and the likes task button each
 * start their own screen. Sign-out after the test clears the session for other classes.
 */
package com.veltafen.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Util.UserSession;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubhost.Host;

import static org.junit.Assert.assertEquals;

/** The tasks: the profile task, the daily sign-in with its streak, the likes task. */
@RunWith(RobolectricTestRunner.class)
public class MyBusinessActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once for the whole class, before any test's screen makes a request.
		Host.server();
	}

	@After
	public void signOut() {
		Host.signOut();
	}

	private static String text(MyBusinessActivity activity, int id) {
		// Reads the text currently shown in a TextView of the tasks screen.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void signInCountsTheStreakOnceADayAndTheTasksOpenTheirScreens() {
		Host.signIn("demo");
		MyBusinessActivity tasks = Host.start(new Intent(Host.app(), MyBusinessActivity.class));
		// seeded: two days in a row up to yesterday, two likes today
		assertEquals("2/7", text(tasks, R.id.has_qd_tv));
		assertEquals("0/1", text(tasks, R.id.new_qd_tv)); // not yet today
		assertEquals("2/3", text(tasks, R.id.dianzan_tv));

		tasks.findViewById(R.id.msqd_btn).performClick();
		Dialog dialog = tasks.getSignDialog();
		ArrayList<View> sign = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case, so
		// the loop clicks only views whose text is exactly the sign-in word.
		dialog.getWindow().getDecorView().findViewsWithText(sign, "签到", View.FIND_VIEWS_WITH_TEXT);
		for (View button : sign) {
			if (((TextView) button).getText().toString().equals("签到")) {
				button.performClick();
			}
		}
		// The streak goes from 2/7 to 3/7 and today's task from 0/1 to 1/1 after one successful
		// sign-in.
		Host.waitFor(() -> "3/7".equals(text(tasks, R.id.has_qd_tv)));
		assertEquals(3, UserSession.getUser(tasks).getSignDays());
		assertEquals("1/1", text(tasks, R.id.new_qd_tv));

		// a second sign-in on the same day is refused by the server
		new SignConfirmListener(tasks, UserSession.getUser(tasks)).onClick(null);
		Host.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));

		tasks.findViewById(R.id.to_wszl_btn).performClick();
		// Each task button only records the screen it starts, checked here by class name.
		assertEquals(IndividualInfoActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		tasks.findViewById(R.id.to_qdao_btn).performClick();
		assertEquals(FashionShowActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}
}
