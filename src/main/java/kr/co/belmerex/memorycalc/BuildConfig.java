package kr.co.belmerex.memorycalc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
