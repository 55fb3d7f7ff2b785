/*
 * Pages through the help images ppph0 to ppph11 in one ImageView, with previous and next handlers
 * and a toast at either end. currentPage holds the index of the image on screen, and both handlers
 * move it first and then show that index. The last page depends on the application's current
 * language: 8 for English and 11 otherwise, while the first page is always 0.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;

public class help2 extends CustomWindow
{
    private PBPApplication pbpApp;
    private static final String TAG = "PBPHelp";
    private PBPBO bo;
    private Context context;
    private ImageView imageView1;
    /**
     * Index of the shown image, kept equal to the last value passed to showPage.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help2);
        pbpApp = (PBPApplication) this.getApplicationContext();
        context = getApplicationContext();
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        showPage(0);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Example: on page 5 this moves to 4 and shows ppph4, while on page 0 only the first-page
     * toast appears.
     */
    public void previousPage(View view) {
            if (currentPage != 0)
            {
                currentPage--;
                showPage(currentPage);
            }
            else
            {
                Toast toast = Toast.makeText(context, getString(R.string.youareonfirstpage), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
    }

    /**
     * Maps a page index to its drawable; an index outside 0 to 11 matches no case and leaves the
     * current image in place.
     */
    public void showPage(int item)
    {
        switch(item)
        {
            case 0:
                imageView1.setImageResource(R.drawable.ppph0);
                break;
            case 1:
                imageView1.setImageResource(R.drawable.ppph1);
                break;
            case 2:
                imageView1.setImageResource(R.drawable.ppph2);
                break;
            case 3:
                imageView1.setImageResource(R.drawable.ppph3);
                break;
            case 4:
                imageView1.setImageResource(R.drawable.ppph4);
                break;
            case 5:
                imageView1.setImageResource(R.drawable.ppph5);
                break;
            case 6:
                imageView1.setImageResource(R.drawable.ppph6);
                break;
            case 7:
                imageView1.setImageResource(R.drawable.ppph7);
                break;
            case 8:
                imageView1.setImageResource(R.drawable.ppph8);
                break;
            case 9:
                imageView1.setImageResource(R.drawable.ppph9);
                break;
            case 10:
                imageView1.setImageResource(R.drawable.ppph10);
                break;
            case 11:
                imageView1.setImageResource(R.drawable.ppph11);
                break;
        }
    }
    public void nextPage(View view)
    {
        // Example: with language "en" on page 8 the last-page toast shows, while with any other
        // language page 8 advances to 9 and shows ppph9. getCurrentLanguage must not return null,
        // because equals is called on its result.
        int lastPage = 11;

        // the English help has fewer pages
        if (pbpApp.getCurrentLanguage().equals("en"))
            lastPage = 8;
         if (currentPage != lastPage)
            {
                currentPage++;
                showPage(currentPage);
            }
            else
            {
                Toast toast = Toast.makeText(context, getString(R.string.youareonlastpage), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
    }
}
