/*
 * Robolectric tests of MainActivity covering three areas: the action-bar tabs and the ViewPager
 * stay in step in both directions, the profile-registration task reacts to each kind of server
 * reply, and a push message takes a wake lock only while the activity is alive. Each test starts
 * the app through the inherited launch(), and uses waitFor and the server field for the background
 * request.
 */
package com.telrolix.tdpofficial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BackendTestBase {

	@Test
	public void launchShowsSevenTabsInStepWithThePager() {
		MainActivity activity = launch();
		ActionBar actionBar = activity.getActionBar();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		String[] tabs = { "Home", "AboutUs", "TDP Leaders", "Gallery", "NTR Trust",
				"Connect", "Feed Back" };

		assertEquals(tabs.length, actionBar.getTabCount());
		// Walking from the last tab down means every selectTab changes the selection; starting at
		// 0 would select the tab that is already current.
		for (int i = tabs.length - 1; i >= 0; i--) {
			assertEquals(tabs[i], actionBar.getTabAt(i).getText());
			actionBar.selectTab(actionBar.getTabAt(i));
			// Runs the queued main-thread work, so the tab listener's pager move and the fragment
			// creation finish before the asserts.
			shadowOf(getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
			// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a
			// non-null view proves the page was built.
			assertNotNull(activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView());
		}
		// Checks the other direction, where moving the pager must update the action bar's selected
		// tab.
		pager.setCurrentItem(5);
		assertEquals(5, actionBar.getSelectedNavigationIndex());
	}

	@Test
	public void launchReportsTheProfileUntilItIsKnown() throws Exception {
		saveUser("u1");
		// With user "u1" saved and this profile set, the first launch registers it and the server
		// answers "Updated".
		AbstractGetNameTask.GOOGLE_USER_DATA = "{\"name\":\"Ravi\",\"picture\":\"http://newsfeed.example/p/ravi.png\"}";
		final MainActivity first = launch();
		waitFor(() -> first.serverResult.equals("Updated"));

		// The second launch sends the same profile again, so the reply is "No Updates" and
		// serverResult stays "". The log tag marks that the task has finished.
		final MainActivity second = launch();
		waitFor(() -> !ShadowLog.getLogsForTag("MainActivity-UpdateRegisterMobile imeiNo").isEmpty());
		assertEquals("", second.serverResult);
	}

	@Test
	public void profileRepliesAreHandledByKind() throws Exception {
		server.stop();
		AbstractGetNameTask.GOOGLE_USER_DATA = null; // no sign-in has stored a profile
		MainActivity activity = launch();
		// the stopped backend gives "", which changes nothing
		waitFor(() -> !ShadowLog.getLogsForTag("MainActivity-UpdateRegisterMobile imeiNo").isEmpty());
		// An empty reply must not show a toast.
		assertNull(ShadowToast.getLatestToast());

		// Calling onPostExecute directly feeds each kind of reply to the task without any network.
		MainActivity.UpdateRegisterMobile task = activity.new UpdateRegisterMobile();
		task.onPostExecute("[\"ok\",\"No Updates\"]");
		assertEquals("", activity.serverResult);
		assertNull(ShadowToast.getLatestToast());
		// A reply that is not JSON is reported as a connection problem.
		task.onPostExecute("<html>Service Unavailable</html>");
		assertEquals(" Please,check your internet connection!", ShadowToast.getTextOfLatestToast());
		task.onPostExecute("[\"ok\",\"Updated\"]");
		assertEquals("Updated", activity.serverResult);
	}

	@Test
	public void pushMessageWakesTheDeviceWhileMainActivityLives() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		for (String message : new String[] { "first", "second" }) {
			// Clearing first makes getLatestWakeLock return the lock taken for this message; two
			// rounds show that repeated messages are handled too.
			ShadowPowerManager.clearWakeLocks();
			CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), message);
			shadowOf(getMainLooper()).idle();
			PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
			// The lock is taken once and then released again.
			assertEquals(1, shadowOf(wakeLock).getTimesHeld());
			assertFalse(wakeLock.isHeld());
		}

		controller.pause().stop().destroy();
		// Destroying the activity unregisters its receiver without logging an error.
		assertTrue(ShadowLog.getLogsForTag("UnRegister Receiver Error").isEmpty());
		ShadowPowerManager.clearWakeLocks();
		CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "third");
		shadowOf(getMainLooper()).idle();
		// After destroy no receiver remains to take a wake lock.
		assertNull(ShadowPowerManager.getLatestWakeLock());
	}
}
