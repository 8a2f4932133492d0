/*
 * Maps the display glyphs for minus, times and divide to the plain characters the evaluator reads,
 * and back again. Each direction runs one String.replace pass per row of REPLACEMENTS.
 */
package kr.co.belmerex.memorycalc.evaluation;

import android.content.Context;

/**
 * Translates between the display glyphs of the operators and the plain characters the evaluator
 * reads.
 */
public class CalculatorExpressionTokenizer {

    // Each row holds the plain character and the glyph shown for it.
    private static final String[][] REPLACEMENTS = {
            {"-", "\u2212"},
            {"*", "\u00d7"},
            {"/", "\u00f7"}
    };

    public CalculatorExpressionTokenizer(Context context) {
    }

    /**
     * Turns every shown glyph into its plain character and leaves other characters as they are;
     * for example "2×(5−1)" becomes "2*(5-1)".
     */
    public String getNormalizedExpression(String expr) {
        for (String[] replacement : REPLACEMENTS) {
            expr = expr.replace(replacement[1], replacement[0]);
        }
        return expr;
    }

    public String getLocalizedExpression(String expr) {
        for (String[] replacement : REPLACEMENTS) {
            expr = expr.replace(replacement[0], replacement[1]);
        }
        return expr;
    }
}
