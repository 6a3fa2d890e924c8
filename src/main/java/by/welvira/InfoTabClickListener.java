/*
 * Makes the info tab the selected one: a click clears the problems and poll tab backgrounds,
 * paints the info tab with the colour given at construction and leaves only the third panel
 * visible.
 */
package by.welvira;

import android.graphics.Color;
import android.view.View;

class InfoTabClickListener implements View.OnClickListener{
    final MainActivity activity;

    InfoTabClickListener(MainActivity a, int c){
        this.activity = a;
        color = c;

    }
    private final int color;
    public void onClick(View v){
        activity.problemsTab.setBackgroundColor(Color.TRANSPARENT);
        activity.pollTab.setBackgroundColor(Color.TRANSPARENT);
        activity.infoTab.setBackgroundColor(color);
        activity.firstTab.setVisibility(View.INVISIBLE);
        activity.secondTab.setVisibility(View.INVISIBLE);
        activity.thirdTab.setVisibility(View.VISIBLE);
    }
}
