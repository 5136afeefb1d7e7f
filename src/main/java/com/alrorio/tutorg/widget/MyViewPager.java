/*
 * ViewPager subclass that changes only touch interception.
 */
package com.alrorio.tutorg.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * 拦截触摸事件时忽略以下异常：
 * java.lang.IllegalArgumentException
 * java.lang.ArrayIndexOutOfBoundsException
 * */
public class MyViewPager extends ViewPager 
{	
    public MyViewPager( Context context, AttributeSet attrs ) 
    {
        super( context, attrs );
    }

    public MyViewPager( Context context ) 
    {
        super( context );
    }
    
    /**
     * When the superclass throws one of the two listed exceptions, this returns false, so the
     * touch is not intercepted and the exception does not propagate.
     */
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event)
    {
        try 
        {
            return super.onInterceptTouchEvent( event );
        } 
        catch( IllegalArgumentException | ArrayIndexOutOfBoundsException e ) 
        {
            return false;
        }
    }
}
