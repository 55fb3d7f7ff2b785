/*
 * Supplies the two text lines of each food history row to TwoLineArrayAdapter: the food name, then
 * a labelled points value.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;

public class UserFoodHistoryViewAdapter extends TwoLineArrayAdapter<UserFoodHistoryView> {
		
	private PBPBO bo;
	private Context ctx;
	
	public UserFoodHistoryViewAdapter(Context context, UserFoodHistoryView[] objects) {
		super(context, objects);
		
		ctx = context;
	}
	
	@Override
	public String lineOneText(UserFoodHistoryView userFoodHistoryView) {
		return userFoodHistoryView.getUserFoodHistoryFoodName();
	}
 	
	@Override
	public String lineTwoText(UserFoodHistoryView userFoodHistoryView) {
		Double points = userFoodHistoryView.getUserFoodHistoryPoints();
		// points is a Double, so String.valueOf uses the Object overload. A value of 2.5 shows as
		// the qty label followed by ": 2.5", 3 shows as 3.0, and a null value shows as null.
		return (ctx.getString(R.string.qty)) + ": " + String.valueOf(points);
	}
	
}
