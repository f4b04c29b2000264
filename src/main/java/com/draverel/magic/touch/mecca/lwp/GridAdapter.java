/*
 * Shows a grid of drawable images and marks one cell at a time with a check overlay. The marked
 * position is stored in the private preferences file "gridsp" under "spkeysaved". Each getView
 * call compares its own position with that stored value. A tap on any cell writes its position
 * there and triggers a redraw, so the mark moves to that cell.
 */
package com.draverel.magic.touch.mecca.lwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GridAdapter extends BaseAdapter {

  
  private int[] images_id;
  private LayoutInflater inflater=null;
  int height;
  SharedPreferences prefs;
  
  public GridAdapter(Context context,int[] images) {
  	images_id = images;
  	inflater = ( LayoutInflater )context.
  	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  	// The same preferences are read by getView and written by the click listeners, so the
  	// selection outlives this adapter instance.
  	this.prefs = context.getSharedPreferences("gridsp", Context.MODE_PRIVATE);
  }
  
  private void getScreenResolution(Context context) {
	  WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	  Display display = wm.getDefaultDisplay();
	  DisplayMetrics metrics = new DisplayMetrics();
	  display.getMetrics(metrics);
	  // Stores 30% of the display height in pixels, rounded down by integer division. For example,
	  // 1920 becomes 576.
	  this.height = (metrics.heightPixels*30)/100;
  }

  public int getCount() {
     return images_id.length;
  }
  
  public Object getItem(int position) {
     return position;
  }
  
  public long getItemId(int position) {
     return position;
  }

  @Override
public View getView(final int position, View convertView, ViewGroup parent) {
     View rowView;
     // A new row is inflated on every call and convertView is not reused, so each row gets its own
     // listener bound to its position.
     rowView = inflater.inflate(R.layout.gridview_layout, null);
     ImageView imageView = (ImageView) rowView.findViewById(R.id.imageContainer);
     ImageView checkView = (ImageView) rowView.findViewById(R.id.check);
     
     imageView.setImageResource(images_id[position]);
     // The check icon is always assigned and only its visibility changes. INVISIBLE keeps the
     // icon's layout space, so cells keep the same size.
     checkView.setImageResource(R.drawable.check);
     
     // Mark the currently selected item
     if (this.prefs.getInt("spkeysaved", 0) == position) {
    	 // When nothing has been saved yet, the default of 0 marks the first image.
    	 checkView.setVisibility(View.VISIBLE);
     } else {
    	 checkView.setVisibility(View.INVISIBLE);
     }
    
     rowView.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			// commit writes synchronously, so the new position is already stored when
			// notifyDataSetChanged rebuilds the rows and reads it again.
			GridAdapter.this.prefs.edit().putInt("spkeysaved", position).commit();
			
			
			notifyDataSetChanged();

			
		}
     	
     	
     });
    
     return rowView;
  }

}
