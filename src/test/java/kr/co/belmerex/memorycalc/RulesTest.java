/*
 * Checks the rules the calculator rests on, without driving the activity. It covers the key rules
 * of CalculatorExpressionBuilder, the rounding and error reports of CalculatorExpressionEvaluator
 * through its callback, the text ExpressionEvaluator makes of a BigDecimal, and NumberFormatter's
 * HTML colouring and the way back from it. Robolectric supplies the application for resource
 * strings.
 */
package kr.co.belmerex.memorycalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.belmerex.memorycalc.evaluation.CalculatorExpressionBuilder;
import kr.co.belmerex.memorycalc.evaluation.CalculatorExpressionEvaluator;
import kr.co.belmerex.memorycalc.evaluation.CalculatorExpressionTokenizer;
import kr.co.belmerex.memorycalc.evaluation.EvaluateCallback;
import kr.co.belmerex.memorycalc.utils.ExpressionEvaluator;
import kr.co.belmerex.memorycalc.utils.NumberFormatter;

/** The input, evaluation and formatting rules the calculator's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final CalculatorExpressionTokenizer tokenizer = new CalculatorExpressionTokenizer(null);

	private String type(String start, String... keys) {
		// true marks the start text as being edited, so keys extend it; the false case below
		// instead starts a new formula.
		CalculatorExpressionBuilder builder = new CalculatorExpressionBuilder(start, tokenizer, true);
		for (String key : keys) {
			builder.append(key);
		}
		return builder.toString();
	}

	@Test
	public void builderReplacesOperatorsZerosAndBarePoints() {
		// Each case shows one rule: a new operator replaces a trailing one, a lone zero after an
		// operator gives way to a digit, a bare point gets a leading zero, and an operator right
		// after an open bracket is ignored.
		assertEquals("5×", type("5+", "×"));
		assertEquals("5−", type("5×", "−"));
		assertEquals("5+7", type("5+0", "7"));
		assertEquals("5+0.", type("5+", "."));
		assertEquals("(", type("(", "+"));
		// After a result (not edited) the first key starts a new formula.
		CalculatorExpressionBuilder result = new CalculatorExpressionBuilder("42", tokenizer, false);
		result.append("3");
		assertEquals("3", result.toString());
	}

	private String[] evaluate(String expr, double flag) {
		final String[] out = new String[2];
		CalculatorExpressionEvaluator evaluator = new CalculatorExpressionEvaluator(tokenizer);
		evaluator.setFlagDecimal(flag);
		evaluator.evaluate(expr, new EvaluateCallback() {
			@Override
			public void onEvaluate(String e, String result, int errorResourceId) {
				out[0] = result;
				// An errorResourceId of -1 means no error; any other id is turned into its string
				// so the asserts can compare text.
				out[1] = errorResourceId == -1 ? null : RuntimeEnvironment.getApplication().getString(errorResourceId);
			}
		});
		return out;
	}

	@Test
	public void evaluatorDropsTrailingOperatorsRoundsAndReportsErrors() {
		assertEquals("7", evaluate("3+4×", 0)[0]);
		// The flag picks the rounding: 0 keeps fifteen places, 1 gives whole numbers, 10 gives one
		// place and 100 gives two.
		assertEquals("0.666666666666666", evaluate("2÷3", 0)[0]);
		assertEquals("1", evaluate("2÷3", 1)[0]);
		assertEquals("0.7", evaluate("2÷3", 10)[0]);
		assertEquals("0.67", evaluate("2÷3", 100)[0]);
		assertEquals("−1.5", evaluate("−1.5×(2−1)", 0)[0]);
		// Memory markers are dropped and m reads as a minus.
		assertEquals("−6", evaluate("2×m3이", 0)[0]);
		assertEquals(null, evaluate("12", 0)[0]);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_nan), evaluate("0÷0", 0)[1]);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_syntax), evaluate("5÷(", 0)[1]);
		// The asserts expect the syntax message for 1÷0 and for an empty bracket, and the NaN
		// message for 0÷0.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_syntax), evaluate("1÷0", 0)[1]);
	}

	@Test
	public void expressionEvaluatorTrimsTrailingZeros() {
		ExpressionEvaluator evaluator = new ExpressionEvaluator();
		assertEquals("2.5", evaluator.eval(new BigDecimal("2.50")));
		assertEquals("3", evaluator.eval(new BigDecimal("3.0")));
		assertEquals("1200", evaluator.eval(new BigDecimal("1200")));
	}

	@Test
	public void formatterColoursMemoryValuesAndReadsHistoryBack() {
		NumberFormatter formatter = new NumberFormatter(RuntimeEnvironment.getApplication());
		// Each memory value gets its own font tag, with a negative value in brackets and a minus
		// glyph; the operator gets spaces and a tag of its own.
		String shown = formatter.makeCommaExpr("1234일+m5678이");
		assertEquals("<font color='#a08de9'>1,234</font><font color='#1b80ef'> + </font>"
				+ "<font color='#fe7931'>(−5,678)</font>", shown);
		// Stripping commas, tags and spaces must give back text that makeCommaExpr turns into the
		// same HTML, so a history row can be restored as a formula.
		String back = formatter.removeHtmlForHistory(formatter.removeCommaInString(shown)).replace(" ", "");
		assertEquals(shown, formatter.makeCommaExpr(back));

		// A value this large is replaced by the over-the-limit message, and isError stays set for
		// the caller to read.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.over_the_limit),
				formatter.makeCommaExpr("9007199254740992"));
		assertTrue(formatter.isError);
	}
}
