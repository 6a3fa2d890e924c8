/*
 * On click, opens the registration dialog titled for changing data, with its boolean argument set
 * to true.
 */
package by.welvira;

import android.view.View;

class EditDataClickListener implements View.OnClickListener{
    final MainActivity activity;

    EditDataClickListener(MainActivity a){
        this.activity = a;
    }
    public void onClick(View v){
        activity.showRegistrationDialog("Изменить данные", true);
    }

}
