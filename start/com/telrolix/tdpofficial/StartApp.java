package com.telrolix.tdpofficial;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import newsfeed.NewsFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: Robolectric (the Android host here) runs the launcher activity against
 * the news-feed stand-in, which the JVM's proxy setting points every request at, as a device's
 * proxy setting would. It lets the screen load, prints the texts it shows and writes a
 * screenshot to target/start.png. -Dtab=N chooses a tab first, as a tap on it would.
 *
 * Run: mvn -q test -Dtest=StartApp [-Dtab=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port.
		NewsFeedServer server = new NewsFeedServer(new File("stubs/newsfeed/news.json"), 0);
		// Only plain http requests go through this proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			activity.getActionBar().setSelectedNavigationItem(Integer.getInteger("tab", 0));
			// About 3 s: idleFor advances the looper's clock, and the sleep gives the background
			// requests real time.
			for (int i = 0; i < 30; i++) {
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
			}
			View screen = activity.getWindow().getDecorView();
			// The decor view must be laid out, since createBitmap rejects a zero width or height.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(png);
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("== The screen shows:");
			printTexts(screen);
			System.out.println("== Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// A hidden or fully clipped view is skipped along with all its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
