/*
 * Turns calculator expressions into display text and back. separateOperator splits an expression
 * into operands and operators, and makeCommaExpr groups each operand's digits with
 * numberToCommaString, coloring operands that carry one of the markers 일, 이, 삼 or 사 and showing a
 * leading 'm' as a negative in parentheses. removeHtml and removeHtmlForHistory strip those color
 * tags again, and stringLengthCheck uses the split to limit operand length. Errors are reported
 * through the isError flag and the over_the_limit string resource.
 */
package kr.co.belmerex.memorycalc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import kr.co.belmerex.memorycalc.R;

/**
 *
 * 숫자를 format하는 함수를 제공하는 클래스
 *
 */
public class NumberFormatter {

	/**
	 * Set to true when an operand is over the limit or fails to parse; nothing in this class sets
	 * it back to false.
	 */
	public boolean isError = false;
	/**
	 * Needed for the over_the_limit string, so the no-argument constructor leaves the error paths
	 * without a context.
	 */
	Context mContext;
	SharedBufferPreference sharedPreference;
	
	public NumberFormatter() {
		
	}
	public NumberFormatter(Context context){
		mContext = context;
	}
	
	
	
	/**
	 * float을 string으로 변환, 천단위마다 ','
	 * 
	 * 
	 * @param numValue	float
	 * @param decimal
	 * @return
	 */
	private String numberToCommaString(float numValue, int decimal){
		
		// decimal sets the number of fraction digits, so 1234.5f with decimal 2 gives "1,234.50"
		// in a locale that groups with commas.
		String resultString = String.format("%,."+decimal+"f", numValue);
		
		return resultString;
	}
	
	
	/**
	 * int을 string으로 변환, 천단위마다 ','
	 * 
	 * 
	 * @param numValue	int
	 * @return
	 */
	private String numberToCommaString(int numValue){
		
		String resultString = String.format("%,d", numValue);
		
		return resultString;
	}
	
	
	/**
	 * long을 string으로 변환, 천단위마다 ','
	 * 
	 * 
	 * @param numValue	long
	 * @return
	 */
	private String numberToCommaString(long numValue){
		
		String resultString = String.format("%,d", numValue);
		
		return resultString;
	}
	
	
	/**
	 * double을 string으로 변환, 천단위마다 ','
	 * 
	 * 
	 * @param numValue	double
	 * @param decimal	소숫점 자리수
	 * @return
	 */
	private String numberToCommaString(double numValue, int decimal){
		
		String resultString = String.format("%,." +	decimal + "f", numValue);
		
		return resultString;
	}

	
	/**
	 * 표현식을 포함한 문자열을 parsing하여 이를 다시 comma string 추가하고 return하는 문자열.
	 * 
	 * @param numValue
	 * @return
	 */
	public String numberToCommaString(String numValue){
		
		String resultString = "";
		
		// Splits at the first dot and groups only the integer part, keeping the fraction as typed:
		// "1234.50" becomes "1,234" plus ".50". A leading dot, as in ".5", goes to the else
		// branch, where Long.parseLong throws NumberFormatException.
		if(numValue.indexOf(".") > 0){
			
			String intString = numValue.substring(0, numValue.indexOf("."));
			String floatString = numValue.substring(numValue.indexOf("."),numValue.length());
			
			Log.d("numberToCommaString", "intPart:"+ intString + ", realPart:" + floatString);
			
			// limit error
			if((Long.parseLong(intString)) > (Long.parseLong("9007199254740991"))){
			
				isError = true;
				
				resultString = mContext.getString(R.string.over_the_limit);
			
				return resultString;
			}
			
			intString = numberToCommaString(Long.parseLong(intString));
			
			resultString = intString+floatString;
			
		}else{
			
			// limit error
			if((Long.parseLong(numValue)) > (Long.parseLong("9007199254740991"))){
			
				isError = true;
			
				resultString = mContext.getString(R.string.over_the_limit);
			
				return resultString;
			}
			
			resultString = numberToCommaString(Long.parseLong(numValue));
		}
		
		return resultString;
	}
	
	
	/**
	 * 쉼표 제거
	 * @param originalString
	 * @return
	 */
	public String removeCommaInString(String originalString){
		
		String resultString = originalString;
		
		resultString = resultString.replace(",", "");
		
		return resultString;
	}
	
	
	/**
	 * Returns true only for non-empty text in which every character is a digit, '.', 'E', 'm' or
	 * one of the four markers. "1." passes, while "1.0a" stops at 'a' and fails.
	 */
	public boolean isNumeric(String num) {

		boolean isnumeric = false;

		if ( num == null || num.equals("") == true ) {

			return isnumeric ;

		}

		isnumeric = true ;
		
		char[] ch = num.toCharArray();
		for ( int i = 0 ; i<ch.length ; i++) {

			if ( Character.isDigit(ch[i]) || ch[i] == '.' || ch[i] == 'E' || ch[i] == '일'
					|| ch[i] == '이' || ch[i] == '삼' || ch[i] == '사' || ch[i] == 'm' ) {

				isnumeric = true;
				
			} else {

				isnumeric = false;

			}

			if ( isnumeric == false )
			
				return isnumeric ;
		}
		
		// 일,이,삼,사 가 포함되어 있는 경우를 판단한다
		return isnumeric ;
	}
	
	
	/**
	 * 
	 * 문자열에서 sub string을 포함하는 문자의 갯수를 return하는 함수
	 * 
	 * @param originalString
	 * @param subString
	 * @return
	 */
	public int subStringCount(String originalString, String subString){
		
		int count = 0;
		
		// subString acts as a character set: each character of originalString found anywhere in it
		// counts once.
		for(int i=0;i<originalString.length();i++){
			
			if(subString.indexOf(originalString.charAt(i)) != -1){
				count++;
			}
		}

		return count;
	}

	/**
	 *
	 * 문자열의 길이 판단
	 *
	 * @param expr
	 * @return boolean 처리가능 하면 true 불가능 하면 false
	 */
	public boolean stringLengthCheck(String expr){

		boolean isStringLength = true;

		// Each operand is checked after its markers and color tags are removed; a piece must be
		// shorter than 15 characters. Each pass overwrites the flag, so the returned value comes
		// from the last non-null piece, and an empty list gives true.
		ArrayList<String> resultList = separateOperator(expr);

		for(int i=0;i<resultList.size();i++){

			resultList.set(i, resultList.get(i).replace("일",""));
			resultList.set(i, resultList.get(i).replace("이",""));
			resultList.set(i, resultList.get(i).replace("삼",""));
			resultList.set(i, resultList.get(i).replace("사",""));

			if(resultList.get(i) != null){
				resultList.set(i, removeHtml(resultList.get(i)));
				if(resultList.get(i).length() < 16 - 1) {
					isStringLength = true;
				} else {
					isStringLength = false;
				}
			}
		}

		return isStringLength;
	}
	
	/**
	 * 
	 * html 태그를 제거하는 함수
	 * 
	 * 
	 * @param expr
	 * @return
	 */
	public String removeHtml(String expr){
		
		String resultString = expr;
		
		// Only these five opening tags and the closing tag are removed; any other markup stays in
		// the text.
		resultString = resultString.replace("<font color='#1b80ef'>", "");
		resultString = resultString.replace("<font color='#a08de9'>", "");
		resultString = resultString.replace("<font color='#fe7931'>", "");
		resultString = resultString.replace("<font color='#ffae18'>", "");
		resultString = resultString.replace("<font color='#3ec895'>", "");
		
		resultString = resultString.replace("</font>", "");
		
		return resultString;
	}

	/**
	 * 
	 * 히스토리에 저장하기 위한 html 태그를 제거하는 함수
	 * 
	 * 
	 * @param expr
	 * @return
	 */
	public String removeHtmlForHistory(String expr){
		
		String resultString = expr;
		
		// The negative spans must be rewritten before the plain opening tags below, or those
		// replacements would consume the tag and leave "(−" behind. For example, "<font
		// color='#a08de9'>(−1,234)</font>" becomes "m일1,234", with the commas kept.
		resultString = resultString.replace("<font color='#a08de9'>(−", "m일");
		resultString = resultString.replace("<font color='#fe7931'>(−", "m이");
		resultString = resultString.replace("<font color='#ffae18'>(−", "m삼");
		resultString = resultString.replace("<font color='#3ec895'>(−", "m사");
		
		// Removed before the bare closing tag, so the parenthesis that closes a negative span is
		// dropped as well.
		resultString = resultString.replace(")</font>", "");
		
		resultString = resultString.replace("<font color='#1b80ef'>", "");
		resultString = resultString.replace("<font color='#a08de9'>", "일");
		resultString = resultString.replace("<font color='#fe7931'>", "이");
		resultString = resultString.replace("<font color='#ffae18'>", "삼");
		resultString = resultString.replace("<font color='#3ec895'>", "사");
		
		resultString = resultString.replace("</font>", "");
		
		return resultString;
	}
	
	
	/**
	 * 
	 * 표현식을 연산자 기준으로 나누어 list로 return하는 함수
	 * 
	 * 
	 * @param expr
	 * @return
	 */
	public ArrayList<String> separateOperator(String expr){

		sharedPreference = new SharedBufferPreference(mContext);

		ArrayList<String> resultList = new ArrayList<String>();
		
		int startPos = 0;
		int cursorPos = 0;
		
		// 전체길이
		int exprLength = expr.length();
		
		// parsing
		while(cursorPos < exprLength){
			
			// parsing할 위치 판단
			if((expr.charAt(cursorPos) == '+')
				||(expr.charAt(cursorPos) == '−')
				||(expr.charAt(cursorPos) == '÷')
				||(expr.charAt(cursorPos) == '×')
				||(expr.charAt(cursorPos) == '(')
				||(expr.charAt(cursorPos) == ')')){
	
				// Text between two operators is kept only if isNumeric accepts it, so the empty
				// piece left by adjacent operators or a leading '(' is dropped. For example,
				// "111111+(" gives "111111", the colored " + " and "(".
				if(isNumeric(expr.substring(startPos, cursorPos))){
					resultList.add(expr.substring(startPos, cursorPos));
				}
				
				// 사칙연산 기호 삽입
				String operator = "<font color='#1b80ef'>";
				// Arithmetic operators are padded with spaces and wrapped in the blue tag, while
				// parentheses are added bare.
				operator += " " + expr.charAt(cursorPos);
				operator += " " + "</font>";
				
				if((expr.charAt(cursorPos) == '(') || (expr.charAt(cursorPos) == ')')) {
					resultList.add(expr.charAt(cursorPos) + "");
				} else {
					resultList.add(operator);
				}
				
				// 다음 피연산자의 시작 위치
				startPos = cursorPos + 1;
			}
			
			cursorPos++;
			
		}
		
		// 이하끝에 해당하는 번호 입력
		if(startPos != exprLength){
			// The operand after the last operator is added without the isNumeric check used above.
			resultList.add(expr.substring(startPos, exprLength));
		}
		
		return resultList;
	}
	
	/**
	 * 
	 * 콤마 삽입 함수
	 * 
	 * 
	 * @param expr
	 * @return
	 */
	public String makeCommaExpr(String expr) {
		
		String resultString = "";	
		Log.d("makeCommaExprTest", "expr :" + expr);
		
		// A null expression yields an empty string instead of being split.
		if ( expr == null ) {
			
			resultString = "";
			return resultString;

		}
		
		ArrayList<String> resultList = separateOperator(expr);
		
		// Column j pairs marker j with its color, so 일 is shown in #a08de9.
		String[][] replaceArr = {
				{"일","이","삼","사"},
				{"#a08de9","#fe7931","#ffae18","#3ec895"}
		};
		
		try{
			for(int i=0;i<resultList.size();i++) {
				if(resultList.get(i) != null){
					// 음수
					if(resultList.get(i).indexOf('m') != -1) {
						// An 'm' marks a negative operand, so it is removed first: "m일1234"
						// becomes "<font color='#a08de9'>(−1,234)</font>".
						resultList.set(i, resultList.get(i).replace("m", ""));
						for(int j = 0; j < 4; j++) {
							if(resultList.get(i).indexOf(replaceArr[0][j]) != -1) {
								resultList.set(i, resultList.get(i).replace(replaceArr[0][j], ""));
								resultString += "<font color='" + replaceArr[1][j] + "'>(−" + numberToCommaString(resultList.get(i)) + ")</font>";
							}
						}
					} else {
						// A marker without 'm' gets a colored span but no parentheses.
						if((resultList.get(i).indexOf("일") != -1)
								|| (resultList.get(i).indexOf("이") != -1)
								|| (resultList.get(i).indexOf("삼") != -1)
								|| (resultList.get(i).indexOf("사") != -1)) {
							for(int j = 0; j < 4; j++) {
								if(resultList.get(i).indexOf(replaceArr[0][j]) != -1) {
									resultList.set(i, resultList.get(i).replace(replaceArr[0][j], ""));
									resultString += "<font color='" + replaceArr[1][j] + "'>" + numberToCommaString(resultList.get(i)) + "</font>";
								}
							}
						} else {
							// Dots are removed only for the digit test, so "1234.5" counts as a
							// number; operator tags and parentheses fail the test and are appended
							// unchanged.
							String resultTempString = resultList.get(i).replace(".", "");

							if(true == TextUtils.isDigitsOnly(resultTempString)){

								resultString += numberToCommaString(resultList.get(i));
							} else {
								resultString += resultList.get(i);
							}
						}
					}
				}
			}
		} catch(NumberFormatException e){
			// Long.parseLong fails for operands too long for a long, and the over_the_limit text
			// then replaces everything built so far.
			e.printStackTrace();
			
			isError = true;
			
			resultString = mContext.getString(R.string.over_the_limit);
			
		} catch(Exception e){
			// Any other failure replaces the whole result with "error" without setting isError.
			e.printStackTrace();
			resultString = "error";
		}
		
		
		return resultString;
	}

}
