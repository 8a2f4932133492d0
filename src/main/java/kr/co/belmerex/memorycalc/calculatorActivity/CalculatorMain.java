/*
 * Calculator screen built on CalculatorActivity that adds a colour-reveal overlay, an interstitial
 * ad and result animations. After the display's first layout, onCreate lays a RevealColorView over
 * it at the display's height. Back presses close the history, info and menu panels in that order,
 * and on the main screen a second press within two seconds shows the ad if loaded and exits.
 * reveal spreads a colour circle from a tapped view and then fades it out. onResult moves the
 * result text onto the formula line, commits it there, and writes the expression plus a
 * comma-formatted result as history.
 */
package kr.co.belmerex.memorycalc.calculatorActivity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import kr.co.belmerex.memorycalc.R;
import kr.co.belmerex.memorycalc.utils.VersionCheck;

public class CalculatorMain extends CalculatorActivity {
	/**
	 * Loaded in onCreate and shown only from displayInterstitial, when the user exits.
	 */
	private InterstitialAd interstitial;
	private RevealColorView revealColorView;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long backKeyPressedTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The display's height is unknown until layout, so the overlay is built in a layout
		// callback instead of directly in onCreate.
		mDisplayView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed first so the overlay is added only once, even though layout
						// passes repeat.
						VersionCheck.removeOnGlobalLayoutListenerCompat(
								mDisplayView, this);

						revealColorView = new RevealColorView(
								CalculatorMain.this);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								mDisplayView.getHeight());
						revealColorView.setLayoutParams(params);
						revealColorView
								.setBackgroundResource(android.R.color.transparent);
						mDisplayView.addView(revealColorView);

					}
				});

		/** Create the interstitial. */
		this.interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		/** Create ad request. */
		AdRequest adRequest = new AdRequest.Builder().build();
		/** Begin loading your interstitial. */
		interstitial.loadAd(adRequest);
	}

	public void displayInterstitial() {
		/** If the interstitial has loaded, then display it immediately. */
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onBackPressed() {
		if (isHistoryVisible) {
			historyContainer.startAnimation(disappearHistoryAnimation);
			historyContainer.setVisibility(View.GONE);
			isHistoryVisible = false;
		} else if (isInfoVisible) {
			information.setVisibility(View.GONE);
			isInfoVisible = false;
		} else if (isMenuVisible) {
			optionMenu.setVisibility(View.GONE);
			isMenuVisible = false;
		} else {
			// Two-press exit: a press at t=10000 records the time and shows the toast; a press at
			// t=11500 is within 10000+2000 and exits, while one at t=12500 restarts the window.
			if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
				backKeyPressedTime = System.currentTimeMillis();
				showToastMessage(R.string.back_button_press);

			} else {
				displayInterstitial();
				finish();
				toast.cancel();
			}
		}
	}

	@Override
	void reveal(View sourceView, int colorRes,
			final AnimatorListenerWrapper listener) {
		// Window coordinates of the source view's centre, made relative to the overlay by
		// subtracting its left and top offsets, give the circle's origin.
		int[] clearLocation = new int[2];
		sourceView.getLocationInWindow(clearLocation);
		clearLocation[0] += sourceView.getWidth() / 2;
		clearLocation[1] += sourceView.getHeight() / 2;

		int revealCenterX = clearLocation[0] - revealColorView.getLeft();
		int revealCenterY = clearLocation[1] - revealColorView.getTop();

		Animator revealAnimator = revealColorView.createCircularReveal(
				revealCenterX, revealCenterY,
				getResources().getColor(colorRes));

		revealAnimator.setDuration(getResources().getInteger(
				android.R.integer.config_longAnimTime));
		// Fires when the circle has filled, before the fade starts, so the caller's follow-up runs
		// while the overlay still shows the colour.
		revealAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd();
			}
		});

		Animator alphaAnimator =
				ObjectAnimator.ofFloat(revealColorView, "alpha", 1f, 0f);
		alphaAnimator
				.setDuration(getResources()
						.getInteger(android.R.integer.config_mediumAnimTime));

		AnimatorSet animatorSet = new AnimatorSet();
		// The reveal plays first, then the alpha fade hides the overlay again; the set's
		// interpolator applies to both.
		animatorSet.play(revealAnimator).before(alphaAnimator);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		animatorSet.start();
	}

	/**
	 * Animate the result of the current formula to the formula text field.
	 */
	@Override
	public void onResult(final String result) {
		// Scale and offsets that move the result onto the formula line.
		float resultScale =
				mVirtualFormulaEditText.getVariableTextSize(result)
						/ mResultEditText.getTextSize();
		// Scaling pivots on the view's centre, so this shift keeps the text's end edge in place.
		// For example, a width of 400, end padding 20 and scale 1.5 give (1-1.5)*(200-20) = -90.
		float resultTranslationX =
				(1.0f - resultScale)
						* (mResultEditText.getWidth() / 2.0f - ViewCompat.getPaddingEnd(mResultEditText));
		// The same pivot correction vertically, plus the gap between the two views' bottoms and
		// their bottom paddings, so the scaled result lands on the formula's baseline.
		float resultTranslationY =
				(1.0f - resultScale)
						* (mResultEditText.getHeight() / 2.0f - mResultEditText
								.getPaddingBottom())
						+ (mVirtualFormulaEditText.getBottom() - mResultEditText
								.getBottom())
						+ (mResultEditText.getPaddingBottom() - mVirtualFormulaEditText
								.getPaddingBottom());
		// Slides the formula line up by its full bottom offset, out of view above the display.
		float formulaTranslationY = -mVirtualFormulaEditText.getBottom();

		final int resultTextColor = mResultEditText.getCurrentTextColor();
		final int formulaTextColor =
				mVirtualFormulaEditText.getCurrentTextColor();

		// Use a value animator to fade to the final text color over the course
		// of the animation.
		ValueAnimator textColorAnimator =
				ValueAnimator.ofObject(new ArgbEvaluator(), resultTextColor,
						formulaTextColor);
		textColorAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						mResultEditText.setTextColor((Integer) valueAnimator
								.getAnimatedValue());
					}
				});

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(textColorAnimator,
				ObjectAnimator.ofFloat(mResultEditText, "scaleX",
						resultScale),
				ObjectAnimator.ofFloat(mResultEditText, "scaleY",
						resultScale),
				ObjectAnimator.ofFloat(mResultEditText, "translationX",
						resultTranslationX),
				ObjectAnimator.ofFloat(mResultEditText, "translationY",
						resultTranslationY),
				ObjectAnimator.ofFloat(mVirtualFormulaEditText, "translationY",
						formulaTranslationY));
		animatorSet
				.setDuration(getResources().getInteger(
						android.R.integer.config_shortAnimTime));
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// The start callback shows the result text; the end callback undoes every colour, scale
		// and translation change, so the result field is back at rest when the formula takes the
		// result and the state becomes RESULT.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Set the result's text during the animation to animate the
				// actual result.
				mResultEditText.setText(result);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mResultEditText.setTextColor(resultTextColor);
				ViewHelper.setScaleX(mResultEditText, 1f);
				ViewHelper.setScaleY(mResultEditText, 1f);
				ViewHelper.setTranslationX(mResultEditText, 0f);
				ViewHelper.setTranslationY(mResultEditText, 0f);

				// Set the result on the formula to move the result to the
				// formula.

				ViewHelper.setTranslationY(mVirtualFormulaEditText, 0f);
				mVirtualFormulaEditText.setText(result);
				setDisplayState(CalculatorState.RESULT);
			}
		});

		animatorSet.start();

		// Set a history text
		String expr = mVirtualFormulaEditText.getText().toString();
		// Trims trailing operators from the history expression: one character when the last input
		// was an operator, two when the input before it was one too, so "5*-" becomes "5".
		if (isLastInputOperatorCheck(lastInputCheck)) {
			if (isLastInputOperatorCheck(beforeInputCheck)) {
				expr = expr.substring(0, expr.length() - 2);

			} else {

				expr = expr.substring(0, expr.length() - 1);

			}
		}

		String resultHistory = "=" +
				numberFormatter.makeCommaExpr(mResultEditText.getText()
						.toString());
		// Spaces are stripped from the formatted result unless the formatter flagged an error.
		if (!numberFormatter.isError)
			resultHistory = resultHistory.replace(" ", "");

		// History is two HTML lines: the comma-formatted expression, then "=result" in blue.
		mRealFormulaEditText
				.setText(Html.fromHtml(numberFormatter
						.makeCommaExpr(expr) + "<br/><font color='#1b80ef'>"
						+ resultHistory + "</font>"));

	}

}
