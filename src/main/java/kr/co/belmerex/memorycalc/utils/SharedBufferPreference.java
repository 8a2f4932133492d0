/*
 * Thin wrapper over one private SharedPreferences file named by PREF_NAME. Reads return the stored
 * value or the given default. Each write is committed at once, so the value is stored by the time
 * setValue returns.
 */
package kr.co.belmerex.memorycalc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * 버퍼 값, 히스토리, 설정을 하나의 공유 프리퍼런스 파일에 저장하는 클래스
 *
 */
public class SharedBufferPreference {

	private static final String PREF_NAME = "memorycalc";

	// The context is only kept here; the preferences are opened when a value is read or written.
	private Context mContext;

	public SharedBufferPreference(Context context) {
		mContext = context;
	}

	private SharedPreferences getPreferences() {
		// Every call asks the context again for the same named file; MODE_PRIVATE keeps that file
		// to this app.
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String dftValue) {
		return getPreferences().getString(key, dftValue);
	}

	public boolean getValue(String key, boolean dftValue) {
		return getPreferences().getBoolean(key, dftValue);
	}

	public int getValue(String key, int dftValue) {
		return getPreferences().getInt(key, dftValue);
	}

	// A null value removes the key.
	public void setValue(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public void setValue(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}
}
