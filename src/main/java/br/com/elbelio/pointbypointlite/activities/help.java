/*
 * Pages through eight HTML help texts, help_p0 to help_p7, in one TextView, with previous and next
 * handlers and a toast at either end. currentPage holds the index, 0 to 7, of the page on screen.
 * Each handler first shows the neighbouring page's string and then moves currentPage by one, so
 * the two must stay in step. onCreate starts at page 0.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;

public class help extends CustomWindow
{

    private PBPApplication pbpApp;
    private static final String TAG = "PBPHelp";
    private PBPBO bo;
    private Context context;
    TextView helpText;
    String text;
    /**
     * Index of the shown page, from 0 to 7; it must match the string on screen, because both
     * switches map from it to the neighbouring page's resource.
     */
    private int currentPage = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        pbpApp = (PBPApplication) this.getApplicationContext();
        context = getApplicationContext();
        helpText = (TextView) findViewById(R.id.helpText);
        showPage(R.string.help_p0);
    }

    public void back(View view) {
        finish();
    }


    /**
     * Example: on page 3 this shows help_p2 and sets currentPage to 2, while on page 0 only the
     * first-page toast appears.
     */
    public void previousPage(View view) {
            if (currentPage != 0)
            {
                switch (currentPage)
                {
                    case 0:
                        break;
                    case 1:
                        showPage(R.string.help_p0);
                        break;
                    case 2:
                        showPage(R.string.help_p1);
                        break;
                    case 3:
                        showPage(R.string.help_p2);
                        break;
                    case 4:
                        showPage(R.string.help_p3);
                        break;
                    case 5:
                        showPage(R.string.help_p4);
                        break;
                    case 6:
                        showPage(R.string.help_p5);
                        break;
                    case 7:
                        showPage(R.string.help_p6);
                        break;
                }
                if (currentPage > 0)
                    currentPage--;
            }
            else
            {
                Toast toast = Toast.makeText(context, getString(R.string.youareonfirstpage), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
    }

    /**
     * Takes a string resource id, not a page index, and renders its text as HTML so markup in the
     * help strings shows as styled text. It leaves currentPage alone, so callers adjust it
     * themselves.
     */
    public void showPage(int item)
    {
        helpText.setText(Html.fromHtml(getString(item)));

    }
    /**
     * Example: on page 6 this shows help_p7 and sets currentPage to 7, and a further call only
     * shows the last-page toast. Adding a page means raising the limit 7 here and in the guard
     * below, adding a case to this switch, and adding a case to previousPage.
     */
    public void nextPage(View view)
    {
            if (currentPage != 7)
            {
                switch (currentPage)
                {
                     case 0:
                           showPage(R.string.help_p1);
                           break;
                     case 1:
                           showPage(R.string.help_p2);
                           break;
                     case 2:
                           showPage(R.string.help_p3);
                           break;
                     case 3:
                           showPage(R.string.help_p4);
                           break;
                     case 4:
                           showPage(R.string.help_p5);
                           break;
                     case 5:
                          showPage(R.string.help_p6);
                           break;
                     case 6:
                          showPage(R.string.help_p7);
                           break;
                     case 7:
                           break;
                }
                if (currentPage < 7)
                    currentPage++;
            }
            else
            {
                Toast toast = Toast.makeText(context, getString(R.string.youareonlastpage), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
    }

}
