/*
 * Checks the static PBPBO validators against real Robolectric widgets. Each failing input must
 * return false and leave the matching string resource as bo's last message, and each passing input
 * must return true. The text helper wraps every input in a new EditText built on app.
 */
package br.com.elbelio.pointbypointlite.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The validators that the user and food screens rest on, and the messages they leave. */
@RunWith(RobolectricTestRunner.class)
public class PBPBOValidatorsTest extends AppTestSupport {

	@Test
	public void validatorsRefuseShortNamesNoGenderAndTextForNumbers() {
		EditText name = text("Al");
		assertFalse(PBPBO.isNameValid(name));
		// Each message is checked straight after its failing call, before another validator runs
		// and can set its own.
		assertEquals(app.getString(R.string.invalidnameformat), bo.getLastMessage());
		name.setText("Ana");
		assertTrue(PBPBO.isNameValid(name));

		CheckBox male = new CheckBox(app);
		CheckBox female = new CheckBox(app);
		// With neither box checked the check fails, and checking only female is enough to pass.
		assertFalse(PBPBO.isGenderValid(male, female));
		assertEquals(app.getString(R.string.invalidgendernotselected), bo.getLastMessage());
		female.setChecked(true);
		assertTrue(PBPBO.isGenderValid(male, female));

		// Empty and non-numeric text both fail, while a decimal such as 2.5 passes.
		assertFalse(PBPBO.isPointsValid(text("")));
		assertEquals(app.getString(R.string.invalidpoints), bo.getLastMessage());
		assertFalse(PBPBO.isPointsValid(text("two")));
		assertTrue(PBPBO.isPointsValid(text("2.5")));

		// Height is checked both from a String and from an EditText. A comma decimal such as 1,75
		// is refused, while 170.0 passes.
		assertFalse(PBPBO.isHeightValid("abc.0"));
		assertEquals(app.getString(R.string.invalidheight), bo.getLastMessage());
		assertFalse(PBPBO.isHeightValid(""));
		assertFalse(PBPBO.isHeightValid(text("1,75")));
		assertTrue(PBPBO.isHeightValid("170.0"));

		assertFalse(PBPBO.isWeightValid(text("heavy")));
		assertEquals(app.getString(R.string.invalidweight), bo.getLastMessage());
		assertFalse(PBPBO.isWeightValid(text("")));
		assertTrue(PBPBO.isWeightValid(text("70.5")));
	}

	/**
	 * Gives each check a fresh field holding value, so no state carries over between checks.
	 */
	private EditText text(String value) {
		EditText field = new EditText(app);
		field.setText(value);
		return field;
	}
}
