/*
 * Shows the VIP record list by placing a VipFragment in the wallet layout's container, with the
 * title from R.string.vip_log. The right help button uses separate normal and pressed drawables.
 * Tapping it opens a ConfirmDialog with HTML-formatted contact text. Its confirm button copies the
 * service account name to the clipboard and shows a toast, and its cancel button only closes the
 * dialog.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;

import com.calsazo.education.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.VipFragment;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ConfirmDialogListener;
import com.calsazo.util.ToastUtil;

public class VipLogActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_wallet_activity);
        VipFragment readFragment = new VipFragment();
        // replace removes any fragment already in the container before adding this one, and
        // commitAllowingStateLoss lets it run even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_wallet_activity, readFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.vip_log;
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.btn_help_unpress;
    }

    @Override
    public int rightBtnClickRes() {
        return R.drawable.btn_help_press;
    }

    @Override
    public void onRightClicked() {
        new ConfirmDialog(this,
                "如果出现问题,请联系各区域学管员<br/>乐课客服电话<font color='#0091ff'>400-000-0000</font><br/>或关注微信服务号<font color='#0091ff'>demo_service</font>",
                "我知道了", "复制微信号", new ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // This is android.text.ClipboardManager, whose setText stores plain text and
                // replaces whatever the clipboard held before.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setText("demo_service");
                ToastUtil.show((Context) VipLogActivity.this, "复制微信号成功");

            }
        }, (byte) 0).show();
    }
}
