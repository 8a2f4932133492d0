package kr.co.belmerex.memorycalc.utils;

/**
 *
 * 최초 실행 여부를 판단하는 클래스
 *
 */
public class FirstPlay {
	
	// 처음 실행? true : false
	public static boolean isFirstPlay = true;
	
}
