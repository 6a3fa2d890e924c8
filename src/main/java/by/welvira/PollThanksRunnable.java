/*
 * Runs on the UI thread after a poll result is accepted. It closes the progress dialog, shows a
 * thanks alert whose OK button loads the next queued poll through NextPollDialogListener, and
 * plays the notification sound.
 */
package by.welvira;

import android.app.AlertDialog;
import android.app.ProgressDialog;

class PollThanksRunnable implements Runnable{
    final SendPollResultTask task;

    PollThanksRunnable(SendPollResultTask t, ProgressDialog d){
        this.task = t;
        dialog = d;
    }
    private final ProgressDialog dialog;
    public void run(){
        AlertDialog alertDialog = new AlertDialog.Builder(task.parent.activity).create();
        alertDialog.setMessage("Спасибо за участие в опросе!");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new NextPollDialogListener(this));
        dialog.dismiss();
        alertDialog.show();
        task.parent.activity.soundNotifier.playSound();
    }
}
