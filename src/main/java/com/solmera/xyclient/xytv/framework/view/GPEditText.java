/*
 * An EditText that shows a clear icon at its right end only while it has focus and holds text.
 * Focus changes, text changes and setText each recompute the isShowDrawable flag, and
 * showDrawable() then applies that flag as the right compound drawable. Touches to the right of
 * the icon's left edge either clear the text on release or are forwarded to an optional listener.
 * Static helpers check strings against number, letter and character-range patterns.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solmera.xyclient.xytv.R;

/**
 * 右边偏移的editText
 */
@SuppressLint("AppCompatCustomView")
public class GPEditText extends EditText implements View.OnFocusChangeListener {
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowDrawable) {
        }
    }

    public interface OnRightDrawableTouch {
        void onRightDrawableTouch(final MotionEvent event);
    }

    // 校验
    public enum Verify {
        NUMBER, WORDS, CHINESE, ALL, NUMBER_WORDS
    }

    /**
     * Kept for dp2px; each constructor assigns it before init, which depends on it.
     */
    private Context context;
    private Drawable rightDrawable;
    private OnRightDrawableTouch onRightDrawableTouchListener;
    protected int defaultPaddingRight;
    /**
     * Single switch for the icon; setters that only change it take effect at the next
     * showDrawable() call.
     */
    boolean isShowDrawable = false;
    protected boolean isShowDrawableAllways = true;//设置右边DRA显示
    Verify verify;

    public GPEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setOnRightDrawableTouchListener(OnRightDrawableTouch onRightDrawableTouchListener) {
        this.onRightDrawableTouchListener = onRightDrawableTouchListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Grows the height so the icon fits with the vertical padding; rightDrawable must be
        // non-null here. Example: measured 30, icon 40, padding 5+5 gives 50.
        int height = Math.max(getMeasuredHeight(), rightDrawable.getIntrinsicHeight()
                + getPaddingBottom() + getPaddingTop());
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * 处理右边的图标监听事件
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // With no listener, only ACTION_UP in the icon zone clears the text. Example: width 400,
        // icon 40, right padding 10 means x must exceed 350.
        if(onRightDrawableTouchListener==null&&isShowDrawable){
            if(event.getAction()==MotionEvent.ACTION_UP){
                if (x > getWidth() - rightDrawable.getIntrinsicWidth() - getPaddingRight()) {
                    setText("");
                }
            }
        }else if(onRightDrawableTouchListener!=null&&isShowDrawable){
            // With a listener, every action in the icon zone is forwarded, not just the release,
            // and the text is left alone.
            if (x > getWidth() - rightDrawable.getIntrinsicWidth() - getPaddingRight()) {
                onRightDrawableTouchListener.onRightDrawableTouch(event);
            }
        }

        // Reached in all branches, so cursor and selection handling still happen after clearing or
        // forwarding.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 右边的图标是否是可见
     */
    public void setRightDrawableVisible(boolean visibility) {
        isShowDrawableAllways = visibility;
    }

    public void setRightVisible(boolean visibility) {
        // Only stores the flag; the icon is not added or removed until showDrawable() runs.
        isShowDrawable = visibility;
    }

    /**
     * 设置右边的图标 Drawable
     */
    public void setRightDrawable(Drawable drawable) {
        rightDrawable = drawable;
    }

    /**
     * 初始化
     */
    public void init() {
        // The view listens to its own focus changes; replacing this listener stops the focus logic
        // in onFocusChange.
        setOnFocusChangeListener(this);
        // 获取需要设置的右边图片
        // show right Drawable ,default not show
        defaultPaddingRight = dp2px(5);
        // Bounds are set to the intrinsic size so the icon has a size wherever it is drawn.
        this.rightDrawable = getResources().getDrawable(R.drawable.del_icon_new);
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                rightDrawable.getIntrinsicHeight());
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
                                                        Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 控制右边图标是否是可见
     */
    public void showDrawable() {
        // Applies the current flag: the icon is placed as the right compound drawable, or all
        // compound drawables are cleared.
        if (isShowDrawable) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    public void showDrawable(boolean is) {
        isShowDrawable = is;
    }
    /**
     * dp 转 化为 px
     */
    private int dp2px(float dp) {
        // Converts dp to px with the display density; for example, 5 dp at density 2 gives 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
                .getResources().getDisplayMetrics());
    }

    /**
     * EditText 获取焦点 && 非输入内容
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 获得焦点
            Editable editable = getText();
            // On gaining focus with text, the cursor moves to the end and the icon is shown; with
            // empty text it is hidden.
            if (editable != null && editable.length() > 0) {
                setSelection(editable.length());
                // 输入内容 显示
                isShowDrawable = true;
                postInvalidate();
            } else {
                // 消除 内容 隐藏
                isShowDrawable = false;
                postInvalidate();
            }
        } else {
            // 失去焦点
            isShowDrawable = false;
            // Losing focus always hides the icon, whatever the text.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            postInvalidate();
        }

        showDrawable();
    }

    /**
     * 设置输入内容
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Non-empty text shows the icon only while focused; null or empty text always hides it,
        // which is how setText("") in onTouchEvent removes it.
        if (text != null && text.length() > 0) {
            if (isFocused()) {
                isShowDrawable = true;
            }
        } else {
            isShowDrawable = false;
        }

        invalidate();
    }

    /**
     * 文字改变
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        Editable editable = getText();
        // Each text edit recomputes the flag from the current text and focus, then applies it
        // through showDrawable().
        if (editable != null && editable.length() > 0 && isFocused()) {
            // 输入内容
            isShowDrawable = true;
            postInvalidate();
        } else {
            // 消除内容
            isShowDrawable = false;
            postInvalidate();
        }

        showDrawable();
    }

    /**
     * 设置验证类型
     */
    public void setVerify(Verify verify) {
        this.verify = verify;
    }

    /**
     * 验证是 数字
     */
    public static boolean checkNum(String str) {
        if (str == null) {
            return false;
        }
        // The pattern also matches the empty string, so "" returns true while null returns false.
        return str.matches("^[0-9]*$");
    }

    /**
     * 验证是 汉字
     */
    public static boolean checkChinese(String str) {

        // Needs at least one character, all within the pattern's character range; str must be
        // non-null, since there is no null guard here.
        return str.matches("^[\u4e00-\u9fa5]+$");
    }

    /**
     * 验证是 字母
     */
    public static boolean checkWords(String str) {

        // Needs at least one character and accepts only ASCII letters; str must be non-null.
        return str.matches("^[a-zA-Z]+$");
    }
}
