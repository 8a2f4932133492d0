package kr.co.belmerex.memorycalc.utils;

import java.math.BigDecimal;

/**
 *
 * 표현식을 실행하는 클래스
 *
 */
public class ExpressionEvaluator {

    // 문자열을 처리하기 위해 최대 소숫점까지 사용할것인지 설정
	// Define a maximum precision
	private static final int MAX_EVAL_SCALE = 15;
	
	
	/**
	 * 
	 * BigDecimal을 소숫점 15자리에서 버림하고 뒤쪽의 0을 제거한 문자열로 반환하는 함수
	 * 
	 * 
	 * @param bd
	 * @return
	 */
	public String eval(BigDecimal bd) {
		
		String resultString = "";
		
		try {
			
			// Truncates to 15 decimals. Magnitudes below 1e-6 print in E notation, which the
			// trimming below leaves alone.
			resultString += bd.setScale(MAX_EVAL_SCALE, BigDecimal.ROUND_DOWN);
			
			int intcnt = resultString.indexOf(".");
			
			if(intcnt > 0) {
				
				int lastIndex = resultString.length() - 1;
				
				while(lastIndex >= 0 && resultString.charAt(lastIndex) == '0') {
					lastIndex--;
				}
				
				// "2.500000000000000" becomes "2.5"; "3.000000000000000" stops at the dot and
				// becomes "3".
				if(intcnt == lastIndex) {
					resultString = resultString.substring(0, intcnt);
				} else {
					resultString = resultString.substring(0, lastIndex + 1);
				}
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
			
			// Any failure, such as a null bd, yields an empty string.
			resultString = "";
		}
    	
		return resultString;
		
    }
}
