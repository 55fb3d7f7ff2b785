/*
 * Lets the logged-in user record one food consumption entry with a date, a quantity, preparation
 * flags and a favorite flag. onCreate sends the user to login when there is no current user;
 * otherwise it stores the category list on the application object, sets the date to today and
 * makes both quantity spinners recompute the points text. Category and food choices happen in
 * other activities started for results 1 and 2, and the chosen values come back through pbpApp
 * rather than intent extras. enterConsumption checks the input, parses the date back out of
 * dateDisplay, inserts a history row, may update the food's favorite flag and then clears the
 * form. updateDisplay and enterConsumption must agree on the day/month order, because the shown
 * text is the only place the date is read from.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CopyOfenterconsumption extends Activity { 
	
	/**
	 * The text here is the only source of the date that enterConsumption saves, so its format must
	 * match what enterConsumption splits on.
	 */
	private TextView dateDisplay;	
	private Button changeDateBtn;			

	/**
	 * Assigned in onCreate only after a user is found; every selection and save handler depends on
	 * it.
	 */
	private PBPBO bo;
	private PBPApplication pbpApp;
	private Context context;
	private User currentUser;

	private String name;
	private int uid;

	/**
	 * Set from pbpApp when request 1 returns; it only decides which food list is loaded next.
	 */
	private FoodCategory currFoodCategory = null;
	/**
	 * Null means no food is chosen: the spinner listeners then skip the points text and
	 * enterConsumption refuses to save. It is reset to null after every save attempt.
	 */
	private Food currFood = null;

	private TextView txtPoints;
	/**
	 * Its selected text is concatenated with the spinnerQtyFrac text and parsed as one number. For
	 * example, if they read "2" and ".5", the string "2.5" gives 2.5.
	 */
	private Spinner spinnerQty;
	private Spinner spinnerQtyFrac;

	// this is so that DatePickerDialog knows which date to show as current!
	private int mYear;
	/**
	 * Zero-based, as Calendar and DatePicker supply it; updateDisplay adds 1 before showing it.
	 */
	private int mMonth;
	private int mDay;

	/**
	 * Passed to showDialog and matched again in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	private FoodCategorySpinAdapter foodCategorySpinAdapter; 
	private FoodSpinAdapter foodSpinAdapter;
	

	// updates the date
	private DatePickerDialog.OnDateSetListener mDateSetListener = 
		new DatePickerDialog.OnDateSetListener() { 
			// Stores the picked date and rewrites dateDisplay, which is where enterConsumption
			// later reads it.
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, 
					int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			} 
		};



	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		context=getApplicationContext();
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// The cast only works if the manifest declares PBPApplication as the Application class.
		pbpApp = ((PBPApplication)getApplicationContext());
		currentUser=pbpApp.getCurrentUser();

		// Returning here, before setContentView, leaves no views bound and no handlers set for
		// this finishing instance.
		if(currentUser==null){		
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			finish();
			return;
		}
		name = currentUser.getUserName();
		uid = currentUser.getUserID();
		
		setContentView(R.layout.enterconsumption);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.apptitle);
		
		bo = PBPBO.getInstance(context);
		
		List<FoodCategory> listFoodCategories = bo.getFoodCategoriesList();	
		// The copy is stored only when categories exist. With an empty result, any list already on
		// pbpApp is kept.
		if (!listFoodCategories.isEmpty()){
			ArrayList<FoodCategory> foodCategoryArrayList = new ArrayList<FoodCategory>();
			for (FoodCategory foodCategory : listFoodCategories) foodCategoryArrayList.add(foodCategory);
			pbpApp.setCurrentFoodCategoryList(foodCategoryArrayList);
		} 		

		
		
		// capture our View elements
		dateDisplay = (TextView) findViewById(R.id.consuptionDateTxt);
		changeDateBtn = (Button) findViewById(R.id.changeDateBtn);

		
		// add a click listener to the button
		changeDateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Android's managed dialogs call onCreateDialog on the first showDialog for this
				// id and reuse that dialog afterwards.
				CopyOfenterconsumption.this.showDialog(DATE_DIALOG_ID);
			}
		});

		// Initialize currentDate
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay();

		txtPoints = (TextView)findViewById(R.id.txtPoints);
		
		spinnerQty = (Spinner) findViewById(R.id.spinnerQty);
		spinnerQty.setSelection(0);
		
		spinnerQtyFrac = (Spinner) findViewById(R.id.spinnerQtyFrac);

		spinnerQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
		    public void onItemSelected(AdapterView< ? > adapterView, View view, int pos, long id) {

				String selected_qtyfrac_item=spinnerQtyFrac.getSelectedItem().toString();

				String selected_qty_item=spinnerQty.getSelectedItem().toString();
				
				if (currFood!=null){
					Double qtyD=-1.0; 

					try{
						// Example: food points 3.0 with "1" and ".5" selected gives 1.5 × 3.0 =
						// 4.5, shown as "4.5" plus the abbreviation. If parsing fails, qtyD stays
						// -1, so the text shows minus the food's points.
						qtyD=Double.parseDouble(selected_qty_item+selected_qtyfrac_item.toString());
					}catch (Exception e) {
						qtyD=-1.;
					}
					
					Double points=currFood.getFoodPoints();
					Double totPoints=points*qtyD;

					// String.format without a locale uses the default one, so the decimal
					// separator follows the device.
					txtPoints.setText(String.format("%.1f", totPoints)+" "+context.getString(R.string.pointsabreviation));
				}  // if (currFood!=null)
				
		    }

		    public void onNothingSelected(AdapterView<?> parent) {
		    	
		    }    
		});


		// Repeats the qty listener's computation so that changing either spinner refreshes the
		// total.
		spinnerQtyFrac.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
		    public void onItemSelected(AdapterView< ? > adapterView, View view, int pos, long id) {
		    	

				String selected_qtyfrac_item=spinnerQtyFrac.getSelectedItem().toString();

				String selected_qty_item=spinnerQty.getSelectedItem().toString();
				
				if (currFood!=null){
					Double qtyD=-1.0;
					
				
					try{
						qtyD=Double.parseDouble(selected_qty_item+selected_qtyfrac_item.toString());
					}catch (Exception e) {
						qtyD=-1.;
					}		
					
					Double points=currFood.getFoodPoints();
					Double totPoints=points*qtyD;

					txtPoints.setText(String.format("%.1f", totPoints)+" "+context.getString(R.string.pointsabreviation));
				} // if (currFood!=null)

		    }

		    public void onNothingSelected(AdapterView<?> parent) {
		    	
		    }    
		});
		
		
		
	 	// Moves focus and scroll back to the date button; enterConsumption repeats this after each
	 	// save.
	 	changeDateBtn.setFocusable(true);
	 	changeDateBtn.requestFocus();
	   	
	   	ScrollView scrollView=(ScrollView) findViewById(R.id.scrollView1);
	   	scrollView.scrollTo(0, changeDateBtn.getTop());
		
	}



	/**
	 * Public with a single View parameter, the signature a layout onClick attribute needs.
	 */
	public void back(View view){
		finish();
	}

	// updates the date in the TextView
	private void updateDisplay() {

		// US locales show MM/dd/yyyy and all others dd/MM/yyyy, each followed by a space. For
		// example, mMonth 2 and mDay 7 give "03/07/" then the year in the US, and "07/03/"
		// elsewhere.
		String country=Locale.getDefault().getCountry();
		
		if(country.toUpperCase().equals("US")) {

			this.dateDisplay.setText( 			
					new StringBuilder()
					.append(String.format("%02d",mMonth+1)).append("/")
					.append(String.format("%02d",mDay)).append("/")
					.append(mYear)
					.append(" "));
		}else{ 

			this.dateDisplay.setText( 
					new StringBuilder()
					.append(String.format("%02d",mDay)).append("/")
					.append(String.format("%02d",mMonth+1)).append("/")
					.append(mYear)
					.append(" "));
		}

	}	

	/**
	 * The result comes back in onActivityResult under code 1, which then opens food selection
	 * itself.
	 */
	public void selectFoodCategory(View view){		
		Intent intent = new Intent(this, foodcategoryselection.class);
		startActivityForResult(intent,1);
	}

	public void selectFood(View view){		
		// -1 is passed straight to the business object here, while onActivityResult treats
		// category -1 as the favorites list.
		List<Food> listFoods =          
			bo.getFoodListByFoodCategoryId(-1);

		ArrayList<Food> foodArrayList = new ArrayList<Food>();
		if (!listFoods.isEmpty()){		
			for (Food food : listFoods) foodArrayList.add(food);
		} 
		// The list is stored even when it is empty, replacing whatever foodselection would
		// otherwise read.
		pbpApp.setCurrentFoodList(foodArrayList);

		Intent intent = new Intent(this, foodselection.class);
		startActivityForResult(intent,2);
	}

	
	/**
	 * Same flow as selectFood, but the list comes from the favorites.
	 */
	public void selectFavorites(View view){
		List<Food> listFoods =          
			bo.getFoodListFavorites();
	
		ArrayList<Food> foodArrayList = new ArrayList<Food>();
		if (!listFoods.isEmpty()){		
			for (Food food : listFoods) foodArrayList.add(food);
		} 		
		pbpApp.setCurrentFoodList(foodArrayList);

		Intent intent = new Intent(this, foodselection.class);
		startActivityForResult(intent,2);

	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{    
		// A chosen category leads directly into food selection (code 2), so the user picks a food
		// in one pass.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				Button button=(Button) findViewById(R.id.btnFoodCategory);
				currFoodCategory=pbpApp.getCurrentFoodCategory();	

				List<Food> listFoods=null;
				if (currFoodCategory.getFoodCategoryID()!=-1){
					listFoods = bo.getFoodListByFoodCategoryId(currFoodCategory.getFoodCategoryID());
				}else{
					listFoods = bo.getFoodListFavorites();
				}

				ArrayList<Food> foodArrayList = new ArrayList<Food>();
				if (!listFoods.isEmpty()){		
					for (Food food : listFoods) foodArrayList.add(food);
				} 
				pbpApp.setCurrentFoodList(foodArrayList);

				Intent intent = new Intent(this, foodselection.class);
				startActivityForResult(intent,2);
			}         
		}

		if (requestCode == 2) {   
			if (resultCode == RESULT_OK) {   

				// The food picked in foodselection is read from pbpApp. The points text shows its
				// stored points, not multiplied by the spinners until one of them changes.
				this.currFood=pbpApp.getCurrentFood();

				Button button=(Button) findViewById(R.id.btnFood); 

				TextView txtFood=(TextView) findViewById(R.id.foodTxt); 
				txtFood.setText(this.currFood.getFoodName());

				TextView txtPoints=(TextView) findViewById(R.id.txtPoints); 
				txtPoints.setText(this.currFood.getFoodPoints().toString()+" "+context.getString(R.string.pointsabreviation));

				CheckBox favoriteChk=(CheckBox) findViewById(R.id.favoriteChk);

				// Only a flag of 1 checks the box; any other value leaves it unchecked.
				if(this.currFood.getFoodFavorite()==1){
					favoriteChk.setChecked(true);
				}else{
					favoriteChk.setChecked(false);
				}



			}
		}

	}  


	@Override
	protected Dialog onCreateDialog(int id) {		
		Dialog returnDialog;

		switch (id) {
		case DATE_DIALOG_ID:
			// Opens on the date held in mYear, mMonth and mDay.
			returnDialog = new DatePickerDialog(this,
					mDateSetListener,
					mYear, mMonth, mDay);
			break;
		default:
			returnDialog = null;
		}
		return returnDialog;
	}	



	public void enterConsumption(View view){
		if (currFood==null){ 
			Toast toast = Toast.makeText(context, getString(R.string.foodnotselected), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}
		
		// Looks up the same spinner views that onCreate already bound.
		spinnerQty = (Spinner) findViewById(R.id.spinnerQty);	
		spinnerQtyFrac = (Spinner) findViewById(R.id.spinnerQtyFrac);

		String qtyText=spinnerQty.getSelectedItem().toString();
		String selected_qtyfrac_item=spinnerQtyFrac.getSelectedItem().toString();
		
		// This sentinel marks a failed parse and is distinct from a real zero; both lead to the
		// "quantity not informed" toast.
		Double qtyD=-9.9999999999E9;

		try{
			qtyD=Double.parseDouble(qtyText+selected_qtyfrac_item);
		}catch (Exception e) {
			qtyD=-9.9999999999E9;
		}

		// Exact equality with the sentinel holds because both assignments use the same literal.
		if (qtyD==0 || qtyD==-9.9999999999E9){ 

			Toast toast = Toast.makeText(context, getString(R.string.qtynotinformed), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();

			return;
		}

		UserFoodHistory userFoodHistory = new UserFoodHistory();
		userFoodHistory.setUserFoodHistoryFoodID(currFood.getFoodID());
		userFoodHistory.setUserFoodHistoryUserID(currentUser.getUserID());

		String country=Locale.getDefault().getCountry();
		// Splitting "MM/dd/yyyy " or "dd/MM/yyyy " on "/" gives three parts; trim removes the
		// trailing space on the year. The parts are reordered into yyyy-MM-dd using the same
		// country test as updateDisplay.
		String[] consumptionDateArray=this.dateDisplay.getText().toString().split("\\/");	

		String consumptionDateStr=null;

		if(country.toUpperCase().equals("US")) {
			consumptionDateStr=consumptionDateArray[2].toString().trim()+
			"-"+consumptionDateArray[0].toString().trim()+"-"+consumptionDateArray[1].toString().trim();
		}else{		
			consumptionDateStr=consumptionDateArray[2].toString().trim()+
			"-"+consumptionDateArray[1].toString().trim()+"-"+consumptionDateArray[0].toString().trim();
		}

		SimpleDateFormat dateSDF=new SimpleDateFormat("yyyy-MM-dd");

		Date consumptionDateDt =null; // represents your date in java
		// A ParseException is only printed, which leaves consumptionDateDt null.
		try {
			consumptionDateDt = dateSDF.parse(consumptionDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The date is stored as a yyyy-MM-dd string.
		userFoodHistory.setUserFoodHistoryDateTime(dateSDF.format(consumptionDateDt));
		userFoodHistory.setUserFoodHistoryQuantity(qtyD);

		CheckBox friedChk=(CheckBox) findViewById(R.id.friedChk);
		CheckBox inBreadCumbsChk=(CheckBox) findViewById(R.id.breadCrumbsChk);
		
		// Checkbox states are stored as 0 or 1.
		int inBreadCumbsInt=0;
		if(inBreadCumbsChk.isChecked()) inBreadCumbsInt=1;

		int friedInt=0;
		if(friedChk.isChecked()) friedInt=1;

		userFoodHistory.setUserFoodHistoryFried(friedInt);
		userFoodHistory.setUserFoodHistoryInBreadCrumbs(inBreadCumbsInt);

		Boolean insertResult=bo.insertUserFoodHistory(userFoodHistory);
		
		if(insertResult==true) {

			Toast toast = Toast.makeText(context, getString(R.string.consumptionadded), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			
			CheckBox favoriteChk=(CheckBox) findViewById(R.id.favoriteChk);

			// The favorite flag is written back only after a successful insert, and only when the
			// checkbox differs from the food's stored flag.
			if (this.currFood.getFoodFavorite()==(favoriteChk.isChecked()?1:0) ){
				
			}else{
				this.currFood.setFoodFavorite(favoriteChk.isChecked()?1:0);
				bo.saveFood(currFood);
			}
			
			
		}else{
			Toast toast = Toast.makeText(context, getString(R.string.failedtoaddconsumption), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
		}

		
		// The form is cleared whether the insert succeeded or failed. The date is not reset, so
		// consecutive entries keep the chosen day.
		friedChk.setChecked(false);
		inBreadCumbsChk.setChecked(false);

		CheckBox favoriteChk=(CheckBox) findViewById(R.id.favoriteChk);
		favoriteChk.setChecked(false);
		
		spinnerQty.setSelection(0);
		spinnerQtyFrac.setSelection(0);
		
	 	changeDateBtn.setFocusable(true);
	 	changeDateBtn.requestFocus();
	   	ScrollView scrollView=(ScrollView) findViewById(R.id.scrollView1);
	   	scrollView.scrollTo(0, changeDateBtn.getTop());
	   	
	    TextView txtPoints=(TextView) findViewById(R.id.txtPoints); 
	    txtPoints.setText("");
	    
	    // Forces a new food selection before the next save.
	    this.currFood=null;
		TextView txtFood=(TextView) findViewById(R.id.foodTxt); 
		txtFood.setText("");
	}


	/**
	 * Builds each row by inflating rowcheckedwrapline without reusing convertView and shows the
	 * category name. Item ids equal positions.
	 */
	public class FoodCategorySpinAdapter extends ArrayAdapter<FoodCategory> {

		private Context context;
		private List<FoodCategory> values;

		public FoodCategorySpinAdapter(Context context, int textViewResourceId, ArrayList<FoodCategory>  values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;

		}

		public int getCount(){
			return values.size();
		}

		public FoodCategory getItem(int position){
			return values.get(position);
		}

		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}


		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);

			View row = inflater.inflate(R.layout.rowcheckedwrapline, parent, false);

			TextView text = (TextView) row.findViewById(R.id.textWrap);

			text.setText(values.get(position).getFoodCategoryName());

			return row;
		}

	}

	/**
	 * Same row handling as FoodCategorySpinAdapter, showing food names.
	 */
	public class FoodSpinAdapter extends ArrayAdapter<Food> {

		private Context context;
		private List<Food> values;

		public FoodSpinAdapter(Context context, int textViewResourceId, ArrayList<Food>  values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values =  values;

		}

		public int getCount(){
			return values.size();
		}

		public Food getItem(int position){
			return values.get(position);
		}

		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}


		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);

			View row = inflater.inflate(R.layout.rowcheckedwrapline, parent, false);

			TextView text = (TextView) row.findViewById(R.id.textWrap);

			text.setText(values.get(position).getFoodName());

			return row;
		}

	}


}
