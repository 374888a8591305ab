/*
 * Shows a centred dialog that displays an invite URL passed in at construction. The invite button
 * hands that same URL to the CheckListener, and the close icon dismisses the dialog.
 */
package com.sollalor.pifu.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.sollalor.pifu.R;

public class InvitePopup extends CenterPopupView {

    private CheckListener checkListener;
    private String url;
    private Context mContext;

    public InvitePopup(Context context, String url) {
        super(context);
        this.mContext = context;
        this.url = url;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView img_close = findViewById(R.id.img_close);
        TextView  tv_url = findViewById(R.id.tv_url);
        TextView tv_invite = findViewById(R.id.tv_invite);

        tv_url.setText( url);



        // The dialog does not close itself here. What happens next is left to the listener, and
        // nothing happens if no listener is set.
        tv_invite.setOnClickListener(view -> {
            if(checkListener != null)
                checkListener.setCheck(url);
        });

        img_close.setOnClickListener(view -> dismiss());

    }



    /**
     * Set this before the user taps invite, because the click reads the field at that moment.
     */
    public void setCheckListener(CheckListener checkListener){
        this.checkListener = checkListener;
    }

    public interface CheckListener{
        void setCheck(String url);
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_mine_invite;
    }
}
