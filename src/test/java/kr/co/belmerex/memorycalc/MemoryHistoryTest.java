/*
 * Exercises the memory slots and the history list through their real views. It checks both what is
 * shown and what is stored in the "memorycalc" preferences, then uses recreate to check that both
 * are restored.
 */
package kr.co.belmerex.memorycalc;

import static kr.co.belmerex.memorycalc.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import kr.co.belmerex.memorycalc.history.HistoryItem;

/** Memory slots and the history panel, pressed on the real views, and kept over a restart. */
public class MemoryHistoryTest extends CalculatorTestBase {

	private void calculate(int... keys) {
		press(keys);
		press(eq);
		settle();
	}

	private String saved(String key) {
		return activity.getSharedPreferences("memorycalc", 0).getString(key, null);
	}

	@Test
	public void slotsSaveResultsAndAppendThemAfterAnOperator() {
		// Only a finished result can go into a slot. With nothing typed the slot reports nothing
		// to save, and a formula still being typed cannot be saved. Slot 1 is stored under the key
		// buffer0.
		press(buffer_button_1);
		assertEquals(activity.getString(R.string.nothing_to_save), toast());
		press(digit_1, digit_0, digit_0, op_add, digit_2);
		press(buffer_text_1);
		assertEquals(activity.getString(R.string.formula_cannot_save), toast());
		press(digit_3, digit_4, digit_5, eq);
		settle();
		press(buffer_button_1);
		assertEquals("2,445", text(buffer_text_1));
		assertEquals("2445", saved("buffer0"));

		calculate(digit_5, op_sub, digit_8);
		// Both the button and the text of a slot save the current result; slot 4 is stored under
		// buffer3, so the keys are zero-based.
		press(buffer_text_2);
		assertEquals("-3", text(buffer_text_2));
		press(buffer_text_4);
		assertEquals("-3", saved("buffer3"));

		// A slot value may only follow an operator. A negative value is put in brackets, so
		// 7×(−3)+2445 gives −21+2445 = 2424.
		press(digit_7, buffer_button_1);
		assertEquals(activity.getString(R.string.operator_first), toast());
		press(op_mul, buffer_button_2, op_add, buffer_text_1);
		assertEquals("7 × (−3) + 2,445", text(formula));
		assertEquals("2424", text(result));

		recreate();
		assertEquals("2,445", text(buffer_text_1));
		// A long click on either the button or the text of a slot empties it and removes its key
		// from the preferences.
		activity.findViewById(buffer_button_1).performLongClick();
		activity.findViewById(buffer_text_2).performLongClick();
		assertEquals("", text(buffer_text_1) + text(buffer_text_2));
		assertNull(saved("buffer1"));

		calculate(digit_9);
		press(buffer_button_3, memory_clr);
		assertEquals("", text(buffer_text_3));
		assertEquals(activity.getString(R.string.all_memory_clear), toast());
	}

	@Test
	public void historyKeepsTenAndRestoresAFormula() {
		// Eleven sums run: 1+1 through 1+9, then 1+0, then 1+1 again. Only ten rows are kept, so
		// the oldest row, 1+1, is dropped and 1+2 becomes row 0.
		int[] digits = { digit_1, digit_2, digit_3, digit_4, digit_5, digit_6, digit_7, digit_8, digit_9, digit_0, digit_1 };
		for (int digit : digits) {
			calculate(digit_1, op_add, digit);
		}
		assertEquals(10, activity.historyAdapter.getCount());
		assertEquals("1 + 2", ((HistoryItem) activity.historyAdapter.getItem(0)).getHistoryFormula()
				.replaceAll("<[^>]*>", ""));

		recreate();
		press(btn_history_open);
		settle();
		ListView history = (ListView) activity.findViewById(R.id.history);
		assertEquals(View.VISIBLE, activity.findViewById(history_container).getVisibility());
		// On opening, the list selects its last row, position 9 of ten.
		assertEquals(9, history.getSelectedItemPosition());
		press(btn_history_close);
		assertEquals(View.GONE, activity.findViewById(history_container).getVisibility());

		press(btn_history_open);
		// A long click on row 0 removes 1+2 and leaves nine rows. Clicking row 8, the last one,
		// replaces the half-typed 5+( with 1+1 and closes the panel.
		history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
		assertEquals(9, activity.historyAdapter.getCount());
		press(digit_5, op_add, paren);
		history.performItemClick(null, 8, 8);
		assertEquals("1+1", text(buffer_formula));
		assertEquals("1 + 1", text(formula));
		assertEquals(View.GONE, activity.findViewById(history_container).getVisibility());
		press(eq);
		settle();
		assertEquals("1 + 1\n=2", text(formula));
		// Equals on a restored formula adds a new row, which takes index 9 after the nine rows
		// left.
		assertEquals("=2", ((HistoryItem) activity.historyAdapter.getItem(9)).getHistoryResult());
	}

	@Test
	public void swipeRemovesAHistoryRow() {
		calculate(digit_1, op_add, digit_2);
		calculate(digit_3, op_add, digit_4);
		press(btn_history_open);
		settle();
		ListView history = (ListView) activity.findViewById(R.id.history);
		View row = history.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		// A swipe from 10 px to width−10 px passes half the list width, so the first row, 1+2,
		// slides out and only the 3+4 row with =7 is left.
		swipe(history, 10, history.getWidth() - 10, y);
		settle();
		assertEquals(1, activity.historyAdapter.getCount());
		assertEquals("=7", ((HistoryItem) activity.historyAdapter.getItem(0)).getHistoryResult());
	}

	/**
	 * Sends a down, four evenly spaced moves 10 ms apart and an up, so the listener sees a gesture
	 * that passes both its slop and half the list's width.
	 */
	private static void swipe(View view, float fromX, float toX, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int step = 1; step <= 4; step++) {
			float x = fromX + (toX - fromX) * step / 4;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
	}
}
