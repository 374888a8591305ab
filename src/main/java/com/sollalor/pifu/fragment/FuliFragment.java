/*
 * Fetches goods categories from the network and shows one CoinsFragment page per category in a
 * ViewPager tied to a TabLayout. The search button opens SearchResultActivity, and the red button
 * asks MainActivity to show its check dialog. fragmentList and listFuli share indexes: position i
 * is the page for category i. The selected tab is tracked in currentPosition so that refresh() can
 * reload that page.
 */
package com.sollalor.pifu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollalor.network.PifuNetworkApi;
import com.sollalor.network.observer.BaseObserver;
import com.sollalor.pifu.MainActivity;
import com.sollalor.pifu.R;
import com.sollalor.pifu.SearchResultActivity;
import com.sollalor.pifu.api.PifuApiInterface;
import com.sollalor.pifu.api.TabTitleBean;
import com.sollalor.pifu.databinding.ContenFragmentBinding;
import com.sollalor.pifu.fragment.content.CoinsFragment;

import java.util.ArrayList;
import java.util.List;

public class FuliFragment extends Fragment {


    private ContenFragmentBinding fragmentBinding;
    /**
     * Filled once from the first successful reply, one page per category, in the same order as
     * listFuli.
     */
    private List<CoinsFragment> fragmentList = new ArrayList<>();

    private List<TabTitleBean.DataDTO> listFuli = new ArrayList<>();


    /**
     * Starts at 0, the first tab, and is updated only when a tab is selected.
     */
    private int currentPosition ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater,R.layout.conten_fragment, container,false);

        return fragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search row is hidden by the shared layout by default and is shown here for this
        // screen.
        fragmentBinding.searchLayout.setVisibility(View.VISIBLE);

        initListener();

        initData();
    }

    public void refresh(){
        // Guards the call made before the categories arrive, when the list is empty and 0 is not a
        // valid index.
        if(currentPosition < fragmentList.size())
            fragmentList.get(currentPosition).onResume();
    }

    private void initListener() {
        fragmentBinding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(),SearchResultActivity.class));
            }
        });


        fragmentBinding.red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) getActivity();
                if(activity != null)
                    activity.showCheck();
            }
        });
    }


    private void initData() {


        PifuNetworkApi.getService(PifuApiInterface.class)
                .getGoodsCate()

                .subscribe(new BaseObserver<TabTitleBean>() {
                    @Override
                    public void onSuccess(TabTitleBean tabTitleBean) {
                        // A reply that arrives after the view is gone is dropped.
                        if(getView() != null && tabTitleBean != null && tabTitleBean.getData() != null) {

                            // Replaces the titles list with the latest reply, even when the pages
                            // themselves are reused.
                            listFuli = tabTitleBean.getData();
                            if(listFuli != null && listFuli.size() > 0){

                                // The pages are made once; a view built again shows the same pages.
                                if(fragmentList.isEmpty()) {
                                    for(TabTitleBean.DataDTO dataDTO:listFuli){
                                        CoinsFragment fragment = new CoinsFragment();
                                        Bundle bundle = new Bundle();
                                        // The page gets its category id as a string argument under
                                        // "goodId".
                                        bundle.putString("goodId",""+dataDTO.getId());
                                        fragment.setArguments(bundle);
                                        fragmentList.add(fragment);
                                    }
                                }
                                // Runs after every non-empty reply and attaches a fresh adapter to
                                // the pages.
                                initView();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });



    }


    private void initView() {
        TabLayout tabLayout = fragmentBinding.tabLayout;
        ViewPager viewPager = fragmentBinding.viewPager;

        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                currentPosition = tab.getPosition();

                // Passes the selected category's id to its page again, using the same index in
                // both lists.
                if (fragmentList.get(currentPosition) != null) {
                    fragmentList.get(currentPosition).setGoodId(""+listFuli.get(currentPosition).getId());
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows fragmentList, so the pager is empty until categories load.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the category names, matched to pages by index.
            return listFuli.get(position).getName();
        }
    }
}
