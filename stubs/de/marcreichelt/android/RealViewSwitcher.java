package de.marcreichelt.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the outside RealViewSwitcher widget, which no package registry serves: a ViewGroup
 * that shows one of its child screens at a time, chosen with setCurrentScreen.
 */
public class RealViewSwitcher extends FrameLayout {
	private int mCurrentScreen;

	public RealViewSwitcher(Context context) {
		super(context);
	}

	public RealViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		setCurrentScreen(mCurrentScreen);
	}

	/**
	 * Shows the child at index currentScreen, in the order the children were added, and hides the
	 * others.
	 */
	public void setCurrentScreen(int currentScreen) {
		mCurrentScreen = currentScreen;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == currentScreen ? View.VISIBLE : View.GONE);
		}
	}
}
