/*
 * Menu screen that opens the food table tasks: each handler starts the newfood, updatefood or
 * removefood activity without waiting for a result, and back closes the menu. The menu stays
 * underneath the screen it starts, so finishing that screen returns here.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;

public class foodtablemenu extends CustomWindow
{

    private PBPApplication pbpApp;
    private static final String TAG = "PBPFoodTableMenu";
    private PBPBO bo;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodtablemenu);
        pbpApp = (PBPApplication) this.getApplicationContext();
        context = getApplicationContext();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Each handler has the public void (View) form that a layout's onClick attribute needs, and
     * the view argument is not read.
     */
    public void addNewFood(View view) {
            Intent intent = new Intent(this, newfood.class);
            startActivity(intent);
    }

    public void updateFoodInfo(View view) {
            Intent intent = new Intent(this, updatefood.class);
            startActivity(intent);
    }

    public void removeFood(View view) {
            Intent intent = new Intent(this, removefood.class);
            startActivity(intent);
    }
}
