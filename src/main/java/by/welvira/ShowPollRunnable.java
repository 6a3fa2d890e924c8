package by.welvira;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the UI thread with the first fetched poll. It animates the poll tab label to flag it,
 * shows the poll view in place of the empty title, and fills in the question, four option labels
 * and poll id. If a field is missing, the JSONException stops the filling at that point: the
 * labels set before it stay, and pollId keeps its previous value.
 */
class ShowPollRunnable implements Runnable{
    final FetchPollsTask task;
    private final JSONObject poll;

    ShowPollRunnable(FetchPollsTask t, JSONObject p){
        this.task = t;
        this.poll = p;
    }
    public void run(){
        // This animation runs until NextPollDialogListener clears it when the queue is empty.
        task.activity.pollTabLabel.startAnimation(task.activity.pollAnimation);
        task.activity.emptyPollsTitle.setVisibility(View.INVISIBLE);
        task.activity.actualPoll.setVisibility(View.VISIBLE);
        try{
            task.activity.pollQuestion.setText(poll.getString("content"));
            task.activity.pollOptions[0].setText(poll.getString("v1"));
            task.activity.pollOptions[1].setText(poll.getString("v2"));
            task.activity.pollOptions[2].setText(poll.getString("v3"));
            task.activity.pollOptions[3].setText(poll.getString("v4"));
            task.activity.pollId = poll.getInt("poll_id");
        }
        catch(JSONException e){
            e.printStackTrace();
        }
    }
}
