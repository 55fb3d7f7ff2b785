/*
 * Shows each day-history string of the form "yyyy-MM-dd^points" as a list row. Each row has the
 * date formatted for the device country, the day's points and the gap to the user's goal, coloured
 * red above the goal and green at or below it. A checkbox per row adds or removes the row's
 * displayed date, trimmed, in the public selecteds list. viewhistoricaldata rebuilds the same date
 * text from each item and compares it with that list to find the chosen day.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class viewhistoricaladapter extends ArrayAdapter<String> {
	/**
	 * Holds trimmed display dates such as "dd/MM/yyyy" or "MM/dd/yyyy", not the raw "yyyy-MM-dd"
	 * keys. The click listener checks contains before add, so an entry never appears twice.
	 */
	public List<String> selecteds = new ArrayList<String>();
	
	private final Context context;
	private final String[] userFoodSum;
	private PBPApplication pbpApp;
	private User currentUser;
	
	public viewhistoricaladapter(Context context, String[] userHistory, Context contextApp) {
	    super(context, R.layout.rowviewdayhistory, userHistory);
	    this.context = context;
	    this.userFoodSum = userHistory;
	    // The third argument must be the PBPApplication instance, because the cast fails for any
	    // other context; getView reads the user goal from it.
	    this.pbpApp = (PBPApplication) contextApp;
		this.currentUser = this.pbpApp.getCurrentUser();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A fresh row is inflated on every call and convertView is ignored, so each row's checked
	    // state has to be restored from selecteds further down.
	    View rowView = inflater.inflate(R.layout.rowviewdayhistory, parent, false);
	    TextView text1 = (TextView) rowView.findViewById(R.id.text1);
	    TextView text2 = (TextView) rowView.findViewById(R.id.text2);
	    
	    String text = this.userFoodSum[position];
	    
	    // Index 0 is the date part and index 1 is the point total; a string without a caret has no
	    // index 1.
	    String[] strArray = text.split("\\^");
	    String histDateStr = strArray[0];
	    SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
	    Date histDateDt = null;
	    
	    try {
	    	histDateDt = dateSDF.parse(histDateStr);
	    } catch (ParseException e) {
	    	e.printStackTrace();
	    }
	    
        String country = Locale.getDefault().getCountry();
        
        // Only the country code "US" gets month/day/year; every other country gets day/month/year.
        // getMonth is zero-based, hence the +1, and getYear counts from 1900. The trailing space
        // is why both the selection code and viewhistoricaldata trim the text before comparing.
        if (country.toUpperCase().equals("US")) {
		    text1.setText(
		    		new StringBuilder()
		            .append(String.format("%02d",histDateDt.getMonth()+1)).append("/")
		            .append(String.format("%02d",histDateDt.getDate())).append("/")
		            .append(histDateDt.getYear() + 1900)
		            .append(" "));
        }else {
	    	text1.setText(
		    		new StringBuilder()
		            .append(String.format("%02d",histDateDt.getDate())).append("/")
		            .append(String.format("%02d",histDateDt.getMonth()+1)).append("/")
		            .append(histDateDt.getYear() + 1900)
		            .append(" "));
        }
	
	    Double pointsInDay = Double.parseDouble(strArray[1]);
	
	    // For example, 27.5 points against a goal of 24 gives "27.5 <abbr> +3.5" in red. 20 points
	    // gives a toGoal of -4.0, shown as "-4.0" in green, with the minus sign coming from the
	    // format rather than the literal.
	    Double toGoal = pointsInDay - this.pbpApp.getUserGoal();
	    
	    if (toGoal > 0.0) {
	    	text2.setText(String.format("%.1f", pointsInDay) + " " + context.getString(R.string.pointsabreviation) + " +" + String.format("%.1f", toGoal));
	    	text2.setTextColor(Color.argb(255, 240, 43, 34));
	    }else if (toGoal <= 0.0) {
	    	text2.setText(String.format("%.1f", pointsInDay) + " " + context.getString(R.string.pointsabreviation) + " " + String.format("%.1f", toGoal));
	    	text2.setTextColor(Color.argb(255, 6, 182, 76));
	    }
	    
	    final CheckBox chk = (CheckBox) rowView.findViewById(R.id.selectCheckBox);
    	// The tag carries the row's displayed date, so the listener can tell which day was clicked
    	// without knowing the position.
    	chk.setTag(text1.getText());
    	// Restores the check mark for a newly inflated row, since the rows themselves keep no
    	// state between calls.
    	chk.setChecked(selecteds.contains(text1.getText().toString().trim()));
	    chk.setOnClickListener( new View.OnClickListener() {  
		     public void onClick(View v) {
	             CheckBox chk = (CheckBox) v;  
		     	 String date = (String)chk.getTag();
		     	 
		     	 if(chk.isChecked()) {
		     		 if(!selecteds.contains(date.trim()))
		     			 selecteds.add(date.trim());
		     	 }
		     	 else {
		     		 if(selecteds.contains(date.trim()))
		     			 selecteds.remove(date.trim());
		     	 }
		     	 
		     	 // Forces the checkbox to match selecteds after the change, so the view and the
		     	 // list cannot disagree.
		     	 if(selecteds.contains(date.trim())) {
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
