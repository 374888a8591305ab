/*
 * Stand-in for the XPopup library (com.lxj.xpopup), written for this project:
 * only the members the app calls, showing popups in a plain android.app.Dialog.
 */
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup shown in the middle of the screen (the dialog window centres it). */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
