/*
 * Single no-argument callback that CalculatorMain.reveal calls once its circular reveal ends.
 */
package kr.co.belmerex.memorycalc.calculatorActivity;

public interface AnimatorListenerWrapper {
        public void onAnimationEnd();
}
