/*
 * A WebView subclass that applies WebViewOptions while keeping the AIR window in charge of input.
 * The constructor sets scrollbar visibility, scrollbar style and long-press behaviour from the
 * options. Key presses go to the AIR surface view first, and when the web view loses focus, focus
 * is handed back to that view. When allowScrolling is false, overScrollBy, scrollTo and
 * computeScroll all stop the content from moving.
 */
package com.elsarix.extension.nativewebview.controller.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.nativewebview.R;
import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomWebView extends WebView
{
    private static final String TAG = CustomWebView.class.getSimpleName();


    private WebViewOptions  _options;
    /**
     * AIR's surface view. When null, keys go straight to WebView and focus is not handed back.
     */
    private View            _airWindowView;



    /**
     * Constructs a new native WebView that uses the provided
     * activity as the context.
     */
    public CustomWebView(Activity activity, WebViewOptions options)
    {
        super(activity);
        _airWindowView = FREUtils.getAIRWindowSurfaceView(activity);
        _options = options;


        /** DISABLE SCROLLING **/
        this.setVerticalScrollBarEnabled(_options.allowScrolling);

        // Any other style value keeps the platform's default scrollbar thumbs.
        if (_options.scrollBarStyle.equals("light"))       setLightScrollbars();
        else if (_options.scrollBarStyle.equals("dark"))   setDarkScrollbars();


        /** DISABLE LONG PRESS GESTURES **/
        OnLongClickListener listener = new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Returning true consumes the long press, so WebView's own handling, such as text
                // selection, does not run.
                return _options.disableLongPressGestures;
            }
        };
        this.setOnLongClickListener(listener);
        // Mirrors the option so the view is not marked long-clickable when gestures are disabled.
        this.setLongClickable(!_options.disableLongPressGestures);
    }



    public WebViewOptions getOptions()
    {
        return _options;
    }



    //
    //  Key event handling
    //  ------------------
    //


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //
        // Allow key event to go to the AIR window first
        //
        boolean airWindowHandledKeyDown = false;
        boolean webViewHandledKeyDown = false;

        if ( _airWindowView != null )
        {
            // The AIR view gets the first chance; if it handles a key such as back,
            // super.onKeyDown is never called and WebView does not react.
            airWindowHandledKeyDown = _airWindowView.onKeyDown(keyCode, event);
        }

        if ( !airWindowHandledKeyDown )
        {
            webViewHandledKeyDown = super.onKeyDown( keyCode, event );
        }

        // See if either the AIR window or the WebView handled the key down event
        Logger.d(TAG, "onKeyDown( %d ) : %b, %b", keyCode, airWindowHandledKeyDown, webViewHandledKeyDown);
        return (airWindowHandledKeyDown || webViewHandledKeyDown);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        Logger.d(TAG, "onWindowFocusChanged( %b )", hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        Logger.d(TAG, "onFocusChanged( %b, %d )", focused, direction);

        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if ( _airWindowView != null )
        {
            // Return focus to AIR immediately
            if ( !focused )
            {
                _airWindowView.requestFocus();
            }
        }
        else {
            Logger.d(TAG, "onFocusChanged(): AIR WINDOW NULL?");
        }
    }




    //
    //  SCROLLING
    //
    private void setScrollbarDrawable(int resIdVertical, int resIdHorizontal)
    {
        // Reaches into View's private mScrollCache and its scrollBar object by reflection to
        // replace the thumb drawables. If a field or method is missing or blocked on the running
        // platform, the exception is printed and the default thumbs stay.
        try
        {
            Field mScrollCacheField = View.class.getDeclaredField("mScrollCache");
            mScrollCacheField.setAccessible(true);
            Object mScrollCache = mScrollCacheField.get(this);

            Field scrollBarField = mScrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarField.setAccessible(true);
            Object scrollBar = scrollBarField.get(mScrollCache);

            Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", new Class[]{Drawable.class});
            method.setAccessible(true);
            method.invoke(scrollBar, new Object[]{getResources().getDrawable(resIdVertical)});

            method = scrollBar.getClass().getDeclaredMethod("setHorizontalThumbDrawable", new Class[]{Drawable.class});
            method.setAccessible(true);
            method.invoke(scrollBar, new Object[]{getResources().getDrawable(resIdHorizontal)});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void setLightScrollbars()
    {
        int resIdVertical = R.drawable.elsarix_nativewebview_scrollbar_vertical_light;
        int resIdHorizontal = R.drawable.elsarix_nativewebview_scrollbar_horizontal_light;

        setScrollbarDrawable(resIdVertical, resIdHorizontal);
    }


    private void setDarkScrollbars()
    {
        int resIdVertical = R.drawable.elsarix_nativewebview_scrollbar_vertical_dark;
        int resIdHorizontal = R.drawable.elsarix_nativewebview_scrollbar_horizontal_dark;

        setScrollbarDrawable(resIdVertical, resIdHorizontal);
    }


    @Override
    public boolean overScrollBy( int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent )
    {
        // Returning false without calling super reports that no overscroll happened, so the
        // content does not move past its edges.
        if ( _options.allowScrolling )
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        else
            return false;
    }



    @Override
    public void scrollTo( int x, int y )
    {
        // Calls are dropped rather than clamped, so script or programmatic scrolling has no effect
        // either.
        if ( _options.allowScrolling ) super.scrollTo(x, y);
    }



    @Override
    public void computeScroll()
    {
        // Skipping computeScroll stops any running fling from advancing.
        if ( _options.allowScrolling ) super.computeScroll();
    }


}
