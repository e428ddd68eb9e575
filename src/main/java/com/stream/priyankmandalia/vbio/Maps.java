package com.stream.priyankmandalia.vbio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A cinema's place: shows the address and coordinates that NewAllCinemasActivity passes as
 * ADDRESS, LAT and LNG, and hands the place to the phone's map app with a geo: intent.
 */
public class Maps extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);

		final String lat = getIntent().getStringExtra("LAT");
		final String lng = getIntent().getStringExtra("LNG");
		final String address = getIntent().getStringExtra("ADDRESS");
		((TextView) findViewById(R.id.address)).setText(address);
		((TextView) findViewById(R.id.coordinates)).setText(lat + ", " + lng);

		Button open = (Button) findViewById(R.id.open_map);
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q="
						+ lat + "," + lng + "(" + Uri.encode(address) + ")")));
			}
		});
	}
}
