/*
 * Makes the poll tab the selected one: a click clears the other two tabs' backgrounds, paints the
 * poll tab with the constructor's colour and leaves only the second panel visible.
 */
package by.welvira;

import android.graphics.Color;
import android.view.View;

class PollTabClickListener implements View.OnClickListener{
    final MainActivity activity;

    PollTabClickListener(MainActivity a, int c){
        this.activity = a;
        color = c;
    }
    private final int color;
    public void onClick(View v){
        activity.problemsTab.setBackgroundColor(Color.TRANSPARENT);
        activity.pollTab.setBackgroundColor(color);
        activity.infoTab.setBackgroundColor(Color.TRANSPARENT);
        activity.firstTab.setVisibility(View.INVISIBLE);
        activity.secondTab.setVisibility(View.VISIBLE);
        activity.thirdTab.setVisibility(View.INVISIBLE);
    }
}
