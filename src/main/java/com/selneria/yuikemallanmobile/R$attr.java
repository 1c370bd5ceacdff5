/*
 * Holds the resource IDs of custom XML attributes, which fill one unbroken run from 2130771968 to
 * 2130772016. The fields are listed by name, not by value. By value they fall in the same order as
 * the slots of the arrays in R$styleable, and the index constants there depend on that match.
 */
package com.selneria.yuikemallanmobile;

public final class R$attr {
    public static final int activeColor = 2130772009;
    public static final int activeType = 2130772016;
    /**
     * For example, background_src_x9 is 2130771981. It is listed after background_src_w3
     * (2130771983) but comes first by value, and it sits in slot 0 of R$styleable.YkLayout, which
     * matches YkLayout_background_src_x9 = 0.
     */
    public static final int background_src_w3 = 2130771983;
    public static final int background_src_x9 = 2130771981;
    public static final int background_x9_radio = 2130771982;
    public static final int backgroundref = 2130771984;
    public static final int centered_ = 2130772013;
    public static final int columnCount = 2130771969;
    public static final int dotgap = 2130772012;
    public static final int draw_imageview_border = 2130771974;
    public static final int fadeOutTime = 2130772014;
    public static final int gridviewHeight = 2130771972;
    public static final int gridviewWidth = 2130771973;
    public static final int horizontalSpacing = 2130771970;
    public static final int ignore_setbg_check = 2130771977;
    public static final int imagesrc = 2130771978;
    public static final int inactiveColor = 2130772010;
    public static final int inactiveType = 2130772015;
    public static final int margin = 2130771995;
    public static final int margin_b = 2130771992;
    public static final int margin_l = 2130771993;
    public static final int margin_lb = 2130771988;
    public static final int margin_lr = 2130771985;
    public static final int margin_lt = 2130771987;
    public static final int margin_r = 2130771994;
    public static final int margin_rb = 2130771990;
    public static final int margin_rt = 2130771989;
    public static final int margin_t = 2130771991;
    public static final int margin_tb = 2130771986;
    public static final int padding_b = 2130771997;
    public static final int padding_l = 2130771998;
    public static final int padding_r = 2130771999;
    public static final int padding_t = 2130771996;
    public static final int radius_ = 2130772011;
    public static final int ref_height = 2130772006;
    public static final int ref_ratio = 2130772007;
    public static final int ref_width = 2130772005;
    public static final int set_frame = 2130772000;
    public static final int set_height = 2130772004;
    public static final int set_origin = 2130772001;
    public static final int set_size = 2130772002;
    public static final int set_textSize = 2130771980;
    public static final int set_width = 2130772003;
    /**
     * sidebuffer (2130772008) lies between ref_ratio (2130772007) and activeColor (2130772009),
     * and on its own it makes up the one-slot array R$styleable.ViewFlow.
     */
    public static final int sidebuffer = 2130772008;
    public static final int topMarginStickyParentDynamic = 2130771979;
    public static final int two_step_group_key = 2130771976;
    public static final int two_step_image_src = 2130771975;
    public static final int verticalSpacing = 2130771971;
    /**
     * 2130771968 is the lowest value in the run and the only entry of
     * R$styleable.ViewPagerIndicator.
     */
    public static final int vpiTabPageIndicatorStyle = 2130771968;

    public R$attr() {
    }
}
