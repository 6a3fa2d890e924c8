/*
 * Reports a failed server request in an alert built on the given activity; the message puts the
 * URL and the failure details on two lines, and OK only closes the alert.
 */
package by.welvira.util;

import android.app.Activity;
import android.app.AlertDialog;

public class ConnectionErrorHandler {
	private final Activity activity;

	public ConnectionErrorHandler(Activity activity) {
		this.activity = activity;
	}

	// Tells the user that a request could not reach the server.
	public void handleConnectionError(String url, String details) {
		new AlertDialog.Builder(activity)
				.setTitle("Нет связи с сервером")
				.setMessage("Не удалось соединиться с сервером " + url + "\n" + details)
				.setPositiveButton("OK", null)
				.show();
	}
}
