/*
 * Displays the layout resource id passed as the Intent's "Layout" extra. An Intent without extras
 * throws.
 */
package com.telrolix.tdpofficial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MinisterInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i=getIntent();		
		int layoutname = i.getExtras().getInt("Layout");
		setContentView(layoutname);
		
		
	}
	}
