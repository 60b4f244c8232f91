import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts a game: opens CoronaActivity on the script named by -Dcorona.main, delivers the events
 * that it queued, then pauses, resumes and closes the activity. Android's log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class CoronaSimulator {

	@Test
	public void run() {
		// This is set before setup, so logs written while the activity is created also reach
		// stdout.
		ShadowLog.stream = System.out;
		ActivityController<CoronaActivity> game = Robolectric.buildActivity(CoronaActivity.class).setup();
		// Delivers the tasks the game queued on the main looper, such as listener events.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("-- the game is paused and resumed");
		// Only a resume that follows a pause tells the runtime listeners "resumed".
		game.pause();
		game.resume();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("-- the game is closed");
		game.pause().stop().destroy();
	}
}
