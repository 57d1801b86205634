/*
 * An AppCompatSpinner with no added behaviour; the context-and-attributes constructor is the one
 * layout inflation uses.
 */
package com.app.prm.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * The sign-up form's account type spinner.
 */
public class MaterialSpinner extends AppCompatSpinner {
    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
