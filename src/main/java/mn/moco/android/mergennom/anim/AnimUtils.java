/*
 * Builds two Rotate3dAnimation objects whose first two arguments mirror each other, 270 then 360
 * and 360 then 270, and each also receives half the display width.
 */
package mn.moco.android.mergennom.anim;

import android.view.Display;
import android.view.animation.Animation;

public class AnimUtils {
	public static Animation getHaagdahAnim (Display display) {
		Animation pageHaagdah = new Rotate3dAnimation(270, 360, 0, display.getWidth() / 2, 0, false);
		// Duration is in milliseconds, so this runs 600 ms, 100 ms longer than the reverse
		// animation below.
		pageHaagdah.setDuration(600);
		return pageHaagdah;
	}
	
	public static Animation getNaashaAnim (Display display) {
		Animation pageNaasha = new Rotate3dAnimation(360, 270, 0, display.getWidth() / 2, 0, false);
		pageNaasha.setDuration(500);
		return pageNaasha;
	}
}
