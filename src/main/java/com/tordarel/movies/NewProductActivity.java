package com.tordarel.movies;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.stream.priyankmandalia.vbio.R;

/**
 * Opened when the catalogue answers that it holds no products: a screen that says so.
 */
public class NewProductActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(R.string.no_products);
		setContentView(message);
	}
}
