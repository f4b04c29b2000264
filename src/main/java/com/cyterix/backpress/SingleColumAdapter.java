/*
 * Adapter for the one-column list. Each row is a RelativeLayout with the app icon on the left, the
 * name and short description to its right, and two thin strips along the bottom. Every getView
 * call builds a new row from the model at that position. getCount follows the size of the shared
 * list, and getItem and getItemId return the position itself.
 */
package com.cyterix.backpress;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.model.FullIconModel;

import java.util.ArrayList;

public class SingleColumAdapter extends BaseAdapter {

	private ArrayList listIcons;
	private Activity activity;
	public ImageLoader imageLoader;

	public SingleColumAdapter(Activity activity, ArrayList icon_list) {
		this.activity = activity;
		this.listIcons = icon_list;
		imageLoader = new ImageLoader(this.activity);
	}

	@Override
	public int getCount() {
		return this.listIcons.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View child, ViewGroup parent) {
		// Icon ids are 20001 plus the position, so position 3 gets 20004. The text column and the
		// strips refer to the icon through this id with RIGHT_OF and BELOW.
		int start = 20001;
		/** Designing Start Here */
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setBackgroundColor(Color.parseColor("#2486a2"));
		ImageView icon = new ImageView(activity);
		// The icon URL comes from the model, and ImageLoader places the image into the new
		// ImageView.
		imageLoader.DisplayImage(
				((FullIconModel) this.listIcons.get(position)).getApp_icon(),
				activity, icon);
		icon.setId(start + position);
		icon.setPadding(5, 5, 0, 5);
		layout.addView(icon);
		layout.invalidate();

		LinearLayout layoutInner = new LinearLayout(activity);
		layoutInner.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layout_right = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Puts the name and description column to the right of this row's icon.
		layout_right.addRule(RelativeLayout.RIGHT_OF, start + position);

		layoutInner.setLayoutParams(layout_right);

		TextView text = new TextView(activity);
		text.setTextColor(Color.WHITE);
		text.setTextSize(18);
		text.setPadding(15, 5, 0, 0);
		// The name is limited to one line, and the description below it to four.
		text.setMaxLines(1);
		text.setText(((FullIconModel) this.listIcons.get(position)).getApp_name());
		TextView shortdesc = new TextView(activity);
		shortdesc.setTextColor(Color.BLACK);
		shortdesc.setTextSize(12);
		shortdesc.setPadding(15, 5, 0, 15);
		shortdesc.setMaxLines(4);
		shortdesc.setText(((FullIconModel) this.listIcons.get(position))
				.getShort_desc());
		layoutInner.addView(text);
		layoutInner.addView(shortdesc);
		layout.addView(layoutInner);

		LinearLayout layoutOuter = new LinearLayout(activity);
		layoutOuter.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layout_btm = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The strips sit below the icon and are pinned to the row's bottom edge.
		layout_btm.addRule(RelativeLayout.BELOW, start + position);
		layout_btm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutOuter.setLayoutParams(layout_btm);
		
		View view1 = new View(activity);
		// Minimum heights of 5 and 10 pixels set the thickness of the coloured strip and the white
		// strip.
		view1.setMinimumHeight(5);
		view1.setBackgroundColor(Color.parseColor("#35cae9"));
		view1.setBackgroundColor(Color.parseColor("#4dbede"));
		View view = new View(activity);
		view.setMinimumHeight(10);
		view.setBackgroundColor(Color.WHITE);

		layoutOuter.addView(view1);
		layoutOuter.addView(view);

		layout.addView(layoutOuter);
		layout.invalidate();
		return layout;
	}

	/**
	 * Builds a local ShapeDrawable with a RoundRectShape and sets a flat background colour on the
	 * given view.
	 */
	public void setShap(View view) {
		ShapeDrawable shap = new ShapeDrawable();
		// RoundRectShape reads eight radii as x/y pairs clockwise from the top-left corner, so
		// only the top-left and top-right corners get radius 10.
		float outR[] = new float[] { 10, 10, 10, 10, 0, 0, 0, 0 };
		float inR[] = null;
		RectF insets = null;
		RoundRectShape rect = new RoundRectShape(outR, insets, inR);
		shap.setShape(rect);
		view.setBackgroundColor(Color.parseColor("#38bfdc"));
	}
}
