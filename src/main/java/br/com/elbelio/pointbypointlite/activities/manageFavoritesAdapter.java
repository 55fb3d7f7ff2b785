/*
 * Binds favorite rows, each showing a food name, its points to one decimal and a checkbox. Ticks
 * are kept in the public selecteds list of food ID strings, which manageFavorites reads when
 * deleting.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.ManagerFavoritesView;

import java.util.ArrayList;
import java.util.List;

public class manageFavoritesAdapter extends ArrayAdapter<ManagerFavoritesView> {

	/**
	 * Holds food IDs as text, each at most once. It outlives row views, so ticks survive rows
	 * being rebuilt while scrolling.
	 */
	public List<String> selecteds = new ArrayList<String>();

	private final Context context;
	private final ManagerFavoritesView[] managerFavoritesViews;

	public manageFavoritesAdapter(Context context, ManagerFavoritesView[] managerFavoritesViews) {
		super(context, R.layout.rowviewdayhistory, managerFavoritesViews);

		this.context = context;
		this.managerFavoritesViews = managerFavoritesViews;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and the checkbox state is then restored from
		// selecteds using the ID stored in its tag.
		View rowView = inflater.inflate(R.layout.rowviewdayhistory, parent, false);
		TextView text1 = (TextView) rowView.findViewById(R.id.text1);
		TextView text2 = (TextView) rowView.findViewById(R.id.text2);

		ManagerFavoritesView managerFavoritesView = managerFavoritesViews[position];

		text1.setText(managerFavoritesView.getFoodName());
		// Points of 4 show as the abbreviation, a colon and 4.0, with the decimal separator of the
		// default locale.
		text2.setText(context.getString(R.string.pointsabreviation) + ": "
				+ String.format("%.1f", managerFavoritesView.getFoodPoints()));

		CheckBox chk = (CheckBox) rowView.findViewById(R.id.selectCheckBox);
		chk.setTag(String.valueOf(managerFavoritesView.getFoodID()));
		chk.setChecked(selecteds.contains(chk.getTag()));

		chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox chk = (CheckBox) v;
				String id = (String) chk.getTag();
				// Adds or removes the ID to match the tick, then sets the box from list membership
				// so the box and the list agree.
				if (chk.isChecked()) {
					if (!selecteds.contains(id)) {
						selecteds.add(id);
					}
				} else if (selecteds.contains(id)) {
					selecteds.remove(id);
				}

				if (selecteds.contains(id)) {
					chk.setChecked(true);
				} else {
					chk.setChecked(false);
				}
			}
		});

		return rowView;
	}
}
