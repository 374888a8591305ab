/*
 * Stands in for the binding class the data binding compiler would generate for
 * layout/friend_fragment.xml: the views the app uses, looked up by id.
 */
package com.sollalor.pifu.databinding;

import android.view.View;

import com.sollalor.pifu.R;
import com.sollalor.pifu.view.web.BaseWebView;

public class FriendFragmentBinding extends PlainBinding {
    public final BaseWebView webView;

    public FriendFragmentBinding(View root) {
        super(root);
        // Null if the layout has no view with id web_view.
        webView = root.findViewById(R.id.web_view);
        setRootTag(root);
    }
}
