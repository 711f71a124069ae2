package com.telrolix.tdpofficial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view of the comment and like screens.
 */
public class VerticalScrollview extends ScrollView {

	/**
	 * Only the XML constructor exists, so the view must be built from a layout.
	 */
	public VerticalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
