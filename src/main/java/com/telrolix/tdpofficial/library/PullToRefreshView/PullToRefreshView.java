/*
 * Turns a downward drag on the first child into a refresh request. trackPull sees every touch in
 * both the intercept and the touch phase. A drag starts only once the pull passes the touch slop
 * while the child is scrolled to its top and no refresh is running. The child then follows the
 * pull, capped at the refresh distance. Letting go at or past that distance sets mRefreshing and
 * calls the listener; the child stays shifted until setRefreshing(false).
 */
package com.telrolix.tdpofficial.library.PullToRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a scrolling view. Pulling it down from its top further than the refresh distance and
 * letting go starts a refresh: the view stays pulled down until setRefreshing(false).
 */
public class PullToRefreshView extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Converted to pixels with the display density: 100 dp at density 2.0 is 200 px.
	 */
	private static final int REFRESH_DISTANCE_DP = 100;

	private final int mRefreshDistance;
	private final int mTouchSlop;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mInitialY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshDistance = Math.round(REFRESH_DISTANCE_DP
				* getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (!refreshing)
			getTarget().setTranslationY(0);
	}

	private View getTarget() {
		return getChildAt(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackPull(ev);
		// Returning true once a drag starts takes the gesture from the child, so the later moves
		// reach onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return true;
	}

	private void trackPull(MotionEvent ev) {
		// Computed before the switch, so on ACTION_DOWN it measures from the previous start point
		// and is not used.
		float pull = ev.getY() - mInitialY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged && !mRefreshing && pull > mTouchSlop
					&& !getTarget().canScrollVertically(-1))
				mBeingDragged = true;
			if (mBeingDragged)
				getTarget().setTranslationY(Math.max(0, Math.min(pull, mRefreshDistance)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged && pull >= mRefreshDistance) {
				mRefreshing = true;
				if (mListener != null)
					mListener.onRefresh();
			} else if (!mRefreshing) {
				getTarget().setTranslationY(0);
			}
			mBeingDragged = false;
			break;
		}
	}
}
