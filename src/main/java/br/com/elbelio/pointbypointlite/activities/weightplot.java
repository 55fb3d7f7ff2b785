/*
 * Draws the current user's weight history. onCreate takes the user from PBPApplication and hands
 * off to login when there is none. drawChart reads the history from PBPBO, turns each row into a
 * date and a weight, and passes the two lists and the layout to WeightChart, which draws into
 * weightPlotLayout.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.activities.chart.WeightChart;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the current user's weight history as a chart. Without a user it returns to login; with no
 * weights it shows a toast and draws nothing.
 */
public class weightplot extends CustomWindow {
	private static final String TAG = "PBPWeightPlot";
	
	private PBPBO bo;
	private Context context;
	private User currentUser;
	private PBPApplication pbpApp;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weightplot);
		
		this.pbpApp = (PBPApplication) getApplicationContext();
		this.currentUser = this.pbpApp.getCurrentUser();
		this.context = getApplicationContext();
		
		this.bo = PBPBO.getInstance(this.context);
		
		// A user without a name counts as no user; the return keeps drawChart from running after
		// finish.
		if ((this.currentUser == null) || (this.currentUser.getUserName() == null)) {
			Intent mIntent = new Intent(this, login.class);
			startActivity(mIntent);
			finish();
			return;
		}
		
		drawChart(this.currentUser);
	}
	
	/**
	 * Bound to the back button; it only closes this screen.
	 */
	public void back(View v) {
		finish();
	}
	
	/**
	 * The history comes oldest first (dates are yyyy-MM-dd text, ordered as text), so the lists go
	 * to the chart in that order. An entry whose date does not parse is left out.
	 */
	private void drawChart(User currUser) {
		List<UserWeightHistory> listUserWeightHistory = this.bo.getWeightHistoryPerUser(currUser.getUserID());
		
		ArrayList<Date> dates = new ArrayList<Date>();
		ArrayList<Double> weights = new ArrayList<Double>();
		// parse(String) reads from the start of the text and ignores anything after the matched
		// yyyy-MM-dd part.
		SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
		
		if (listUserWeightHistory != null) {
			for (UserWeightHistory userWeightHistory : listUserWeightHistory) {
				// The date is parsed before either list grows, so a bad row adds nothing and dates
				// and weights stay the same length, pairing index by index.
				try {
					Date date = dateSDF.parse(userWeightHistory.getUserWeightHistoryDateTime());
					dates.add(date);
					weights.add(userWeightHistory.getUserWeightHistoryWeight());
				} catch (ParseException e) {
					Log.e(TAG, "ParseException: " + e.getLocalizedMessage());
				}
			}
		}
		
		// Also reached when every row failed to parse.
		if (weights.isEmpty()) {
			Toast toast = Toast.makeText(this.context, getString(R.string.norecords), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.weightPlotLayout);
		// The chart is built on this activity and drawn into the layout; nothing comes back to
		// this screen.
		new WeightChart(this).execute(this, dates, weights, layout);
	}
}
