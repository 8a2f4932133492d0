/*
 * Shrinks the text so it fits its width. Each measure records the width left after padding. Each
 * measure and each text change then picks a size with getVariableTextSize, stepping down from the
 * layout's size in eighths of the range until it reaches half that size. setTextSize passes the
 * old size to a registered listener whenever the size really changes.
 */
package kr.co.belmerex.memorycalc.layout_display;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * EditText that shrinks its text size, one step at a time, until its text fits its width.
 */
public class CalculatorEditText extends EditText {

	// The smallest size is this share of the largest, which is the size given in the layout.
	private static final float MINIMUM_SIZE_RATIO = 0.5f;
	private static final int SIZE_STEPS = 8;

	private final float mMaximumTextSize;
	private final float mMinimumTextSize;
	private final float mStepTextSize;

	private final TextPaint mTempPaint = new TextPaint();
	// Width available for text, known after the first measure; -1 until then.
	private int mWidthConstraint = -1;
	private OnTextSizeChangeListener mOnTextSizeChangeListener;

	public CalculatorEditText(Context context) {
		this(context, null);
	}

	public CalculatorEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CalculatorEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// getTextSize here is the size set by the layout or style, so it becomes the largest size;
		// for example, 48 px gives a smallest size of 24 px and steps of 3 px.
		mMaximumTextSize = getTextSize();
		mMinimumTextSize = mMaximumTextSize * MINIMUM_SIZE_RATIO;
		mStepTextSize = (mMaximumTextSize - mMinimumTextSize) / SIZE_STEPS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidthConstraint = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// The size is set before super.onMeasure so that the measure uses the size that fits.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(getText().toString()));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(text.toString()));
	}

	@Override
	public void setTextSize(int unit, float size) {
		final float oldTextSize = getTextSize();
		super.setTextSize(unit, size);

		// The sizes are compared after the super call, so a request for the current size does not
		// notify the listener.
		if (mOnTextSizeChangeListener != null && getTextSize() != oldTextSize) {
			mOnTextSizeChangeListener.onTextSizeChanged(this, oldTextSize);
		}
	}

	public void setOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
		mOnTextSizeChangeListener = listener;
	}

	/**
	 * Returns the largest size, down to the smallest, at which the text fits the width.
	 */
	public float getVariableTextSize(String text) {
		if (mWidthConstraint < 0 || mMaximumTextSize <= mMinimumTextSize) {
			// Not measured yet, or called from EditText's constructor before these fields are set.
			return getTextSize();
		}

		mTempPaint.set(getPaint());
		float textSize = mMaximumTextSize;
		// Example with 48, 24 and 3: text too wide at 48, 45 and 42 but fitting at 39 returns 39.
		// Text that fits at no size ends at 24, because Math.max clamps the last step to the
		// minimum and the loop then stops without another check.
		while (textSize > mMinimumTextSize) {
			mTempPaint.setTextSize(textSize);
			if (Layout.getDesiredWidth(text, mTempPaint) <= mWidthConstraint) {
				break;
			}
			textSize = Math.max(textSize - mStepTextSize, mMinimumTextSize);
		}
		return textSize;
	}
}
