package com.telrolix.tdpofficial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.telrolix.app.AppController;
import com.telrolix.helperclass.Helper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import newsfeed.NewsFeedServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the news-feed stand-in on a free port for each test, with a copy of the sample news
 * file, and points the app's requests at it through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
	/**
	 * App urls keep this host, and the proxy settings route them to the local server.
	 */
	static final String ENDPOINTS = "http://newsfeed.example/TDPApp/index1.php/news_feed_ci/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	NewsFeedServer server;
	File newsFile;

	@Before
	public void startBackend() throws Exception {
		// Each test gets a fresh copy, so a test that rewrites the news file leaves the sample
		// untouched.
		newsFile = folder.newFile("news.json");
		Files.copy(new File("stubs/newsfeed/news.json").toPath(), newsFile.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the server pick a free port; getPort reads it back.
		server = new NewsFeedServer(newsFile, 0);
		// HttpURLConnection follows these proxy properties for plain HTTP, so the app's urls reach
		// the local server unchanged.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Static, so it is reset here; otherwise one test's value would carry into the next.
		AbstractGetNameTask.GOOGLE_USER_DATA = "No data";
	}

	@After
	public void stopBackend() {
		// The app's queue is stopped before the server, so its threads do not keep calling a
		// closed port.
		AppController.getInstance().getRequestQueue().stop();
		server.stop();
	}

	/** Runs the main looper, and its clock, until the condition holds (10 s at most). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms of looper time give the 10 s limit. The real sleep gives network
		// threads time to answer.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// Checks once more so that running out of rounds fails with "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Posts to a backend endpoint as the app does, for a test's own setup. */
	static String post(String endpoint, String json) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("json", json));
		return Helper.accessServerAndFetchResult(ENDPOINTS + endpoint, pairs);
	}

	static void saveUser(String userId) {
		// commit writes the value synchronously, so it is in place before the activity launches.
		RuntimeEnvironment.getApplication()
				.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit()
				.putString("userId", userId).commit();
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
