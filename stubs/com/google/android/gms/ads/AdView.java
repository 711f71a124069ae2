package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (the ad service is not rebuilt here): a plain grey box
 * that shows "Ad" once an ad request is loaded.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	/**
	 * Sets "Ad" at once; the SDK's AdView fetches an ad over the network.
	 */
	public void loadAd(AdRequest adRequest) {
		setText("Ad");
	}
}
