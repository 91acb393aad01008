package com.quasaria.framework.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once expanded, measures itself as tall as all its rows, for use inside a
 * scroll view.
 */
public class ExpandableGridView extends GridView {
	private boolean _expand = false;
	
	public ExpandableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setExpand(boolean expand){
		_expand = expand;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (_expand){
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
