package by.welvira;

import android.content.DialogInterface;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class NextPollDialogListener implements DialogInterface.OnClickListener{
    final PollThanksRunnable listener;

    NextPollDialogListener(PollThanksRunnable l){
        this.listener = l;
    }
    public void onClick(DialogInterface dialog, int which){
        JSONObject poll;
        if(listener.task.parent.activity.pendingPolls.size() > 0){
            poll = listener.task.parent.activity.pendingPolls.remove(0);
            try{
                listener.task.parent.activity.pollOptions[0].setChecked(true);
                listener.task.parent.activity.pollQuestion.setText(poll.getString("content"));
                listener.task.parent.activity.pollOptions[0].setText(poll.getString("v1"));
                listener.task.parent.activity.pollOptions[1].setText(poll.getString("v2"));
                listener.task.parent.activity.pollOptions[2].setText(poll.getString("v3"));
                listener.task.parent.activity.pollOptions[3].setText(poll.getString("v4"));
                listener.task.parent.activity.pollId = poll.getInt("poll_id");
            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }
        else{
            listener.task.parent.activity.pollTabLabel.clearAnimation();
            listener.task.parent.activity.emptyPollsTitle.setVisibility(View.VISIBLE);
            listener.task.parent.activity.actualPoll.setVisibility(View.INVISIBLE);
        }
        listener.task.parent.activity.sendPollButton.setEnabled(true);
    }
}
