package com.jalvira.nvds.new_module.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * An EditText that passes on the keys it sees before the keyboard does (onKeyPreIme), so that the
 * Back key that closes the keyboard can commit the typed quantity.
 */
public class QuantityEdittext extends AppCompatEditText {

    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    private KeyImeChange keyImeChangeListener;

    public QuantityEdittext(Context context) {
        super(context);
    }

    public QuantityEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuantityEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        this.keyImeChangeListener = listener;
    }

    /**
     * The listener is told of each key once, when it is released; the key then goes on as usual
     * (Back still closes the keyboard).
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null && event.getAction() == KeyEvent.ACTION_UP) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
