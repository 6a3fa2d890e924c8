/*
 * OK-button listener on the poll thanks alert. It moves to the next queued poll, or shows the
 * empty state once the queue is drained, and it always re-enables the poll send button that
 * SubmitPollClickListener disabled. pendingPolls was set by FetchPollsTask when the current poll
 * was shown.
 */
package by.welvira;

import android.content.DialogInterface;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class NextPollDialogListener implements DialogInterface.OnClickListener{
    final PollThanksRunnable runnable;

    NextPollDialogListener(PollThanksRunnable l){
        this.runnable = l;
    }
    public void onClick(DialogInterface dialog, int which){
        if(runnable.task.parent.activity.pendingPolls.size() > 0){
            // Takes polls from the front of the queue, so they appear in the order the server
            // listed them.
            JSONObject poll = runnable.task.parent.activity.pendingPolls.remove(0);
            try{
                // Resets the selection to the first option so the previous answer is not carried
                // over.
                runnable.task.parent.activity.pollOptions[0].setChecked(true);
                runnable.task.parent.activity.pollQuestion.setText(poll.getString("content"));
                runnable.task.parent.activity.pollOptions[0].setText(poll.getString("v1"));
                runnable.task.parent.activity.pollOptions[1].setText(poll.getString("v2"));
                runnable.task.parent.activity.pollOptions[2].setText(poll.getString("v3"));
                runnable.task.parent.activity.pollOptions[3].setText(poll.getString("v4"));
                runnable.task.parent.activity.pollId = poll.getInt("poll_id");
            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }
        else{
            // Stops the tab label animation that ShowPollRunnable started to flag a new poll.
            runnable.task.parent.activity.pollTabLabel.clearAnimation();
            runnable.task.parent.activity.emptyPollsTitle.setVisibility(View.VISIBLE);
            runnable.task.parent.activity.actualPoll.setVisibility(View.INVISIBLE);
        }
        // Runs on both branches, and also after a JSON error, so the button never stays disabled.
        runnable.task.parent.activity.sendPollButton.setEnabled(true);
    }
}
