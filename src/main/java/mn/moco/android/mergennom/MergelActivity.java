/*
 * Main screen that counts taps on the button. Every third tap opens MergeTuurnuActivity, and any
 * other tap plays the page-turn animation and then opens MergeHariuActivity. This activity is not
 * finished, so returning to it runs onResume, which shows the views hidden before leaving. Back
 * plays the closing animation on the main frame before leaving.
 */
package mn.moco.android.mergennom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mn.moco.android.mergennom.anim.AnimUtils;

public class MergelActivity extends DefaultActivity {

	public LinearLayout pad;
	private Animation pageHaagdah;
	private Animation pageNaasha;
	private FrameLayout main_frame;

	ImageView mer;
	/**
	 * Counts taps in cycles of three: taps 1 and 2 animate toward the note, tap 3 resets to 0 and
	 * opens MergeTuurnuActivity.
	 */
	int mergeCount = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mergel);

		pad = (LinearLayout) findViewById(R.id.mergel_pad);
		
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		mer = (ImageView) findViewById(R.id.mergel_but);
		if (mer != null) {
			mer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mergeCount++;
					if (mergeCount == 3) {
						mergeCount = 0;
						mergeTuurnu();
					} else {
						pad.startAnimation(pageNaasha);
					}
				}
			});
		}

		// animation classic page
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		pageHaagdah = AnimUtils.getHaagdahAnim(display);
		pageHaagdah.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Uses Activity's back handling directly, since the override here would just
				// restart this animation.
				MergelActivity.super.onBackPressed();
				overridePendingTransition(0, 0);
			}
		});

		// animation classic page anim
		pageNaasha = AnimUtils.getNaashaAnim(display);
		pageNaasha.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Hidden so the turned page stays gone during the hand-off; onResume shows both
				// views again.
				mer.setVisibility(View.INVISIBLE);
				pad.setVisibility(View.INVISIBLE);
				startActivity(new Intent(MergelActivity.this,
						MergeHariuActivity.class));
				overridePendingTransition(0, 0);
			}
		});

	}

	public void onBackPressed() {
		main_frame.setVisibility(View.VISIBLE);
		main_frame.startAnimation(pageHaagdah);
	}

	@Override
	protected void onResume() {
		// Shows the views hidden at the end of pageNaasha when the user comes back to this screen.
		mer.setVisibility(View.VISIBLE);
		pad.setVisibility(View.VISIBLE);

		super.onResume();
	}

	public void mergeTuurnu() {
		startActivity(new Intent(MergelActivity.this, MergeTuurnuActivity.class));
		overridePendingTransition(0, 0);
	}

}
