/*
 * Shows an icon and a title in a custom preference row. The icon can come from an XML attribute,
 * from setIcon, or from a URL that Picasso loads when the row is bound. Each setter calls
 * notifyChanged only when its value really changes, so the row is rebound only when needed.
 * onBindView applies the drawable first and then, if a URL is set, starts loading it into the same
 * view.
 */
package com.web.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.magic.touch.mecca.lwp.R;
import com.squareup.picasso.Picasso;

public class IconPreference extends Preference implements
		Preference.OnPreferenceClickListener {
	Context context;
	private Drawable mIcon;

	public IconPreference(Context context) {
		super(context);
		this.context = context;
		setLayoutResource(R.layout.preference_icon);
	}

	public IconPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setLayoutResource(R.layout.preference_icon);

		// Reads the icon attribute from XML; recycle must follow so the TypedArray goes back to
		// the pool.
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.IconPreference, defStyle, 0);
		mIcon = attributes.getDrawable(R.styleable.IconPreference_icon);
		attributes.recycle();
	}

	private String appTitle;

	private String iconURL;

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		TextView textView = (TextView) view.findViewById(R.id.title);

		if (imageView != null) {

			if (mIcon != null) {
				imageView.setImageDrawable(mIcon);
			}

		}
		if (imageView != null) {

			if (iconURL != null) {
				// When both a drawable and a URL are set, the loaded image replaces the drawable
				// once it arrives.
				Picasso.with(context).load(iconURL).into(imageView);

			}

		}
		if (textView != null) {
			if (appTitle != null) {
				textView.setText(appTitle);
			}
		}
	}

	@Override
	public void setIcon(Drawable icon) {

		// True only when the value changes between null and non-null or to an unequal object, so
		// setting the same value again triggers no rebind.
		if ((icon == null && mIcon != null)
				|| (icon != null && !icon.equals(mIcon))) {
			this.mIcon = icon;

			notifyChanged();
		}
	}

	public void setAppTitle(String appTitle) {

		if ((appTitle == null && this.appTitle != null)
				|| (appTitle != null && !appTitle.equals(this.appTitle))) {
			this.appTitle = appTitle;

			notifyChanged();
		}
	}

	public void setIconURL(String iconUrl) {

		if ((iconUrl == null && this.iconURL != null)
				|| (iconUrl != null && !iconUrl.equals(this.iconURL))) {
			this.iconURL = iconUrl;

			notifyChanged();
		}
	}

	@Override
	public Drawable getIcon() {
		return mIcon;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		System.out.println("click");
		// Returning true marks the click as handled.
		return true;
	}

}
