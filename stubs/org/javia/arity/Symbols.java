/*
 * Replaces the arity library's Symbols (no registry serves arity) with a small working evaluator:
 * decimal numbers with an optional exponent (1.5E-7), + - * / with the usual precedence, unary
 * minus, and parentheses (those still open at the end are closed there). Division by zero
 * follows double arithmetic.
 */
package org.javia.arity;

public class Symbols {

    private String mExpr;
    private int mPos;

    /**
     * Unlike arity's Symbols, this evaluator knows no functions such as sin or sqrt, no constants
     * such as pi, and no ^ operator, so an expression using any of them throws SyntaxException
     * here.
     */
    public double eval(String expression) throws SyntaxException {
        mExpr = expression;
        mPos = 0;
        double value = sum();
        if (mPos != mExpr.length()) {
            throw new SyntaxException("unexpected '" + mExpr.charAt(mPos) + "' at " + mPos);
        }
        return value;
    }

    private double sum() throws SyntaxException {
        double value = product();
        while (peek() == '+' || peek() == '-') {
            char op = mExpr.charAt(mPos++);
            double right = product();
            value = op == '+' ? value + right : value - right;
        }
        return value;
    }

    private double product() throws SyntaxException {
        double value = unary();
        while (peek() == '*' || peek() == '/') {
            char op = mExpr.charAt(mPos++);
            double right = unary();
            value = op == '*' ? value * right : value / right;
        }
        return value;
    }

    private double unary() throws SyntaxException {
        if (peek() == '-') {
            mPos++;
            return -unary();
        }
        return primary();
    }

    private double primary() throws SyntaxException {
        if (peek() == '(') {
            mPos++;
            double value = sum();
            // Parentheses still open at the end of the input are taken as closed there.
            if (peek() == ')') {
                mPos++;
            } else if (mPos != mExpr.length()) {
                throw new SyntaxException("missing ')' at " + mPos);
            }
            return value;
        }
        int start = mPos;
        int digits = skipDigits();
        if (peek() == '.') {
            mPos++;
            digits += skipDigits();
        }
        if (digits == 0) {
            throw new SyntaxException("number expected at " + start);
        }
        if (peek() == 'E' || peek() == 'e') {
            mPos++;
            if (peek() == '+' || peek() == '-') {
                mPos++;
            }
            if (skipDigits() == 0) {
                throw new SyntaxException("exponent expected at " + mPos);
            }
        }
        return Double.parseDouble(mExpr.substring(start, mPos));
    }

    private int skipDigits() {
        int start = mPos;
        while (Character.isDigit(peek())) {
            mPos++;
        }
        return mPos - start;
    }

    // The character at the current position, or 0 at the end.
    private char peek() {
        return mPos < mExpr.length() ? mExpr.charAt(mPos) : 0;
    }
}
