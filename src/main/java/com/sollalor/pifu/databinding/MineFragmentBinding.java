/*
 * Stands in for the binding class the data binding compiler would generate for
 * layout/mine_fragment.xml: the views the app uses, looked up by id.
 */
package com.sollalor.pifu.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalor.pifu.R;

/**
 * Each public final field is assigned once in the constructor from the view of the matching id,
 * named in camel case, e.g. mine_coin_num becomes mineCoinNum.
 */
public class MineFragmentBinding extends PlainBinding {
    public final ImageView mineAvatar;
    public final TextView mineNick;
    public final TextView mineBird;
    public final TextView minePhoneShare;
    public final TextView mineBookShare;
    public final LinearLayout linearLayout;
    /**
     * coinLayout is typed TextView, as are friendLayout, dayLayout, changeLayout and
     * contactLayout, so those ids must name TextViews.
     */
    public final TextView coinLayout;
    public final TextView mineCoinNum;
    public final TextView friendLayout;
    public final TextView mineActiveNum;
    public final TextView mineCoinChange;
    public final LinearLayout mineTag;
    public final TextView mineTagDone;
    public final TextView mineTagShare;
    public final TextView mineNormal;
    /**
     * coinsLayout, like linearLayout and mineTag, is typed LinearLayout.
     */
    public final LinearLayout coinsLayout;
    public final TextView dayLayout;
    public final TextView changeLayout;
    public final TextView contactLayout;
    /**
     * expressContainer is the only FrameLayout here.
     */
    public final FrameLayout expressContainer;

    public MineFragmentBinding(View root) {
        super(root);
        // findViewById casts to the field type, so a view of another class under that id throws
        // ClassCastException here, and an id missing from the layout leaves the field null.
        mineAvatar = root.findViewById(R.id.mine_avatar);
        mineNick = root.findViewById(R.id.mine_nick);
        mineBird = root.findViewById(R.id.mine_bird);
        minePhoneShare = root.findViewById(R.id.mine_phone_share);
        mineBookShare = root.findViewById(R.id.mine_book_share);
        linearLayout = root.findViewById(R.id.linear_layout);
        coinLayout = root.findViewById(R.id.coin_layout);
        mineCoinNum = root.findViewById(R.id.mine_coin_num);
        friendLayout = root.findViewById(R.id.friend_layout);
        mineActiveNum = root.findViewById(R.id.mine_active_num);
        mineCoinChange = root.findViewById(R.id.mine_coin_change);
        mineTag = root.findViewById(R.id.mine_tag);
        mineTagDone = root.findViewById(R.id.mine_tag_done);
        mineTagShare = root.findViewById(R.id.mine_tag_share);
        mineNormal = root.findViewById(R.id.mine_normal);
        coinsLayout = root.findViewById(R.id.coins_layout);
        dayLayout = root.findViewById(R.id.day_layout);
        changeLayout = root.findViewById(R.id.change_layout);
        contactLayout = root.findViewById(R.id.contact_layout);
        expressContainer = root.findViewById(R.id.express_container);
        // Runs last, after every field is set, so the root is tagged only with a fully built
        // binding.
        setRootTag(root);
    }
}
