package com.alteto.android.widget.indicator.buildins.commonnavigator.titles.badge;

/**
 * 角标停靠方位
 *
 */
public enum BadgeAnchor {
    /**
     * Y轴居中，停在左侧
     */
    LEFT,

    /**
     * X轴居中，停在顶部
     */
    TOP,

    /**
     * Y轴居中，停在右侧
     */
    RIGHT,

    /**
     * X轴居中，停在底部
     */
    BOTTOM,

    /**
     * Y轴居中，停在内容区域左侧
     */
    CONTENT_LEFT,

    /**
     * X轴居中，停在内容区域顶部
     */
    CONTENT_TOP,

    /**
     * Y轴居中，停在内容区域右侧
     */
    CONTENT_RIGHT,

    /**
     * X轴居中，停在内容区域底部
     */
    CONTENT_BOTTOM,

    /**
     * X轴居中
     */
    CENTER_X,
    /**
     * Y轴居中
     */
    CENTER_Y,

    /**
     * 停靠在LEFT这边的中点
     */
    LEFT_EDGE_CENTER_X,

    /**
     * 停靠在TOP这边的中点
     */
    TOP_EDGE_CENTER_Y,

    /**
     * 停靠在RIGHT这边的中点
     */
    RIGHT_EDGE_CENTER_X,

    /**
     * 停靠在BOTTOM这边的中点
     */
    BOTTOM_EDGE_CENTER_Y,

}
