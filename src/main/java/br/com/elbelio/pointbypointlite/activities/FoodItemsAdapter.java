/*
 * Lists Food entries as rows showing name, points and a points suffix, and narrows them to the
 * foods whose filter name contains the typed text. ItemFilter.performFiltering scans the full
 * items list off the UI thread. publishResults then points filteredItems at the matches, and
 * getCount, getItem and getView read that list instead of the ArrayAdapter storage. publishResults
 * also clears that storage, re-adds the matches and notifies the view.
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
import br.com.elbelio.pointbypointlite.model.Food;

import java.util.ArrayList;

public class FoodItemsAdapter extends ArrayAdapter<Food>{

		private Filter filter;
		private  ArrayList<Food> items;
		public ArrayList<Food> filteredItems;
		
		private Context context;
		
	    /**
	     * @return Gets the filter for this adapter
	     */
		public Filter getFilter(){	    	
	        // Created on the first request and reused, so every caller shares one filter.
	        if (this.filter == null)
	            this.filter = new ItemFilter();
	        return this.filter;
	    }

		public FoodItemsAdapter(Context c, ArrayList<Food> items) {
			// No list goes to the superclass, so its own storage starts empty and rows come from
			// filteredItems.
			super(c, R.layout.listitem);
			this.items = items;
			// filteredItems starts as the very same list as items, so all foods show before any
			// query.
			this.filteredItems = items;
			this.context = c;
		}
	    
	    @Override
	    public long getItemId(int position) {
	    	return 0;
	    }

	    @Override
	    public int getCount() {
	    	return (filteredItems == null) ? 0 : filteredItems.size();  
	    }
	    
	    @Override
	    public Food getItem(int position) {
	    	return (filteredItems == null) ? null : filteredItems.get(position);
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	      // A recycled row is reused, and a new one is inflated only when none is passed in.
	      View v = convertView;
	      
	      if (v == null) {
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = inflater.inflate(R.layout.listitem, parent, false);
	      }
	      
	      TextView txtName=(TextView)v.findViewById(R.id.txtName);
	        
	      // Points go through "%.1f" in the default locale, so 3 points shows as "3.0" (or "3,0"
	      // where the comma is the decimal mark), followed by the abbreviation string inside the
	      // brackets.
	      txtName.setText(filteredItems.get(position).getFoodName() + " [" + String.format("%.1f",filteredItems.get(position).getFoodPoints()) + context.getString(R.string.pointsabreviation) + "]"); 
     
	      
	      return v;
	    }
	    
	    /**
	     * Custom Filter implementation for custom suggestions we provide.
	     */
	    private class ItemFilter extends Filter {
	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {
	        	
		        // Results default to the whole list, which is what queries of two characters or
		        // fewer get: "ab" shows everything, while "abc" filters.
		        FilterResults retval = new FilterResults();
		        retval.values = items;
		        retval.count = items.size(); 
	        	
		        // We implement here the filter logic
		        if (constraint == null || constraint.toString().length() <= 2) {
		            // No filter implemented we return all the list
		        	return retval;
		        }
		        else {
		        	// The query is lowercased, the filtername pattern is removed from it and ç is
		        	// turned into c.
		        	String s = IgnoreAccents(constraint.toString().toLowerCase());
					
					final ArrayList<Food> filt = new ArrayList<Food>();
					ArrayList<Food> tmpItems = new ArrayList<Food>();
					// The loop walks a copy of the list rather than items itself.
					tmpItems.addAll(items);
					
					Food food;				
					for(int i = 0; i < tmpItems.size(); i++) {
						food = tmpItems.get(i);
						// Only the query is lowercased here, so a food matches only if
						// getFoodNameFilter already holds its text in lowercase.
						if (food.getFoodNameFilter().replaceAll("ç", "c").contains(s)) {
							filt.add(food);
							// The check comes after the add, so the list can hold 501 foods.
							if (filt.size() > 500) { // Stop once the result list passes 500 records
								break;
							}
						}
					}

		            // Now we have to inform the adapter about the new list filtered
			        retval.count = filt.size();
			        retval.values = filt;
		        }
		        return retval;	            
	        }

	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	        	// An empty result returns early, so a query with no match keeps the previous rows
	        	// on screen.
	        	if (results == null || results.count == 0) {
	        		return;
	        	}
	        	
	            // values holds either items itself or the new match list.
	            filteredItems = (ArrayList<Food>) results.values;
				         	
	            if (filteredItems == null || filteredItems.size() == 0) return;	
	        	
        	    try {
		            notifyDataSetChanged();
	        	} catch (Exception ex) {}
	            
			     try {
		             // The superclass storage is emptied and refilled from filteredItems so that
		             // it mirrors what getCount reports.
		             clear();
	        	} catch (Exception ex) {}
	            
	            for(int i = 0; i < filteredItems.size(); i++) {		 
	            		add(filteredItems.get(i));  
	            }
	            
	            
	            try {
		            notifyDataSetChanged();
	        	} catch (Exception ex) {}
	        }
	    }

	    private String IgnoreAccents(String str) {
	    	// The resource string is used as a regular expression, and its matches are deleted
	    	// before lowercasing; ç then becomes c.
	    	return str.replaceAll(context.getString(R.string.filtername),"").toLowerCase().replaceAll("ç", "c");
	    }
}
