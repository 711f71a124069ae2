/*
 * Shows the connect screen. It loads a banner ad into the layout's ad view and wires two image
 * buttons that open the Twitter and Facebook activities.
 */
package com.telrolix.tdpofficial;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ConnectFragment  extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_connect, container, false);
		// The private method of this name has an empty body, so the orientation is left unchanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		AdView adview=(AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		
		
		ImageView twitter = (ImageView) rootView.findViewById(R.id.twitter);
		// Each tap starts a new activity through an explicit intent built on the hosting activity.
		twitter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), Twitter.class);
				startActivity(i);
			 }
		});		
		
		ImageView fb=(ImageView) rootView.findViewById(R.id.fb);
		fb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), Facebook.class);
				startActivity(i);
			}
		});	
		
		return rootView;
	}

	private void setRequestedOrientation(int screenOrientationPortrait) {
		// intentionally left empty
	}

}
