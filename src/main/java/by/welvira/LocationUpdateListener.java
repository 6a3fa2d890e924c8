/*
 * Receives location fixes: each fix is stored as the activity's last location, and the send button
 * drops its blink animation and shows its send label instead of the waiting one.
 */
package by.welvira;

import android.location.Location;
import android.location.LocationListener;

class LocationUpdateListener implements LocationListener{
    final MainActivity activity;

    LocationUpdateListener(MainActivity a){
        this.activity = a;
    }
    public void onLocationChanged(Location location){
        activity.lastLocation = location;
        activity.sendButton.setText(activity.getResources().getString(R.string.button_send));
        activity.sendButton.clearAnimation();
    }
}
