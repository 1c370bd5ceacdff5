/*
 * Holds 17 dimension resource IDs, one apart from 2131492864 to 2131492880. The fields are IDs,
 * not sizes, and Resources.getDimension or getDimensionPixelSize turns one into a measure for the
 * current screen. Using title_fontsize directly as a text size would ask for 2131492864 units.
 */
package com.selneria.yuikemallanmobile;

public final class R$dimen {
    public static final int catalog_channel_fontsize = 2131492874;
    public static final int catalog_group_fontsize = 2131492875;
    public static final int catalog_searchbar_fontsize = 2131492873;
    public static final int friends_content_fontsize = 2131492880;
    public static final int grid_subtitle_fontsize = 2131492870;
    public static final int grid_subtitle_height_based_textsize = 2131492872;
    public static final int grid_title_fontsize = 2131492869;
    public static final int grid_title_height_based_textsize = 2131492871;
    public static final int recommendapp_desc_fontsize = 2131492877;
    public static final int recommendapp_title_fontsize = 2131492876;
    public static final int settings_item_fontsize = 2131492878;
    public static final int settings_title_fontsize = 2131492879;
    public static final int title_fontsize = 2131492864;
    public static final int yk_big_text_size = 2131492867;
    public static final int yk_large_text_size = 2131492868;
    public static final int yk_normal_text_size = 2131492865;
    public static final int yk_small_text_size = 2131492866;

    public R$dimen() {
    }
}
