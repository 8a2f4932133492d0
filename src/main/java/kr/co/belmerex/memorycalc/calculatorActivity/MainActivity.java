/*
 * Launcher that reads the "firstPlay" preference, defaulting to true, into the shared static
 * FirstPlay.isFirstPlay. It starts the intro on a first run and the calculator otherwise, then
 * finishes so that it never stays on the back stack.
 */
package kr.co.belmerex.memorycalc.calculatorActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.co.belmerex.memorycalc.introActivity.IntroActivity;
import kr.co.belmerex.memorycalc.utils.FirstPlay;
import kr.co.belmerex.memorycalc.utils.SharedBufferPreference;

public class MainActivity extends Activity {
	SharedBufferPreference sharedPreference;
	int firstPlay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPreference = new SharedBufferPreference(this);
		FirstPlay.isFirstPlay = sharedPreference.getValue("firstPlay", true);

		if (FirstPlay.isFirstPlay) {
			startActivity(new Intent(MainActivity.this, IntroActivity.class));
		} else {
			startActivity(new Intent(MainActivity.this, CalculatorMain.class));
		}

		finish();
	}

}
