/*
 * Robolectric tests of the pages behind each tab. They check that the info pages show their
 * heading and an ad, that leader buttons open their detail screens, that the connect icons load
 * their web pages, and that the feedback form validates its fields and builds an email. A fresh
 * MainActivity is launched before each test. page() switches tabs and returns the fragment's view,
 * and open() taps a view and runs the activity it starts.
 */
package com.telrolix.tdpofficial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TabPagesTest extends BackendTestBase {
	/**
	 * Set anew by openApp before every test and shared by the helpers below.
	 */
	MainActivity activity;

	@Before
	public void openApp() {
		activity = launch();
	}

	/**
	 * Selects the tab through the action bar, idles so the pager creates that fragment, then finds
	 * it by the adapter's tag.
	 */
	View page(int tab) {
		activity.getActionBar().setSelectedNavigationItem(tab);
		shadowOf(getMainLooper()).idle();
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
	}

	static void assertShows(View screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects every view under screen that shows the text; the text is also the failure
		// message.
		screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertFalse(text, found.isEmpty());
	}

	static void assertAdLoaded(View screen) {
		// The ad view's text becomes "Ad" once loadAd has run, so this proves the page requested
		// an ad.
		assertEquals("Ad", ((TextView) screen.findViewById(R.id.adView)).getText().toString());
	}

	/** Taps the view and runs the screen that it starts. */
	<T extends Activity> T open(View view, Class<T> screen) {
		view.performClick();
		// The shadow records started intents; this takes the one the click produced and checks its
		// target class.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen from that same intent passes its extras on, as a real start would.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void aboutUsNtrTrustAndGalleryShowTheirHeadingAndAd() {
		// Parallel arrays: tab 1 shows "About Us", tab 3 "Gallery" and tab 4 "NTR Trust".
		int[] tabs = { 1, 3, 4 };
		String[] headings = { "About Us", "Gallery", "NTR Trust" };
		for (int i = 0; i < tabs.length; i++) {
			View page = page(tabs[i]);
			assertShows(page, headings[i]);
			assertAdLoaded(page);
		}
	}

	@Test
	public void leadersOpenTheirPagesAndTheCoordinatorHis() {
		View page = page(2);
		// Each row pairs a button id with the layout id that MinisterInfo must receive as its
		// "Layout" extra. The default 0 makes a missing extra fail.
		int[][] leaders = { { R.id.ibcm, R.layout.cm }, { R.id.ib2, R.layout.narayana } };
		String[] offices = { "Chief Minister", "Narayana, Minister" };
		for (int i = 0; i < leaders.length; i++) {
			MinisterInfo info = open(page.findViewById(leaders[i][0]), MinisterInfo.class);
			assertEquals(leaders[i][1], info.getIntent().getIntExtra("Layout", 0));
			assertShows(info.getWindow().getDecorView(), offices[i]);
		}

		// The coordinator button opens a different activity, checked by its title and ad.
		LokeshData coordinator = open(page.findViewById(R.id.ib1), LokeshData.class);
		assertEquals("TDP Coordinator", coordinator.getActionBar().getTitle());
		assertAdLoaded(coordinator.getWindow().getDecorView());
	}

	@Test
	public void connectIconsOpenTheTwitterAndFacebookPages() {
		View page = page(5);
		Twitter twitter = open(page.findViewById(R.id.twitter), Twitter.class);
		WebView twitterPage = (WebView) twitter.findViewById(R.id.webView1);
		// The WebView must have loaded exactly the URL held in the activity's own field.
		assertEquals(twitter.urlTwitter, shadowOf(twitterPage).getLastLoadedUrl());

		Facebook facebook = open(page.findViewById(R.id.fb), Facebook.class);
		WebView facebookPage = (WebView) facebook.findViewById(R.id.webView1);
		assertEquals(facebook.urlFacebook, shadowOf(facebookPage).getLastLoadedUrl());
	}

	EditText field(View page, int id, String text) {
		EditText field = (EditText) page.findViewById(id);
		field.setText(text);
		return field;
	}

	@Test
	public void feedbackNamesEachEmptyFieldInOrder() {
		View page = page(6);
		// The fields are listed in the order validation checks them. Round i clicks send with
		// fields 0 to i-1 already filled, so the error lands on field i, which is then filled with
		// "x". For example, round 0 gives "Enter Name" and round 1 gives "Enter Email Id". The
		// phone field is absent because it is optional.
		int[] fields = { R.id.etname, R.id.etmail, R.id.etmCardNo, R.id.etSubject, R.id.etMsg };
		String[] errors = { "Enter Name", "Enter Email Id", "Enter Membership Card No",
				"Enter Subject", "Enter Message" };
		for (int i = 0; i < fields.length; i++) {
			page.findViewById(R.id.send_email_button).performClick();
			assertEquals(errors[i], field(page, fields[i], "x").getError().toString());
			// While any field is empty, no activity starts.
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void filledFeedbackOpensAnEmailChooser() {
		View page = page(6);
		field(page, R.id.etname, "Ravi");
		field(page, R.id.etmail, "ravi@mail.example");
		field(page, R.id.etmCardNo, "M-101");
		field(page, R.id.etSubject, "Roads");
		field(page, R.id.etMsg, "Please repair the ward road.");
		// An empty phone adds nothing, while a number adds "\n Phone No : 9876543210" between the
		// card number and the message.
		String[] phones = { "", "9876543210" };
		String[] phoneLines = { "", "\n Phone No : 9876543210" };
		for (int i = 0; i < phones.length; i++) {
			// Only the phone changes between rounds, because the other fields stay filled.
			EditText phone = field(page, R.id.etph, phones[i]);
			page.findViewById(R.id.send_email_button).performClick();

			assertNull(phone.getError());
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The email itself sits inside the chooser under EXTRA_INTENT.
			Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertArrayEquals(new String[] { "feedback@party-office.example" },
					email.getStringArrayExtra(Intent.EXTRA_EMAIL));
			assertEquals("Roads", email.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals("Name : Ravi\n EmailId : ravi@mail.example\n Membership Card No : M-101" + phoneLines[i]
					+ "\n Message : Please repair the ward road.", email.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
