// Stand-in for the maps library's CameraUpdateFactory, which no reachable registry serves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		// Needs no map initialisation, unlike the library, which throws if the maps are not
		// initialised.
		return new CameraUpdate(target, zoom);
	}
}
