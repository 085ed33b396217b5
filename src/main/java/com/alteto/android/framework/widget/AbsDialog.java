/*
 * A dialog base that sets up its window as soon as it is constructed: centered by default, with a
 * transparent background and no title, and cancelable, including by a touch outside. It calls the
 * initViews hook after each setContentView overload so subclasses can find their views.
 */
package com.alteto.android.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class AbsDialog extends Dialog {

    protected Context mContext;

    public AbsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public AbsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // initWindow runs in the constructor, before any content is set, which the requestFeature
        // call needs.
        init(context);
    }

    public AbsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
        // initWindow makes the dialog cancelable; the value given here stands.
        setCancelable(cancelable);
    }

    private void init(@NonNull Context context) {
        this.mContext = context;
        initWindow();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // initViews comes after super, so the inflated views already exist when subclasses look
        // them up.
        initViews();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    private void initWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        if (window != null) {
            // Called from the constructor, so an override runs before the subclass's own fields
            // are initialized.
            window.setGravity(getWindowGravity());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    protected int getWindowGravity() {
        return Gravity.CENTER;
    }

    /**
     * 在设置contentView之后调用，子类初始化View
     */
    protected void initViews() {
    }
}
