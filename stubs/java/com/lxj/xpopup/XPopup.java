/*
 * Stand-in for the XPopup library (com.lxj.xpopup), written for this project:
 * only the members the app calls, showing popups in a plain android.app.Dialog.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean autoOpenSoftInput;
        private boolean dismissOnTouchOutside = true;

        /**
         * The context is ignored, unlike XPopup, which keeps it.
         */
        public Builder(Context context) {
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setOptions(autoOpenSoftInput, dismissOnTouchOutside);
            return popupView;
        }
    }
}
