/*
 * Collects weight, height, age, gender and lifestyle on one tab and shows a daily points goal, BMI
 * and a weight range on the other. On Calculate, the click handler checks each field, converts
 * imperial input to kilograms and meters, and picks a base value from gender and age band. It
 * multiplies that by a lifestyle factor, divides by 3.6 and subtracts a discount chosen by BMI
 * band. The rounded result is stored in goal, which SetGoal later sends to the next screen. The
 * screen needs a current user from the application object; without one it opens login and
 * finishes.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.User;

public class Calc extends CustomWindow {
	/**
	 * Application context, used for the toasts raised inside the listeners.
	 */
	private Context ctx;
	private PBPApplication pbpApp;
	private User currentUser;
	private Button setGoal;
	Spinner spLifeStyle;
	/**
	 * Last calculated goal in whole points; it stays 0 until Calculate succeeds and is the value
	 * SetGoal sends on.
	 */
	private int goal = 0;
	TabHost tabHost;
	int lifeStyleSelected = 0;

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			ctx = this.getApplicationContext();
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pointscalculator);

			// retrieve the PBPApplication
			pbpApp = (PBPApplication) getApplicationContext();
			currentUser = pbpApp.getCurrentUser();

			// Without a logged-in user, the screen starts login and finishes itself.
			if (currentUser == null) {
				Intent login = new Intent(this, login.class);
				startActivity(login);
				finish();
			}

			setGoal = (Button) findViewById(R.id.btSetGoal);

			ArrayAdapter<CharSequence> lifeStyleAdapter = ArrayAdapter
					.createFromResource(this, R.array.lifeStyleArray,
							android.R.layout.simple_spinner_item);
			lifeStyleAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spLifeStyle = (Spinner) findViewById(R.id.spLifeStyleCalc);
			spLifeStyle.setAdapter(lifeStyleAdapter);
			
			// Position 0 is treated below as no lifestyle chosen, so the screen opens in that
			// state.
			spLifeStyle.setSelection(0);

			TextView heightPart1Label = (TextView) findViewById(R.id.heightPart1Label);
			TextView heightPart2Label = (TextView) findViewById(R.id.heightPart2Label);
			TextView heightTxt2 =  (TextView) findViewById(R.id.etHeightCalc2);
			
			heightPart1Label.setText(this.getString(R.string.heightPart1));			
			// The second height field and its label stay visible only when the first height label
			// reads a single apostrophe; otherwise height is entered as one number.
			if (!heightPart1Label.getText().equals("'")) {				
				heightTxt2.setVisibility(View.GONE);
				heightPart2Label.setVisibility(View.GONE);
			}
			EditText text = (EditText) findViewById(R.id.etHeightCalc1);

			tabHost = (TabHost) findViewById(R.id.tabHost);
			tabHost.setup();
			TabHost.TabSpec spec1 = tabHost.newTabSpec(this
					.getString(R.string.enterinfo));
			spec1.setIndicator(this.getString(R.string.enterinfo));
			spec1.setContent(R.id.tab1);

			TabHost.TabSpec spec2 = tabHost.newTabSpec(this
					.getString(R.string.calculate));
			spec2.setIndicator(this.getString(R.string.calculate));
			spec2.setContent(R.id.tab2);
			
			// Moving to the results tab while no row or item 0 is selected shows a message and
			// forces the input tab back.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String tabId) {
					
					if (tabHost.getCurrentTab() == 1) {
						Spinner spLifeStyle = (Spinner) findViewById(R.id.spLifeStyleCalc);
						if (spLifeStyle.getSelectedItemId() == Spinner.INVALID_ROW_ID|| spLifeStyle.getSelectedItemId() == 0) {
							Toast toast = Toast
									.makeText(ctx,
											R.string.lifestylenotselected,
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							
							tabHost.setCurrentTab(0);
							return;
						}
					}					
					
				}
			});

			tabHost.addTab(spec1);
			tabHost.addTab(spec2);
			
			tabHost.setCurrentTab(0);

			Button calcBT = (Button) findViewById(R.id.btCalculateCalc);
			calcBT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Spinner spLifeStyle = (Spinner) findViewById(R.id.spLifeStyleCalc);
					// Every check in this handler shows a centered toast, returns to the input tab
					// and stops before anything is calculated.
					if (spLifeStyle.getSelectedItemId() == Spinner.INVALID_ROW_ID|| spLifeStyle.getSelectedItemId() == 0) {
						Toast toast = Toast
								.makeText(ctx,
										R.string.lifestylenotselected,
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}

					EditText weightCalc1 = (EditText) findViewById(R.id.etWeightCalc1);
					EditText weightCalc2 = (EditText) findViewById(R.id.etWeightCal2);
					EditText heightCalc1 = (EditText) findViewById(R.id.etHeightCalc1);
					EditText heightCalc2 = (EditText) findViewById(R.id.etHeightCalc2);
					EditText ageCalc = (EditText) findViewById(R.id.etAgeCalc);

					// hide softkeyboard					
					ageCalc.clearFocus(); 
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ageCalc.getWindowToken(), 0);
					RadioButton maleCalc = (RadioButton) findViewById(R.id.rdMaleCalc);
					TextView goalCalc = (TextView) findViewById(R.id.txtGoalCalc);
					TextView imcInfo = (TextView) findViewById(R.id.txtIMC);
					TextView recomendedWeigthInfo = (TextView) findViewById(R.id.txtRecomendedWeight);

					if (weightCalc1.getText().length() == 0) {
						Toast toast = Toast.makeText(ctx,
								R.string.weightnotinformed, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}

					if (heightCalc1.getText().length() == 0) {
						Toast toast = Toast.makeText(ctx,
								R.string.heightnotinformed, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}

					// An empty fractional part is written back into the field as "0", so "80" and
					// "" join to "80.0", and in Lb mode the later parse of this field reads zero.
					if (weightCalc2.getText().length() == 0) {
						weightCalc2.setText("0");
					}
					String weightCalc = weightCalc1.getText() + "."
							+ weightCalc2.getText();
					if (weightCalc.equals(".")) {
						Toast toast = Toast.makeText(ctx,
								R.string.weightnotinformed, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}

					if (heightCalc2.getText().length() == 0) {
						heightCalc2.setText("0");
					}
					
					// The two parts are joined with a dot, so a dot already in either part would
					// give a string like "1.7.0"; that input is rejected here instead of reaching
					// the parse.
					if (heightCalc1.getText().toString().contains(".") || heightCalc2.getText().toString().contains(".")) {
						Toast toast = Toast.makeText(ctx,
								R.string.heightnotinformed, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}
					
					String heightCalc = heightCalc1.getText() + "."
					+ heightCalc2.getText();
					
					if (heightCalc.equals(".")) {
						Toast toast = Toast.makeText(ctx,
								R.string.wrongheight, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}

					if (ageCalc.getText().length() == 0) {
						Toast toast = Toast.makeText(ctx, R.string.agenotinformed,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}
					// A parse failure gets its own message, and the weight, height and age parses
					// run in that order, so only the first bad value is reported.
					double weight = 0;
					try {
						weight = Double.parseDouble(weightCalc);
					} catch (Exception e) {
						Toast toast = Toast.makeText(ctx,
								R.string.invalidweight, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}

					double height = 0;
					try {
						height = Double.parseDouble(heightCalc);
					} catch (Exception e) {
						Toast toast = Toast.makeText(ctx,
								R.string.invalidheight, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}

					double age = 0;
					try {
						age = Double.parseDouble(ageCalc.getText().toString());
					} catch (Exception e) {
						Toast toast = Toast.makeText(ctx, R.string.ageinvalid,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						tabHost.setCurrentTab(0);
						return;
					}

					// When the weight unit string is not "Lb", the joined height is read as
					// hundredths of a meter, e.g. "175.0" becomes 1.75.
					if (!getString(R.string.weightunit).equals("Lb")) {
						height = height / 100;
					}

					// In Lb mode the values parsed above are replaced: each part is parsed again
					// and converted at 0.4536 kg per pound, 0.0283 kg per fractional unit, 0.3048
					// m per foot and 0.0254 m per inch, e.g. 150 and 8 give about 68.27 kg, and 5
					// and 10 give 1.778 m.
					if (getString(R.string.weightunit).equals("Lb")) {
						int intWeightPart = Integer.parseInt(weightCalc1.getText()
								.toString());
						Double fractWeightPart = Double.parseDouble(weightCalc2
								.getText().toString());
						weight = (intWeightPart * 0.4536) + (fractWeightPart * 0.0283);
						int intHeightPart = Integer.parseInt(heightCalc1
								.getText().toString());
						Double fractHeightPart = Double.parseDouble(heightCalc2
								.getText().toString());
						height = (intHeightPart * 0.3048)
								+ (fractHeightPart * 0.0254);
					}

					String gender = "";
					// Any state other than the male button being checked counts as female, so
					// gender is always one of the two values tested below.
					if (maleCalc.isChecked() == true) {
						gender = "male";
					} else {
						gender = "female";
					}

					// tmb is linear in weight, with coefficients chosen by gender and by an age
					// band whose lower bound is inclusive, e.g. age 30 falls in the 30-to-60 band;
					// a male aged 25 weighing 80 gets 15.3 × 80 + 679 = 1903.
					double tmb = 0;
					if (gender.equals("female")) {
						if (age < 18) {
							tmb = 12 * weight + 746;
						} else if (age >= 18 && age < 30) {
							tmb = 14.7 * weight + 496.0;
						} else if (age >= 30 && age < 60) {
							tmb = 8.7 * weight + 829.0;
						} else {
							tmb = 10.5 * weight + 596.0;
						}

					}
					if (gender.equals("male")) {
						if (age < 18) {
							tmb = 17.5 * weight + 651.0;
						} else if (age >= 18 && age < 30) {
							tmb = 15.3 * weight + 679.0;
						} else if (age >= 30 && age < 60) {
							tmb = 11.6 * weight + 879.0;
						} else {
							tmb = 13.5 * weight + 487.0;
						}
					}

					double activityFactor = 0;
			
					// Item ids 1 and 2 give the same factor for both genders, and ids 3 to 6 give
					// a higher factor for male; any other id leaves the factor at 0, which makes
					// pointsNeeded 0.
					long lifeStyle = spLifeStyle.getSelectedItemId();

					// activity factor by selected lifestyle and gender
					if (lifeStyle == 1) {
						activityFactor = 1.2;
					}

					if (lifeStyle == 2) {
						activityFactor = 1.3;
					}

					if (lifeStyle == 3 && gender.equals("female")) {
						activityFactor = 1.35;
					}
					if (lifeStyle == 3 && gender.equals("male")) {
						activityFactor = 1.4;
					}

					if (lifeStyle == 4 && gender.equals("female")) {
						activityFactor = 1.45;
					}
					if (lifeStyle == 4 && gender.equals("male")) {
						activityFactor = 1.5;
					}

					if (lifeStyle == 5 && gender.equals("female")) {
						activityFactor = 1.5;
					}
					if (lifeStyle == 5 && gender.equals("male")) {
						activityFactor = 1.6;
					}

					if (lifeStyle == 6 && gender.equals("female")) {
						activityFactor = 1.7;
					}
					if (lifeStyle == 6 && gender.equals("male")) {
						activityFactor = 1.8;
					}

					// Continuing the example with lifestyle 2: 1903 × 1.3 = 2473.9, and 2473.9 /
					// 3.6 is about 687.2.
					double pointsNeeded = (tmb * activityFactor) / 3.6;

					// bmi is in kilograms per square meter in both unit modes, because imperial
					// input was converted above. The discount bands have inclusive lower bounds,
					// and male discounts are 25 higher in each band; e.g. 80 / 1.75² ≈ 26.1 gives
					// a male discount of 200.
					double bmi = weight / (height * height);
					double discountBMI = 0;
					if (gender.equals("female")) {
						if (bmi < 25) {
							discountBMI = 150;
						} else if (bmi >= 25 && bmi < 30) {
							discountBMI = 175;
						} else if (bmi >= 30 && bmi < 35) {
							discountBMI = 200;
						} else if (bmi >= 35 && bmi < 40) {
							discountBMI = 250;
						} else if (bmi >= 40) {
							discountBMI = 300;
						}
					}
					if (gender.equals("male")) {
						if (bmi < 25) {
							discountBMI = 175;
						} else if (bmi >= 25 && bmi < 30) {
							discountBMI = 200;
						} else if (bmi >= 30 && bmi < 35) {
							discountBMI = 225;
						} else if (bmi >= 35 && bmi < 40) {
							discountBMI = 275;
						} else if (bmi >= 40) {
							discountBMI = 325;
						}
					}

					// The range holds the weights at BMI 19 and 25 for this height, e.g. about
					// 58.2 to 76.6 at 1.75 m; in Lb mode both ends are multiplied by 2.2 to show
					// pounds.
					double pesoIdeal1 = 19 * (height * height);
					double pesoIdeal2 = 25 * (height * height);
					if (getString(R.string.weightunit).equals("Lb")) {
						pesoIdeal1 = pesoIdeal1 * 2.2;
						pesoIdeal2 = pesoIdeal2 * 2.2;
					}

					// Continuing the example, 687.2 − 200 = 487.2.
					double finalPoints = pointsNeeded - discountBMI;
					// The goal is rounded, and the goal handed on is the one shown, e.g. 456.9
					// shows as 457 and goal becomes 457.
					long finalPointsInf = Math.round(finalPoints);
					goal = (int) finalPointsInf;

					goalCalc.setText(getString(R.string.goal) + ": "
							+ String.valueOf(finalPointsInf) + " "
							+ getString(R.string.pointsabreviation) + "/"
							+ getString(R.string.day));

					String pesoIdealStr = "";
					// The text uses bands at 18.5, 24.9 and 29.9, not the discount bands above, so
					// a BMI of 24.95 reads as above recommended but still gets the lowest
					// discount.
					if (bmi < 18.5) {
						pesoIdealStr = getString(R.string.weightbelowrecomended);
					} else if (bmi >= 18.5 && bmi <= 24.9) {
						pesoIdealStr = getString(R.string.weightrecomended);
					} else if (bmi > 24.9 && bmi <= 29.9) {
						pesoIdealStr = getString(R.string.weightaboverecomended);
					} else if (bmi > 29.9) {
						pesoIdealStr = getString(R.string.weightaboverecomendedlevel);
					}

					// String.format uses the default locale, so the one decimal shown may use a
					// comma as its separator.
					imcInfo.setText(getString(R.string.BMI) + " : "
							+ String.format("%.1f", bmi) + " ("
							+ pesoIdealStr + ") ");
					recomendedWeigthInfo.setText(getString(R.string.weightrecommendednumbers)
							+ ": "
							+ String.format("%.1f", pesoIdeal1)
							+ " "
							+ getString(R.string.weightunit)
							+ "s "
							+ getString(R.string.to)
							+ " "
							+ String.format("%.1f", pesoIdeal2)
							+ getString(R.string.weightunit) + "s");

					// The set-goal button appears only after a successful calculation.
					setGoal.setVisibility(View.VISIBLE);
					tabHost.setCurrentTab(1);
				}
			});

		} catch (Exception e) {
			// An exception during setup is shown as a short toast with its message, and the
			// activity stays open; the click and tab handlers run later, outside this catch.
			Toast toast = Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	static final int DATE_DIALOG_ID = 0;

	/**
	 * Returns RESULT_OK with an empty intent and closes; backToMenu behaves the same.
	 */
	public void back(View view) {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();

	}

	public void backToMenu(View view) {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The goal goes inside a Bundle stored under Intent.EXTRA_INTENT, so the receiving screen must
	 * read that bundle first and then its "goal" int. This screen finishes, so going back does not
	 * return to it.
	 */
	public void SetGoal(View view) {
		Intent goalIntent = new Intent(this, setgoal.class);

		Bundle extras = new Bundle();
		extras.putInt("goal", goal);

		goalIntent.putExtra(Intent.EXTRA_INTENT, extras);
		startActivity(goalIntent);
		finish();
	}

	/**
	 * Keeps the two gender buttons exclusive: checking male unchecks female, and if male ends up
	 * unchecked, female is checked so one gender always stays chosen.
	 */
	public void maleChkOnClick(View view) {
		RadioButton maleChk = (RadioButton) findViewById(R.id.rdMaleCalc);
		RadioButton femaleChk = (RadioButton) findViewById(R.id.rdFemaleCalc);
		if (maleChk.isChecked()) {
			femaleChk.setChecked(false);
		} else {
			femaleChk.setChecked(true);
		}
	}

	/**
	 * Mirror of maleChkOnClick with the two buttons swapped.
	 */
	public void femaleChkOnClick(View view) {
		RadioButton maleChk = (RadioButton) findViewById(R.id.rdMaleCalc);
		RadioButton femaleChk = (RadioButton) findViewById(R.id.rdFemaleCalc);
		if (femaleChk.isChecked()) {
			maleChk.setChecked(false);
		} else {
			maleChk.setChecked(true);
		}
	}
}
