/*
 * Builds the full-screen layout for an interstitial: an ImageView that fills the parent, with a
 * close ImageView pinned to the top-right corner. The ad image is added first, so the close
 * button, added later, draws on top of it. Both images can load from file paths. One click
 * listener is shared by both, and isCloseClicked lets that listener tell the two apart.
 */
package com.cyterix;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * This class is used to initialize interstitial advertisement
 * view. It is done using RelativeLayout. 
 *
 */
public class AdInterstitialView extends RelativeLayout {

	private ImageView interstitialImage;
	private ImageView closeImage;

	/**
	 * Initialize view
	 * @param context
	 */
	public AdInterstitialView(Context context) {
		super(context);
		initializeLayout(context);
	}

	/**
	 * To initialize close image 
	 * @param context
	 */
	private void initCloseImage(Context context) {
		closeImage = new ImageView(context);
		CircleView circle=new CircleView(context);
		closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligning to the parent's right and top edges puts the close icon in the top-right corner
		// over the ad.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeImage.setLayoutParams(params);
		circle.setLayoutParams(params);
		addView(closeImage);
	}

	/**
	 * To initialize interstitial image
	 * @param context
	 */
	private void initInterstitialView(Context context) {
		interstitialImage=new ImageView (context);
		RelativeLayout.LayoutParams interstitialLayout= new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		interstitialLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		interstitialLayout.addRule(RelativeLayout.BELOW,1);
		interstitialImage.setLayoutParams(interstitialLayout);
		addView(interstitialImage);
	}

	/**
	 * To initialize view
	 * @param context
	 */
	private void initializeLayout(Context context) {
		initInterstitialView(context);
		initCloseImage(context);
	}

	/**
	 * Used internally by the class to set image to close 
	 * and interstitial image. 
	 * 
	 * @param path
	 * @param setTo
	 */
	private void setImage(String path, ImageView setTo) {
		// setImageURI loads the file into the view, and invalidate requests a redraw so the new
		// picture appears.
		setTo.setImageURI(Uri.fromFile(new File(path)));
		setTo.invalidate();
	}

	/**
	 * To check whether close button is clicked or not.
	 * 
	 * @return true if the clicked view is the close image
	 */
	public boolean isCloseClicked(View view) {
		return view == closeImage;
	}

	/**
	 * To set image to close image
	 * @param path
	 */
	public void setCloseImage(String path) {
		setImage(path, closeImage);
	}

	/**
	 * To set image to interstitial image
	 */
	public void setInterstitialImage(String path) {
		setImage(path, interstitialImage);
	}

	/**
	 * Overridden so the listener goes to the two images instead of this layout; taps on the layout
	 * outside them are not reported.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		interstitialImage.setOnClickListener(listener);
		closeImage.setOnClickListener(listener);
	}

}
