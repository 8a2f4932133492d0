/*
 * Shared Robolectric setup: each test gets a CalculatorMain driven to the resumed state. Helpers
 * press views by id and read their text, settle advances the main looper so animations finish, and
 * recreate rebuilds the activity from its saved state.
 */
package kr.co.belmerex.memorycalc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import kr.co.belmerex.memorycalc.calculatorActivity.CalculatorMain;
import kr.co.belmerex.memorycalc.utils.FirstPlay;

/** Opens CalculatorMain as a later launch does (info panel hidden) and presses its views. */
@RunWith(RobolectricTestRunner.class)
public abstract class CalculatorTestBase {

	protected ActivityController<CalculatorMain> controller;
	protected CalculatorMain activity;

	@Before
	public void openCalculator() {
		// isFirstPlay is static, so it must be set before the activity is built; otherwise the
		// activity starts as on a first run.
		FirstPlay.isFirstPlay = false;
		controller = Robolectric.buildActivity(CalculatorMain.class).setup();
		activity = controller.get();
	}

	protected void press(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the nineoldandroids animations, which post their frames with a delay. */
	protected void settle() {
		// Two seconds of simulated time run every frame and end callback posted within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void recreate() {
		controller.pause().stop();
		Bundle state = new Bundle();
		// The bundle is filled before destroy and handed to setup, as the system does when it
		// recreates an activity.
		controller.saveInstanceState(state).destroy();
		controller = Robolectric.buildActivity(CalculatorMain.class).setup(state);
		activity = controller.get();
	}
}
