/*
 * Wires the leader buttons of the layout so that each click starts another screen. Two of the
 * three buttons go through showLeaderOnClick, which starts MinisterInfo with a "Layout" extra
 * holding a layout resource id, so one screen class serves both leaders. The ib1 button opens
 * LokeshData directly.
 */
package com.telrolix.tdpofficial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

/**
 * Lists the party's leaders: a leader opens MinisterInfo with that leader's layout, the
 * coordinator opens LokeshData.
 */
public class TDPLeadersFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tdpleaders, container, false);

		rootView.findViewById(R.id.ib1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LokeshData.class));
			}
		});
		showLeaderOnClick(rootView.findViewById(R.id.ibcm), R.layout.cm);
		showLeaderOnClick(rootView.findViewById(R.id.ib2), R.layout.narayana);
		return rootView;
	}

	/**
	 * layout is final so the anonymous listener can capture it; each call binds its own value, so
	 * ibcm passes R.layout.cm and ib2 passes R.layout.narayana.
	 */
	private void showLeaderOnClick(View leader, final int layout) {
		leader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), MinisterInfo.class);
				i.putExtra("Layout", layout);
				startActivity(i);
			}
		});
	}
}
