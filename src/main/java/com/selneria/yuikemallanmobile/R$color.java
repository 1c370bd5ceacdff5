/*
 * Holds the resource IDs of 27 color resources, running from 2131361792 to 2131361818. Each field
 * is an ID, not an ARGB color, and the color itself comes from Resources.getColor(id). Passing a
 * field such as black straight to a method that expects a color, like TextView.setTextColor(int),
 * would paint the ID 2131361801 as if it were a color.
 */
package com.selneria.yuikemallanmobile;

public final class R$color {
    public static final int alpha = 2131361815;
    public static final int black = 2131361801;
    public static final int blue = 2131361810;
    public static final int catalog_group_textcolor = 2131361797;
    public static final int catalog_group_textcolor_selected = 2131361798;
    public static final int cyan = 2131361812;
    public static final int dark_slate_gray = 2131361816;
    public static final int darkgray = 2131361802;
    public static final int detail_cmt_datecolor = 2131361793;
    public static final int detail_cmt_namecolor = 2131361792;
    public static final int detail_cmt_textcolor = 2131361794;
    public static final int dkgray = 2131361803;
    public static final int gray = 2131361804;
    public static final int gray_1 = 2131361818;
    public static final int gray_2 = 2131361817;
    public static final int green = 2131361809;
    public static final int grid_subtitle_color = 2131361796;
    public static final int grid_title_color = 2131361795;
    public static final int lightgray = 2131361805;
    public static final int ltgray = 2131361806;
    public static final int magenta = 2131361813;
    public static final int recommendapp_desc_textcolor = 2131361800;
    public static final int recommendapp_title_textcolor = 2131361799;
    public static final int red = 2131361808;
    /**
     * transparent is also just an ID: its value 2131361814 is nonzero, so it cannot stand in for
     * the color value 0.
     */
    public static final int transparent = 2131361814;
    public static final int white = 2131361807;
    public static final int yellow = 2131361811;

    public R$color() {
    }
}
