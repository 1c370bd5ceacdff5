/*
 * Holds the resource IDs of 230 drawable resources, spanning 2130837504 to 2130837733, for calls
 * such as Resources.getDrawable or ImageView.setImageResource. Values go up by one down the list
 * except for a single entry out of numeric order, so a neighbouring ID can be found by counting
 * entries. Drawable IDs share the int type with every other resource kind, so the compiler accepts
 * one where a layout, string or view ID is expected. Such a mix-up shows only at run time, as a
 * wrong or missing resource.
 */
package com.selneria.yuikemallanmobile;

/**
 * The class is final and every member is static, so values are read as R$drawable.name without an
 * instance. Each value must equal the ID that the packaged resource table gives the same name. If
 * they drift apart, getDrawable and similar lookups return another image or throw
 * Resources.NotFoundException.
 */
public final class R$drawable {
    /**
     * 2130837504 is the lowest value in the class. It sits exactly 65536 above the first attribute
     * ID in R$attr (2130771968) and 65536 below the first layout ID in R$layout (2130903040). Each
     * resource kind therefore keeps its own block of numbers, and any value can be placed by the
     * block it falls in.
     */
    public static final int costum_progress_bar = 2130837504;
    /**
     * Each field is a static final int with a literal initialiser, so Java copies its value into
     * every class that reads it. A change here reaches those callers only when they are
     * recompiled.
     */
    public static final int global_dialog_ctrl = 2130837505;
    public static final int global_dialog_divider = 2130837506;
    public static final int grid_border = 2130837507;
    public static final int grid_border_selected = 2130837508;
    public static final int grid_border_selector = 2130837509;
    public static final int grid_border_selector_gw = 2130837510;
    public static final int ic_dialog_alert = 2130837511;
    public static final int ic_pulltorefresh_arrow = 2130837512;
    public static final int scrollbar_vertical_thumb = 2130837513;
    /**
     * translucent_background is the one entry out of step. It holds 2130837733, the highest value
     * in the class, yet its name places it between scrollbar_vertical_thumb (2130837513) and the
     * next entry (2130837514). Code that treats listing order as numeric order would skip it or
     * put it in the wrong place.
     */
    public static final int translucent_background = 2130837733;
    /**
     * The entries from 2130837514 through 2130837535 share one prefix and form a run of 22
     * consecutive values.
     */
    public static final int umeng_fb_bar_bg = 2130837514;
    public static final int umeng_fb_blank_selector = 2130837515;
    public static final int umeng_fb_bottom_banner = 2130837516;
    public static final int umeng_fb_dev_bubble = 2130837517;
    public static final int umeng_fb_gradient_green = 2130837518;
    public static final int umeng_fb_gradient_orange = 2130837519;
    public static final int umeng_fb_gray_frame = 2130837520;
    public static final int umeng_fb_list_item = 2130837521;
    public static final int umeng_fb_list_item_pressed = 2130837522;
    public static final int umeng_fb_list_item_selector = 2130837523;
    public static final int umeng_fb_point_new = 2130837524;
    public static final int umeng_fb_point_normal = 2130837525;
    public static final int umeng_fb_see_list_normal = 2130837526;
    public static final int umeng_fb_see_list_pressed = 2130837527;
    public static final int umeng_fb_see_list_selector = 2130837528;
    public static final int umeng_fb_statusbar_icon = 2130837529;
    public static final int umeng_fb_submit_selector = 2130837530;
    public static final int umeng_fb_top_banner = 2130837531;
    public static final int umeng_fb_user_bubble = 2130837532;
    public static final int umeng_fb_write_normal = 2130837533;
    public static final int umeng_fb_write_pressed = 2130837534;
    public static final int umeng_fb_write_selector = 2130837535;
    public static final int weibo_tuijian = 2130837536;
    /**
     * The six entries from here, 2130837537 to 2130837542, also share one prefix and one
     * consecutive block.
     */
    public static final int weibosdk_bg_delwords = 2130837537;
    public static final int weibosdk_bg_delwords_nor = 2130837538;
    public static final int weibosdk_bg_delwords_sel = 2130837539;
    public static final int weibosdk_del_pic = 2130837540;
    public static final int weibosdk_icon_delwords = 2130837541;
    public static final int weibosdk_image_background = 2130837542;
    public static final int xlistview_arrow = 2130837543;
    /**
     * The yk2_mainnav_indicator entries take seven consecutive values, 2130837544 to 2130837550.
     */
    public static final int yk2_mainnav_indicator = 2130837544;
    public static final int yk2_mainnav_indicator_selected = 2130837545;
    public static final int yk2_mainnav_indicator_selected_focused = 2130837546;
    public static final int yk2_mainnav_indicator_selected_pressed = 2130837547;
    public static final int yk2_mainnav_indicator_unselected = 2130837548;
    public static final int yk2_mainnav_indicator_unselected_focused = 2130837549;
    public static final int yk2_mainnav_indicator_unselected_pressed = 2130837550;
    /**
     * The yk2_maintab entries carry straight on from 2130837551 to 2130837570, twenty values with
     * no gap.
     */
    public static final int yk2_maintab_boutique = 2130837551;
    public static final int yk2_maintab_boutique_pressed = 2130837552;
    public static final int yk2_maintab_brand = 2130837553;
    public static final int yk2_maintab_brand_pressed = 2130837554;
    public static final int yk2_maintab_category = 2130837555;
    public static final int yk2_maintab_category_pressed = 2130837556;
    public static final int yk2_maintab_focused = 2130837557;
    public static final int yk2_maintab_home = 2130837558;
    public static final int yk2_maintab_home_pressed = 2130837559;
    public static final int yk2_maintab_indicator = 2130837560;
    public static final int yk2_maintab_mine = 2130837561;
    public static final int yk2_maintab_mine_pressed = 2130837562;
    public static final int yk2_maintab_pressed = 2130837563;
    public static final int yk2_maintab_selected = 2130837564;
    public static final int yk2_maintab_selector_boutique = 2130837565;
    public static final int yk2_maintab_selector_brand = 2130837566;
    public static final int yk2_maintab_selector_category = 2130837567;
    public static final int yk2_maintab_selector_home = 2130837568;
    public static final int yk2_maintab_selector_mine = 2130837569;
    public static final int yk2_maintab_unselected = 2130837570;
    public static final int yk_about_logo_large = 2130837571;
    public static final int yk_catalog_edittext_bg = 2130837572;
    public static final int yk_catalog_edittext_clear_normal = 2130837573;
    public static final int yk_catalog_edittext_clear_pressed = 2130837574;
    public static final int yk_catalog_head_bg = 2130837575;
    public static final int yk_catalog_head_btnback = 2130837576;
    public static final int yk_catalog_icon_other = 2130837577;
    public static final int yk_catalog_icon_wenhao = 2130837578;
    public static final int yk_catalog_left_bg_hight = 2130837579;
    public static final int yk_catalog_left_bg_normal = 2130837580;
    public static final int yk_catalog_ontop_bg = 2130837581;
    public static final int yk_catalog_right_sline = 2130837582;
    public static final int yk_catalog_subscribe_follow_normal = 2130837583;
    public static final int yk_catalog_subscribe_follow_pressed = 2130837584;
    public static final int yk_catalog_subscribe_followed_normal = 2130837585;
    public static final int yk_catalog_subscribe_followed_pressed = 2130837586;
    public static final int yk_catalog_subscribe_unfollow_normal = 2130837587;
    public static final int yk_catalog_subscribe_unfollow_pressed = 2130837588;
    public static final int yk_detail_comment_sline = 2130837589;
    public static final int yk_detail_comment_title_bg = 2130837590;
    public static final int yk_detail_default_image = 2130837591;
    public static final int yk_detail_fav_pink_normal = 2130837592;
    public static final int yk_detail_fav_pink_pressed = 2130837593;
    public static final int yk_detail_fav_white_normal = 2130837594;
    public static final int yk_detail_fav_white_pressed = 2130837595;
    public static final int yk_detail_goshop_normal = 2130837596;
    public static final int yk_detail_goshop_pressed = 2130837597;
    public static final int yk_detail_image_bg = 2130837598;
    /**
     * The star entries are 2130837599, 2130837600 and 2130837601 for empty, full and half, ordered
     * by name. Arithmetic such as yk_detail_star_empty + 1 lands on full, not half.
     */
    public static final int yk_detail_star_empty = 2130837599;
    public static final int yk_detail_star_full = 2130837600;
    public static final int yk_detail_star_half = 2130837601;
    public static final int yk_favorite_empty = 2130837602;
    public static final int yk_friends_box_bg = 2130837603;
    public static final int yk_friends_box_bg_angular = 2130837604;
    public static final int yk_friends_btn_golook_normal = 2130837605;
    public static final int yk_friends_btn_golook_pressed = 2130837606;
    public static final int yk_friends_btn_hi_normal = 2130837607;
    public static final int yk_friends_btn_hi_pressed = 2130837608;
    public static final int yk_friends_btn_invite_normal = 2130837609;
    public static final int yk_friends_btn_invite_pressed = 2130837610;
    public static final int yk_launcher_desktop = 2130837611;
    public static final int yk_loading_bg = 2130837612;
    public static final int yk_loading_cancel = 2130837613;
    public static final int yk_loading_line = 2130837614;
    public static final int yk_loading_refresh = 2130837615;
    public static final int yk_mainview_banner_bg = 2130837616;
    public static final int yk_mainview_btn_close_normal = 2130837617;
    public static final int yk_mainview_btn_close_pressed = 2130837618;
    public static final int yk_mainview_image_more = 2130837619;
    public static final int yk_mainview_new_corner = 2130837620;
    /**
     * The reserve entries run from 2130837621 to 2130837625, in step with their suffixes 1 to 5.
     */
    public static final int yk_mainview_reserve_1 = 2130837621;
    public static final int yk_mainview_reserve_2 = 2130837622;
    public static final int yk_mainview_reserve_3 = 2130837623;
    public static final int yk_mainview_reserve_4 = 2130837624;
    public static final int yk_mainview_reserve_5 = 2130837625;
    public static final int yk_mainview_xbody_bg = 2130837626;
    public static final int yk_mainview_xbody_bg_white = 2130837627;
    public static final int yk_mainview_xfoot_bg = 2130837628;
    public static final int yk_mainview_xhead_bg = 2130837629;
    public static final int yk_pageview_filterview_sort_thumb = 2130837630;
    public static final int yk_pageview_fliterview_sort_bg = 2130837631;
    public static final int yk_pageview_titlebg = 2130837632;
    public static final int yk_recommendapp_btn_free = 2130837633;
    public static final int yk_recommendapp_btn_install = 2130837634;
    public static final int yk_recommendapp_sline = 2130837635;
    public static final int yk_search_empty = 2130837636;
    public static final int yk_settings_checkmark = 2130837637;
    public static final int yk_settings_disclosure_indicator = 2130837638;
    public static final int yk_settings_iphone_bg = 2130837639;
    public static final int yk_settings_item_bottom_normal = 2130837640;
    public static final int yk_settings_item_bottom_pressed = 2130837641;
    public static final int yk_settings_item_mid_normal = 2130837642;
    public static final int yk_settings_item_mid_pressed = 2130837643;
    public static final int yk_settings_item_single_normal = 2130837644;
    public static final int yk_settings_item_single_pressed = 2130837645;
    public static final int yk_settings_item_top_normal = 2130837646;
    public static final int yk_settings_item_top_pressed = 2130837647;
    /**
     * The seven numbered splash entries are consecutive, 2130837648 through 2130837654, so
     * yk_splash_640x960_1 + (n - 1) gives entry n for n from 1 to 7. For n = 8 it would land on
     * yk_splash_progress_circular (2130837655).
     */
    public static final int yk_splash_640x960_1 = 2130837648;
    public static final int yk_splash_640x960_2 = 2130837649;
    public static final int yk_splash_640x960_3 = 2130837650;
    public static final int yk_splash_640x960_4 = 2130837651;
    public static final int yk_splash_640x960_5 = 2130837652;
    public static final int yk_splash_640x960_6 = 2130837653;
    public static final int yk_splash_640x960_7 = 2130837654;
    public static final int yk_splash_progress_circular = 2130837655;
    public static final int yk_splash_progress_particle = 2130837656;
    /**
     * From here each _normal entry is directly followed by its _pressed entry, one higher, for
     * example yk_xfootctrl_btn_findpay_normal at 2130837657 and _pressed at 2130837658. This
     * pairing holds down to yk_xheadctrl_btn_star_pressed (2130837696).
     */
    public static final int yk_xfootctrl_btn_findpay_normal = 2130837657;
    public static final int yk_xfootctrl_btn_findpay_pressed = 2130837658;
    public static final int yk_xfootctrl_btn_friend_160x90_normal = 2130837659;
    public static final int yk_xfootctrl_btn_friend_160x90_pressed = 2130837660;
    public static final int yk_xfootctrl_btn_like_160x90_normal = 2130837661;
    public static final int yk_xfootctrl_btn_like_160x90_pressed = 2130837662;
    public static final int yk_xfootctrl_btn_like_normal = 2130837663;
    public static final int yk_xfootctrl_btn_like_pressed = 2130837664;
    public static final int yk_xfootctrl_btn_qqspace_normal = 2130837665;
    public static final int yk_xfootctrl_btn_qqspace_pressed = 2130837666;
    public static final int yk_xfootctrl_btn_recommend_160x90_normal = 2130837667;
    public static final int yk_xfootctrl_btn_recommend_160x90_pressed = 2130837668;
    public static final int yk_xfootctrl_btn_refresh_normal = 2130837669;
    public static final int yk_xfootctrl_btn_refresh_pressed = 2130837670;
    public static final int yk_xfootctrl_btn_saveimage_normal = 2130837671;
    public static final int yk_xfootctrl_btn_saveimage_pressed = 2130837672;
    public static final int yk_xfootctrl_btn_search_normal = 2130837673;
    public static final int yk_xfootctrl_btn_search_pressed = 2130837674;
    public static final int yk_xfootctrl_btn_settings_160x90_normal = 2130837675;
    public static final int yk_xfootctrl_btn_settings_160x90_pressed = 2130837676;
    public static final int yk_xfootctrl_btn_sinaweibo_normal = 2130837677;
    public static final int yk_xfootctrl_btn_sinaweibo_pressed = 2130837678;
    public static final int yk_xfootctrl_btn_vistehistory_normal = 2130837679;
    public static final int yk_xfootctrl_btn_vistehistory_pressed = 2130837680;
    public static final int yk_xheadctrl_btn_addsource_normal = 2130837681;
    public static final int yk_xheadctrl_btn_addsource_pressed = 2130837682;
    public static final int yk_xheadctrl_btn_back_normal = 2130837683;
    public static final int yk_xheadctrl_btn_back_pressed = 2130837684;
    public static final int yk_xheadctrl_btn_cancel_normal = 2130837685;
    public static final int yk_xheadctrl_btn_cancel_pressed = 2130837686;
    public static final int yk_xheadctrl_btn_goshop_normal = 2130837687;
    public static final int yk_xheadctrl_btn_goshop_pressed = 2130837688;
    public static final int yk_xheadctrl_btn_invite_normal = 2130837689;
    public static final int yk_xheadctrl_btn_invite_pressed = 2130837690;
    public static final int yk_xheadctrl_btn_question_normal = 2130837691;
    public static final int yk_xheadctrl_btn_question_pressed = 2130837692;
    public static final int yk_xheadctrl_btn_send_normal = 2130837693;
    public static final int yk_xheadctrl_btn_send_pressed = 2130837694;
    public static final int yk_xheadctrl_btn_star_normal = 2130837695;
    public static final int yk_xheadctrl_btn_star_pressed = 2130837696;
    /**
     * yk_xheadctrl_btn_selneria has no _normal/_pressed pair. It takes the next value, 2130837697,
     * after the star pair, and it is listed after star even though sorting by name would put it
     * before send.
     */
    public static final int yk_xheadctrl_btn_selneria = 2130837697;
    /**
     * The ykas_ block holds 35 entries, 2130837698 to 2130837732. Every name in it has a matching
     * yk_ name with _normal and _pressed suffixes above; for example, ykas_detail_goshop
     * (2130837704) matches yk_detail_goshop_normal (2130837596) and yk_detail_goshop_pressed
     * (2130837597).
     */
    public static final int ykas_catalog_edittext_clear = 2130837698;
    public static final int ykas_catalog_subscribe_follow = 2130837699;
    public static final int ykas_catalog_subscribe_followed = 2130837700;
    public static final int ykas_catalog_subscribe_unfollow = 2130837701;
    public static final int ykas_detail_fav_pink = 2130837702;
    public static final int ykas_detail_fav_white = 2130837703;
    public static final int ykas_detail_goshop = 2130837704;
    public static final int ykas_friends_btn_golook = 2130837705;
    public static final int ykas_friends_btn_hi = 2130837706;
    public static final int ykas_friends_btn_invite = 2130837707;
    public static final int ykas_mainview_btn_close = 2130837708;
    public static final int ykas_settings_item_bottom = 2130837709;
    public static final int ykas_settings_item_mid = 2130837710;
    public static final int ykas_settings_item_single = 2130837711;
    public static final int ykas_settings_item_top = 2130837712;
    public static final int ykas_xfootctrl_btn_findpay = 2130837713;
    public static final int ykas_xfootctrl_btn_friend_160x90 = 2130837714;
    public static final int ykas_xfootctrl_btn_like = 2130837715;
    public static final int ykas_xfootctrl_btn_like_160x90 = 2130837716;
    public static final int ykas_xfootctrl_btn_qqspace = 2130837717;
    public static final int ykas_xfootctrl_btn_recommend_160x90 = 2130837718;
    public static final int ykas_xfootctrl_btn_refresh = 2130837719;
    public static final int ykas_xfootctrl_btn_saveimage = 2130837720;
    public static final int ykas_xfootctrl_btn_search = 2130837721;
    public static final int ykas_xfootctrl_btn_settings_160x90 = 2130837722;
    public static final int ykas_xfootctrl_btn_sinaweibo = 2130837723;
    public static final int ykas_xfootctrl_btn_vistehistory = 2130837724;
    public static final int ykas_xheadctrl_btn_addsource = 2130837725;
    public static final int ykas_xheadctrl_btn_back = 2130837726;
    public static final int ykas_xheadctrl_btn_cancel = 2130837727;
    public static final int ykas_xheadctrl_btn_goshop = 2130837728;
    public static final int ykas_xheadctrl_btn_invite = 2130837729;
    public static final int ykas_xheadctrl_btn_question = 2130837730;
    public static final int ykas_xheadctrl_btn_send = 2130837731;
    /**
     * This entry, 2130837732, is one below translucent_background. That entry's value, not its
     * position in the list, marks the top of the range.
     */
    public static final int ykas_xheadctrl_btn_star = 2130837732;

    /**
     * A public no-argument constructor exists, but there is no instance state for it to set.
     */
    public R$drawable() {
    }
}
