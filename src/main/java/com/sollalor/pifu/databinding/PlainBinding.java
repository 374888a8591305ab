/*
 * Base of the binding classes that stand in for those the data binding compiler would generate:
 * the layouts bind no variables, so there is nothing to execute or observe.
 */
package com.sollalor.pifu.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBinding extends ViewDataBinding {

    protected PlainBinding(View root) {
        // Null binding component and zero observed fields: onFieldChange has nothing to watch, so
        // no field slots are reserved.
        super(null, root, 0);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because no variable is bound and so no rebind can be pending.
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
