/*
 * Stands in for the binding class the data binding compiler would generate for
 * layout/activity_web.xml: the views the app uses, looked up by id.
 */
package com.sollalor.pifu.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sollalor.pifu.R;
import com.sollalor.pifu.view.web.BaseWebView;

public class ActivityWebBinding extends ViewDataBinding {
    public final BaseWebView webview;
    public final TextView back;

    public ActivityWebBinding(View root) {
        super(null, root, 0);
        webview = root.findViewById(R.id.webview);
        back = root.findViewById(R.id.back);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
