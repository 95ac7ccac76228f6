/*
 * Shows one random note from MNomAdapter in a script font and reveals the note's image later. The
 * image is resolved by resource name on a worker thread and handed back through the shared dw
 * field. The returnRes runnable then shows the image and plays the alpha animation on the pad.
 * Back plays the closing page animation before the activity actually leaves.
 */
package mn.moco.android.mergennom;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mn.moco.android.mergennom.anim.AnimUtils;

public class MergeHariuActivity extends DefaultActivity {

	public String url;
	private Animation pageHaagdah;
	private LinearLayout pad;
	private ImageView ic;

	/**
	 * Written by the worker thread and read by returnRes after runOnUiThread posts it.
	 */
	private Drawable dw;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_hariu);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"MAK Ariadna script.ttf");
		TextView t = (TextView) findViewById(R.id.maintext1);
		t.setTypeface(font);

		ic = (ImageView) findViewById(R.id.tailbar_zurag);

		pad = (LinearLayout) findViewById(R.id.merge_hariu_pad);
		MNomAdapter mad = new MNomAdapter(this);
		mad.open();

		// show a random note
		Cursor c = mad.fetchRandomNote();

		// Column 2 holds the note text and column 1 the image name suffix.
		t.setText(c.getString(2));
		mad.close();

		// For a column 1 value of 5 this gives drawable/t5, which getIdentifier resolves as
		// type/name in this package.
		url = "drawable/t" + c.getString(1);
		c.close();

		// load the note's image off the UI thread
		Thread n = new Thread(new Runnable() {
			public void run() {
				try {
					int imageResource = getResources().getIdentifier(url, null,
							getPackageName());
					dw = getResources().getDrawable(imageResource);
					// Views may only be touched on the UI thread, so the drawable is applied
					// there. returnRes is a field initialized before onCreate runs, so it is
					// already set here.
					runOnUiThread(returnRes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		n.start();

		// animation classic page
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		pageHaagdah = AnimUtils.getHaagdahAnim(display);
		pageHaagdah.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Calls Activity's own back handling, because the overridden onBackPressed would
				// only start this animation again.
				MergeHariuActivity.super.onBackPressed();
				overridePendingTransition(0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Runs on the UI thread
	 */
	private Runnable returnRes = new Runnable() {

		public void run() {
			try {

				ic.setImageDrawable(dw);
				ic.setVisibility(View.VISIBLE);

				Animation hang_fall = AnimationUtils.loadAnimation(
						MergeHariuActivity.this, R.anim.alpha);

				pad.startAnimation(hang_fall);
				pad.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Back only starts the closing animation; the activity leaves when the animation's end
	 * listener runs.
	 */
	public void onBackPressed() {
		LinearLayout mergel_huulbar_pad = (LinearLayout) findViewById(R.id.mergel_huulbar_pad);
		mergel_huulbar_pad.setVisibility(View.VISIBLE);
		mergel_huulbar_pad.startAnimation(pageHaagdah);
	}
}
