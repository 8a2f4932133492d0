/*
 * Static helpers that read Build.VERSION.SDK_INT at run time and pick the API that exists on the
 * running Android version.
 */
package kr.co.belmerex.memorycalc.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 *
 * 안드로이드 버전에 따라 다른 API를 호출하는 클래스
 *
 */
public class VersionCheck {

	public static boolean hasIcecreamSandwich() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	// removeGlobalOnLayoutListener was renamed in Jelly Bean.
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void removeOnGlobalLayoutListenerCompat(View view,
			ViewTreeObserver.OnGlobalLayoutListener listener) {
		// Only the branch for the running version is reached, so the newer method is never called
		// on an older device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
	}
}
