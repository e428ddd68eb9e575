package com.tordarel.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.stream.priyankmandalia.vbio.R;

/**
 * The app's round image button: a filled circle in the primary colour with an icon in its middle.
 */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context) {
		this(context, null);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(getResources().getColor(R.color.primary));
		setBackground(circle);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	/** Shows the drawable as the button's icon. */
	public void setIconDrawable(Drawable icon) {
		setImageDrawable(icon);
	}
}
