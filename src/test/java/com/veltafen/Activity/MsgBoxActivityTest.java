/*
 * Tests the message box screens while signed in as "demo". MsgBoxActivity loads the category rows
 * on a worker and posts them to the main thread through its handler. Tapping a category starts
 * MsgListActivity with a title and type extra, and that list pages through pull-to-refresh. The
 * mood screens are covered too: MyMoodActivity lists and pages moods, and WriteMoodActivity saves
 * one and returns it. Sign-in runs before every test and sign-out after, so a test that signs out
 * part-way does not leak that state.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.Entity.MoodEntity;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The message box with the member's counts, the paged messages of one type, and the moods. */
@RunWith(RobolectricTestRunner.class)
public class MsgBoxActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once for the whole class, before any test's screen makes a request.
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

	@Test
	public void categoryOpensItsMessagesPageByPage() {
		MsgBoxActivity box = Host.start(new Intent(Host.app(), MsgBoxActivity.class));
		Host.waitFor(() -> box.adapter.getCount() == 3);
		// Category rows are maps; the third row's "message" entry holds the count shown for it.
		assertEquals("8", ((Map<?, ?>) box.adapter.getItem(2)).get("message"));
		ListView categories = ((PullToRefreshListView) box.findViewById(R.id.lvMsg)).getRefreshableView();
		// ListView positions count header views first, so the header count is added; without it
		// the click would land on a header or on the wrong category.
		categories.performItemClick(null, categories.getHeaderViewsCount() + 2, 0);
		// The box's startActivity is only recorded, so the test reads that intent and starts the
		// list itself.
		Intent open = Host.nextStarted();
		assertEquals("互动消息", open.getStringExtra(MsgBoxActivity.EXTRA_TITLE));

		MsgListActivity list = Host.start(open);
		Host.waitFor(() -> list.adapter != null);
		assertEquals(6, list.adapter.getCount());
		// a pull from the end loads the next page
		PullToRefreshBase.OnRefreshListener<ListView> pull = ReflectionHelpers.getField(list.listView, "mOnRefreshListener");
		// With the mode at PULL_FROM_END the listener loads the next page: 6 rows plus 2 more
		// gives 8.
		list.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull.onRefresh(list.listView);
		Host.waitFor(() -> list.adapter.getCount() == 8);
		// a pull from the start reloads the first page
		list.listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull.onRefresh(list.listView);
		Host.waitFor(() -> list.adapter.getCount() == 6);
	}

	@Test
	public void theCategoriesReachTheListOnTheMainThread() {
		MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class).create().get();
		// Spins until the worker has either posted message 0 or already filled the adapter,
		// whichever shows first.
		while (!box.handler.hasMessages(0) && box.adapter.getCount() == 0) {
			Thread.yield(); // the worker reads the categories
		}
		assertEquals(0, box.adapter.getCount()); // the list's adapter is not changed off the main thread
		Host.waitFor(() -> box.adapter.getCount() == 3);
	}

	@Test
	public void aPullAfterAFailedFirstLoadLoadsTheFirstPage() {
		// Signed out before the screen opens, so its first page request fails and the adapter
		// stays null.
		Host.signOut(); // the first load is refused
		MsgListActivity list = Host.start(new Intent(Host.app(), MsgListActivity.class)
				.putExtra(MsgBoxActivity.EXTRA_TITLE, "互动消息").putExtra(MsgBoxActivity.EXTRA_TYPE, "3"));
		Host.waitFor(() -> !list.getLoadingDialog().isShowing());
		assertNull(list.adapter);
		Host.signIn("demo");
		PullToRefreshBase.OnRefreshListener<ListView> pull = ReflectionHelpers.getField(list.listView, "mOnRefreshListener");
		list.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The pull is from the end, but the first page never loaded, so the expected result is the
		// first page of 6, not a second page.
		pull.onRefresh(list.listView);
		Host.waitFor(() -> list.adapter != null && list.adapter.getCount() == 6);
	}

	@Test
	public void writtenMoodIsListedOnReturnAndAnEmptyOneIsRefused() {
		MyMoodActivity moods = Host.start(new Intent(Host.app(), MyMoodActivity.class));
		Host.waitFor(() -> moods.adapter != null);
		assertEquals(6, moods.adapter.getCount());
		// Calling the last-item listener directly plays the list reaching its end, which appends
		// the next page.
		new MoodLastItemListener(moods).onLastItemVisible();
		Host.waitFor(() -> moods.adapter.getCount() > 6);

		moods.findViewById(R.id.header_right).performClick();
		Intent write = Host.nextStarted();
		WriteMoodActivity writer = Host.start(write);
		// With the text still empty, the click only shows the hint toast and sends nothing.
		writer.findViewById(R.id.header_right).performClick();
		assertEquals(Host.app().getString(R.string.mood_null_hint), ShadowToast.getTextOfLatestToast());
		((EditText) writer.findViewById(R.id.editText1)).setText("阳光正好");
		writer.findViewById(R.id.header_right).performClick();
		Host.waitFor(writer::isFinishing);
		assertFalse(writer.getLoadingDialog().isShowing()); // the saving dialog closed

		// Hands the writer's result back to the mood list the way a return from
		// startActivityForResult would. The list then reloads to its first page of 6, with the new
		// mood at the top.
		shadowOf(moods).receiveResult(write, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
		Host.waitFor(() -> moods.adapter.getCount() == 6 && "阳光正好".equals(((MoodEntity) moods.adapter.getItem(0)).getContent()));
	}

	@Test
	public void refusedMoodClosesTheSavingDialogAndStays() {
		WriteMoodActivity writer = Host.start(new Intent(Host.app(), WriteMoodActivity.class));
		((EditText) writer.findViewById(R.id.editText1)).setText("下雨了");
		Host.signOut(); // the session gone: the server refuses the mood
		writer.findViewById(R.id.header_right).performClick();
		Host.waitFor(() -> !writer.getLoadingDialog().isShowing());
		assertFalse(writer.isFinishing());
	}
}
