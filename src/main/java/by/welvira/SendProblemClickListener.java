/*
 * Send button handler for a problem report. It acts only when the button shows the send label and
 * the network check passes, then starts SendProblemTask behind a progress dialog.
 */
package by.welvira;

import android.app.ProgressDialog;
import android.view.View;

class SendProblemClickListener implements View.OnClickListener{
    final MainActivity activity;

    SendProblemClickListener(MainActivity a){
        this.activity = a;
    }
    public void onClick(View view){
        if(activity.sendButton.getText().equals(activity.getResources().getString(R.string.button_send)) && activity.checkNetwork()){
            ProgressDialog pDialog = ProgressDialog.show(activity, "Отправка проблемы на сервер", "Пожалуйста подождите...", true);
            new SendProblemTask(this, pDialog).execute();
            // The panel state drops to 0 as soon as sending starts, without waiting for the server
            // reply.
            activity.panelState = 0;
        }
    }
}
