/*
 * Binds an array of day-history rows to a list, each row showing the food name, a meal label with
 * the points, and a checkbox. Checked rows are tracked in selecteds as history ids in text form,
 * which the day-history screen reads to delete or edit. A new adapter starts with an empty
 * selection.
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
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;

import java.util.ArrayList;
import java.util.List;

public class viewdayhistoryadapter extends ArrayAdapter<UserFoodHistoryView> {
  private final Context context;
  private String[] mealArray;
  public List<String>selecteds = new ArrayList<String>();
  
  private final UserFoodHistoryView[] userFoodHistoryViews;

  public viewdayhistoryadapter(Context context, UserFoodHistoryView[] userFoodHistoryViews) {
    super(context, R.layout.rowviewdayhistory, userFoodHistoryViews);
    this.context = context;
    this.userFoodHistoryViews = userFoodHistoryViews;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A fresh row is inflated on every call and convertView is not reused, so each checkbox is
    // restored from selecteds below.
    View rowView = inflater.inflate(R.layout.rowviewdayhistory, parent, false);
    mealArray = context.getResources().getStringArray(R.array.mealarray);
    
    TextView text1 = (TextView) rowView.findViewById(R.id.text1);
    TextView text2 = (TextView) rowView.findViewById(R.id.text2);

    UserFoodHistoryView userFoodHistoryView = userFoodHistoryViews[position];
    text1.setText(userFoodHistoryView.getUserFoodHistoryFoodName());
    
    // The meal type indexes the mealarray resource directly and must lie within it. An entry
    // starting with three dots shows no label; any other entry M gives M and " :: ", then the
    // points abbreviation and the points to one decimal, such as 6.5.
    String mealDesc = mealArray[userFoodHistoryView.getUserFoodHistoryMealType()];
    if (mealDesc.startsWith("...")){
    	mealDesc = "";
    } else {
    	mealDesc = mealDesc + " :: ";
    }
    
    text2.setText(mealDesc + context.getString(R.string.pointsabreviation) + ": " + String.format("%.1f", userFoodHistoryView.getUserFoodHistoryPoints()));


    CheckBox chk = (CheckBox)rowView.findViewById(R.id.selectCheckBox);
        
    chk.setTag(String.valueOf(userFoodHistoryView.getUserFoodHistoryID())); // the tag holds the history id of this row
    chk.setChecked(selecteds.contains(chk.getTag())); // a rebuilt row shows whether its id is selected
    chk.setOnClickListener(new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		CheckBox chk = (CheckBox) v;
    		String id = (String) chk.getTag();  // read the history id back from the tag
    		// The list decides the state: a check adds the id once, an uncheck removes it, and the
    		// box is then set from the list.
    		if (chk.isChecked()) {
    			if (!selecteds.contains(id)){
    			    selecteds.add(id);
    			}    			
    		}else {
    			if (selecteds.contains(id)){
    				selecteds.remove(id);
    			}
    		}
    		
    		if (selecteds.contains(id)){
    			chk.setChecked(true);
    		}else{
    			chk.setChecked(false);
    		}
    	}

    });	

    return rowView;
  }
  

}
