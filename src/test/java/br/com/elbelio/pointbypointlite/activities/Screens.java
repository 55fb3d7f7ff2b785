package br.com.elbelio.pointbypointlite.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/** Finds a screen's button by its label, so a test clicks it as a person would. */
final class Screens {

	static void click(Activity screen, int label) {
		Button button = find(screen.getWindow().getDecorView(), screen.getString(label));
		if (button == null)
			throw new AssertionError("no button " + screen.getString(label));
		button.performClick();
	}

	private static Button find(View view, String label) {
		if (view instanceof Button && label.contentEquals(((Button) view).getText()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}
}
