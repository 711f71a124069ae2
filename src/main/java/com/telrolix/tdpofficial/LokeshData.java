/*
 * Shows the coordinator screen from the fragment_lokesh layout. It sets the action bar's
 * background to the tabs drawable and its title to "TDP Coordinator", then loads a banner ad.
 */
package com.telrolix.tdpofficial;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LokeshData  extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.fragment_lokesh);
		
		// getActionBar() returns null when the theme has no action bar, and the next line then
		// throws.
		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tabs));
		actionbar.setTitle("TDP Coordinator");
		
		// Look up the AdView as a resource and load a request.
		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
	    }
	
}
