/*
 * A ViewPager that reports a tap to a listener and stops its parent from intercepting touches once
 * it holds more than one child. Each gesture records its down point in downPoint; on the up event,
 * a finger that moved less than 5 pixels counts as a tap. The registered OnSingleTouchListener is
 * then called, and a null listener is ignored.
 */
package com.lanrezo.iwantphoto.customview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPagets extends ViewPager {

	OnSingleTouchListener onSingleTouchListener;
	/**
	 * Reused for every gesture and overwritten on each down event, so the tap check always
	 * measures from the current gesture's start.
	 */
	PointF downPoint = new PointF();

	public MyViewPagets(Context context) {
		super(context);
	}

	public MyViewPagets(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		/** 拦截Touch事件，防止被父组件劫持 */
		if(getChildCount()>1)  
            this.getParent().requestDisallowInterceptTouchEvent(true);  
          
        switch(ev.getAction()){  
        case MotionEvent.ACTION_DOWN:  
            downPoint.x = ev.getX();  
            downPoint.y = ev.getY();  
            if(getChildCount()>1)  
                this.getParent().requestDisallowInterceptTouchEvent(true);  
            break;  
        case MotionEvent.ACTION_MOVE:  
            if(getChildCount()>1)  
                this.getParent().requestDisallowInterceptTouchEvent(true);  
            break;  
        case MotionEvent.ACTION_UP:  
            if(getChildCount()>1)  
                this.getParent().requestDisallowInterceptTouchEvent(true);  
            // Euclidean distance between down and up. Down at (100,100) and up at (102,103) gives
            // about 3.6, a tap; up at (103,104) gives exactly 5, which is not below 5f, so it
            // pages normally.
            if(PointF.length(ev.getX() - downPoint.x, ev.getY() - downPoint.y) < 5f) {  
                onSingleTouch(this);//触发单次点击事件  
                // The pager still handles this up event itself, so a drag that the down event
                // started (a tap while it settles) ends on a page.
                super.onTouchEvent(ev);
                // Returning true here skips the final super call, so the up event is not passed to
                // the pager a second time.
                return true;  
            }  
            break;  
        }  
          
        return super.onTouchEvent(ev);  
	}


	/**
	 * 自己的触摸事件
	 * */
	public void onSingleTouch(View v) {
		// With no listener set, a tap does nothing beyond the normal paging.
		if (onSingleTouchListener != null){
			onSingleTouchListener.onSingleTouch(v);
		}
	}

	/***
	 * 自定义触摸时间接口
	 * */
	public static interface OnSingleTouchListener {
		public void onSingleTouch(View v);
	}

	/**
	 * 自定义方法
	 * */
	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
