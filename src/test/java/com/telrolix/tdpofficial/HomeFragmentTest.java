/*
 * Robolectric tests of the home feed against the local news server. Each test records one like by
 * u2 on item 1, launches MainActivity and waits for the four sample items. The tests then check
 * how rows are bound, refreshed, opened, played and shared. row scrolls the list so a position is
 * laid out and returns its child view, and the helpers read a row's text or check for a loaded
 * bitmap. Every wait goes through waitFor, which advances the main looper so that Volley's replies
 * are delivered.
 */
package com.telrolix.tdpofficial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolix.data.FeedItem;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class HomeFragmentTest extends BackendTestBase {
	/**
	 * The video link that the sample item in row 1 must load and that sharing it must append to
	 * its text.
	 */
	static final String VIDEO = "http://video.newsfeed.example/embed/speech";
	MainActivity activity;
	ListView list;

	@Before
	public void openHome() throws Exception {
		// This like, posted before launch, is what makes the image row show a like count of "1".
		post("updateOptions", "{\"nId\":\"1\",\"Like\":\"1\",\"userId\":\"u2\",\"LikeDt\":\"1\"}");
		activity = launch();
		list = (ListView) activity.findViewById(R.id.nlistview);
		// The sample news file holds four items, so a count of 4 means the first load has
		// finished.
		waitFor(() -> list.getCount() == 4);
	}

	View row(int position) {
		// setSelection brings the position among the laid-out children, and idling lets that
		// layout pass run; getChildAt needs an index relative to the first visible row.
		list.setSelection(position);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static boolean showsPicture(View row, int id) {
		// Only a delivered picture gives a BitmapDrawable; VolleyImageView clears its drawable to
		// null while it waits.
		return ((ImageView) row.findViewById(id)).getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void homeShowsEachNewsItemAsARow() throws Exception {
		final View image = row(0);
		assertEquals("Party Office", text(image, R.id.tvUserName));
		assertFalse(text(image, R.id.tvTime).isEmpty());
		assertEquals("Rally at the district office this Sunday.", text(image, R.id.tvText));
		waitFor(() -> showsPicture(image, R.id.ivUserPhoto) && showsPicture(image, R.id.ivProductPhoto));
		// An image item hides the video view and shows its picture; its like count is 1 from the
		// like seeded in openHome, and its comment count is 0.
		assertEquals(View.GONE, image.findViewById(R.id.vv).getVisibility());
		assertEquals("1", text(image, R.id.tvLike));
		assertEquals("0", text(image, R.id.tvComments));
		assertEquals(View.VISIBLE, image.findViewById(R.id.likelayout).getVisibility());

		View video = row(1);
		assertEquals(View.GONE, video.findViewById(R.id.ivProductPhoto).getVisibility());
		assertEquals(View.VISIBLE, video.findViewById(R.id.vv).getVisibility());

		View textOnly = row(2);
		assertEquals("Membership drive opens in every ward from Monday.", text(textOnly, R.id.tvText));
		assertEquals(View.GONE, textOnly.findViewById(R.id.ivProductPhoto).getVisibility());
		assertEquals(View.GONE, textOnly.findViewById(R.id.likelayout).getVisibility());
		assertEquals(View.GONE, textOnly.findViewById(R.id.vv).getVisibility());
		// Binding the text item into the video row's view checks that a reused row has vv set back
		// to GONE.
		View reusedVideoRow = list.getAdapter().getView(2, video, list);
		assertEquals(View.GONE, reusedVideoRow.findViewById(R.id.vv).getVisibility());
	}

	@Test
	public void pullingTheFeedDownReloadsIt() throws Exception {
		// A second like, this time on item 2, and a fifth item spliced in before the file's
		// closing "]}" change the server's data, so the reload must show both.
		post("updateOptions", "{\"nId\":\"2\",\"Like\":\"1\",\"userId\":\"u2\",\"LikeDt\":\"1\"}");
		String news = new String(Files.readAllBytes(newsFile.toPath()), StandardCharsets.UTF_8);
		Files.write(newsFile.toPath(), news.replace("\n]}", ",\n {\"id\": 5, \"profileName\": \"Party Office\","
				+ " \"newsImg\": null, \"newsDesp\": \"Added\", \"profileImg\": \"http://newsfeed.example/p.png\","
				+ " \"nDate\": \"1797062400000\", \"nType\": \"text\"}\n]}").getBytes(StandardCharsets.UTF_8));

		View pullView = activity.findViewById(R.id.pull_to_refresh);
		long now = SystemClock.uptimeMillis();
		// Pull is measured from the down at y 20: 40 on the first move, then 480, past the 100 dp
		// refresh distance, so the up at 500 ends the drag as a refresh.
		float[] ys = { 20, 60, 500, 500 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			pullView.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));

		// Five rows mean the refresh listener reloaded the feed from the changed file.
		waitFor(() -> list.getCount() == 5);
		FeedItem video = (FeedItem) list.getItemAtPosition(1);
		assertEquals("1", video.getlks());
		assertEquals("Added", ((FeedItem) list.getItemAtPosition(4)).getDesc());
		// The list, the pull view's child, is back at translation 0, so the refreshing state ended
		// after the reload.
		assertEquals(0f, list.getTranslationY(), 0f);
	}

	@Test
	public void tappingANewsImageOpensItFullScreen() throws Exception {
		// The click must start the full-screen viewer with the picture's url in ImagePath; the
		// viewer built from that same intent must then load the bitmap.
		row(0).findViewById(R.id.ivProductPhoto).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreenViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://newsfeed.example/TDPApp/newsImages/rally.png", intent.getStringExtra("ImagePath"));
		final FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class, intent)
				.setup().get();
		waitFor(() -> showsPicture(full.getWindow().getDecorView(), R.id.imgFullscreen));
	}

	@Test
	public void videoPlaysItsLinkAndTogglesFullScreen() {
		VideoEnabledWebView webView = (VideoEnabledWebView) row(1).findViewById(R.id.vv);
		// Row 1's web view must have loaded the item's video link.
		assertEquals(VIDEO, shadowOf(webView).getLastLoadedUrl());

		WebChromeClient client = shadowOf(webView).getWebChromeClient();
		final boolean[] hidden = { false };
		// Calling the chrome client directly acts as the page entering full screen; the lambda
		// records whether the client later reports the view hidden.
		client.onShowCustomView(new View(activity), () -> hidden[0] = true);
		// The chrome client itself changes no window flags, so these bits must come from the
		// full-screen callback: set during full screen and cleared after.
		int keepOnFullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertEquals(keepOnFullscreen, activity.getWindow().getAttributes().flags & keepOnFullscreen);
		client.onHideCustomView();
		assertEquals(0, activity.getWindow().getAttributes().flags & keepOnFullscreen);
		assertTrue(hidden[0]);
	}

	@Test
	public void shareSendsAVideoLinkOrTheRowsOwnImageAsPng() throws Exception {
		// Sharing the text-only row must start nothing and log an error under the "test" tag.
		row(2).findViewById(R.id.tvShare).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Sharing failed, handler error.", ShadowLog.getLogsForTag("test").get(0).msg);

		row(1).findViewById(R.id.tvShare).performClick();
		// The started chooser wraps the SEND intent in EXTRA_INTENT; a video row shares its
		// description and link joined by a newline.
		Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("Watch the speech from the state meeting.\n" + VIDEO, shared.getStringExtra(Intent.EXTRA_TEXT));

		// Row 3's own picture must be loaded before it is shared.
		final View last = row(3);
		waitFor(() -> showsPicture(last, R.id.ivProductPhoto));
		// another row is bound after the last one, as scrolling back up does
		final View first = list.getAdapter().getView(0, null, list);
		waitFor(() -> showsPicture(first, R.id.ivProductPhoto));
		Drawable firstPicture = ((ImageView) first.findViewById(R.id.ivProductPhoto)).getDrawable();
		last.findViewById(R.id.tvShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		// Row 0 keeps the same drawable object, so sharing row 3 left the other row's image view
		// untouched.
		assertSame(firstPicture, ((ImageView) first.findViewById(R.id.ivProductPhoto)).getDrawable());
		Uri png = shared.getParcelableExtra(Intent.EXTRA_STREAM);
		byte[] magic = new byte[4];
		// The shared file's first four bytes must be the PNG signature, so the picture was written
		// as a PNG.
		new FileInputStream(new File(png.getPath())).read(magic);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, magic);
	}
}
