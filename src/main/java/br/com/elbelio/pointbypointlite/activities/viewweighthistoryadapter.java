/*
 * Shows each UserWeightHistory as a row with its date-time text, a weight label with the value,
 * and a checkbox. Checked rows put String.valueOf of their record ID into the public selecteds
 * list, which viewweighthistory reads to decide which records to delete.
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
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;

import java.util.ArrayList;
import java.util.List;

public class viewweighthistoryadapter extends ArrayAdapter<UserWeightHistory> {
	/**
	 * Holds ID strings such as "42", never positions. The contains check before add keeps each ID
	 * at most once.
	 */
	public List<String> selecteds = new ArrayList<String>();
	
	private final Context context;
	private final UserWeightHistory[] userWeightHistoryArray;
	
	public viewweighthistoryadapter(Context context, UserWeightHistory[] userWeightHistory) {
	    super(context, R.layout.rowlistweighthistory, userWeightHistory);
	    this.context = context;
	    this.userWeightHistoryArray = userWeightHistory;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Each call inflates a new row and ignores convertView, so the checkbox state is restored
	    // from selecteds below.
	    View rowView = inflater.inflate(R.layout.rowlistweighthistory, parent, false);
	    TextView text1 = (TextView) rowView.findViewById(R.id.text1);
	    TextView text2 = (TextView) rowView.findViewById(R.id.text2);
	    UserWeightHistory userWeightHistory = this.userWeightHistoryArray[position];
    	
	    text1.setText(userWeightHistory.getUserWeightHistoryDateTime());
	    text2.setText(new StringBuilder().append(context.getString(R.string.weightlabel)).append(": ").append(userWeightHistory.getUserWeightHistoryWeight()).toString());
	    
	    final CheckBox chk = (CheckBox) rowView.findViewById(R.id.selectCheckBox);
    	// The tag is the ID in the same string form that selecteds and deleteCheckedItems use, so
    	// all three comparisons line up.
    	chk.setTag(String.valueOf(userWeightHistory.getUserWeightHistoryID()));
    	chk.setChecked(selecteds.contains(chk.getTag()));
	    chk.setOnClickListener( new View.OnClickListener() {  
		     public void onClick(View v) {
	             CheckBox chk = (CheckBox) v;  
		     	 String id = (String)chk.getTag();
		     	 
		     	 if(chk.isChecked()) {
		     		 if(!selecteds.contains(id))
		     			 selecteds.add(id);
		     	 }
		     	 else {
		     		 if(selecteds.contains(id))
		     			 selecteds.remove(id);
		     	 }
		     	 
		     	 // Sets the checkbox from selecteds after the change, so what is shown always
		     	 // matches what will be deleted.
		     	 if(selecteds.contains(id)) {
		     		 chk.setChecked(true);
		     	 }
		     	 else {
		     		 chk.setChecked(false);
		     	 }
		     }
		});
	    
	    return rowView;
	}
}
