/*
 * Walks the help screen through its eight pages with the next and previous buttons, comparing the
 * shown text with each page's string after HTML rendering. Trying to go past either end is refused
 * with a toast, and the page stays where it was.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Html;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTestSupport {
	/**
	 * Page strings in display order; a page number is an index into this array.
	 */
	private static final int[] PAGES = { R.string.help_p0, R.string.help_p1, R.string.help_p2, R.string.help_p3,
			R.string.help_p4, R.string.help_p5, R.string.help_p6, R.string.help_p7 };

	@Test
	public void pagesGoForwardAndBackInOrder() {
		help screen = start(help.class);
		assertPage(screen, 0);
		for (int page = 1; page < PAGES.length; page++) {
			click(screen, R.string.label_next);
			assertPage(screen, page);
		}
		for (int page = PAGES.length - 2; page >= 0; page--) {
			click(screen, R.string.label_previous);
			assertPage(screen, page);
		}
		// A walk that stays within the bounds raises no toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void theEndsSayWhereYouAre() {
		help screen = start(help.class);
		click(screen, R.string.label_previous);
		assertEquals(screen.getString(R.string.youareonfirstpage), lastToast());
		assertPage(screen, 0);
		for (int page = 1; page < PAGES.length; page++)
			click(screen, R.string.label_next);
		// This is the eighth press of next, which tries to go past the last page.
		click(screen, R.string.label_next);
		assertEquals(screen.getString(R.string.youareonlastpage), lastToast());
		assertPage(screen, 7);
		click(screen, R.string.label_previous);
		assertPage(screen, 6);
	}

	private static void assertPage(help screen, int page) {
		// The page strings hold HTML, so the expected text is rendered to plain text before the
		// comparison.
		String expected = Html.fromHtml(screen.getString(PAGES[page])).toString();
		assertEquals("page " + page, expected, ((TextView) screen.findViewById(R.id.helpText)).getText().toString());
	}
}
