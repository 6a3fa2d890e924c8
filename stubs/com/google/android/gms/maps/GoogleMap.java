// Stand-in for the maps library's map, which no reachable registry serves: it draws nothing and
// only keeps where its camera was moved; a(...) is the camera move by the name the app calls it.
package com.google.android.gms.maps;

public class GoogleMap {
	/**
	 * Public here; the library reports the camera through getCameraPosition().
	 */
	public CameraUpdate camera;

	public void a(CameraUpdate update) {
		camera = update;
	}
}
