/*
 * A View whose measuring passes the width spec as the height, plus helpers that build bordered
 * LinearLayouts. They make a light grey vertical outer layout and white or grey inner layouts,
 * which share one LayoutParams with 5-pixel margins on every side. Each helper call builds a fresh
 * layout, and the outer and main ones are also kept in fields.
 */
package com.cyterix;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class MySquareLinearLayout  extends  View {
	
	Context mContext;
	LinearLayout myOuterLayoutView,middleBorderLayout,myMainLayoutView;
	LinearLayout.LayoutParams middleBorderLayoutParams;

	public MySquareLinearLayout(Context context) {
		super(context);
		mContext=context;
		
		
		middleBorderLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are raw pixels, so the visible border width changes with screen density.
		middleBorderLayoutParams.setMargins(5, 5, 5, 5);
		
	}
	
	public LinearLayout getMiddleLayoutView()
	{
		LinearLayout middleLayout = new LinearLayout(mContext);
		middleLayout.setLayoutParams(middleBorderLayoutParams);
		middleLayout.setBackgroundColor(Color.WHITE);
		return  middleLayout;
	}
	
	public LinearLayout getMyOuterLayoutView()
	{
		myOuterLayoutView = new LinearLayout(mContext);
		myOuterLayoutView.setBackgroundColor(Color.parseColor("#d8d8d8"));
		myOuterLayoutView.setOrientation(LinearLayout.VERTICAL);
		return  myOuterLayoutView;
	}
	
	public LinearLayout myMainLayoutView()
	{
		myMainLayoutView = new LinearLayout(mContext);
		myMainLayoutView .setLayoutParams(middleBorderLayoutParams);
		myMainLayoutView .setBackgroundColor(Color.parseColor("#e6e6e6"));
		myMainLayoutView.setOrientation(LinearLayout.VERTICAL);
		return  myMainLayoutView;
	}
	
	
	// Uses the width spec for both dimensions to keep the view square.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
