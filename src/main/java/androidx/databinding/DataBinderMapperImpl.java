/*
 * Stands in for the mapper the data binding compiler would generate: DataBindingUtil asks it
 * for the binding of each bound layout, found here by the app's R.layout id.
 */
package androidx.databinding;

import android.view.View;

import com.sollalor.pifu.R;
import com.sollalor.pifu.databinding.ActivityWebBinding;
import com.sollalor.pifu.databinding.ContenFragmentBinding;
import com.sollalor.pifu.databinding.FriendFragmentBinding;
import com.sollalor.pifu.databinding.MainActivityBinding;
import com.sollalor.pifu.databinding.MineFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Compares layoutId with each bound layout in turn and wraps the already inflated view in that
     * layout's binding, e.g. R.layout.activity_web gives an ActivityWebBinding over view;
     * bindingComponent is not used.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.main_activity) {
            return new MainActivityBinding(view);
        } else if (layoutId == R.layout.activity_web) {
            return new ActivityWebBinding(view);
        } else if (layoutId == R.layout.friend_fragment) {
            return new FriendFragmentBinding(view);
        } else if (layoutId == R.layout.conten_fragment) {
            return new ContenFragmentBinding(view);
        } else if (layoutId == R.layout.mine_fragment) {
            return new MineFragmentBinding(view);
        }
        // Any other layout id, including a layout with no binding here, gets null.
        return null;
    }

    /**
     * Multi-root layouts are not mapped: this form returns null for every id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Every tag yields 0, so no layout is found by tag.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * No BR ids are named; each converts to null.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
