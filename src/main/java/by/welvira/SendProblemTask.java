/*
 * Background task that sends a problem report with the user's location. The problem id is the
 * group code plus the index of the checked option, and the report also carries the school and
 * class. A successful reply posts ProblemSentRunnable to reset the screen.
 */
package by.welvira;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class SendProblemTask extends AsyncTask<Void, Void, Void>{
    final SendProblemClickListener parent;

    SendProblemTask(SendProblemClickListener listener, ProgressDialog d){
        this.parent = listener;
        dialog = d;
    }
    private final ProgressDialog dialog;
    protected Void doInBackground(Void... p){
        int problemId = parent.activity.problemGroupCode;
        // Group code 121 with the third option checked gives 121 + 2 = 123; only one radio option
        // is checked, so one index is added.
        for(int i = 0; i < parent.activity.problemButtons.length; ++i)
            if(parent.activity.problemButtons[i].isChecked())
                problemId += i;
        try{
            JSONObject j = new JSONObject();
            j.put("user_id", parent.activity.simNumber);
            j.put("problem_id", problemId);
            // Needs lastLocation set beforehand; only JSONException is caught here.
            j.put("latitude", parent.activity.lastLocation.getLatitude());
            j.put("longitude", parent.activity.lastLocation.getLongitude());
            j.put("school", parent.activity.schoolName);
            j.put("class", parent.activity.className);
            if(parent.activity.requestServer("POST", "http://server.example:9090/", j) != null){
                parent.activity.runOnUiThread(new ProblemSentRunnable(this, dialog));
            }
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        return null;
    }
    protected void onPostExecute(Void r){
        // Runs on every outcome, so the progress dialog also closes when the request fails and no
        // runnable was posted.
        dialog.dismiss();
    }
}
