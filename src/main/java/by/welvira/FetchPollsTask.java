/*
 * Background task that fetches the open polls for this user and hands the first one to the UI
 * thread for display. The remaining polls are queued in the activity's pendingPolls list, which
 * NextPollDialogListener draws from after each answered poll.
 */
package by.welvira;

import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchPollsTask  extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;

    FetchPollsTask(MainActivity a){
        this.activity = a;
    }
    protected Void doInBackground(Void... p){
        try{
            // The timestamp is the firstRun value that RegisterUserTask stores, URL-encoded
            // because it contains a space and colons.
            String pollsJson = activity.requestServer("GET", "http://server.example:9090/get_polls?user_id=" + activity.simNumber + "&timestamp=" +
                    URLEncoder.encode(activity.firstRun), null);
            // A failed request is treated as an empty list, so the poll view is hidden instead of
            // left stale.
            if(pollsJson == null) pollsJson = "[]";
            JSONArray polls = new JSONArray(pollsJson);
            if(polls.length() > 0){
                JSONObject poll = polls.getJSONObject(0);
                // The queue is replaced only when at least one poll arrives; polls after the first
                // are queued in server order.
                activity.pendingPolls = new ArrayList<JSONObject>();
                for(int i = 1; i < polls.length(); ++i)
                    activity.pendingPolls.add(polls.getJSONObject(i));
                activity.runOnUiThread(new ShowPollRunnable(this, poll));
            }
            else{
                activity.runOnUiThread(new HidePollRunnable(this));
            }
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        return null;
    }
}
