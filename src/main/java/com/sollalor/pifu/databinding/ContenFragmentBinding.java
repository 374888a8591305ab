/*
 * Stands in for the binding class the data binding compiler would generate for
 * layout/conten_fragment.xml: the views the app uses, looked up by id.
 */
package com.sollalor.pifu.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollalor.pifu.R;

public class ContenFragmentBinding extends PlainBinding {
    public final LinearLayout searchLayout;
    public final TextView search;
    public final TextView red;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public ContenFragmentBinding(View root) {
        super(root);
        // Each field's type must match the layout's view type, or the assignment throws
        // ClassCastException.
        searchLayout = root.findViewById(R.id.search_layout);
        search = root.findViewById(R.id.search);
        red = root.findViewById(R.id.red);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
        // Tag the root only after all lookups are done.
        setRootTag(root);
    }
}
