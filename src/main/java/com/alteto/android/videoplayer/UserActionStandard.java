package com.alteto.android.videoplayer;

/**
 * The standard user action
 */

public interface UserActionStandard extends UserAction {

    /**
     * Codes chain by one from 101 (101, 102, 103), so inserting a constant shifts every later
     * value.
     */
    int ON_CLICK_START_THUMB = 101;//点击开始按钮封面
    int ON_CLICK_BLANK = ON_CLICK_START_THUMB + 1;//点击空白区域
    int ON_CLICK_START_WIFIDIALOG = ON_CLICK_BLANK + 1;//点击显示wifi对话框
}
