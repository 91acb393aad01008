package com.quasaria.framework.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Singleton of layout helpers.
 */
public class UIUtilities {
	private static UIUtilities _instance = null;
	
	private UIUtilities() {;}
	
	public static UIUtilities instance(){
		if (_instance == null){
			_instance = new UIUtilities();
		}
		return _instance;
	}
	
	/**
	 * Sets the grid's height to the sum of its rows, each as tall as its first cell plus the
	 * vertical spacing, so that a grid inside a scroll view shows every row.
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView){
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null){
			return;
		}
		int columns = Math.max(1, gridView.getNumColumns());
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i += columns){
			View item = adapter.getView(i, null, gridView);
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			totalHeight += Math.max(item.getMeasuredHeight(), item.getLayoutParams().height) + gridView.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
