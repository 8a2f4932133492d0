/*
 * Follows the launch path. MainActivity finishes at once and starts either IntroActivity or
 * CalculatorMain, and the test reads the started intent from the shadow instead of running it.
 * Each next activity is then built by hand from that intent. One run covers a first launch through
 * the intro and a second launch straight into the calculator.
 */
package kr.co.belmerex.memorycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.belmerex.memorycalc.calculatorActivity.CalculatorMain;
import kr.co.belmerex.memorycalc.calculatorActivity.MainActivity;
import kr.co.belmerex.memorycalc.introActivity.IntroActivity;

/** Starts the app from its launcher activity and follows it to the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static Intent launch() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity must have finished itself, so it never stays on the back stack under the
		// screen it opens.
		assertTrue(main.isFinishing());
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsIntroThenCalculatorWithInfo() {
		Intent intro = launch();
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

		IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
		introActivity.findViewById(R.id.intro_start).performClick();
		Intent calc = shadowOf(introActivity).getNextStartedActivity();
		assertEquals(CalculatorMain.class.getName(), calc.getComponent().getClassName());
		assertTrue(introActivity.isFinishing());

		CalculatorMain first = Robolectric.buildActivity(CalculatorMain.class, calc).setup().get();
		// Built from the intro's intent on a first run, the calculator shows its info panel open.
		assertEquals(View.VISIBLE, first.findViewById(R.id.info).getVisibility());

		// The calculator saved the first-run flag, so the next launch skips the intro.
		Intent next = launch();
		assertEquals(CalculatorMain.class.getName(), next.getComponent().getClassName());
		CalculatorMain later = Robolectric.buildActivity(CalculatorMain.class, next).setup().get();
		assertEquals(View.GONE, later.findViewById(R.id.info).getVisibility());
	}
}
