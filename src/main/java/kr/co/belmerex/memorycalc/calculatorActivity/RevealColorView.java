/*
 * Draws one filled circle whose centre and colour are set by createCircularReveal and whose radius
 * is driven by the returned ObjectAnimator through setRadius. Each step calls invalidate, so
 * onDraw repaints the circle at its new size. The caller must start the animator. Alpha is set
 * back to 1 so that an overlay faded earlier shows again.
 */
package kr.co.belmerex.memorycalc.calculatorActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Overlay of the display that draws a circle of colour growing from a point.
 */
public class RevealColorView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mCenterX;
	private float mCenterY;
	private float mRadius;

	public RevealColorView(Context context) {
		super(context);
	}

	/**
	 * Returns an animator that grows the circle from (x, y) until it covers the whole view.
	 */
	public Animator createCircularReveal(int x, int y, int color) {
		mCenterX = x;
		mCenterY = y;
		mPaint.setColor(color);
		ViewHelper.setAlpha(this, 1f);

		// The farthest corner decides the radius that covers the view.
		float dx = Math.max(x, getWidth() - x);
		float dy = Math.max(y, getHeight() - y);
		// ObjectAnimator finds setRadius by the property name "radius" and calls it on every
		// frame, so renaming that method stops the animation.
		return ObjectAnimator.ofFloat(this, "radius", 0f, (float) Math.hypot(dx, dy));
	}

	public void setRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
	}
}
