/*
 * Turns the outcome of a data load into a StatusView state. The number of items already on screen
 * decides the result: with content present, the overlay is hidden and errors are reported by
 * toast; with no content, a full-page loading, empty, service-error or network-error state is
 * shown. Callers can also replace the per-state picture, remind and action defaults, either as
 * whole arrays indexed by StatusType.getNativeInt or one entry at a time.
 */
package com.alteto.android.widget.statusview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.alteto.android.common.utils.NetInfoUtil;
import com.alteto.android.common.utils.ResUtil;
import com.alteto.android.common.utils.StringUtil;
import com.alteto.android.common.utils.ToastUtil;
import com.alteto.android.widget.R;

public class NetStatusView extends StatusView {

    public NetStatusView(Context context) {
        super(context);
    }

    public NetStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NetStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The array must hold exactly one entry per StatusType, in getNativeInt order; any other
     * length is ignored without notice. The array is stored by reference, so the per-type setters
     * below write into the caller's array.
     */
    public void setPicRes(@NonNull int[] picRes) {
        if (picRes.length != StatusType.values().length) {
            return;
        }
        DEFAULT_PIC_RES = picRes;
    }

    public void setRemindText(@NonNull String[] reminds) {
        if (reminds.length != StatusType.values().length) {
            return;
        }
        DEFAULT_REMIND_TEXT = reminds;
    }

    public void setActionText(@NonNull String[] actions) {
        if (actions.length != StatusType.values().length) {
            return;
        }
        DEFAULT_ACTION_TEXT = actions;
    }

    /**
     * Writes into the current defaults array at the type's index; the new value is used the next
     * time that state is shown without an explicit picture.
     */
    public void setPicRes(@NonNull StatusType statusType, int picRes) {
        DEFAULT_PIC_RES[statusType.getNativeInt()] = picRes;
    }

    public void setRemindText(@NonNull StatusType statusType, String text) {
        DEFAULT_REMIND_TEXT[statusType.getNativeInt()] = text;
    }

    public void setActionText(@NonNull StatusType statusType, String text) {
        DEFAULT_ACTION_TEXT[statusType.getNativeInt()] = text;
    }

    /**
     * Called before a load starts: existing items hide the overlay, and an empty list selects
     * LOADING, which StatusView also renders as hidden.
     */
    public void onReady(int count) {
        setStatus(count > 0 ? StatusType.NONE : StatusType.LOADING);
    }

    /**
     * On a failed response with content on screen, the message goes to a toast, falling back to
     * the service_error string. With no content, non-empty server text replaces the SERVICE_ERROR
     * default remind text.
     */
    public void onResponse(boolean isSuc, int count, String text) {
        if (isSuc) {
            setStatus(count > 0 ? StatusType.NONE : StatusType.DATA_EMPTY);
        } else {
            if (count > 0) {
                setStatus(StatusType.NONE);
                ToastUtil.showToast(StringUtil.getStrOrDefStr(text, ResUtil.getString(R.string.service_error)));
            } else {
                if (StringUtil.isNotNull(text)) {
                    setStatus(StatusType.SERVICE_ERROR, NO_ID, text, null);
                } else {
                    setStatus(StatusType.SERVICE_ERROR);
                }
            }
        }
    }

    /**
     * The connectivity check chooses between the service_error and network_error messages, or
     * between the SERVICE_ERROR and NET_ERROR states, using the same count rule as onResponse.
     */
    public void onFailure(int count) {
        if (NetInfoUtil.isConnected(mContext)) {
            if (count > 0) {
                setStatus(StatusType.NONE);
                ToastUtil.showToast(R.string.service_error);
            } else {
                setStatus(StatusType.SERVICE_ERROR);
            }
        } else {
            if (count > 0) {
                setStatus(StatusType.NONE);
                ToastUtil.showToast(R.string.network_error);
            } else {
                setStatus(StatusType.NET_ERROR);
            }
        }
    }
}
