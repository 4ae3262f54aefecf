package com.jalvira.nvds.new_module.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

/**
 * An EditText that tells its listener when typing into it starts (it takes the focus, the
 * keyboard comes up) and when it ends (it loses the focus, or the keyboard is closed with Back or
 * the Done key, which then also clears the focus).
 */
public class KeyboardEditText extends AppCompatEditText {

    public interface KeyboardListener {
        /**
         * @param editText the field
         * @param showing  true when typing starts, false when it ends
         */
        void onStateChanged(KeyboardEditText editText, boolean showing);
    }

    private KeyboardListener listener;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (listener != null) {
            listener.onStateChanged(this, focused);
        }
    }

    /**
     * Back while the keyboard is up closes it (the key is not consumed) and ends the typing.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        if (actionCode == EditorInfo.IME_ACTION_DONE && hasFocus()) {
            clearFocus();
        }
    }
}
