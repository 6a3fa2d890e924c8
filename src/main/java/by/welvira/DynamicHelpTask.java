/*
 * Downloads help text on a worker thread, then posts it to the UI thread through HelpTextUpdater,
 * because the TextView may only be changed from that thread.
 */
package by.welvira;

import android.os.AsyncTask;
import android.widget.TextView;

class DynamicHelpTask extends AsyncTask<Void, Void, Void> {

	final MainActivity activity;
	private final TextView view;

	DynamicHelpTask(MainActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	protected Void fetchHelpText(Void... params) {	
		String result = this.activity.requestServer("GET",
				"http://server.example:9090/get_dynamic_help",
				null);
		// A failed request shows as empty text rather than null.
		if (result == null) {
			result = "";
		}
		
		this.activity.runOnUiThread(new HelpTextUpdater(this, view, result));
		
		return null;
		
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchHelpText(params);
	}
	
}
