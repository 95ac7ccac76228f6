/*
 * A tap on the button plays the page-turn animation on the pad. When it ends, the pad is hidden,
 * MergeHariuActivity is started, and this activity finishes, so back from the note skips this
 * screen.
 */
package mn.moco.android.mergennom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mn.moco.android.mergennom.anim.AnimUtils;

public class MergeTuurnuActivity extends DefaultActivity {
	
	private Animation pageNaasha;
	public LinearLayout pad;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_tuurnu);

		pad = (LinearLayout) findViewById(R.id.mergel_pad);
		
		ImageView mer = (ImageView) findViewById(R.id.mergel_but);
		if (mer != null) {
			mer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// pageNaasha is assigned later in onCreate, but clicks arrive only after
					// onCreate returns, so it is set by then.
					pad.startAnimation(pageNaasha);
					overridePendingTransition(0, 0);
				}
			});
		}
	
		// animation classic page anim
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		pageNaasha = AnimUtils.getNaashaAnim(display);
		pageNaasha.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				pad.setVisibility(View.INVISIBLE);
				startActivity(new Intent(MergeTuurnuActivity.this, MergeHariuActivity.class));
				overridePendingTransition(0, 0);
				// Finishing removes this screen from the back stack after handing off to the note
				// screen.
				finish();
			}
		});
	}
}
