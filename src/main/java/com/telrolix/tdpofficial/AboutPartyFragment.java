/*
 * Shows the about-party screen as a fragment. It inflates the layout and starts a banner ad load
 * into the layout's ad view before returning it.
 */
package com.telrolix.tdpofficial;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutPartyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_aboutparty, container, false);
		// The private method of this name has an empty body, so this call leaves the screen
		// orientation unchanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		AdView adview=(AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		return rootView;
	}

	private void setRequestedOrientation(int screenOrientationPortrait) {
		// intentionally left empty
	}
}
