/*
 * Groups attribute IDs from R$attr into arrays for reading custom XML attributes.
 * Context.obtainStyledAttributes(set, R$styleable.YkLayout) returns a TypedArray whose slot i
 * holds the value for the attribute at index i of the array, and each Name_attr constant gives
 * that index. Checked against its array, every index constant here points to the slot holding the
 * R$attr value of the same name, and each array is in ascending order.
 */
package com.selneria.yuikemallanmobile;

public final class R$styleable {
    /**
     * For example, CircleFlowIndicator_activeType is 7, and slot 7 of this array is 2130772016,
     * the value of R$attr.activeType. Reordering the array without renumbering the index constants
     * would make reads return another attribute's value.
     */
    public static final int[] CircleFlowIndicator = {2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016};
    public static final int CircleFlowIndicator_activeColor = 0;
    public static final int CircleFlowIndicator_activeType = 7;
    public static final int CircleFlowIndicator_centered_ = 4;
    public static final int CircleFlowIndicator_dotgap = 3;
    public static final int CircleFlowIndicator_fadeOutTime = 5;
    public static final int CircleFlowIndicator_inactiveColor = 1;
    public static final int CircleFlowIndicator_inactiveType = 6;
    public static final int CircleFlowIndicator_radius_ = 2;
    public static final int[] ViewFlow = {2130772008};
    public static final int ViewFlow_sidebuffer = 0;
    public static final int[] ViewPagerIndicator = {2130771968};
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
    public static final int[] YkDragGridView = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    public static final int YkDragGridView_columnCount = 0;
    public static final int YkDragGridView_gridviewHeight = 3;
    public static final int YkDragGridView_gridviewWidth = 4;
    public static final int YkDragGridView_horizontalSpacing = 1;
    public static final int YkDragGridView_verticalSpacing = 2;
    public static final int[] YkImageView = {2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
    public static final int YkImageView_draw_imageview_border = 0;
    public static final int YkImageView_ignore_setbg_check = 3;
    /**
     * An index constant is only valid for its own array. YkImageView_imagesrc is 4, and on a
     * TypedArray obtained with YkDragGridView it would read gridviewWidth (2130771973) instead.
     */
    public static final int YkImageView_imagesrc = 4;
    public static final int YkImageView_topMarginStickyParentDynamic = 5;
    public static final int YkImageView_two_step_group_key = 2;
    public static final int YkImageView_two_step_image_src = 1;
    /**
     * YkLayout has 27 slots, indices 0 to 26, holding the R$attr values 2130771981 to 2130772007;
     * YkLayout_ref_ratio = 26 is the last.
     */
    public static final int[] YkLayout = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007};
    public static final int YkLayout_background_src_w3 = 2;
    public static final int YkLayout_background_src_x9 = 0;
    public static final int YkLayout_background_x9_radio = 1;
    public static final int YkLayout_backgroundref = 3;
    public static final int YkLayout_margin = 14;
    public static final int YkLayout_margin_b = 11;
    public static final int YkLayout_margin_l = 12;
    public static final int YkLayout_margin_lb = 7;
    public static final int YkLayout_margin_lr = 4;
    public static final int YkLayout_margin_lt = 6;
    public static final int YkLayout_margin_r = 13;
    public static final int YkLayout_margin_rb = 9;
    public static final int YkLayout_margin_rt = 8;
    public static final int YkLayout_margin_t = 10;
    public static final int YkLayout_margin_tb = 5;
    public static final int YkLayout_padding_b = 16;
    public static final int YkLayout_padding_l = 17;
    public static final int YkLayout_padding_r = 18;
    public static final int YkLayout_padding_t = 15;
    public static final int YkLayout_ref_height = 25;
    public static final int YkLayout_ref_ratio = 26;
    public static final int YkLayout_ref_width = 24;
    public static final int YkLayout_set_frame = 19;
    public static final int YkLayout_set_height = 23;
    public static final int YkLayout_set_origin = 20;
    public static final int YkLayout_set_size = 21;
    public static final int YkLayout_set_width = 22;
    /**
     * This one-slot array means YkTextView_set_textSize = 0 reads R$attr.set_textSize, 2130771980.
     */
    public static final int[] YkTextView = {2130771980};
    public static final int YkTextView_set_textSize = 0;

    public R$styleable() {
    }
}
