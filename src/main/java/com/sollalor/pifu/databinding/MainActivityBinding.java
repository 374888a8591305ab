/*
 * Stands in for the binding class the data binding compiler would generate for
 * layout/main_activity.xml: the views the app uses, looked up by id.
 */
package com.sollalor.pifu.databinding;

import android.view.View;
import android.widget.RadioGroup;

import com.sollalor.pifu.R;
import com.sollalor.pifu.view.RadioDrawableButton;

public class MainActivityBinding extends PlainBinding {
    public final RadioGroup tabsRg;
    public final RadioDrawableButton friendTab;
    public final RadioDrawableButton fuliTab;
    public final RadioDrawableButton gonglueTab;
    public final RadioDrawableButton worldTab;

    public MainActivityBinding(View root) {
        super(root);
        // The four tab fields must be RadioDrawableButton views in the layout, or construction
        // throws ClassCastException.
        tabsRg = root.findViewById(R.id.tabs_rg);
        friendTab = root.findViewById(R.id.friend_tab);
        fuliTab = root.findViewById(R.id.fuli_tab);
        gonglueTab = root.findViewById(R.id.gonglue_tab);
        worldTab = root.findViewById(R.id.world_tab);
        // Tagging the root lets DataBindingUtil.getBinding find this binding.
        setRootTag(root);
    }
}
