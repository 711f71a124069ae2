/*
 * Robolectric tests of liking and commenting on the first news item, run against the local news
 * server with two users. u2, named Sita, is registered on the server, and u1 is saved as the
 * signed-in user with profile data naming Ravi. open taps a view in the first row and checks that
 * the started screen has the expected class and nId "1". It then builds that screen from the
 * intent. rows waits for a screen's list to fill and returns the text of each row.
 */
package com.telrolix.tdpofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LikesAndCommentsTest extends BackendTestBase {
	MainActivity activity;
	ListView news;

	@Before
	public void openHomeAsRavi() throws Exception {
		// Registering u2 on the server gives the lists a second named user; setup then waits until
		// the launch's own server call has answered "Updated".
		post("registerUpdate", "{\"userId\":\"u2\",\"userName\":\"Sita\",\"userImage\":\"http://newsfeed.example/p/sita.png\"}");
		saveUser("u1");
		// Set before launch so that the launched screen sees it; startBackend resets it to "No
		// data" for each test.
		AbstractGetNameTask.GOOGLE_USER_DATA = "{\"name\":\"Ravi\",\"picture\":\"http://newsfeed.example/p/ravi.png\"}";
		activity = launch();
		news = (ListView) activity.findViewById(R.id.nlistview);
		waitFor(() -> news.getCount() == 4 && activity.serverResult.equals("Updated"));
	}

	/** Taps a view of the first news row and runs the screen that it starts. */
	<T extends Activity> T open(int id, Class<T> screen) {
		news.getChildAt(0).findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("nId"));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String[] rows(final Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.mylist);
		waitFor(() -> list.getChildCount() > 0);
		String[] rows = new String[list.getChildCount()];
		// Like rows and comment rows keep their text in different views, chosen by the screen's
		// class.
		for (int i = 0; i < rows.length; i++)
			rows[i] = ((TextView) list.getChildAt(i).findViewById(
					screen instanceof Like ? R.id.txtLike : R.id.txtComments)).getText().toString();
		return rows;
	}

	@Test
	public void likeIsPostedCountedAndHomeReopens() throws Exception {
		// Tapping like must show the progress dialog at once; after the reply the dialog is gone
		// and MainActivity is started again.
		news.getChildAt(0).findViewById(R.id.tvLikeClk).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(progress.isShowing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The pager's first page is looked up by the tag FragmentPagerAdapter gives it:
		// "android:switcher:" plus the pager id, a colon and the position.
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		assertEquals("1", home.tvLike.getText().toString());
		// The like is stored under u1, so the server's like list for item 1 must now name Ravi.
		assertTrue(post("getAllLikes", "{\"nId\":\"1\"}").contains("Ravi"));
	}

	@Test
	public void likeCountListsWhoLiked() throws Exception {
		// Ravi's like is posted first, with date 1, and must come first in the list.
		post("updateOptions", "{\"nId\":\"1\",\"Like\":\"1\",\"userId\":\"u1\",\"LikeDt\":\"1\"}");
		post("updateOptions", "{\"nId\":\"1\",\"Like\":\"1\",\"userId\":\"u2\",\"LikeDt\":\"2\"}");
		Like like = open(R.id.tvLike, Like.class);
		assertEquals(2, rows(like).length);
		// Each like row reads the user's name followed by " Likes".
		assertEquals("Ravi Likes", rows(like)[0]);
		assertEquals("Sita Likes", rows(like)[1]);
	}

	@Test
	public void commentCountAndButtonListTheComments() throws Exception {
		post("insertComment", "{\"nId\":\"1\",\"comment\":\"Great\",\"cmtDate\":\"1\",\"userId\":\"u1\"}");
		post("insertComment", "{\"nId\":\"1\",\"comment\":\"Well done\",\"cmtDate\":\"2\",\"userId\":\"u2\"}");
		String[] expected = { "Ravi says : Great", "Sita says : Well done" };
		// Both the comment count and the comment button must open the same comments, and each open
		// builds a new Comments screen.
		for (int id : new int[] { R.id.tvComments, R.id.tvCommentsClk })
			for (int i = 0; i < 2; i++)
				assertEquals(expected[i], rows(open(id, Comments.class))[i]);
	}

	@Test
	public void postedCommentIsSentAndTheListReloads() throws Exception {
		Comments comments = open(R.id.tvCommentsClk, Comments.class);
		EditText field = (EditText) comments.findViewById(R.id.edComments);
		field.setText("Nice");
		comments.findViewById(R.id.tvPostComment).performClick();

		// No wait comes between the click and rows, since rows itself waits for the reloaded list;
		// the new comment must be its first row, and the field is emptied.
		assertEquals("Ravi says : Nice", rows(comments)[0]);
		assertEquals("", field.getText().toString());
	}

	@Test
	public void emptyCommentShowsAnErrorAndSendsNothing() throws Exception {
		Comments comments = open(R.id.tvCommentsClk, Comments.class);
		EditText field = (EditText) comments.findViewById(R.id.edComments);
		comments.findViewById(R.id.tvPostComment).performClick();

		assertEquals("Enter Comment Here...", field.getError().toString());
		// The server's comment list for item 1 is still empty, so the blank comment was never
		// sent.
		assertEquals("{\"userComments\":[]}", post("getAllComments", "{\"nId\":\"1\"}"));
	}

	@Test
	public void commentsWithoutNetworkSayWhy() throws Exception {
		// With no active network the connectivity check reports none, and the comments screen must
		// say so in a toast instead of loading.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		open(R.id.tvCommentsClk, Comments.class);
		waitFor(() -> "No network available".equals(ShadowToast.getTextOfLatestToast()));
	}
}
