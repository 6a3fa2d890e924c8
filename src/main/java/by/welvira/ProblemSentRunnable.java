/*
 * Runs on the UI thread once the server accepts a problem report. It returns the screen to the map
 * and problem-group view, closes the progress dialog, confirms receipt in an alert, and plays the
 * notification sound.
 */
package by.welvira;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

class ProblemSentRunnable implements Runnable{
    final SendProblemTask task;

    ProblemSentRunnable(SendProblemTask t, ProgressDialog d){
        this.task = t;
        this.dialog = d;
    }
    private final ProgressDialog dialog;
    public void run(){
        task.parent.activity.problemsPanel.setVisibility(View.VISIBLE);
        task.parent.activity.radioPanel.setVisibility(View.INVISIBLE);
        task.parent.activity.mapContainer.setVisibility(View.VISIBLE);
        task.parent.activity.smLogo.setVisibility(View.INVISIBLE);
        // Re-checks the first option so the next group opened starts from problemButtons[0], whose
        // description the group listeners show as the initial hint.
        task.parent.activity.problemButtons[0].setChecked(true);
        dialog.dismiss();
        AlertDialog alertDialog = new AlertDialog.Builder(task.parent.activity).create();
        alertDialog.setMessage("Ваше сообщение о проблеме получено. Спасибо!");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DismissDialogListener(this));
        alertDialog.show();
        task.parent.activity.soundNotifier.playSound();
    }
}
