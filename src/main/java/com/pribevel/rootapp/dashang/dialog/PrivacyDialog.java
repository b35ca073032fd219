/*
 * A two-button consent dialog that forwards the user's choice to a single OnItemClickListener. The
 * dialog is its own button listener, so each button's outcome passes through onClick below.
 */
package com.pribevel.rootapp.dashang.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for consent to the privacy policy. It can't be cancelled, so one of the two buttons is
 * chosen; either closes the dialog.
 */
public class PrivacyDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * This must be set before a button is pressed, because onClick calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;

    public PrivacyDialog(Context context) {
        super(context);
        setTitle("隐私政策");
        setMessage("本应用只在本机检测Root状态并读取设备信息，不上传个人信息。统计与广告服务会收集设备标识，"
                + "用于统计和展示广告。同意后才能使用本应用。");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", this);
        setButton(BUTTON_NEGATIVE, "不同意", this);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one counts as rejection. Only the two buttons exist
        // and cancelling is off, so in practice that means 不同意.
        if (which == BUTTON_POSITIVE) {
            onItemClickListener.onConsent();
        } else {
            onItemClickListener.onReject();
        }
    }

    public interface OnItemClickListener {
        void onConsent();

        void onReject();
    }
}
