/*
 * OK-button listener for the "problem received" alert; the click does nothing beyond the alert
 * closing on its own.
 */
package by.welvira;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
    final ProblemSentRunnable runnable;

    DismissDialogListener(ProblemSentRunnable r){
        this.runnable = r;
    }
    public void onClick(DialogInterface dialog, int which){

    }
}
