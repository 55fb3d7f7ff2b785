/*
 * Tests the weight screens reached from the weightcontrol menu: entering a weight, listing and
 * deleting rows, charting, and paging through help images. menu() logs in the test user and keeps
 * the id in uid, which weight() uses to insert dated rows through bo. Each menu method is called
 * directly and the intent it starts is used to build the next screen.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;

import java.text.SimpleDateFormat;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightControlTest extends AppTestSupport {

	/**
	 * Set by menu(); weight() called before menu() would insert rows for id 0.
	 */
	private int uid;

	private void weight(int offset, double kg) {
		UserWeightHistory w = new UserWeightHistory();
		w.setUserWeightHistoryUserID(uid);
		w.setUserWeightHistoryDateTime(day(offset));
		w.setUserWeightHistoryWeight(kg);
		bo.insertUserWeightHistory(w);
	}

	private weightcontrol menu() {
		uid = loginAs("Ana", 20).getUserID();
		return start(weightcontrol.class);
	}

	@Test
	public void enterweightStoresWholeAndDecimalPartsOnTheShownDate() {
		menu().enterweight(null);
		enterweight screen = start(enterweight.class, nextStarted(enterweight.class));
		EditText whole = (EditText) screen.findViewById(R.id.weightTxt1);
		EditText decimal = (EditText) screen.findViewById(R.id.weightTxt2);

		screen.enterWeight(null);
		assertEquals(screen.getString(R.string.weightnotinformed), lastToast());
		// A whole part of 0 is refused just like an empty one, and nothing is stored.
		whole.setText("0");
		screen.enterWeight(null);
		assertEquals(screen.getString(R.string.weightnotinformed), lastToast());
		assertEquals(0, bo.getUserWeightHistoryList(uid).size());

		// The stored date comes from the picked date: cal(-3) is stored as day(-3).
		pickDate(screen, cal(-3));
		whole.setText("72");
		// Whole 72 and decimal 5 are combined into 72.5.
		decimal.setText("5");
		screen.enterWeight(null);
		assertEquals(screen.getString(R.string.weightadded), lastToast());
		List<UserWeightHistory> rows = bo.getUserWeightHistoryList(uid);
		assertEquals(1, rows.size());
		assertEquals(72.5, rows.get(0).getUserWeightHistoryWeight(), 0.001);
		assertEquals(day(-3), rows.get(0).getUserWeightHistoryDateTime());
	}

	@Test
	public void viewweighthistoryListsAndDeletesTheCheckedRows() {
		weightcontrol menu = menu();
		weight(-3, 72.5);
		// Inserted later but dated earlier, this row is listed first, so the list is ordered by
		// date ascending.
		weight(-10, 74);
		menu.listweightHistory(null);
		viewweighthistory screen = start(viewweighthistory.class, nextStarted(viewweighthistory.class));
		ListView list = (ListView) screen.findViewById(R.id.weightHistoryList);
		assertEquals(2, list.getCount());
		android.view.View first = list.getAdapter().getView(0, null, list);
		assertEquals(day(-10), ((TextView) first.findViewById(R.id.text1)).getText().toString());
		// The double 74 is shown as 74.0.
		assertEquals("Weight: 74.0", ((TextView) first.findViewById(R.id.text2)).getText().toString());

		first.findViewById(R.id.selectCheckBox).performClick();
		assertTrue(checked(list, 0));
		// Delete removes only the checked row, then reopens the list screen.
		screen.deletebtn(null);
		nextStarted(viewweighthistory.class);
		List<UserWeightHistory> rows = bo.getUserWeightHistoryList(uid);
		assertEquals(1, rows.size());
		assertEquals(72.5, rows.get(0).getUserWeightHistoryWeight(), 0.001);
	}

	@Test
	public void weightScreensWithoutUserOpenLoginOnce() {
		for (Class<? extends Activity> type : java.util.Arrays.asList(enterweight.class, viewweighthistory.class)) {
			// Without a logged-in user each screen opens login once and finishes itself.
			Activity screen = start(type);
			nextStarted(login.class);
			assertNull(shadowOf(app).getNextStartedActivity());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void weightplotChartsTheWeightsInDateOrderOrSaysNoRecords() throws Exception {
		weightcontrol menu = menu();
		menu.weightChart(null);
		start(weightplot.class, nextStarted(weightplot.class));
		// With no rows the plot screen shows only the no-records toast.
		assertEquals(app.getString(R.string.norecords), lastToast());

		// The rows are inserted out of date order; the series must come out sorted by date.
		weight(-1, 71);
		weight(-20, 75);
		weight(-5, 73);
		menu.weightChart(null);
		weightplot plot = start(weightplot.class, nextStarted(weightplot.class));
		LinearLayout layout = (LinearLayout) plot.findViewById(R.id.weightPlotLayout);
		assertEquals(1, layout.getChildCount());
		TimeSeries series = ((GraphicalView) layout.getChildAt(0)).getDataset().getSeriesAt(0);
		int[] offsets = { -20, -5, -1 };
		double[] kg = { 75, 73, 71 };
		assertEquals(3, series.getItemCount());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 3; i++) {
			// X is the day's midnight in milliseconds as parsed in the default time zone, compared
			// within 0.5.
			assertEquals(sdf.parse(day(offsets[i])).getTime(), series.getX(i), 0.5);
			assertEquals(kg[i], series.getY(i), 0.001);
		}
	}

	@Test
	public void help2PagesThroughTheImagesStoppingAtPageEightInEnglish() {
		menu().help(null);
		help2 help = start(help2.class, nextStarted(help2.class));
		ImageView image = (ImageView) help.findViewById(R.id.imageView1);
		assertEquals(R.drawable.ppph0, shadowOf(image.getDrawable()).getCreatedFromResId());
		help.previousPage(null);
		// On the first page, going back is refused with a toast.
		assertEquals(help.getString(R.string.youareonfirstpage), lastToast());

		app.setCurrentLanguage("en");
		// In English the pages run from ppph0 to ppph8: eight steps reach the last page and the
		// ninth is refused.
		for (int i = 0; i < 9; i++)
			help.nextPage(null);
		assertEquals(help.getString(R.string.youareonlastpage), lastToast());
		assertEquals(R.drawable.ppph8, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Under "pt" paging continues past page eight, and three more steps reach ppph11.
		app.setCurrentLanguage("pt");
		help.nextPage(null);
		help.nextPage(null);
		help.nextPage(null);
		assertEquals(R.drawable.ppph11, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
