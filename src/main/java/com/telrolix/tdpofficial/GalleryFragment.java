/*
 * Inflates one pager tab's layout and asks the ad view in it to load an ad with a default,
 * unparameterized request. This code adds nothing else to the layout.
 */
package com.telrolix.tdpofficial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GalleryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);

		AdView adview=(AdView) rootView.findViewById(R.id.adView);
		adview.loadAd(new AdRequest.Builder().build());
		return rootView;
	}
}
