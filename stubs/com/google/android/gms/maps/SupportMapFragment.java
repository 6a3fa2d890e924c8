// Stand-in for the maps library's SupportMapFragment, which no reachable registry serves:
// its view is a plain grey placeholder where the map would be drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View placeholder = new View(getActivity());
		placeholder.setBackgroundColor(0xFFBDBDBD);
		return placeholder;
	}

	/**
	 * Gives the same map even before onCreateView, where the library can return null.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
