/*
 * Robolectric tests that drive the activities on the paused main looper and read back views,
 * started intents and the mnom database. Animations and delayed posts run only when the tests
 * advance the looper, using turnPage for the page-turn and waitForPicture for the background
 * picture load. nextStarted drains the started-intent queue one intent at a time, so each check
 * sees the activity started since the previous check.
 */
package mn.moco.android.mergennom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MergennomTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Lets the page-turn (600 ms at most) run to its end. */
	private static void turnPage() {
		// Advances the main looper's clock by 700 ms, which runs every animation frame and delayed
		// post due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
	}

	/** Gives the answer page's picture thread time to load and post back. */
	private static void waitForPicture(MergeHariuActivity a) throws InterruptedException {
		// Polls at most 100 times with 20 ms sleeps, about 2 s of real time, and idles the main
		// looper each time so that work posted from the background thread runs. If the picture
		// never becomes visible, the loop simply runs out.
		for (int i = 0; i < 100 && a.findViewById(R.id.tailbar_zurag).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Class<?> nextStarted(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call without a new
		// start gives null.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	private ActivityController<MergelActivity> launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checks that the manifest's launcher intent points at MergelActivity before setup takes
		// the activity through create, start and resume.
		assertEquals(MergelActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MergelActivity.class, launcher).setup();
	}

	@Test
	public void launcherOpensDivinationPageWithoutTitle() {
		MergelActivity a = launch().get();
		assertNull(a.getActionBar());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mergel_but).getVisibility());
		assertEquals(View.VISIBLE, a.pad.getVisibility());
	}

	@Test
	public void everyThirdTapOpensAlternatePage() {
		ActivityController<MergelActivity> controller = launch();
		MergelActivity a = controller.get();
		// The third tap opens MergeTuurnuActivity and the others open MergeHariuActivity. Only the
		// answer page waits for the page-turn, so the alternate page is expected to start at once.
		Class<?>[] expected = { MergeHariuActivity.class, MergeHariuActivity.class,
				MergeTuurnuActivity.class, MergeHariuActivity.class };
		for (Class<?> page : expected) {
			a.mer.performClick();
			if (page == MergeHariuActivity.class) {
				assertNull("the answer waits for the page-turn", nextStarted(a));
				turnPage();
				assertEquals(View.INVISIBLE, a.mer.getVisibility());
				assertEquals(View.INVISIBLE, a.pad.getVisibility());
			}
			assertEquals(page, nextStarted(a));
			// Pausing and resuming stands for coming back to this page, which must make the button
			// and pad visible again.
			controller.pause().resume();
			assertEquals(View.VISIBLE, a.mer.getVisibility());
			assertEquals(View.VISIBLE, a.pad.getVisibility());
		}
	}

	@Test
	public void answerShowsNoteInFontWithItsPicture() throws InterruptedException {
		MergeHariuActivity a = Robolectric.buildActivity(MergeHariuActivity.class).setup().get();
		TextView text = (TextView) a.findViewById(R.id.maintext1);
		// The test expects url to begin with drawable/t, and the rest of url is the zurag key used
		// to look up the note's text.
		String zurag = a.url.substring("drawable/t".length());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mnom").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor note = db.rawQuery("SELECT text FROM notes WHERE zurag = ?", new String[] { zurag });
		assertTrue(note.moveToFirst());
		assertEquals(note.getString(0), text.getText().toString());
		db.close();
		assertEquals("MAK Ariadna script.ttf",
				shadowOf(text.getTypeface()).getFontDescription().getFamilyName());

		waitForPicture(a);
		ImageView picture = (ImageView) a.findViewById(R.id.tailbar_zurag);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(app.getResources().getIdentifier(a.url, null, app.getPackageName()),
				shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.merge_hariu_pad).getVisibility());
	}

	@Test
	public void noteWithoutPictureLeavesPictureAndPadHidden() throws InterruptedException {
		// Opening and closing once creates and fills the database, so the update below has rows to
		// change.
		new MNomAdapter(app).open().close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mnom").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Every row gets zurag 999, so whichever note is drawn is one the test expects to have no
		// picture resource.
		db.execSQL("UPDATE notes SET zurag = ?", new Object[] { "999" });
		db.close();

		MergeHariuActivity a = Robolectric.buildActivity(MergeHariuActivity.class).setup().get();
		waitForPicture(a);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tailbar_zurag).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.merge_hariu_pad).getVisibility());
		assertFalse(a.isFinishing());
	}

	@Test
	public void randomNotesReachEveryNoteAndEachHasItsPicture() {
		MNomAdapter mad = new MNomAdapter(app).open();
		Set<String> seen = new HashSet<>();
		// With 5 notes drawn uniformly, the chance of missing one in 100 draws is about 5 ×
		// 0.8^100, which is roughly 1e-9. Each id's picture is checked only the first time that id
		// is seen.
		for (int i = 0; i < 100; i++) {
			Cursor c = mad.fetchRandomNote();
			if (seen.add(c.getString(0))) {
				assertTrue(c.getString(1),
						app.getResources().getIdentifier("drawable/t" + c.getString(1), null,
								app.getPackageName()) != 0);
			}
			c.close();
		}
		mad.close();
		assertEquals(5, seen.size());
	}

	@Test
	public void alternatePageTurnsToAnswerAndLeavesBackStack() {
		MergeTuurnuActivity a = Robolectric.buildActivity(MergeTuurnuActivity.class).setup().get();
		// After the page-turn the alternate page must have started the answer page and be
		// finishing, so it does not stay on the back stack.
		a.findViewById(R.id.mergel_but).performClick();
		turnPage();
		assertEquals(MergeHariuActivity.class, nextStarted(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void backFromAnswerClosesOnlyAfterPageTurn() {
		MergeHariuActivity a = Robolectric.buildActivity(MergeHariuActivity.class).setup().get();
		a.onBackPressed();
		// Back starts the closing turn by showing this pad, and the activity finishes only after
		// the turn has run.
		assertEquals(View.VISIBLE, a.findViewById(R.id.mergel_huulbar_pad).getVisibility());
		assertFalse(a.isFinishing());
		turnPage();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backFromDivinationPageClosesOnlyAfterPageTurn() {
		MergelActivity a = launch().get();
		a.onBackPressed();
		assertNotNull(a.findViewById(R.id.main_frame).getAnimation());
		assertFalse(a.isFinishing());
		turnPage();
		assertTrue(a.isFinishing());
	}
}
