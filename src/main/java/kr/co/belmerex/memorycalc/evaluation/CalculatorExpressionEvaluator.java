/*
 * Evaluates the formula with arity's Symbols and reports the outcome to an EvaluateCallback.
 * Trailing operators are stripped first, and empty text or a plain number is returned without a
 * result. The value is then optionally rounded by flagDecimal and formatted through
 * ExpressionEvaluator. NaN or any exception is reported as an error resource.
 */
package kr.co.belmerex.memorycalc.evaluation;

import android.util.Log;

import java.math.BigDecimal;

import kr.co.belmerex.memorycalc.R;
import kr.co.belmerex.memorycalc.calculatorActivity.CalculatorActivity;
import kr.co.belmerex.memorycalc.utils.ExpressionEvaluator;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;

/**
 * Evaluates a mathematical expression and returns the result.
 */
public class CalculatorExpressionEvaluator {

    private final CalculatorExpressionTokenizer mTokenizer;
    /**
     * 0 keeps the full value, 1 rounds to an integer, and any other value is used as a
     * power-of-ten scale; 100 turns 3.14159 into 314.159, rounds it to 314 and divides to get
     * 3.14.
     */
    private double flagDecimal = 0;

    public CalculatorExpressionEvaluator(CalculatorExpressionTokenizer tokenizer) {
        mTokenizer = tokenizer;
    }

    public void setFlagDecimal(double value) {
        flagDecimal = value;
    }

    private ExpressionEvaluator expressionEvaluator = new ExpressionEvaluator();
    private final Symbols mSymbols = new Symbols();

    public void evaluate(CharSequence expr, EvaluateCallback callback) {
        this.evaluate(expr.toString(), callback);
    }

    public void evaluate(String s, EvaluateCallback callback) {
        s = mTokenizer.getNormalizedExpression(s);
        // "12+3*" is evaluated as "12+3".
        while (s.length() > 0 && "+-/*".indexOf(s.charAt(s.length() - 1)) != -1) {
            s = s.substring(0, s.length() - 1);
        }
        try {
            if (s.length() == 0 || Double.valueOf(s) != null) {
                callback.onEvaluate(s, null, CalculatorActivity.INVALID_RES_ID);
                return;
            }
        } catch (NumberFormatException e) {
        }

        try {
            // Removes four specific characters and turns "m" into a minus sign before parsing.
            s = s.replace("\uc77c", "");
            s = s.replace("\uc774", "");
            s = s.replace("\uc0bc", "");
            s = s.replace("\uc0ac", "");
            s = s.replace("m", "-");
            double result;
            if (flagDecimal == 0) {
                result = mSymbols.eval(s);
            } else if (flagDecimal == 1) {
                result = Math.round(mSymbols.eval(s));
            } else {
                result = (Math.round(mSymbols.eval(s) * flagDecimal) / flagDecimal);
            }

            Log.d("test!!!!!!!!!!", "mSymbols.eval" + " :" + result);


            if (Double.isNaN(result)) {
                // The resultant character is not a number, but does result in a valid expression
                // (e.g., ln(-2) or log(-1))
                callback.onEvaluate(s, null, R.string.error_nan);
            } else {
                // Built from the double's string form, then formatted and localized for display.
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(result));
                String resultString = mTokenizer.getLocalizedExpression(expressionEvaluator.eval(bigDecimal));

                callback.onEvaluate(s, resultString, CalculatorActivity.INVALID_RES_ID);
            }
        } catch (SyntaxException e) {
            // The expression can't be parsed
            callback.onEvaluate(s, null, R.string.error_syntax);
        } catch (Exception e) {
            // Any other failure is reported with the same syntax error message.
            callback.onEvaluate(s, null, R.string.error_syntax);
        }
    }
}
