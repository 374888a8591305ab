/*
 * Lets the user change the nickname. The stored user is read once in onCreate and prefills the
 * input; the save button checks that a user exists and the trimmed input is not empty, then posts
 * setName. On code 1 the returned user replaces the "userData" preference and the screen closes;
 * otherwise the reply's msg or a failure toast shows and the screen stays open.
 */
package com.sollalor.pifu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sollalor.network.PifuNetworkApi;
import com.sollalor.network.observer.BaseObserver;
import com.sollalor.pifu.api.PifuApiInterface;
import com.sollalor.pifu.api.UserBean;
import com.sollalor.pifu.config.Utils;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.pifu.view.GsonUtils;

/**
 * Edits the nickname: the server stores it and the stored "userData" follows.
 */
public class NickNameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        EditText input = findViewById(R.id.nick_input);
        // Read once; later changes to the preference are not seen by this screen.
        UserBean.DataDTO user = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData", ""), UserBean.DataDTO.class);
        if (user != null) {
            input.setText(user.getName());
        }
        findViewById(R.id.nick_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a name of only spaces counts as empty.
                String name = input.getText().toString().trim();
                // The login check comes first, so without a user even an empty name gets the login
                // toast.
                if (user == null) {
                    Toast.makeText(NickNameActivity.this, "请先登陆或注册！", Toast.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(name)) {
                    Toast.makeText(NickNameActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    // getId() is an Integer; a null id would be sent as the text "null".
                    save(user.getId() + "", name);
                }
            }
        });
    }

    private void save(String userId, String name) {
        PifuNetworkApi.getService(PifuApiInterface.class).setName(userId, name).subscribe(new BaseObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                if (bean.getCode() == 1) {
                    // Stores the server's user object rather than a local edit, so fields the
                    // server returns replace the stored ones.
                    BasicDataPreferenceUtil.getInstance().setString("userData", GsonUtils.toJson(bean.getData()));
                    Toast.makeText(NickNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(NickNameActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(NickNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
