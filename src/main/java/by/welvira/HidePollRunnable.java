/*
 * Runs on the UI thread when a fetch returns no polls: it shows the empty-polls title and hides
 * the poll view.
 */
package by.welvira;

import android.view.View;

class HidePollRunnable implements Runnable{
    final FetchPollsTask task;

    HidePollRunnable(FetchPollsTask t){
        this.task = t;
    }
    public void run(){
        task.activity.emptyPollsTitle.setVisibility(View.VISIBLE);
        task.activity.actualPoll.setVisibility(View.INVISIBLE);
    }

}
