/*
 * Background task that posts the chosen poll answer with the poll id, user id, school and class.
 * On success, PollThanksRunnable closes the progress dialog on the UI thread. Otherwise
 * onPostExecute closes it and re-enables the send button itself.
 */
package by.welvira;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class SendPollResultTask extends AsyncTask<Void, Void, Void> {
    final SubmitPollClickListener parent;

    SendPollResultTask(SubmitPollClickListener listener, ProgressDialog d){
        this.parent = listener;
        dialog = d;
    }
    private final ProgressDialog dialog;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask orders these two calls, so
     * the value is visible there.
     */
    private boolean sent;
    protected Void doInBackground(Void... p){
        try{
            JSONObject j = new JSONObject();
            j.put("result", parent.activity.pollAnswer);
            j.put("poll_id", parent.activity.pollId);
            j.put("user_id", parent.activity.simNumber);
            j.put("school", parent.activity.schoolName);
            j.put("class", parent.activity.className);
            sent = parent.activity.requestServer("POST", "http://server.example:9090/add_poll_result", j) != null;
            if(sent) parent.activity.runOnUiThread(new PollThanksRunnable(this, dialog));
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        return null;
    }
    protected void onPostExecute(Void r){
        // Also covers a JSONException, because sent then stays false. On success the button is
        // re-enabled later by NextPollDialogListener.
        if(!sent){
            dialog.dismiss();
            parent.activity.sendPollButton.setEnabled(true);
        }
    }
}
