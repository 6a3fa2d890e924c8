/*
 * Fills the shared problem panel with the crosswalk group's title, icon and four option labels,
 * and hides the map panel behind the radio panel. The group code it stores becomes the base of the
 * problem id (the code plus the checked index) and its tens digit selects the description row.
 */
package by.welvira;

import android.view.View;

class CrosswalkProblemClickListener implements View.OnClickListener{
    final MainActivity activity;

    CrosswalkProblemClickListener(MainActivity m){
        this.activity = m;
    }
    public void onClick(View v) {
        activity.problemGroupTitle.setText(activity.getResources().getString(R.string.crosswalks_problem_title));
        activity.problemGroupIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.zebra));
        activity.problemButtons[0].setText(activity.getResources().getString(R.string.crosswalks_problem_1));
        activity.problemButtons[1].setText(activity.getResources().getString(R.string.crosswalks_problem_2));
        activity.problemButtons[2].setText(activity.getResources().getString(R.string.crosswalks_problem_3));
        activity.problemButtons[3].setText(activity.getResources().getString(R.string.crosswalks_problem_4));
        activity.problemsPanel.setVisibility(View.INVISIBLE);
        activity.mapContainer.setVisibility(View.INVISIBLE);
        activity.smLogo.setVisibility(View.VISIBLE);
        activity.radioPanel.setVisibility(View.VISIBLE);
        // (121 % 100) / 10 - 1 = 1, so ProblemCheckedListener reads row 1, the same row as the
        // hint below; sending option 2 yields id 123.
        activity.problemGroupCode = 121;
        activity.panelState = 1;
        // The hint starts on the first option's text because problemButtons[0] is the one
        // re-checked after a send.
        activity.problemHint.setText(activity.problemDescriptions[1][0]);

    }
}
