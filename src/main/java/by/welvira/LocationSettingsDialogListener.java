/*
 * Button listener for the no-GPS dialog: it closes that dialog and opens the system location
 * settings screen so the user can turn location on.
 */
package by.welvira;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsDialogListener implements DialogInterface.OnClickListener{
    final MainActivity activity;

    LocationSettingsDialogListener(MainActivity a){
        this.activity = a;
    }
    public void onClick(DialogInterface dialog, int id){
        activity.noGpsDialog.dismiss();
        Intent lSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(lSettings);
    }
}
