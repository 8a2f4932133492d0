/*
 * Text buffer for the formula field that rewrites characters appended at the end, so each keypress
 * yields a well-formed expression. Single normalized characters are checked against the normalized
 * current text: operators replace trailing operators, a second decimal point in a number is
 * dropped, and a leading zero is overwritten. The static flags are shared by all instances. While
 * mIsEdited is false or mIsError is true, the next non-empty input replaces the whole text.
 */
package kr.co.belmerex.memorycalc.evaluation;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * An editable string builder, which handles the edit logic of the calculator expressions.
 */
public class CalculatorExpressionBuilder extends SpannableStringBuilder {

    /**
     * Static, so state carries across builder instances; the constructor sets mIsEdited and clears
     * mIsError on each new builder.
     */
    public static boolean mIsEdited = false;
    public static boolean mIsError = false;

    private final CalculatorExpressionTokenizer mTokenizer;

    public CalculatorExpressionBuilder(
            CharSequence text,
            CalculatorExpressionTokenizer tokenizer,
            boolean isEdited) {
        super(text);
        mTokenizer = tokenizer;
        mIsEdited = isEdited;
        mIsError = false;
    }

    /**
     * This is the core of the formula editor; overridden insert method, which allows
     * to check is character allowed here, and if not, to provide nearest allowed input.
     */
    @Override
    public SpannableStringBuilder replace(
            final int start, final int end, CharSequence tb, int tbstart, int tbend) {
        final SpannableStringBuilder builder;
        // Only appends at the end are filtered. Indices from this buffer are applied to the
        // normalized text, so normalization is assumed to keep lengths.
        if (start == length() && end == length()) {
            String insertedString =
                    mTokenizer.getNormalizedExpression(tb.subSequence(tbstart, tbend).toString());
            int replaceStart = start;
            int replaceEnd = end;

            if (insertedString.length() == 1) {
                final String expr = mTokenizer.getNormalizedExpression(toString());
                switch (insertedString.charAt(0)) {
                    case ('('):
                    case (')'):
                        break;
                    case ('+'):
                    case ('/'):
                    case ('*'):
                        // Operators other than minus are ignored on empty input and right after a
                        // lone leading "-".
                        if (replaceStart == 0) {
                            insertedString = "";
                            break;
                        }

                        if (replaceStart == 1 && "-".indexOf(expr.charAt(0)) != -1) {
                            insertedString = "";
                            break;
                        }

                        // Moves the start back over all trailing operators so the new one replaces
                        // them: "5-" followed by "*" gives "5*".
                        while (replaceStart > 0 && "+-*/".indexOf(expr.charAt(replaceStart - 1)) != -1) {
                            replaceStart--;
                        }

                        // After "(" the operator is cleared, so the replaced operators are simply
                        // removed: "(-" followed by "*" leaves "(".
                        if (replaceStart > 0 && "(".indexOf(expr.charAt(replaceStart - 1)) != -1) {
                            insertedString = "";
                        }

                        // fall through
                    case ('-'):
                        // A typed minus replaces just one preceding operator: "5*" followed by "-"
                        // gives "5-". For + / * that arrive by fall-through, the loop above has
                        // already consumed the operators.
                        if (replaceStart > 0 && "+-*/".indexOf(expr.charAt(replaceStart - 1)) != -1) {
                            replaceStart--;
                        }

                        if (mIsError) {
                            insertedString = "";
                        }

                        mIsEdited = true;

                        break;

                    case ('.'):
                        // check the latest '.' in expression
                        int lastDot = expr.lastIndexOf('.');
                        // Text from the last dot to the end that is all digits means the current
                        // number already has a point, as in "1.5".
                        if (lastDot != -1 && TextUtils.isDigitsOnly(
                                expr.substring(lastDot + 1, replaceStart))) {
                            // there is a point already in current number
                            insertedString = "";
                        }
                        // A point that starts a number becomes "0.": "3+" followed by "." gives
                        // "3+0.".
                        if (replaceStart == 0 || (replaceStart > 0 &&
                                "+-*/(".indexOf(expr.charAt(replaceStart - 1)) != -1) ||
                                (!mIsEdited && insertedString.length() > 0) || mIsError) {
                            insertedString = "0.";
                        }
                        break;
                    default:
                        // A lone "0" is overwritten: "0" followed by "5" gives "5".
                        if (expr.equals("0")) {
                            replaceStart--;
                        }

                        // A zero right after an operator is replaced: "3+0" followed by "7" gives
                        // "3+7".
                        if (replaceStart > 1 && "+/-*".indexOf(expr.charAt(replaceStart - 2)) != -1 && "0".indexOf(expr.charAt(replaceStart - 1)) != -1) {
                            replaceStart--;
                        }
                }
            }

            // After a result or error, input starts a fresh expression. Operators have already set
            // mIsEdited, so they append instead: result "12" followed by "+" gives "12+".
            if ((!mIsEdited || mIsError) && insertedString.length() > 0) {
                replaceStart = 0;
                mIsEdited = true;
                mIsError = false;
            }

            insertedString = mTokenizer.getLocalizedExpression(insertedString);
            builder = super.replace(replaceStart, replaceEnd, insertedString, 0, insertedString.length());
        } else {
            // Edits away from the end, including deletions, pass through unchanged but count as
            // edits.
            mIsEdited = true;
            builder = super.replace(start, end, tb, tbstart, tbend);
        }
        return builder;
    }
}
