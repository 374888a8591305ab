/*
 * A plain AppCompatRadioButton subclass whose three constructors only pass through to the parent,
 * so in layouts it behaves exactly like the parent.
 */
package com.sollalor.pifu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The radio button of the bottom tabs and the check-in days.
 */
public class RadioDrawableButton extends AppCompatRadioButton {

    public RadioDrawableButton(Context context) {
        super(context);
    }

    public RadioDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioDrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
