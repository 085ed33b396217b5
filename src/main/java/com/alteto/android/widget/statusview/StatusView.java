/*
 * A vertical, centred LinearLayout that covers a content area with a picture, a remind line and an
 * action button chosen by a StatusType. Every setStatus overload builds a Status and dispatches on
 * its type. NONE and LOADING hide the whole view. The error and empty states make it visible,
 * create the three children on first use, and fill each child from the Status, or from the
 * DEFAULT_ arrays indexed by getNativeInt when a field is empty. The show flags, remind colour and
 * picture height are kept in fields and pushed to the children when they exist. Tapping the action
 * button calls the registered OnStatusListener.
 */
package com.alteto.android.widget.statusview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alteto.android.common.utils.ImageUtil;
import com.alteto.android.common.utils.ResUtil;
import com.alteto.android.common.utils.ScreenUtil;
import com.alteto.android.common.utils.StringUtil;
import com.alteto.android.common.utils.ViewUtil;
import com.alteto.android.widget.R;

public class StatusView extends LinearLayout {

    /**
     * Means "no picture given" in setStatus, which selects the per-state default. setRemindColor
     * also treats it as "no colour" and ignores it, so a value of 0 cannot be set as the remind
     * colour.
     */
    public static final int NO_ID = 0;

    /**
     * Not final because setRemindColor replaces it. createRemindView reads it when the children
     * are first built, so a colour set earlier still applies.
     */
    @ColorInt // 提示颜色
    protected int REMIND_COLOR = Color.parseColor("#76BDFF");
    @ColorInt // 按钮文字颜色
    protected final int ACTION_COLOR = Color.parseColor("#FFFFFF");
    @ColorInt // 按钮背景色
    protected final int ACTION_BG_COLOR = Color.parseColor("#76BDFF");
    @ColorInt // 按钮下方阴影颜色
    protected final int ACTION_SHADOW_COLOR = Color.parseColor("#61A5E5");
    /**
     * These sizes are in dp and go through ScreenUtil.dp2px wherever they are used.
     */
    protected final int ACTION_BG_RADIUS = 15;      // 按钮圆弧 dp
    protected final int ACTION_SHADOW_PADDING = 5;  // 按钮上下差异 dp
    protected final int DEFAULT_PIC_HEIGHT = 120;   // 图片高度 dp

    protected final int REMIND_TEXT_SIZE = 14;

    protected final int ACTION_TEXT_SIZE = 16;

    /**
     * The three default arrays are indexed by StatusType.getNativeInt, so each needs five entries
     * in enum order. NONE and LOADING hold null or 0 because those states never fill the children.
     */
    protected String[] DEFAULT_ACTION_TEXT = new String[]{
            null,
            null,
            "刷新",
            "刷新",
            "刷新",
    };
    protected String[] DEFAULT_REMIND_TEXT = new String[]{
            null,
            null,
            "页面走丢啦，快检查一下网络试试吧~",
            "发生错误了，刷新一下试试吧~",
            "这里是空空的哦~",
    };
    protected int[] DEFAULT_PIC_RES = new int[] {
            0,
            0,
            R.mipmap.widget_icon_status_net_error,
            R.mipmap.widget_icon_status_service_error,
            R.mipmap.widget_icon_status_data_empty
    };

    protected Context mContext;

    protected ImageView mPicIv;
    protected TextView mRemindTv;
    protected TextView mActionTv;

    /**
     * Each constant's nativeInt equals its position, 0 to 4, which is the index used into the
     * DEFAULT_ arrays.
     */
    public enum StatusType {
        // 默认，GONE
        NONE(0),


        LOADING(1),
        // 网络问题，显示
        NET_ERROR(2),
        // 业务问题，显示
        SERVICE_ERROR(3),
        // 空数据问题，显示
        DATA_EMPTY(4);

        private final int nativeInt;

        StatusType(int ni) {
            nativeInt = ni;
        }

        public int getNativeInt() {
            return nativeInt;
        }
    }

    /**
     * NO_ID for pic and null or empty text for remind and action mean "use the default". setPic,
     * setRemind and setAction write the chosen default back into this object.
     */
    protected class Status {
        public StatusType type;
        @DrawableRes
        public int pic;
        public String remind;
        public String action;

        public Status(@NonNull StatusType type) {
            this.type = type;
        }

        public Status(@NonNull StatusType type, @DrawableRes int picRes, String remind, String action) {
            this.type = type;
            this.pic = picRes;
            this.remind = remind;
            this.action = action;
        }
    }

    /**
     * Height in dp that resetPicSize gives the picture; setPicHeight scales it from
     * DEFAULT_PIC_HEIGHT.
     */
    private int mPicHeight = DEFAULT_PIC_HEIGHT;
    private boolean mShowPic = true;
    private boolean mShowRemind = true;
    private boolean mShowAction = true;

    private OnStatusListener mListener;

    public StatusView(Context context) {
        super(context);
        init(context);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Only sets up the layout itself; the children are created lazily by fillChildView the first
     * time an error or empty state is shown.
     */
    protected void init(Context context) {
        mContext = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        /*
         * 设置OnClickListener，防止点击透传到父控件。
         */
        setOnClickListener(v -> {});
    }

    /**
     * The early return makes repeated error states reuse the existing children. They are added in
     * a fixed order: picture, then remind 8dp below it, then action 15dp below that.
     */
    private void fillChildView(Context context) {
        if (getChildCount() > 0) {
            // 保证子view只添加一次
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPicIv = createImageView(context);
        addView(mPicIv, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtil.dp2px(context, 8), 0, 0);
        mRemindTv = createRemindView(context);
        addView(mRemindTv, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtil.dp2px(context, 15), 0, 0);
        mActionTv = createActionView(context);
        addView(mActionTv, params);

        // mListener is read at click time, so a listener registered after the children exist still
        // receives clicks.
        mActionTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAction();
            }
        });
    }

    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to the view's bounds; resetPicSize sizes those bounds to the
        // bitmap's aspect ratio so the image is not distorted.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewUtil.setLayoutParams(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return imageView;
    }

    private TextView createRemindView(Context context) {
        TextView textView = new TextView(context);
        ViewUtil.setLayoutParams(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(REMIND_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, REMIND_TEXT_SIZE);
        textView.setGravity(Gravity.CENTER);
        // Fixes the width at 20 ems, so longer remind text wraps onto centred lines instead of
        // widening the view.
        textView.setEms(20);
        return textView;
    }

    private TextView createActionView(Context context) {
        TextView textView = new TextView(context);
        textView.setMinWidth(ScreenUtil.dp2px(context, 100));
        ViewUtil.setLayoutParams(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(ACTION_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ACTION_TEXT_SIZE);
        textView.setBackgroundDrawable(createRefreshBg(context));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        int padding = ScreenUtil.dp2px(context, 10);
        // The extra bottom padding equals the shadow strip of the background, so the text centres
        // on the front layer and not on the whole drawable.
        textView.setPadding(padding, padding, padding, padding + ScreenUtil.dp2px(context, ACTION_SHADOW_PADDING));
        return textView;
    }

    /**
     * Stacks two rounded rectangles. The shadow is inset 5dp from the top and the front is inset
     * 5dp from the bottom. LayerDrawable draws the first array element first, so the darker shadow
     * shows as a 5dp band under the front.
     */
    private Drawable createRefreshBg(Context context) {
        GradientDrawable shadowDrawable = new GradientDrawable();
        shadowDrawable.setShape(GradientDrawable.RECTANGLE);
        shadowDrawable.setCornerRadius(ScreenUtil.dp2px(context, ACTION_BG_RADIUS));
        shadowDrawable.setColor(ACTION_SHADOW_COLOR);
        InsetDrawable shadowInsetDrawable = new InsetDrawable(shadowDrawable, 0, ScreenUtil.dp2px(context, ACTION_SHADOW_PADDING), 0, 0);


        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setCornerRadius(ScreenUtil.dp2px(context, ACTION_BG_RADIUS));
        bgDrawable.setColor(ACTION_BG_COLOR);
        InsetDrawable bgInsetDrawable = new InsetDrawable(bgDrawable, 0, 0, 0, ScreenUtil.dp2px(context, ACTION_SHADOW_PADDING));


        return new LayerDrawable(new Drawable[]{shadowInsetDrawable, bgInsetDrawable});
    }

    /**
     * Keeps the bitmap's aspect ratio at the target height. Example: 120dp at density 2 gives
     * 240px, and a 300x200 bitmap gives a width of 240*300/200 = 360px; integer division
     * truncates. Returns early before the children exist or when no image is set, so an earlier
     * setPicHeight takes effect on the next setPic.
     */
    private void resetPicSize() {
        if (mPicIv == null) {
            return;
        }
        Drawable picDrawable = mPicIv.getDrawable();
        if (picDrawable == null) {
            return;
        }
        Bitmap bitmap = ImageUtil.drawableToBitmap(picDrawable);
        int height = ScreenUtil.dp2px(mContext, mPicHeight);
        ViewUtil.setLayoutParams(mPicIv, height * bitmap.getWidth() / bitmap.getHeight(), height);
    }

    /**
     * Must run after fillChildView, because it dereferences mPicIv without a null check. When the
     * flag is off, the previous image stays set but hidden.
     */
    private void setPic(@NonNull Status status) {
        if (mShowPic) {
            mPicIv.setVisibility(VISIBLE);
            // NO_ID means no picture was given, so the state's default is used. If that is also
            // NO_ID, the image is cleared.
            if (NO_ID == status.pic) {
                status.pic = DEFAULT_PIC_RES[status.type.getNativeInt()];
            }
            if (NO_ID != status.pic) {
                mPicIv.setImageBitmap(ResUtil.decodeResource(status.pic));
            } else {
                mPicIv.setImageBitmap(null);
            }
            resetPicSize();
        } else {
            mPicIv.setVisibility(GONE);
        }
    }

    private void setRemind(@NonNull Status status) {
        if (mShowRemind) {
            mRemindTv.setVisibility(VISIBLE);
            if (StringUtil.isNull(status.remind)) {
                status.remind = DEFAULT_REMIND_TEXT[status.type.getNativeInt()];
            }
            // getStrOrDefStr turns a null default into an empty string, so a state without default
            // text shows a blank line instead of failing.
            mRemindTv.setText(StringUtil.getStrOrDefStr(status.remind, ""));
        } else {
            mRemindTv.setVisibility(GONE);
        }
    }

    /**
     * Same fallback as setRemind. The button stays visible with empty text if both the given and
     * the default action are missing.
     */
    private void setAction(@NonNull Status status) {
        if (mShowAction) {
            mActionTv.setVisibility(VISIBLE);
            if (StringUtil.isNull(status.action)) {
                status.action = DEFAULT_ACTION_TEXT[status.type.getNativeInt()];
            }
            mActionTv.setText(StringUtil.getStrOrDefStr(status.action, ""));
        } else {
            mActionTv.setVisibility(GONE);
        }
    }

    private void setNoneStatus() {
        setVisibility(GONE);
    }

    /**
     * The Status is ignored: loading is not drawn by this view, only hidden.
     */
    private void setLoadingStatus(@NonNull Status status) {
        setVisibility(GONE);
    }

    /**
     * Visibility is set before the children are filled. fillChildView must come before setPic,
     * setRemind and setAction because those use the child fields directly.
     */
    private void setNetErrorStatus(@NonNull Status status) {
        setVisibility(VISIBLE);
        fillChildView(mContext);
        setPic(status);
        setRemind(status);
        setAction(status);
    }

    private void setServiceErrorStatus(@NonNull Status status) {
        setVisibility(VISIBLE);
        fillChildView(mContext);
        setPic(status);
        setRemind(status);
        setAction(status);
    }

    private void setDataEmptyStatus(@NonNull Status status) {
        setVisibility(VISIBLE);
        fillChildView(mContext);
        setPic(status);
        setRemind(status);
        setAction(status);
    }

    public void setRemindColor(@ColorInt int color) {
        if (color == NO_ID) {
            return;
        }
        this.REMIND_COLOR = color;
        if (mRemindTv != null) {
            mRemindTv.setTextColor(color);
        }
    }

    /**
     * The factor is relative to 120dp, for example 0.5 gives 60dp. The cast truncates, and the
     * picture is resized immediately only if one is already shown.
     */
    public void setPicHeight(float factor) {
        mPicHeight = (int) (DEFAULT_PIC_HEIGHT * factor);
        resetPicSize();
    }

    /**
     * The flag is also read on every later error or empty state, so calling this before the first
     * setStatus only stores it.
     */
    public void setShowPic(boolean show) {
        mShowPic = show;
        if (mPicIv != null) {
            mPicIv.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setShowRemind(boolean show) {
        mShowRemind = show;
        if (mRemindTv != null) {
            mRemindTv.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setShowAction(boolean show) {
        mShowAction = show;
        if (mActionTv != null) {
            mActionTv.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setOnStatusListener(OnStatusListener listener) {
        mListener = listener;
    }

    /**
     * All overloads fill missing arguments with NO_ID or null and end in setStatus(Status), so
     * defaults are resolved in one place.
     */
    public void setStatus(@NonNull StatusType type) {
        setStatus(type, NO_ID);
    }

    public void setStatus(@NonNull StatusType type, @DrawableRes int picRes) {
        setStatus(type, picRes, null);
    }

    public void setStatus(@NonNull StatusType type, @DrawableRes int picRes, String remind) {
        setStatus(type, picRes, remind, null);
    }

    public void setStatus(@NonNull StatusType type, @DrawableRes int picRes, String remind, String action) {
        setStatus(new Status(type, picRes, remind, action));
    }

    /**
     * A null Status or a null type is ignored and leaves the current display unchanged.
     */
    public void setStatus(@Nullable Status status) {
        if (status == null || status.type == null) {
            return;
        }
        switch (status.type) {
            case NONE:
                setNoneStatus();
                break;
            case LOADING:
                setLoadingStatus(status);
                break;
            case NET_ERROR:
                setNetErrorStatus(status);
                break;
            case SERVICE_ERROR:
                setServiceErrorStatus(status);
                break;
            case DATA_EMPTY:
                setDataEmptyStatus(status);
                break;
            default:
                setNoneStatus();
                break;
        }
    }

    /**
     * Called from the action button's click listener; the view does not change its state on click.
     */
    public interface OnStatusListener {
        void onAction();
    }
}
