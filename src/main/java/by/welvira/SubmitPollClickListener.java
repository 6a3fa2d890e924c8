/*
 * Submit handler for the current poll: it shows a progress dialog, disables the send button,
 * records the checked option's label as the answer and starts SendPollResultTask.
 */
package by.welvira;

import android.app.ProgressDialog;
import android.view.View;

class SubmitPollClickListener implements View.OnClickListener{
    final MainActivity activity;

    SubmitPollClickListener(MainActivity a){
        this.activity = a;
    }
    public void onClick(View view){
        ProgressDialog pDialog = ProgressDialog.show(activity, "Отправка рузультата на сервер", "Пожалуйста подождите...", true);
        // Blocks repeat sends until SendPollResultTask or NextPollDialogListener re-enables the
        // button.
        activity.sendPollButton.setEnabled(false);
        // The first checked option wins; if none is checked, pollAnswer keeps its previous value.
        for(int i = 0; i < activity.pollOptions.length; ++i){
            if (activity.pollOptions[i].isChecked()) {
                activity.pollAnswer = activity.pollOptions[i].getText().toString();
                break;
            }
        }
        new SendPollResultTask(this, pDialog).execute();
    }
}
