package by.welvira;

import android.view.View;

class PollTabClickListener implements View.OnClickListener{
    final MainActivity activity;

    PollTabClickListener(MainActivity a, int c){
        this.activity = a;
        color = c;
    }
    private final int color;
    public void onClick(View v){
        activity.problemsTab.setBackgroundColor(0);
        activity.pollTab.setBackgroundColor(color);
        activity.infoTab.setBackgroundColor(0);
        activity.firstTab.setVisibility(View.INVISIBLE);
        activity.secondTab.setVisibility(View.VISIBLE);
        activity.thirdTab.setVisibility(View.INVISIBLE);
    }
}
