/*
 * Adapts an array to list rows of two text lines. getView reuses or inflates the platform two-line
 * layout, then asks the subclass for the text of each line for the item at that position.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows each item in a two-line row. Subclasses supply the text of each line.
 */
public abstract class TwoLineArrayAdapter<T> extends ArrayAdapter<T> {

	public TwoLineArrayAdapter(Context context, T[] objects) {
		// Passes the same two-line layout that getView inflates for its own rows.
		super(context, android.R.layout.simple_list_item_2, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled row already has the layout and both text views, so inflation happens only for
		// new rows.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// Not attached here (false), because the list attaches the returned row itself.
			rowView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}

		T item = getItem(position);
		((TextView) rowView.findViewById(android.R.id.text1)).setText(lineOneText(item));
		((TextView) rowView.findViewById(android.R.id.text2)).setText(lineTwoText(item));

		return rowView;
	}

	public abstract String lineOneText(T t);

	public abstract String lineTwoText(T t);
}
