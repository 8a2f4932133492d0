/*
 * Drives CalculatorMain through its real buttons and checks three texts: buffer_formula holds the
 * raw formula, formula shows it with commas and spaced operators, and result shows the live
 * answer. Each test starts from the fresh activity built by CalculatorTestBase.
 */
package kr.co.belmerex.memorycalc;

import static kr.co.belmerex.memorycalc.R.id.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

/** Typing, equals, delete and clear, and the decimal places menu, pressed on the real keys. */
public class CalculatorJobsTest extends CalculatorTestBase {

	@Test
	public void typingShowsCommasAndLiveResult() {
		// A leading × is dropped; the second point in 5.2 is dropped too.
		press(op_mul, digit_1, digit_2, digit_3, digit_4, op_add, digit_5, dec_point, dec_point, digit_2);
		assertEquals("1234+5.2", text(buffer_formula));
		assertEquals("1,234 + 5.2", text(formula));
		assertEquals("1239.2", text(result));
	}

	@Test
	public void zeroResultShowsPlainZero() {
		// 5−5 evaluates to the BigDecimal text "0E-15", which the live result shows as 0.
		press(digit_5, op_sub, digit_5);
		assertEquals("0", text(result));
	}

	@Test
	public void equalsClosesParensRoundsAndAddsHistory() {
		// The bracket is never closed by hand; equals closes it, and the result is shown to two
		// places, as 0.67.
		press(digit_2, op_mul, paren, digit_1, op_div, digit_3, eq);
		settle();
		assertEquals("0.67", text(buffer_formula));
		assertEquals("2 × (1 ÷ 3)\n=0.67", text(formula));
		assertEquals(1, activity.historyAdapter.getCount());
	}

	@Test
	public void wrongFormulaShowsMessageAndNoHistory() {
		// "5÷(" has nothing inside the bracket, so equals gives the wrong-formula toast and adds
		// no history row.
		press(digit_5, op_div, paren, eq);
		assertEquals(activity.getString(R.string.formula_is_wrong), toast());
		assertEquals(0, activity.historyAdapter.getCount());
	}

	@Test
	public void resultPastTheLimitShowsMessageAndNoHistory() {
		// Nine nines times nine nines is about 10^18, which is over the formatter's limit, so the
		// formula line shows the over-the-limit message instead of a number.
		for (int i = 0; i < 9; i++) {
			press(digit_9);
		}
		press(op_mul);
		for (int i = 0; i < 9; i++) {
			press(digit_9);
		}
		press(eq);
		settle();
		assertEquals(true, text(formula).contains(activity.getString(R.string.over_the_limit)));
		assertEquals(0, activity.historyAdapter.getCount());
	}

	@Test
	public void deleteRemovesLastCharacterAndLongPressClears() {
		press(digit_1, digit_2, op_add, digit_3, del);
		assertEquals("12+", text(buffer_formula));
		assertEquals("12 + ", text(formula));
		activity.findViewById(del).performLongClick();
		settle();
		assertEquals("", text(buffer_formula));
		assertEquals("", text(formula));
	}

	@Test
	public void decimalMenuChangesRoundingAndIsKept() {
		// Choosing whole numbers toasts "0", the chosen number of places. After recreate, 2÷3
		// rounds to 1, which shows that the choice outlived the activity.
		press(btn_pop_open);
		assertEquals(View.VISIBLE, activity.findViewById(decimal_option_menu).getVisibility());
		press(radio_btn_int);
		assertEquals("0", toast());
		press(btn_menu_confirm);
		assertEquals(View.GONE, activity.findViewById(decimal_option_menu).getVisibility());

		recreate();
		press(digit_2, op_div, digit_3, eq);
		settle();
		assertEquals("1", text(buffer_formula));
		press(btn_pop_open, btn_pop_close);
		assertEquals(View.GONE, activity.findViewById(decimal_option_menu).getVisibility());
	}
}
