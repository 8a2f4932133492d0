package kr.co.belmerex.memorycalc.layout_display;

import android.widget.TextView;

// TextView size의 변경을 감지하는 리스너
public interface OnTextSizeChangeListener {
		
	/**
	 * Receives the text size the view had before the change.
	 */
	public void onTextSizeChanged(TextView textView, float oldTextSize);
	
}
