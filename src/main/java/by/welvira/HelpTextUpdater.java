/*
 * Runs on the UI thread, parses the fetched help string as HTML and puts the styled result into
 * the target TextView.
 */
package by.welvira;

import android.text.Html;
import android.widget.TextView;

class HelpTextUpdater implements Runnable {

	private final String helpText;
	private final TextView view;
	final DynamicHelpTask task;

	HelpTextUpdater(DynamicHelpTask task, TextView view, String helpText) {
		this.task = task;
		this.view = view;
		this.helpText = helpText;
	}

	@Override
	public void run() {
		view.setText(Html.fromHtml(helpText));
	}
}
