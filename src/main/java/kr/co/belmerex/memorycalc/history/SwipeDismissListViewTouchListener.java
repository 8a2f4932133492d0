/*
 * Tracks one row from ACTION_DOWN to ACTION_UP. The down event picks the row under the finger and
 * asks canDismiss. Moves translate the row once they pass the touch slop. The up event either
 * slides the row off and reports its position, or slides it back. The gesture's state lives in the
 * mDown fields and mSwiping, and reset clears it at the end of every gesture.
 */
package kr.co.belmerex.memorycalc.history;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Lets a row of a ListView be swiped sideways: past half the list's width the row slides out and
 * the callbacks are told its position; short of that it slides back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	private final ListView mListView;
	private final DismissCallbacks mCallbacks;
	private final int mSlop;
	private final long mAnimationTime;

	private float mDownX;
	private int mDownPosition = ListView.INVALID_POSITION;
	private View mDownView;
	private boolean mSwiping;

	public interface DismissCallbacks {
		boolean canDismiss(int position);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		mListView = listView;
		mCallbacks = callbacks;
		mSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
		mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownView = findChild((int) motionEvent.getX(), (int) motionEvent.getY());
			if (mDownView != null) {
				mDownX = motionEvent.getRawX();
				mDownPosition = mListView.getPositionForView(mDownView);
				// A row that may not be dismissed drops out here, so later moves break out early
				// and the list handles the touch as usual.
				if (!mCallbacks.canDismiss(mDownPosition)) {
					mDownView = null;
				}
			}
			// Returning false lets the list still see the down event, so taps and scrolls keep
			// working until a swipe starts.
			return false;

		case MotionEvent.ACTION_MOVE:
			if (mDownView == null) {
				break;
			}
			float deltaX = motionEvent.getRawX() - mDownX;
			// Example: with a slop of 16 px, a move of 10 px does nothing, while a move of 20 px
			// starts the swipe and the row follows the finger from then on.
			if (!mSwiping && Math.abs(deltaX) > mSlop) {
				mSwiping = true;
				// The list stops tracking the touch, so no click or scroll follows the swipe.
				MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				mListView.onTouchEvent(cancelEvent);
				cancelEvent.recycle();
			}
			if (mSwiping) {
				ViewHelper.setTranslationX(mDownView, deltaX);
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				deltaX = motionEvent.getRawX() - mDownX;
				// Example: in a 1080 px list the threshold is 540, so a release 600 px from the
				// start dismisses to the right and a release 500 px away springs back.
				if (Math.abs(deltaX) > mListView.getWidth() / 2) {
					dismiss(mDownView, mDownPosition, deltaX > 0);
				} else {
					ViewPropertyAnimator.animate(mDownView).translationX(0).setDuration(mAnimationTime).setListener(null);
				}
				// reset runs while the dismiss animation is still going; dismiss keeps its own
				// final copies of the view and position for the end callback.
				reset();
				return true;
			}
			reset();
			break;

		case MotionEvent.ACTION_CANCEL:
			if (mDownView != null && mSwiping) {
				ViewPropertyAnimator.animate(mDownView).translationX(0).setDuration(mAnimationTime).setListener(null);
			}
			reset();
			break;
		}
		return false;
	}

	/**
	 * Slides the row a full list width toward the swipe side. It reports the position only once
	 * the slide ends, as a one-element array.
	 */
	private void dismiss(final View rowView, final int position, boolean toRight) {
		ViewPropertyAnimator.animate(rowView).translationX(toRight ? mListView.getWidth() : -mListView.getWidth())
				.setDuration(mAnimationTime).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCallbacks.onDismiss(mListView, new int[] { position });
						// The row view may be shown again for another item.
						ViewHelper.setTranslationX(rowView, 0);
					}
				});
	}

	/**
	 * Returns the first child whose hit rectangle holds the point, or null when the touch misses
	 * every row.
	 */
	private View findChild(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < mListView.getChildCount(); i++) {
			View child = mListView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				return child;
			}
		}
		return null;
	}

	private void reset() {
		mDownView = null;
		mDownPosition = ListView.INVALID_POSITION;
		mSwiping = false;
	}
}
