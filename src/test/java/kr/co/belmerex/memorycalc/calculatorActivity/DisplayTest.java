/*
 * Checks the display through the real activity: the info panel, the order in which back closes
 * panels, the formula text shrinking in CalculatorEditText, the result animation, and the reveal
 * overlay on a long press of delete.
 */
package kr.co.belmerex.memorycalc.calculatorActivity;

import static kr.co.belmerex.memorycalc.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import kr.co.belmerex.memorycalc.CalculatorTestBase;
import kr.co.belmerex.memorycalc.R;
import kr.co.belmerex.memorycalc.layout_display.CalculatorEditText;

/** Info panel, back button, the formula's text size and the display's animations. */
public class DisplayTest extends CalculatorTestBase {

	@Test
	public void infoPanelOpensAndCloses() {
		press(btn_info_open);
		assertEquals(View.VISIBLE, activity.findViewById(info).getVisibility());
		press(btn_info_close);
		assertEquals(View.GONE, activity.findViewById(info).getVisibility());
	}

	@Test
	public void backClosesPanelsInOrderThenExitsOnSecondPress() {
		// With the menu, info and history all open, each press of back closes one: history first,
		// then info, then the menu. With none open, the first press only shows a toast and the
		// second finishes the activity.
		press(btn_pop_open, btn_info_open, btn_history_open);
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(history_container).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(info).getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(info).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(decimal_option_menu).getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(decimal_option_menu).getVisibility());

		activity.onBackPressed();
		assertEquals(activity.getString(R.string.back_button_press), toast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longFormulaShrinksToFitAndAnimates() {
		CalculatorEditText formulaText = (CalculatorEditText) activity.findViewById(formula);
		float largest = formulaText.getTextSize();
		press(digit_1, op_add, digit_2);
		assertEquals(largest, formulaText.getTextSize(), 0f);

		// Four groups of "1234+" make the formula wider than the display at full size, so the size
		// has to drop.
		for (int i = 0; i < 4; i++) {
			press(digit_1, digit_2, digit_3, digit_4, op_add);
		}
		assertTrue(formulaText.getTextSize() < largest);
		// onTextSizeChanged starts the text at its old size and scales it back to 1.
		assertTrue(formulaText.getScaleX() > 1f);
		settle();
		assertEquals(1f, formulaText.getScaleX(), 0f);
		// At its new size, the final text must fit the width left after padding, the same check
		// getVariableTextSize uses.
		int width = formulaText.getWidth() - formulaText.getPaddingLeft() - formulaText.getPaddingRight();
		assertTrue(Layout.getDesiredWidth(text(formula), formulaText.getPaint()) <= width);
	}

	@Test
	public void resultAnimationEndsWithResultInFormula() {
		press(digit_7, op_mul, digit_6, eq);
		settle();
		View result = activity.findViewById(R.id.result);
		// After settling, the result view is back at scale 1 with no offset, and the answer has
		// moved into the formula as "=42".
		assertEquals(1f, result.getScaleX(), 0f);
		assertEquals(0f, result.getTranslationY(), 0f);
		assertEquals("42", text(buffer_formula));
		assertEquals("7 × 6\n=42", text(formula));
	}

	@Test
	public void longPressOnDeleteRevealsColourThenClears() {
		settle();
		RelativeLayout display = (RelativeLayout) activity.findViewById(R.id.display);
		// The overlay is the display's last child, so it draws above the texts, and it spans the
		// display's full height.
		View overlay = display.getChildAt(display.getChildCount() - 1);
		assertTrue(overlay instanceof RevealColorView);
		assertEquals(display.getHeight(), overlay.getHeight());

		press(digit_1, op_add, digit_2);
		activity.findViewById(del).performLongClick();
		// 100 ms in, the circle is still growing on an opaque overlay and nothing has been cleared
		// yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The formula stays while the circle grows and is cleared once it covers the display.
		assertEquals("1 + 2", text(formula));
		assertEquals(1f, overlay.getAlpha(), 0f);
		settle();
		assertEquals("", text(buffer_formula));
		assertEquals("", text(formula));
		assertEquals("", text(result));
		// Once settled, all three texts are empty and the overlay has faded to fully transparent.
		assertEquals(0f, overlay.getAlpha(), 0f);
	}
}
