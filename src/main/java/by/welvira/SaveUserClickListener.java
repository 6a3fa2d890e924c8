/*
 * Save handler for the registration dialog. It copies the typed school and class into the activity
 * and, when creating a new user, builds a new id. It then starts RegisterUserTask with the
 * dialog's URL, closes the dialog and requests polls.
 */
package by.welvira;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.util.Date;

class SaveUserClickListener implements View.OnClickListener{
    final MainActivity activity;

    SaveUserClickListener(MainActivity a, AutoCompleteTextView s, EditText c, boolean updateMode, Dialog d, String u){
        this.activity = a;
        schoolView = s;
        classView = c;
        this.updateMode = updateMode;
        dialog = d;
        url = u;
    }
    private final AutoCompleteTextView schoolView;
    private final EditText classView;
    private final boolean updateMode;
    private final Dialog dialog;
    private final String url;
    public void onClick(View v){
        activity.schoolName = schoolView.getText().toString();
        activity.className = classView.getText().toString();
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // In update mode the existing id is kept; otherwise the SIM serial is joined with the
        // current milliseconds as text, for example "123" and 456 give "123456".
        if(!updateMode) activity.simNumber = tm.getSimSerialNumber() + new Date().getTime();
        new RegisterUserTask(this, url).execute();
        dialog.dismiss();
        // Runs without waiting for the task; RegisterDoneRunnable fetches polls again after
        // registration succeeds.
        activity.fetchPolls();

    }
}
