/*
 * Handles OK on the no-internet dialog: it closes the dialog, then opens the system Settings
 * screen so the user can turn on a data connection.
 */
package by.welvira;

import android.content.DialogInterface;
import android.content.Intent;

class OpenSettingsListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	OpenSettingsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.noInternetDialog.dismiss();
		activity.startActivity(new Intent(
				android.provider.Settings.ACTION_SETTINGS));
	}
}
