package by.welvira;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
    final ProblemSentRunnable activity;

    DismissDialogListener(ProblemSentRunnable r){
        this.activity = r;
    }
    public void onClick(DialogInterface dialog, int which){

    }
}
