/*
 * A dialog with a title, a message and a confirm button that fades its root view in on show.
 * getInstance caches one dialog and builds a new one only when it gets a different Context. The
 * chained with... setters configure that cached dialog before show is called. The confirm button
 * dismisses the dialog.
 */
package com.evvovio.appplatform.communication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.evvovio.hncshi.R;

/**
 * 带淡入动画的提示框：标题、内容和一个确定按钮，每个 Context 一个实例
 */
public class NiftyDialogBuilder extends Dialog {

    private static NiftyDialogBuilder instance;
    /**
     * Contexts are compared by identity. A new context replaces the cached dialog without
     * dismissing the old one.
     */
    private static Context instanceContext;
    private final View root;
    private final TextView title;
    private final TextView message;
    private final Button confirm;
    /**
     * Stays 0 until withDuration is called, in which case the fade runs instantly.
     */
    private int duration;

    private NiftyDialogBuilder(Context context) {
        super(context, R.style.NiftyDialog);
        setContentView(R.layout.dialog_nifty);
        root = findViewById(R.id.nifty_root);
        title = (TextView) findViewById(R.id.nifty_title);
        message = (TextView) findViewById(R.id.nifty_message);
        confirm = (Button) findViewById(R.id.nifty_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        // The same context returns the same dialog with its earlier text and duration, so callers
        // should set every field they rely on.
        if (instance == null || instanceContext != context) {
            instance = new NiftyDialogBuilder(context);
            instanceContext = context;
        }
        return instance;
    }

    public NiftyDialogBuilder withTitle(String text) {
        title.setText(text);
        return this;
    }

    public NiftyDialogBuilder withMessage(String text) {
        message.setText(text);
        return this;
    }

    /** 显示时淡入动画的毫秒数 */
    public NiftyDialogBuilder withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public NiftyDialogBuilder withconfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void show() {
        super.show();
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        // The fade starts after super.show, so it plays on the visible view.
        root.startAnimation(fadeIn);
    }
}
