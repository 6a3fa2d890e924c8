/*
 * Moves the description hint so it sits right below the checked problem option. It swaps the
 * layout params between the previous and new option, and shows the text for the new option from
 * the current group's row.
 */
package by.welvira;

import android.view.View;
import android.widget.RadioGroup;

class ProblemCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    ProblemCheckedListener(MainActivity a){
        this.activity = a;
    }
    public void onCheckedChanged(RadioGroup g, int checkedId){
        int hintIndex = activity.problemGroup.indexOfChild(activity.problemHint);
        // The hint always follows the previously checked option, so the child just before it is
        // that option; this relies on the four buttons being the group's children in array order.
        activity.problemButtons[hintIndex - 1].setLayoutParams(activity.radioParams);
        View view = activity.findViewById(checkedId);
        view.setLayoutParams(activity.problemParams);
        activity.problemGroup.removeView(activity.problemHint);
        // Group code 131 gives (31 / 10) - 1 = 2, the sidewalk row.
        int groupIndex = (activity.problemGroupCode % 100) / 10 - 1;
        // The index is read after the hint is removed, so it equals the option's position among
        // the buttons alone. For example, when moving from option 0 to option 2, the index drops
        // from 3 to 2.
        int i = activity.problemGroup.indexOfChild(view);
        activity.problemHint.setText(activity.problemDescriptions[groupIndex][i]);
        activity.problemGroup.addView(activity.problemHint, i + 1);
    }
}
