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
    protected Void doInBackground(Void... p){
        JSONObject j;
        try{
            j = new JSONObject();
            j.put("result", parent.activity.pendingText);
            j.put("poll_id", parent.activity.selectedProblem);
            j.put("user_id", parent.activity.simNumber);
            j.put("school", parent.activity.schoolName);
            j.put("class", parent.activity.className);
            parent.activity.requestServer("POST", "http://server.example:9090/add_poll_result", j);
            parent.activity.runOnUiThread(new PollThanksRunnable(this, dialog));
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        return null;
    }
}
