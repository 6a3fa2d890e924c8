/*
 * Selects the problems tab: a click paints it with the colour passed in, makes the poll and info
 * tabs transparent, shows the first panel and hides the second and third.
 */
package by.welvira;

import android.graphics.Color;
import android.view.View;

class ProblemsTabClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final int color;

	ProblemsTabClickListener(MainActivity activity, int colorSelect) {
		this.activity = activity;
		this.color = colorSelect;
	}

	@Override
	public void onClick(View v) {
		activity.problemsTab.setBackgroundColor(color);
		activity.pollTab.setBackgroundColor(Color.TRANSPARENT);
		activity.infoTab.setBackgroundColor(Color.TRANSPARENT);

		activity.firstTab.setVisibility(View.VISIBLE);
		activity.secondTab.setVisibility(View.INVISIBLE);
		activity.thirdTab.setVisibility(View.INVISIBLE);
	}
}
