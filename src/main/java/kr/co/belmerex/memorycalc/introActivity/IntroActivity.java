/*
 * Shows the intro layout. Its start button opens CalculatorMain and finishes this activity, so
 * pressing back in the calculator does not come back here.
 */
package kr.co.belmerex.memorycalc.introActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kr.co.belmerex.memorycalc.R;
import kr.co.belmerex.memorycalc.calculatorActivity.CalculatorMain;

/**
 * First-run intro; its start button opens the calculator, which saves that the intro was seen.
 */
public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		findViewById(R.id.intro_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntroActivity.this, CalculatorMain.class));
				finish();
			}
		});
	}

}
