/*
 * Adapts a list of food categories for display and narrows it by typed text. The full list is kept
 * in items and the visible subset in filteredItems; getCount, getItem and getView all read the
 * subset. ItemFilter matches the constraint against each name after both pass through
 * IgnoreAccents. publishResults then replaces filteredItems and refills ArrayAdapter's own
 * storage. A null or empty constraint restores the full list.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.FoodCategory;

import java.util.ArrayList;

public class FoodCategoryItemsAdapter extends ArrayAdapter<FoodCategory>{

	private Context context;	
	/**
	 * Starts as the same list object as items.
	 */
	public ArrayList<FoodCategory> filteredItems;
    private Filter filter;
  
	
	// Returns the filter used to narrow down the items
	public Filter getFilter() {
         // Created on first request and reused for every later filter call.
         if(filter == null)
             filter = new ItemFilter();
 
         return filter;
     }
	
	public FoodCategoryItemsAdapter(Context c, ArrayList<FoodCategory> items) {
		// No list is given to super, so the base storage starts empty and is filled only by
		// publishResults.
		super(c, R.layout.listitem);

		this.filteredItems = items;     
		this.items = items;     
		
		this.context=c;
	}

	private ArrayList<FoodCategory> items;

	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public FoodCategory getItem(int position) {
		return filteredItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Inflates a row only when no recycled view is offered.
		if(convertView == null) {

			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.listitem, parent, false);
		}
		
		
		TextView txtName = (TextView)rowView.findViewById(R.id.txtName);			
		txtName.setText(this.filteredItems.get(position).getFoodCategoryName());

		
		return rowView;
	}
	
	
	
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
 
            FilterResults retval = new FilterResults();
            // Defaults to the full list, which is what a null or empty constraint returns.
            retval.values = items; 
            retval.count = items.size();
 
            // We implement here the filter logic
            if (constraint == null || constraint.toString().length() == 0) {
                // No filter implemented we return all the list
                
            }
            else {
                // We perform filtering operation
                ArrayList<FoodCategory> filt = new ArrayList<FoodCategory>();
                ArrayList<FoodCategory> tmpItems= new ArrayList<FoodCategory>();
                
                tmpItems.addAll(items);

                for (int i = 0; i < tmpItems.size(); i++) {
                    FoodCategory item = tmpItems.get(i);
                        
                    // A substring match on lowercased text, so the typed text may appear anywhere
                    // in the name regardless of case.
                    if (IgnoreAccents(item.getFoodCategoryName()).contains(IgnoreAccents(constraint.toString()))) {
                        filt.add(item);
                    }
                }
                retval.count = filt.size();
                retval.values = filt;
                
            }
            
            return retval;
        }
 
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {
 
            // Now we have to inform the data changed
            filteredItems = (ArrayList<FoodCategory>) results.values;
            
            FoodCategoryItemsAdapter.this.notifyDataSetChanged();
            
            // clear empties only the base storage given to super, not items, because no list was
            // passed to the constructor.
            FoodCategoryItemsAdapter.this.clear();
            
            for(int i = 0, l = FoodCategoryItemsAdapter.this.filteredItems.size(); i < l; i++)
                FoodCategoryItemsAdapter.this.add(FoodCategoryItemsAdapter.this.filteredItems.get(i));
            
            FoodCategoryItemsAdapter.this.notifyDataSetChanged();
            
        }
    }
    
    
    private String IgnoreAccents(String input){
    	// Removes every match of the regex held in the filtername resource, then lowercases the
    	// result.
    	return  (input.replaceAll(context.getString(R.string.filtername), "")).toLowerCase();
    }
}
