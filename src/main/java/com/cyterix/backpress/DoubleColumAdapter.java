/*
 * Adapter for the two-column grid. Each cell shows an app's icon, loaded through ImageLoader, plus
 * its name and short description, placed inside layouts taken from one MySquareLinearLayout. The
 * item count follows the size of the shared list, and getItem and getItemId both return the
 * position itself.
 */
package com.cyterix.backpress;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterix.MySquareLinearLayout;
import com.google.gson.model.FullIconModel;

import java.util.ArrayList;

public class DoubleColumAdapter extends BaseAdapter {

	private ArrayList listIcons;
	private Activity activity;
	/**
	 * A single instance is created in the constructor, and getView takes its outer, middle and
	 * main layouts for every cell.
	 */
	MySquareLinearLayout myDesingLayout;
	public ImageLoader imageLoader;

	public DoubleColumAdapter(Activity activity, ArrayList icon_list) {
		this.activity = activity;
		this.listIcons = icon_list;
		imageLoader = new ImageLoader(this.activity);
		myDesingLayout = new MySquareLinearLayout(
				this.activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return this.listIcons.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the FullIconModel. Item data is always read from listIcons by
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View child, ViewGroup parent) {
		/** Designing Start Here */

		if (myDesingLayout == null) {
			myDesingLayout = new MySquareLinearLayout(
					activity.getApplicationContext());
		}
		LinearLayout myOuterLayoutView = myDesingLayout.getMyOuterLayoutView();
		LinearLayout middleLayoutView = myDesingLayout.getMiddleLayoutView();
		LinearLayout layout = myDesingLayout.myMainLayoutView();

		ImageView icon = new ImageView(activity);
		// The icon URL comes from the model, and ImageLoader places the image into the new
		// ImageView.
		imageLoader.DisplayImage(
				((FullIconModel) this.listIcons.get(position)).getApp_icon(),
				activity, icon);
		icon.setPadding(5, 5, 0, 5);
		TextView text = new TextView(activity);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setTextColor(Color.BLACK);
		text.setTextSize(16);
		text.setPadding(5,5,0,0);
		text.setMaxLines(2);
		// setSingleLine(true) follows setMaxLines(2), so the name ends up on one line.
		text.setSingleLine(true);
		text.setText(((FullIconModel) this.listIcons.get(position)).getApp_name());
		TextView shortdesc = new TextView(activity);
		shortdesc.setTextColor(Color.parseColor("#2e3cec"));
		shortdesc.setTextSize(13);
		shortdesc.setPadding(5, 2, 0, 5);
		shortdesc.setMaxLines(4);
		shortdesc.setText(((FullIconModel) this.listIcons.get(position))
				.getShort_desc());
		layout.addView(icon);
		layout.addView(text);
		layout.addView(shortdesc);
		middleLayoutView.addView(layout);
		// Views nest from main to middle to outer, and the outer layout is returned as the cell.
		myOuterLayoutView.addView(middleLayoutView);
		myOuterLayoutView.invalidate();
		return myOuterLayoutView;
	}
}
