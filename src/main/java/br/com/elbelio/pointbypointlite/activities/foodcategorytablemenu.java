/*
 * Menu screen for maintaining food categories: each button handler starts the new, update or
 * remove category activity, and back finishes this screen. Starting a child leaves this menu on
 * the stack, so finishing the child returns here.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;

public class foodcategorytablemenu extends CustomWindow {
	
	private static final String TAG = "PBPFoodCategoryTableMenu";
	
	private PBPApplication pbpApp;
	private PBPBO bo;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.foodcategorytablemenu);
		
		pbpApp = (PBPApplication) getApplicationContext();
		context = getApplicationContext();
		
    	
	}

	public void back (View view){
		finish();
	}
	
	/**
	 * The View parameter matches the signature Android requires for click handlers named in a
	 * layout.
	 */
	public void addNewFoodCategory (View view) {
		Intent intent = new Intent(this, newfoodcategory.class);
		startActivity(intent);
	}
	
	public void updateFoodCategory (View view) {
		Intent intent = new Intent(this, updatefoodcategory.class);
		startActivity(intent);
	}
	
	public void removeFoodCategory (View view) {
		Intent intent = new Intent(this, removefoodcategory.class);
		startActivity(intent);
	}
	
}
