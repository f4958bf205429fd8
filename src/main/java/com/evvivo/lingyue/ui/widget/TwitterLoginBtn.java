/*
 * A button that always shows the label "Twitter"; the constructor overwrites any text set in the
 * layout.
 */
package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** The sign-in screen's Twitter button. */
public class TwitterLoginBtn extends AppCompatButton {

    public TwitterLoginBtn(Context context) {
        this(context, null);
    }

    public TwitterLoginBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Twitter");
    }
}
