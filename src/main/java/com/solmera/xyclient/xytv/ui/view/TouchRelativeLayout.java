/*
 * Lets a window added through WindowManager be dragged by touch while its children still get taps.
 * onInterceptTouchEvent records the down position and takes over the gesture only once the finger
 * moves more than 5 px on either axis. After that, onTouchEvent moves the window on each move by
 * rewriting wmParams and calling updateViewLayout. setParams must supply the window's layout
 * params before any drag, and subclasses can override blockTouch to stop the takeover.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solmera.xyclient.xytv.utils.DensityUtils;

public class TouchRelativeLayout extends RelativeLayout{

    public TouchRelativeLayout(Context context) {
        super(context);
        init();
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private WindowManager windowManager;

    private int statusBarHeight;

    private float xInView ;/** * 手指在FloatView坐标系的x坐标 */

    private float yInView ;/** * 手指在FloatView坐标系的y坐标 */

    private float xInScreen ;/** * 手指移动的时候在screen上的x坐标 */

    private float yInScreen ;/** * 手指移动的时候在screen上的y坐标 */

    private float xDownInScreen;/** * 手指按下的时候在screen上的x坐标 */

    private float yDownInScreen;/** * 手指按下的时候在screen上的y坐标 */

    private WindowManager.LayoutParams wmParams;

    private void init(){
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Raw y values are reduced by this height so that positions are measured from below the
        // status bar.
        statusBarHeight = DensityUtils.getStatusBarHeight();
    }

    public void setParams( WindowManager.LayoutParams  params){
         this.wmParams = params;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        switch (ev.getAction() ){
            case MotionEvent.ACTION_DOWN:
                xInView = ev.getX();
                yInView = ev.getY();
                xDownInScreen = ev.getRawX();
                // The down event is never intercepted, so a child can still receive a plain tap;
                // the values saved here are the reference for the 5 px drag test.
                yDownInScreen = ev.getRawY() - statusBarHeight;
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // When blockTouch returns true, moves are left to the children; otherwise a move
                // of more than 5 px in x or y takes over the gesture.
                if(!blockTouch()){
                    xInScreen = ev.getRawX();
                    yInScreen = ev.getRawY() - statusBarHeight;
                    if(Math.abs(xDownInScreen - xInScreen) > 5 || Math.abs(yDownInScreen - yInScreen) > 5){
                        intercepted = true;
                    }else{
                        intercepted = false;
                    }
                }
                break;
        }
        return intercepted;
    }

    /**
     * Hook for subclasses; returning true keeps onInterceptTouchEvent from taking over moves.
     */
    protected boolean blockTouch(){
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                xInView = ev.getX();
                yInView = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = ev.getRawX();
                yInScreen = ev.getRawY() - statusBarHeight;
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                xInView = 0 ;
                yInView = 0 ;
                break;
        }
        // Consumes every event, so moves keep arriving both after interception and when no child
        // takes the down.
        return true;
    }

    private void updateViewPosition() {
        // The window position is the finger's screen point minus its offset inside the view, e.g.
        // raw (300, 500) with a 50 px status bar and offset (40, 20) gives x 260 and y 430.
        // wmParams must have been set through setParams, and this view must be attached with those
        // params for updateViewLayout to work.
        wmParams.x = (int) (xInScreen - xInView);
        wmParams.y = (int) (yInScreen - yInView);
        // 只有手指移动超过5像素时才移动窗口

        if(Math.abs(yDownInScreen - yInScreen) > 5 || Math.abs(xDownInScreen - xInScreen) > 5){
            windowManager.updateViewLayout(this, wmParams);
        }
    }
}
