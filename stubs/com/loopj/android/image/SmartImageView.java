/*
 * Stand-in for com.loopj.android.image.SmartImageView (loopj's image view, not served by any
 * Maven registry). The app uses it only as a plain ImageView that layouts hold and code sets
 * resources on, so this is an ImageView with the constructors that layout inflation needs.
 */
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
