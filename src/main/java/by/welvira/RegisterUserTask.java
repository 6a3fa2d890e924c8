/*
 * Background task that registers or updates the user's school and class on the server. Only after
 * a non-null response does it record the current time as firstRun and persist the school, class,
 * id and time in preferences. It then posts RegisterDoneRunnable to refresh the user info and
 * fetch polls; on failure nothing is saved and no callback runs.
 */
package by.welvira;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterUserTask extends AsyncTask<Void, Void, Void> {
    final SaveUserClickListener parent;

    RegisterUserTask(SaveUserClickListener listener, String u){
        this.parent = listener;
        url = u;
    }
    private final String url;
    protected Void doInBackground(Void... p) {
        try{
            JSONObject j = new JSONObject();
            j.put("school", parent.activity.schoolName);
            // An empty class is sent as "0", but the preferences below keep the empty string as
            // typed.
            j.put("class", (parent.activity.className.length() == 0)? "0" : parent.activity.className);
            j.put("user_id", parent.activity.simNumber);
            if(parent.activity.requestServer("POST", url, j) != null){
                // Locale.US keeps the digits ASCII, so FetchPollsTask sends the timestamp in a
                // fixed format.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                parent.activity.firstRun = sdf.format(new Date());
                SharedPreferences.Editor editor = parent.activity.prefs.edit();
                editor.putString("school", parent.activity.schoolName);
                editor.putString("class", parent.activity.className);
                editor.putString("sim", parent.activity.simNumber);
                editor.putString("first_run", parent.activity.firstRun);
                // commit writes synchronously, which is acceptable here because this runs off the
                // UI thread.
                editor.commit();
                parent.activity.runOnUiThread(new RegisterDoneRunnable(this));
            }
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        return null;
    }
}
