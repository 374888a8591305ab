/*
 * Stands in for the binding class the data binding compiler would generate for
 * layout/main_activity.xml: the views the app uses, looked up by id.
 */
package com.sollalor.pifu.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import com.sollalor.pifu.R;
import com.sollalor.pifu.view.RadioDrawableButton;

public class MainActivityBinding extends ViewDataBinding {
    public final RadioGroup tabsRg;
    public final RadioDrawableButton friendTab;
    public final RadioDrawableButton fuliTab;
    public final RadioDrawableButton gonglueTab;
    public final RadioDrawableButton worldTab;

    public MainActivityBinding(View root) {
        super(null, root, 0);
        tabsRg = root.findViewById(R.id.tabs_rg);
        friendTab = root.findViewById(R.id.friend_tab);
        fuliTab = root.findViewById(R.id.fuli_tab);
        gonglueTab = root.findViewById(R.id.gonglue_tab);
        worldTab = root.findViewById(R.id.world_tab);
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
