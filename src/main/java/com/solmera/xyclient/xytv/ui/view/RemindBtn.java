/*
 * Draws a two-state remind button by swapping its background drawable between an on image and an
 * off image.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.solmera.xyclient.xytv.R;

@SuppressLint("AppCompatCustomView")
public class RemindBtn extends Button {
    /**
     * Field initializers run after the Button constructor and before the rest of each constructor
     * body, so every constructor applies the off background, replacing any background given in XML
     * attributes.
     */
    public boolean checkedValue = false;

    public RemindBtn(Context context) {
        super(context);
        setCheckedStatus(checkedValue);
    }

    public RemindBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheckedStatus(checkedValue);
    }

    public RemindBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCheckedStatus(checkedValue);
    }

    /**
     * Only applies the state it is given; callers flip it themselves to toggle.
     */
    public void setCheckedStatus(boolean isChecked) {
        if(isChecked) {
            this.setBackgroundResource(R.drawable.userinfo_dialog_remind_on);
        }else{
            this.setBackgroundResource(R.drawable.userinfo_dialog_remind_off);
        }
        checkedValue = isChecked;
    }
}
