/*
 * Prints NumberFormatter output for sample expressions, then compares how NumberFormat renders a
 * large double and BigDecimal values built from it. Nothing is asserted, so the test passes unless
 * a call throws, and results are checked by reading the console.
 */
package kr.co.belmerex.memorycalc.test;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import kr.co.belmerex.memorycalc.utils.NumberFormatter;

import org.junit.Test;

/**
 * NumberFormatter 테스트 클래스
 */

public class TestNumberFormatter {
	
	@Test
	public void testNumberFormat() throws Exception {
	
		NumberFormatter nf = new NumberFormatter();

		System.out.println(nf.makeCommaExpr("1"));
		// A trailing dot survives: the piece "1." passes the digit check once its dot is dropped,
		// and is split into "1" and "." before "1" is grouped, giving "1.".
		System.out.println(nf.makeCommaExpr("1."));
		System.out.println(nf.makeCommaExpr("1.0"));
		System.out.println(nf.makeCommaExpr("1.000000000001"));
		System.out.println(nf.makeCommaExpr("1000000000001"));
		// The input ends in an operator, so no trailing operand is added, and each operator comes
		// back wrapped in its colored font tag with spaces around it.
		System.out.println(nf.makeCommaExpr("111111+222−33÷44×"));
		System.out.println(nf.makeCommaExpr("111111+222−33÷44×555555.5"));
		System.out.println(nf.makeCommaExpr("111111+222−33÷44×555555"));
		System.out.println(nf.makeCommaExpr("111111+"));
		System.out.println(nf.makeCommaExpr("111111+("));
		System.out.println(nf.makeCommaExpr("111111+(("));
		System.out.println(nf.makeCommaExpr("("));
		
		System.out.println(nf.isNumeric("1"));
		System.out.println(nf.isNumeric("1."));
		System.out.println(nf.isNumeric("1.0"));
		System.out.println(nf.isNumeric("1.0a"));
		
		// Each character of the first string that occurs in "a" counts once; the 'a's sit at
		// indexes 0, 3, 6, 8, 9 and 10, so this prints 6.
		System.out.println(nf.subStringCount("asdasdasaaad", "a") + "");
		
		//--double to bigdecimal test--
		Double d = new Double(1234567890123456789d);
		// new BigDecimal(double) keeps the double's exact binary value, and the odd literal cannot
		// be held exactly as a double, so its last digits differ from the literal's.
		BigDecimal num = new BigDecimal(d);
		
		NumberFormat f = NumberFormat.getInstance();
		f.setGroupingUsed(false);
		// UNNECESSARY makes format throw ArithmeticException if rounding is needed; these values
		// are whole numbers, so no digits are dropped.
		f.setRoundingMode(RoundingMode.UNNECESSARY);
		
		String val = f.format(1234567890123456789d);
		String val2 = f.format(num);
		
		
		BigDecimal num2 = new BigDecimal(1234567890123456789d);
		
		NumberFormat f2 = NumberFormat.getInstance();
		f2.setGroupingUsed(false);
		f2.setRoundingMode(RoundingMode.DOWN);
		
		String val3 = f2.format(num2);
		
		
		System.out.println("val1:" + val);
		System.out.println("val2:" + val2);
		System.out.println("val3:" + val3);
		System.out.println("double:" + d);
		System.out.println("BigDecimal:" + num);
		System.out.println("BigDecimal2:" + num2);
	}
}
