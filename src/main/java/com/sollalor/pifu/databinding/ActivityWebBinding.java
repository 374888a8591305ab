/*
 * Stands in for the binding class the data binding compiler would generate for
 * layout/activity_web.xml: the views the app uses, looked up by id.
 */
package com.sollalor.pifu.databinding;

import android.view.View;
import android.widget.TextView;

import com.sollalor.pifu.R;
import com.sollalor.pifu.view.web.BaseWebView;

public class ActivityWebBinding extends PlainBinding {
    public final BaseWebView webview;
    public final TextView back;

    public ActivityWebBinding(View root) {
        super(root);
        // A field is null if the layout has no view with that id. A view of another type throws
        // ClassCastException here.
        webview = root.findViewById(R.id.webview);
        back = root.findViewById(R.id.back);
        // Tagging the root lets DataBindingUtil.getBinding find this binding from it.
        setRootTag(root);
    }
}
