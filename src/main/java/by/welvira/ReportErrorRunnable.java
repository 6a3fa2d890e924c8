/*
 * Carries a failed request's URL and error message onto the UI thread and passes them to the
 * activity's ConnectionErrorHandler.
 */
package by.welvira;

class ReportErrorRunnable implements Runnable {
	final MainActivity activity;
	private final String url;
	private final String details;

	ReportErrorRunnable(MainActivity activity, String url, String details) {
		this.activity = activity;
		this.url = url;
		this.details = details;
	}

	@Override
	public void run() {
		activity.connectionErrorHandler.handleConnectionError(url, details);
	}
}
