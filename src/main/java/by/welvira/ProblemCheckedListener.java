package by.welvira;

import android.view.View;
import android.widget.RadioGroup;

class ProblemCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    ProblemCheckedListener(MainActivity a){
        this.activity = a;
    }
    public void onCheckedChanged(RadioGroup g, int cid){
        View view;
        int oid = activity.problemGroup.indexOfChild(activity.problemHint);
        activity.problemButtons[oid - 1].setLayoutParams(activity.radioParams);
        view = activity.findViewById(cid);
        view.setLayoutParams(activity.problemParams);
        activity.problemGroup.removeView(activity.problemHint);
        int bi = (activity.problemGroupCode % 100) / 10 - 1;
        int i = activity.problemGroup.indexOfChild(view);
        activity.problemHint.setText(activity.problemDescriptions[bi][i]);
        activity.problemGroup.addView(activity.problemHint, i + 1);
    }
}
