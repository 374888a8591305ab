/*
 * Stands in for the binding class the data binding compiler would generate for
 * layout/friend_fragment.xml: the views the app uses, looked up by id.
 */
package com.sollalor.pifu.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sollalor.pifu.R;
import com.sollalor.pifu.view.web.BaseWebView;

public class FriendFragmentBinding extends ViewDataBinding {
    public final BaseWebView webView;

    public FriendFragmentBinding(View root) {
        super(null, root, 0);
        webView = root.findViewById(R.id.web_view);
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
