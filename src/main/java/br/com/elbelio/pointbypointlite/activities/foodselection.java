/*
 * Shows a list of foods for the user to pick one, and returns the choice through the shared
 * application object rather than through the result Intent. onCreate picks the source list from
 * the application's food select type, binds it to a FoodItemsAdapter, and wires a text box that
 * filters the list as the user types. Tapping a row stores that Food as the current food, sets
 * RESULT_OK and closes the screen. Leaving any other way keeps RESULT_CANCELED.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;

public class foodselection extends CustomWindow
{
    private ListView listView;
    /**
     * Rows to show, either the application's category list or a list freshly read from PBPBO,
     * depending on the select type.
     */
    private ArrayList<Food> list;
    private User currentUser;
    static final int DATE_DIALOG_ID = 0;
    private Context context;
    private FoodItemsAdapter adapter;
    Spinner spLifeStyle;
    private PBPApplication pbpApp;

    @Override
    public void onDestroy()
    {
        try
            {
                super.onDestroy();
            }
            catch (Exception e)
            {
               
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
         try
         {
             // The application context is used for PBPBO and the adapter, so neither of them holds
             // a reference to this activity.
             context = getApplicationContext();
             super.onCreate(savedInstanceState);
             setContentView(R.layout.foodselection);
 
             // The default result is RESULT_CANCELED, so leaving without tapping an item reports no
             // selection.
             setResult(RESULT_CANCELED);
 
             // The application object carries state shared between screens: the logged-in user,
             // the food select type set by the caller, and the food chosen here.
             pbpApp = (PBPApplication) this.getApplicationContext();
             currentUser = pbpApp.getCurrentUser();
 
             // Without a logged-in user the login screen is opened and this activity is finished;
             // finish only takes effect after onCreate returns, so the setup below still runs.
             if (currentUser == null)
             {
                 Intent intent = new Intent(this, login.class);
                 startActivity(intent);
                 this.finish();
             }
             // Any select type other than "FOODCATEGORY" or "FAVORITES" falls back to the full
             // food list; the type must not be null here. The favourites and the full list are
             // read afresh, so foods edited, removed or (un)marked since the start show as stored.
             PBPBO bo = PBPBO.getInstance(context);
             if (pbpApp.getFoodSelectType().equals("FOODCATEGORY"))
                 list = pbpApp.getCurrentFoodByCategoryList();
             else if (pbpApp.getFoodSelectType().equals("FAVORITES"))
                 list = (ArrayList<Food>) bo.getFoodListFavorites();
             else
                 list = bo.getFoodListByFoodCategoryId(-1);
             listView = (ListView) findViewById(R.id.listViewFood);
 
             listView.setClickable(true);
 
             listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
             {
                 public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                 {
                    // The row is fetched through the list view, which asks the adapter, instead of
                    // indexing list directly.
                    Food f = (Food) listView.getItemAtPosition(position);
                    // The calling screen reads the chosen food from the application object once it
                    // sees RESULT_OK.
                    pbpApp.setCurrentFood(f);
                    setResult(RESULT_OK);
                    finish();
                 }
             });
 
             adapter = new FoodItemsAdapter(context, list);
             listView.setAdapter(adapter);
             listView.requestFocus();
             EditText searchText = (EditText)findViewById(R.id.txtFilter);
             searchText.addTextChangedListener(new TextWatcher()
             {
                 public void afterTextChanged(Editable s)
                 {
    
                 }
                 public void beforeTextChanged(CharSequence s, int start,int count, int after)
                 {
    
                 }
                 public void onTextChanged(CharSequence s, int start,int before, int count)
                 {
                      // Each change hands the full current text to the adapter's Filter, which
                      // filters off the UI thread and publishes the result later. A new request
                      // cancels earlier requests that have not yet run, so fast typing does not
                      // queue up stale filters.
                      adapter.getFilter().filter(s);
                 }
             });
         }
         catch (Exception e)
         {
         }

    }

    /**
     * Closing here leaves the result at RESULT_CANCELED, since no food was stored.
     */
    public void back(View view)
    {
        finish();
    }

}
