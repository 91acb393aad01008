/*
 * Forwards each scroll offset change to one optional listener. The view passes itself along with
 * the new and old offsets, so one listener can serve several views.
 */
package com.quasaria.framework.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that hands each scroll change to its ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {
	private ScrollViewListener _scrollViewListener = null;
	
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only one listener is kept, so setting another replaces it, and null stops the calls.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener){
		_scrollViewListener = scrollViewListener;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (_scrollViewListener != null){
			_scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
