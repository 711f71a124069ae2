package com.telrolix.tdpofficial;

import android.app.Activity;
import android.os.Bundle;

import com.telrolix.app.AppController;

/**
 * Shows a news item's picture, named by the "ImagePath" extra, over the whole screen.
 */
public class FullScreenViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_image);

		VolleyImageView image = (VolleyImageView) findViewById(R.id.imgFullscreen);
		// A missing extra gives a null url and an empty view. The shared cache lets a picture
		// already seen show at once.
		image.setImageUrl(getIntent().getStringExtra("ImagePath"),
				AppController.getInstance().getImageLoader());
	}
}
