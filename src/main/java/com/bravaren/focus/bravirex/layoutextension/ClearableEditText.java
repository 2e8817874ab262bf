/*
 * Adds a tap-to-clear icon to an AppCompat edit text. Every text change calls updateClearButton,
 * which puts the icon in the end compound slot only while the text is non-empty. onTouchEvent
 * clears the text when a finger lifts over that slot.
 */
package com.bravaren.focus.bravirex.layoutextension;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit text with a clear button at its end. The button shows while the field holds text, and a
 * tap on it empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    public Drawable clearDrawable;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // before the drawable is placed.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // the super constructor sets the text before the drawable exists
        if (clearDrawable != null) {
            updateClearButton();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width to the left of the right padding. In a 400 px view with
        // 16 px padding and a 48 px icon, any x from 336 counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Emptying the text triggers onTextChanged, which removes the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only the end slot changes; the start, top and bottom drawables are passed back as they were.
     */
    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }
}
