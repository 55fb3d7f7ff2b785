/*
 * Runs the screen where a logged-in user records one food eaten, across three tabs: date and meal,
 * food, then quantity. Food is picked in other activities launched for a result, which hand the
 * choice back through the shared PBPApplication object that onActivityResult reads. The check
 * boxes and the quantity field feed one points formula, food points × quantity × (1 + 2 if fried +
 * 3 if in breadcrumbs), shown live in txtPoints. enterConsumption validates the form, saves a
 * UserFoodHistory row through PBPBO, updates the favorite flag if it changed, and then resets the
 * form so another food can be entered for the same date and meal.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class enterconsumption extends CustomWindow {

	private AdView adView;
	
    /**
     * Filled from the current user in onCreate.
     */
    private String name = "";
    private int uid = 0;

	/**
	 * Set when the category picker returns (request code 1).
	 */
	private FoodCategory currFoodCategory = null;
	/**
	 * The chosen food. It is null until the food picker returns (request code 2) and again after
	 * each save; the tab guard and the points updates check it.
	 */
	private Food currFood = null;
	private PBPBO bo;
	private Context context;

	/**
	 * Spinner adapter that shows each Food by its name, using the wrapping row layout for both the
	 * closed view and the dropdown.
	 */
	public class FoodSpinAdapter extends ArrayAdapter<Food> {
		private Context context;
		private List<Food> values;

		public FoodSpinAdapter(Context context, int textViewResourceId,
				ArrayList<Food> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public int getCount() {
			return values.size();
		}

		public Food getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * A new row is inflated on every call and convertView is ignored, so rows are not
		 * recycled.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			View row = LayoutInflater.from(context).inflate(
					R.layout.rowcheckedwrapline, parent, false);
			TextView text = (TextView) row.findViewById(R.id.textWrap);
			text.setText(values.get(position).getFoodName());
			return row;
		}
	}

	/**
	 * Same as FoodSpinAdapter, but it lists FoodCategory items by category name.
	 */
	public class FoodCategorySpinAdapter extends ArrayAdapter<FoodCategory> {
		private Context context;
		private List<FoodCategory> values;

		public FoodCategorySpinAdapter(Context context,
				int textViewResourceId, ArrayList<FoodCategory> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public int getCount() {
			return values.size();
		}

		public FoodCategory getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			View row = LayoutInflater.from(context).inflate(
					R.layout.rowcheckedwrapline, parent, false);
			TextView text = (TextView) row.findViewById(R.id.textWrap);
			text.setText(values.get(position).getFoodCategoryName());
			return row;
		}
	}

	private PBPApplication pbpApp;
	
	/**
	 * Reads the quantity field, accepting a comma as the decimal mark and dropping spaces, so
	 * "1,5" and "1 .5" both give 1.5. Any text that does not parse, including an empty field,
	 * yields 0, which makes the points total 0.
	 */
	public Double getQty()
	{
		// This also reassigns the shared qty field to the same view.
		qty = (EditText) findViewById(R.id.qty);
		String qtyText = qty.getText().toString().replace(",", ".").replace(" ", "");
		Double qtyD = -9.9999999999E09d;

		try
		{
			qtyD = Double.parseDouble(qtyText);
		}
		catch(Exception e)
		{
			qtyD = 0d;
		}

		return qtyD;
	}
	
	/**
	 * Click handler for the fried box. It recomputes the total with the checked boxes' surcharges;
	 * for example 2 points × quantity 1.5 fried gives 3 + 2×1.5×2 = 9.0.
	 */
	public void friedChkOnClick(View view)
	{
		CheckBox friedChk = (CheckBox) findViewById(R.id.friedChk);
		CheckBox breadCumbsChk = (CheckBox) findViewById(R.id.breadCrumbsChk);
		
		int friedInt = 0;
		int inBreadCumbsInt = 0;
		
		// Breadcrumbs count only while fried is unchecked, matching the clearing of breadcrumbs
		// below.
		if(breadCumbsChk.isChecked() && !friedChk.isChecked())
			inBreadCumbsInt = 1;
		
		if(friedChk.isChecked())
			friedInt = 1;
		
		Double points = currFood.getFoodPoints();
		Double qtyD = getQty();
		Double totPoints=((points*qtyD)+(points*qtyD*2d*friedInt)+(points*qtyD*3d*inBreadCumbsInt));

		txtPoints.setText(String.format("%.1f", totPoints) + " " + context.getString(R.string.pointsabreviation));

		// Fried and breadcrumbs are kept mutually exclusive: checking one clears the other, and
		// the total counts only the one just checked.
		if(friedChk.isChecked())
			breadCumbsChk.setChecked(false);
	}
	
	/**
	 * Mirror of friedChkOnClick: with 2 points × quantity 1.5 in breadcrumbs the total is 3 +
	 * 2×1.5×3 = 12.0, and fried is cleared after the total is shown.
	 */
	public void breadCrumbsChkOnClick(View view)
	{
		CheckBox friedChk = (CheckBox) findViewById(R.id.friedChk); 
		CheckBox breadCrumbsChk = (CheckBox) findViewById(R.id.breadCrumbsChk);
		
		int friedInt = 0;
		int inBreadCumbsInt = 0;
		
		if(breadCrumbsChk.isChecked())
			inBreadCumbsInt = 1;
		
		if(friedChk.isChecked() && !breadCrumbsChk.isChecked())
			friedInt = 1;
		
		Double points = currFood.getFoodPoints();
		Double qtyD = getQty();
		Double totPoints=((points*qtyD)+(points*qtyD*2d*friedInt)+(points*qtyD*3d*inBreadCumbsInt));

		txtPoints.setText(String.format("%.1f", totPoints) + " " + context.getString(R.string.pointsabreviation));
		
		if(breadCrumbsChk.isChecked())
			friedChk.setChecked(false);
	}
	
	/**
	 * Case-insensitive match on each item's toString. Because the loop does not stop early, the
	 * last match wins, and 0 is returned when nothing matches.
	 */
	private int getSpinnerIndex(Spinner spinner, String myString) {
		int index = 0;

		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString()
					.equalsIgnoreCase(myString)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * A half portion pins the quantity to 0.5 and locks the field; unchecking puts back 1 and
	 * unlocks it. Either setText fires the quantity TextWatcher, so the points total follows.
	 */
	public void halfPortionChkOnClick(View view)
	{
		CheckBox halfPortionChk = (CheckBox) findViewById(R.id.halfPortionChk);
		EditText qty = (EditText) findViewById(R.id.qty);
		
		if(halfPortionChk.isChecked())
		{
			qty.setText("0.5");
			qty.setEnabled(false);
		}
		else
		{
			qty.setText("1");
			qty.setEnabled(true);
		}
	}
	
    /**
     * Makes sure the application object, a logged-in user and both cached food lists exist, and
     * sends the user to login otherwise. Lists missing from the cache are loaded from PBPBO, with
     * an empty list used when the query returns null.
     */
    public void checkObjects()
    {
        // Check if Application object has been destroyed to redirect users to login activity
        if(pbpApp == null)
        {
        	pbpApp = ((PBPApplication) getApplicationContext());
        }

        if (pbpApp == null)
        {
            Intent in = new Intent(this, login.class);
            startActivity(in);
            finish();
        }

        // finish() does not stop this method, so the checks below still run after a redirect; the
        // caller tests isFinishing() afterwards.
        currentUser = pbpApp.getCurrentUser();

        if(currentUser == null || currentUser.getUserName() == null)
        {
            Intent in = new Intent(this, login.class);
            startActivity(in);
            finish();
        }

        if(pbpApp.getCurrentFoodFavoritesList() == null)
        {
            ArrayList<Food> foodArrayList = (ArrayList<Food>) bo.getFoodListFavorites();

            if(foodArrayList ==  null) foodArrayList = new ArrayList<Food>();

            pbpApp.setCurrentFoodFavoritesList(foodArrayList);

            if(pbpApp.getCurrentFoodFavoritesList() == null)
            {
                Intent in = new Intent(this, login.class);
                startActivity(in);
                finish();
            }
        }

        if(pbpApp.getCurrentFoodList() == null)
        {
            ArrayList<Food> foodArrayList = (ArrayList<Food>) bo.getFoodList();

            if(foodArrayList ==  null) foodArrayList = new ArrayList<Food>();

            pbpApp.setCurrentFoodList(foodArrayList);

            if(pbpApp.getCurrentFoodList() == null)
            {
                Intent in = new Intent(this, login.class);
                startActivity(in);
                finish();
            }

        }
    }

    private User currentUser;
    
	/**
	 * Builds the screen only for a logged-in user, and otherwise redirects to login. The order
	 * matters: checkObjects runs before any view lookup, and setContentView comes before every
	 * findViewById.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application context is used for toasts and strings throughout, and it outlives this
		// activity.
		context = getApplicationContext();

		pbpApp = (PBPApplication) getApplicationContext();
		bo = PBPBO.getInstance(context);

        // Check if Application object has been destroyed to redirect users to login activity
        checkObjects();
        // Stops setup if checkObjects has already sent the user to login.
        if (isFinishing()) return;
		
        currentUser = pbpApp.getCurrentUser();

        if(currentUser != null && currentUser.getUserName() != null)
        {
        	name = currentUser.getUserName();
        	uid = currentUser.getUserID();
        
        	// A zero goal opens the goal screen on top of this one, but setup here continues, so
        	// the user comes back to a built form.
        	if(pbpApp.getUserGoal() == 0)
        	{
            	Toast t = Toast.makeText(context, getString(R.string.pleasedefinegoal), Toast.LENGTH_LONG);
        		t.setGravity(Gravity.CENTER, 0, 0);
        		t.show();

        		Intent in = new Intent(this, setgoal.class);
                startActivity(in);
        	}
        	
        	setContentView(R.layout.enterconsumption);
        	
        	bo = PBPBO.getInstance(context);

		
// Load food category list
		List<FoodCategory> listFoodCategories;		
		// The category cache in the application object is replaced only when the query returns at
		// least one category; an empty result keeps the previous list.
		listFoodCategories = bo.getFoodCategoriesList();	
		
		if(!listFoodCategories.isEmpty())
		{	
			ArrayList<FoodCategory> foodCategoryArrayList = new ArrayList<FoodCategory>();

			for(FoodCategory foodCategory:listFoodCategories)
			{
				foodCategoryArrayList.add(foodCategory);
			}
			
			pbpApp.setCurrentFoodCategoryList(foodCategoryArrayList);
		}

		dateDisplay = (TextView) findViewById(R.id.consuptionDateTxt);		
        changeDateBtn = (Button) findViewById(R.id.changeDateBtn);        
        // Opens the managed date dialog built in onCreateDialog.
        changeDateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });		

        tabHost = (TabHost) findViewById(R.id.tabHost);    

        tabHost.setup();
        
        TabHost.TabSpec spec1 = tabHost.newTabSpec(getString(R.string.datelabel));
        spec1.setContent(R.id.tab1);
        spec1.setIndicator(getString(R.string.datelabel) + " / "
				+ getString(R.string.meal));
        
        TabHost.TabSpec spec2 = tabHost.newTabSpec(getString(R.string.food));
        spec2.setIndicator(getString(R.string.food));
        spec2.setContent(R.id.tab2);

        // Guards tab order. Food (index 1) needs a meal first, and quantity (index 2) needs a
        // food; otherwise a toast is shown and the user is sent back one tab.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
    		@Override
    		public void onTabChanged(String tabId)
    		{
    			if(tabHost.getCurrentTab() == 1)
    			{
    				// mealSelected stays 0 until the meal spinner reports a selection, so position
    				// 0 counts as no meal.
    				if(mealSelected ==0)
    				{
    					Toast t = Toast.makeText(context, getString(R.string.pleasedefinameal), Toast.LENGTH_SHORT);
    	        		t.setGravity(Gravity.CENTER, 0, 0);
    	        		t.show();    					
    					tabHost.setCurrentTab(0);
    				}
    			}

    			if(tabHost.getCurrentTab() == 2)
    			{
    				if(currFood == null)
    				{
    					Toast t = Toast.makeText(context, getString(R.string.selectAFood), Toast.LENGTH_SHORT);
    	        		t.setGravity(Gravity.CENTER, 0, 0);
    	        		t.show();    					
    					tabHost.setCurrentTab(1);
    				}
    			}
    		}
    	});        
        
        TabHost.TabSpec spec3 = tabHost.newTabSpec(getString(R.string.qty));
        spec3.setContent(R.id.tab3);
        spec3.setIndicator(getString(R.string.qty));
        

        // add all tabs 
        tabHost.addTab(spec1);
        tabHost.addTab(spec2);
        tabHost.addTab(spec3);        

        Spinner mealSpinner = (Spinner) findViewById(R.id.mealSpinner);

		// A selection with a nonzero id also jumps ahead to the food tab. mealSelected records the
		// position in every case and is later saved as the meal type.
		mealSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				if(id != 0)
				{
		            mealSelected = position;
		            
		            tabHost.setCurrentTab(1);
				}

	            mealSelected = position;
			}

			public void onNothingSelected(AdapterView<?> parentView)
			{

			}

		});

		
        // The consumption date defaults to today; mMonth is zero-based, as Calendar gives it.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
		
        updateDisplay();

        // Must be assigned before the first qty.setText, because that text change fires the
        // watcher below.
        txtPoints = (TextView) findViewById(R.id.txtPoints);
		qty = (EditText) findViewById(R.id.qty);
		qty.setText("1");
        // Recomputes the total on each edit once a food is chosen. Unlike getQty, the raw text is
        // parsed with no comma or space cleanup, and any value that does not parse or is not
        // positive leaves the previous total on screen.
        qty.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		    }
		    public void beforeTextChanged(CharSequence s, 
		        int start, int count, int after) {
		    }

		    public void onTextChanged(CharSequence s, 
		        int start, int before, int count) {

                if(currFood != null)
                {
                    Double qtyD = -1d;

                    try
                    {
                        qtyD = Double.parseDouble(s.toString());
                    }
                    catch(Exception e)
                    {
                        qtyD = -1d;
                    }

                    if(qtyD > 0d)
                    {
                        CheckBox friedChk = (CheckBox) findViewById(R.id.friedChk);
                        CheckBox breadCumbsChk = (CheckBox) findViewById(R.id.breadCrumbsChk);

                        int friedInt = 0;
                        int inBreadCumbsInt = 0;

                        // Both surcharges are added if both boxes are checked; the click handlers
                        // keep them from being checked together.
                        if (breadCumbsChk.isChecked())
                            inBreadCumbsInt = 1;

                        if (friedChk.isChecked())
                            friedInt = 1;

                        Double points = currFood.getFoodPoints();

                        Double totPoints = ((points * qtyD) + (points * qtyD * 2d * friedInt) + (points * qtyD * 3d * inBreadCumbsInt));

                        txtPoints.setText(String.format("%.1f", totPoints) + " " + context.getString(R.string.pointsabreviation));
                    }
                }
            }
	    });

	    changeDateBtn.setFocusable(true);
	    changeDateBtn.requestFocus();


        // Adds a banner ad at the bottom of the form's root layout and starts loading it.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);

        LinearLayout layout = (LinearLayout) findViewById(R.id.enterConsumptionLayout);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
	}
        else
        {
            Intent in = new Intent(this, login.class);
            startActivity(in);
            finish();
        }

	}
	
	TabHost tabHost;
	private EditText qty;
	private Button changeDateBtn;
	private TextView dateDisplay;
    /**
     * The picked date goes into mYear, mMonth and mDay, and the label is redrawn. enterConsumption
     * later reads the date back from that label, not from these fields.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
	};	
    private int mYear;
    private int mMonth;
    private int mDay;
    private FoodCategorySpinAdapter foodCategorySpinAdapter;
    private FoodSpinAdapter foodSpinAdapter;
    private TextView txtPoints;
    /**
     * Request id passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;
    
    public void back(View view)
    {
      	finish();	
    }

    /**
     * Adds 1 and writes the value back via Double.toString, so "1" becomes "2.0". Text that cannot
     * be parsed is left unchanged.
     */
    public void incQty(View view)
    {
		qty = (EditText) findViewById(R.id.qty);

		String qtyText = qty.getText().toString().replace(",", ".").replace(" ", "");
		Double qtyD = -9.9999999999E09d;

		try
		{
			qtyD = Double.parseDouble(qtyText);
			qtyD = qtyD + 1;
			qty.setText(qtyD.toString());
		}
		catch(Exception e)
		{
			
		}
    }

    /**
     * Subtracts 1 in the same way, with no lower bound, so the field can reach 0 or less;
     * enterConsumption refuses those amounts when saving.
     */
    public void decQty(View view)
    {
		qty = (EditText) findViewById(R.id.qty); 

		String qtyText = qty.getText().toString().replace(",", ".").replace(" ", "");
		Double qtyD = -9.9999999999E09d;

		try
		{
			qtyD = Double.parseDouble(qtyText);
			qtyD = qtyD - 1;
			qty.setText(qtyD.toString());
		}
		catch(Exception e)
		{
			
		}
    }
    
    /**
     * Writes the date as MM/dd/yyyy for the US locale and as dd/MM/yyyy otherwise, with zero
     * padding and a trailing space; for example month index 2 shows as "03". enterConsumption
     * splits this text on "/" using the same locale test, so the two formats must stay in step.
     */
    private void updateDisplay() {

        String country = Locale.getDefault().getCountry();
    	
        if(country.toUpperCase().equals("US"))
        {
	        dateDisplay.setText(new StringBuilder()
	
	                .append(String.format("%02d", (mMonth + 1)).toString() + "/")
	
	                .append(String.format("%02d", mDay).toString()+ "/")
	
	                .append(mYear).append(" "));
        }
        else
        {
	        dateDisplay.setText(new StringBuilder()
	
            .append(String.format("%02d", mDay).toString()+ "/")
	
	                .append(String.format("%02d", (mMonth + 1)).toString()+ "/")
	
	                .append(mYear).append(" "));        	

        }
    }

    /**
     * The category picker returns with request code 1, and onActivityResult then chains straight
     * into the food picker.
     */
    public void selectFoodCategory(View view)
    {
        Intent in = new Intent(this , foodcategoryselection.class);
        startActivityForResult(in,1);    	
    }

    public void copyPreviousDay(View view)
    {
        Intent in = new Intent(this , copypreviousday.class);
        startActivityForResult(in,3);
    }

    
    /**
     * The food picker learns which list to show from the select type stored on the application
     * object: "FOOD" here, "FAVORITES" and "FOODCATEGORY" elsewhere.
     */
    public void selectFood(View view)
    {
        pbpApp.setFoodSelectType("FOOD");
		Intent in = new Intent(this , foodselection.class);

        startActivityForResult(in,2);    	
    }

    public void selectFavorites(View view)
    {
        pbpApp.setFoodSelectType("FAVORITES");
		Intent in = new Intent(this , foodselection.class);

        startActivityForResult(in,2);    	
    }

    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Category chosen: the food list for it is loaded into the application cache unless its id
    	// is -1, and the food picker opens in category mode, so its result arrives as request code
    	// 2.
    	if(requestCode==1 && resultCode==Activity.RESULT_OK)
    	{

    		Button button = (Button) findViewById(R.id.btnFoodCategory);
    		currFoodCategory=pbpApp.getCurrentFoodCategory();

            if(currFoodCategory.getFoodCategoryID() != -1)
            {
                pbpApp.setCurrentFoodByCategoryList(bo.getFoodListByFoodCategoryId(currFoodCategory.getFoodCategoryID()));
            }

            pbpApp.setFoodSelectType("FOODCATEGORY");
            Intent in = new Intent(this , foodselection.class);
            startActivityForResult(in,2);

    	}
    	
    	// Food chosen: its name and base points are shown without any quantity or surcharge, the
    	// favorite box mirrors the stored flag, and the user is moved to the quantity tab.
    	if(requestCode==2 && resultCode==Activity.RESULT_OK)
    	{
    		currFood=pbpApp.getCurrentFood();

    		Button button = (Button) findViewById(R.id.btnFood);
    		TextView txtFood = (TextView) findViewById(R.id.foodTxt);   
    		txtFood.setText(currFood.getFoodName());
    		
    		TextView txtPoints = (TextView) findViewById(R.id.txtPoints);
    		
    		txtPoints.setText(currFood.getFoodPoints().toString() + " " + context.getString(R.string.pointsabreviation));
    		
    		CheckBox favoriteChk = (CheckBox) findViewById(R.id.favoriteChk);
    		
    		if(currFood.getFoodFavorite()==1)
    			favoriteChk.setChecked(true);
    		else
    			favoriteChk.setChecked(false);
    		
        	tabHost.setCurrentTab(2);
    	}

    }    
	/**
	 * Builds the date picker starting from the date currently held in mYear, mMonth and mDay; any
	 * other id gives no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
        	return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

	
	public void backToMenu(View view)
	{
		finish();
	}
	
	/**
	 * Position chosen in the meal spinner, with 0 meaning none; it is kept across saves.
	 */
	private int mealSelected = 0;
	
	/**
	 * Saves the current form as a history row, then resets the food, quantity, check boxes and
	 * points so the next food can be entered. The date and meal stay as they were.
	 */
	@SuppressLint("SimpleDateFormat")
    public void enterConsumption(View view)
	{
		// Enter consumption in the database
		 
		
		if(currFood==null)
		{
			Toast t = Toast.makeText(context, getString(R.string.foodnotselected), Toast.LENGTH_LONG);
    		t.setGravity(Gravity.CENTER, 0, 0);
    		t.show();				
		}
		else
		{
			// Only commas are replaced here; spaces are not removed.
			String qtyText = qty.getText().toString().replace(",", ".");
			Double qtyD = -9.9999999999E09d;

			try
			{
				qtyD = Double.parseDouble(qtyText);
			}
			catch(Exception e)
			{
				
			}				

			
			// The sentinel means parsing failed, and a zero or negative quantity is refused too.
			// Unlike getQty, only commas are replaced here, so embedded spaces make the text fail
			// to parse.
			if(qtyD<=0 || qtyD == -9.9999999999E09d)
			{
				Toast t = Toast.makeText(context, getString(R.string.qtynotinformed), Toast.LENGTH_LONG);
	    		t.setGravity(Gravity.CENTER, 0, 0);
	    		t.show();
			}			
			else
			{
				// Built from the chosen food, the current user, the date label, the quantity, the
				// two surcharge flags and the meal position.
				UserFoodHistory userFoodHistory = new UserFoodHistory();
						
				userFoodHistory.setUserFoodHistoryFoodID(currFood.getFoodID());
				userFoodHistory.setUserFoodHistoryUserID(currentUser.getUserID());

		    	String country = Locale.getDefault().getCountry();

		    	String consumptionDateStr="";
				String dateStr = dateDisplay.getText().toString();
				// The label is split on "/" and its parts are put back in year-month-day order;
				// trim removes the trailing space that updateDisplay adds after the year.
				String[] consumptionDateArray = dateStr.split("\\/");

                if(country.toUpperCase().equals("US"))
                {
                    consumptionDateStr = consumptionDateArray[2].toString().trim()
                            + "-" +
                            consumptionDateArray[0].toString().trim()
                            + "-" +
                            consumptionDateArray[1].toString().trim();
                }
                else
                {
                    consumptionDateStr = consumptionDateArray[2].toString().trim()
                            + "-" +
                            consumptionDateArray[1].toString().trim()
                            + "-" +
                            consumptionDateArray[0].toString().trim();
                }


				// Parsing the date and formatting it again stores it in the fixed yyyy-MM-dd form.
				SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
				Date consumptionDateDt = null;

				  try {
					  consumptionDateDt = dateSDF.parse(consumptionDateStr);
				  } catch (ParseException e) {
					  e.printStackTrace();
				  }
				
				userFoodHistory.setUserFoodHistoryDateTime(dateSDF.format(consumptionDateDt));
				userFoodHistory.setUserFoodHistoryQuantity(qtyD);
				
				CheckBox friedChk = (CheckBox) findViewById(R.id.friedChk); 
				CheckBox breadCumbsChk = (CheckBox) findViewById(R.id.breadCrumbsChk);

				int friedInt = 0;
				int inBreadCumbsInt = 0;
				
				if(breadCumbsChk.isChecked())
					inBreadCumbsInt = 1;
				
				if(friedChk.isChecked())
					friedInt = 1;

				userFoodHistory.setUserFoodHistoryFried(friedInt);
				userFoodHistory.setUserFoodHistoryInBreadCrumbs(inBreadCumbsInt);
				userFoodHistory.setUserFoodHistoryMealType(mealSelected);

				// The fried and breadcrumbs flags are stored as 0 or 1, and the points are not
				// stored; they are left for whatever reads the history.
				boolean boolSaved = bo.insertUserFoodHistory(userFoodHistory);
				
				if(boolSaved)
				{
					Toast t = Toast.makeText(context, getString(R.string.consumptionadded), Toast.LENGTH_LONG);
		    		t.setGravity(Gravity.CENTER, 0, 0);
		    		t.show();			
		    		
		    		CheckBox favoriteChk = (CheckBox) findViewById(R.id.favoriteChk);
		    		
		    		// The food record is written back only when the favorite box differs from its
		    		// stored flag. Only a newly set favorite is added to the cached favorites
		    		// list, and it is skipped if contains already finds it.
		    		if(currFood.getFoodFavorite() != (favoriteChk.isChecked() ? 1:0))
		    		{
		    			currFood.setFoodFavorite((favoriteChk.isChecked() ? 1:0));
		    			bo.saveFood(currFood);

		    			if(favoriteChk.isChecked())
		    			{
		    		        if (pbpApp == null)
		    		        {
		    		        	pbpApp = ((PBPApplication) getApplicationContext());
		    		        }

		    		        if (pbpApp == null)
		    		        {
		    		            Intent in = new Intent(this, login.class);
		    		            startActivity(in);
		    		            finish();
		    		        }

		    		        if(pbpApp.getCurrentFoodFavoritesList() == null)
		    		        {
		    		            ArrayList<Food> foodArrayList = (ArrayList<Food>) bo.getFoodListFavorites();

		    		            if(foodArrayList ==  null) foodArrayList = new ArrayList<Food>();

		    		            pbpApp.setCurrentFoodFavoritesList(foodArrayList);

		    		            if(pbpApp.getCurrentFoodFavoritesList() == null)
		    		            {
		    		                Intent in = new Intent(this, login.class);
		    		                startActivity(in);
		    		                finish();
		    		            }
		    		        }

		    				if(!pbpApp.getCurrentFoodFavoritesList().contains(currFood))
		    				{
		    					pbpApp.getCurrentFoodFavoritesList().add(currFood);
		    				}
		    			}
		    		}
				}
				else
				{
					Toast t = Toast.makeText(context, getString(R.string.failedtoaddconsumption), Toast.LENGTH_LONG);
		    		t.setGravity(Gravity.CENTER, 0, 0);
		    		t.show();					
				}
				
				
				// The reset below runs whether or not the save succeeded.
				friedChk.setChecked(false);
				breadCumbsChk.setChecked(false);
				
				CheckBox favoriteChk = (CheckBox) findViewById(R.id.favoriteChk);
		    	favoriteChk.setChecked(false);

				// This setText fires the TextWatcher while currFood is still set, so the total is
				// recalculated once and then cleared two lines later.
				qty.setText("1");				
			    changeDateBtn.setFocusable(true);
			    changeDateBtn.requestFocus();
				TextView txtPoints = (TextView) findViewById(R.id.txtPoints);
				txtPoints.setText("");
				currFood = null;
				TextView txtFood = (TextView) findViewById(R.id.foodTxt);
				txtFood.setText("");				
				EditText qty = (EditText) findViewById(R.id.qty);
				qty.setEnabled(true);
				
				CheckBox halfPortionChk = (CheckBox) findViewById(R.id.halfPortionChk);
				halfPortionChk.setChecked(false);
				
				// Returns to the food tab, which is allowed because mealSelected was kept.
				tabHost.setCurrentTab(1);
			}
		}
	}
	
}
