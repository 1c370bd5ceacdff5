/*
 * Holds the resource IDs of 109 layout resources, one apart from 2130903040 to 2130903148 and
 * numbered in listing order. They are passed to Activity.setContentView or LayoutInflater.inflate
 * to build a view tree. The IDs inside those trees are the R$id constants, a separate set. Names
 * such as errorview, load_more_footer, loadmorelayout and pull_to_refresh_header also exist in
 * R$id with unrelated values, and because both kinds are int, mixing them up still compiles.
 */
package com.selneria.yuikemallanmobile;

public final class R$layout {
    /**
     * downfreshlayout holds 2130903040, the start of the block. It is 65536 above the first value
     * in R$drawable (2130837504) and 65536 below the first in R$anim (2130968576).
     */
    public static final int downfreshlayout = 2130903040;
    public static final int errorview = 2130903041;
    public static final int footer_refresh = 2130903042;
    public static final int load_more_footer = 2130903043;
    public static final int loadmorelayout = 2130903044;
    public static final int pull_to_refresh_header = 2130903045;
    /**
     * The nine entries from 2130903046 to 2130903054 share one prefix, and xlistview_footer
     * (2130903055) and xlistview_header (2130903056) follow them.
     */
    public static final int umeng_common_download_notification = 2130903046;
    public static final int umeng_fb_atom = 2130903047;
    public static final int umeng_fb_conversation = 2130903048;
    public static final int umeng_fb_conversation_item = 2130903049;
    public static final int umeng_fb_conversations = 2130903050;
    public static final int umeng_fb_conversations_item = 2130903051;
    public static final int umeng_fb_list_item = 2130903052;
    public static final int umeng_fb_new_reply_alert_dialog = 2130903053;
    public static final int umeng_fb_send_feedback = 2130903054;
    public static final int xlistview_footer = 2130903055;
    public static final int xlistview_header = 2130903056;
    /**
     * Sorting is by character code, in which '2' comes before '_'. So the yk2_ block (2130903057
     * to 2130903066) comes before the yk_ block (2130903067 to 2130903102).
     */
    public static final int yk2_brand_activity = 2130903057;
    public static final int yk2_debug_activity = 2130903058;
    public static final int yk2_maintab_category = 2130903059;
    public static final int yk2_maintab_indicator = 2130903060;
    public static final int yk2_maintab_mainpanel = 2130903061;
    public static final int yk2_maintab_sticky_listview = 2130903062;
    public static final int yk2_maintab_sticky_listview_header = 2130903063;
    public static final int yk2_maintab_sticky_listview_item = 2130903064;
    public static final int yk2_myalbum_item_album = 2130903065;
    public static final int yk2_phone_main_activity = 2130903066;
    public static final int yk_about_activity = 2130903067;
    public static final int yk_authorize_activity = 2130903068;
    public static final int yk_catalog_activity = 2130903069;
    public static final int yk_catalog_channelinner = 2130903070;
    public static final int yk_catalog_channelitem = 2130903071;
    public static final int yk_catalog_groupitem = 2130903072;
    /**
     * yk_detail_activity is 2130903073 and yk_detail_cmtitem is 2130903074. Each ID picks a
     * different tree, so inflating the wrong one gives a hierarchy where findViewById may return
     * null for IDs that tree lacks.
     */
    public static final int yk_detail_activity = 2130903073;
    public static final int yk_detail_cmtitem = 2130903074;
    public static final int yk_friends_activity = 2130903075;
    public static final int yk_friends_channelitem = 2130903076;
    public static final int yk_friends_frienditem = 2130903077;
    public static final int yk_friends_tipview = 2130903078;
    public static final int yk_friends_yuikeview = 2130903079;
    public static final int yk_global_dialog = 2130903080;
    public static final int yk_global_dialog_toast = 2130903081;
    public static final int yk_loading = 2130903082;
    public static final int yk_mainview_activity = 2130903083;
    public static final int yk_mainview_banner = 2130903084;
    public static final int yk_mainview_griditem = 2130903085;
    public static final int yk_recommendapp_activity = 2130903086;
    public static final int yk_recommendapp_item = 2130903087;
    public static final int yk_search_activity = 2130903088;
    public static final int yk_settings_activity = 2130903089;
    public static final int yk_settings_itempair_bottom = 2130903090;
    public static final int yk_settings_itempair_inner = 2130903091;
    public static final int yk_settings_itempair_mid = 2130903092;
    public static final int yk_settings_itempair_single = 2130903093;
    public static final int yk_settings_itempair_top = 2130903094;
    public static final int yk_share_activity = 2130903095;
    public static final int yk_splash_activity_640x960 = 2130903096;
    public static final int yk_verifycode_activity = 2130903097;
    public static final int yk_waterfall_activity = 2130903098;
    public static final int yk_webalert = 2130903099;
    public static final int yk_webview_activity = 2130903100;
    public static final int yk_xfootctrl_layout = 2130903101;
    public static final int yk_xheadctrl_layout = 2130903102;
    /**
     * selneria_loadmore_footer (2130903103) and selneria_search_activity (2130903104) sit between
     * the yk_ and yuikea_ blocks, both in value and in the listing. Sorted by character code they
     * would come before the entries starting with u and x.
     */
    public static final int selneria_loadmore_footer = 2130903103;
    public static final int selneria_search_activity = 2130903104;
    /**
     * The yuike entries close the block, 2130903105 to 2130903148, with the prefixes in the order
     * yuikea_, yuikec_, yuiked_, yuikeli_, yuikemy_, which is character-code order.
     */
    public static final int yuikea_listview_activity = 2130903105;
    public static final int yuikea_listview_fragment = 2130903106;
    public static final int yuikea_waterfall_fragment = 2130903107;
    public static final int yuikec_inner_userhead_list = 2130903108;
    public static final int yuiked_albumdetail_activity = 2130903109;
    public static final int yuiked_albumrefact_activity = 2130903110;
    public static final int yuiked_branddetail_activity = 2130903111;
    public static final int yuiked_huodongdetail_activity = 2130903112;
    public static final int yuiked_productlist_activity = 2130903113;
    public static final int yuikeli_inner_item_bottom_common = 2130903114;
    public static final int yuikeli_inner_item_top_common = 2130903115;
    public static final int yuikeli_listview_albumadd_albumitem = 2130903116;
    public static final int yuikeli_listview_albumadd_edittext = 2130903117;
    public static final int yuikeli_listview_albumadd_titleitem = 2130903118;
    public static final int yuikeli_listview_albumbaby_item = 2130903119;
    public static final int yuikeli_listview_albumbaby_tipmsg = 2130903120;
    public static final int yuikeli_listview_brandrank_item = 2130903121;
    public static final int yuikeli_listview_category_keyword_item = 2130903122;
    public static final int yuikeli_listview_category_subcat_item = 2130903123;
    public static final int yuikeli_listview_huodong_item = 2130903124;
    /**
     * The four product_cmt entries run create, data, head, more at 2130903125 to 2130903128.
     * product_head_item (2130903129) and product_tags_item (2130903130) follow them.
     */
    public static final int yuikeli_listview_product_cmtcreate_item = 2130903125;
    public static final int yuikeli_listview_product_cmtdata_item = 2130903126;
    public static final int yuikeli_listview_product_cmthead_item = 2130903127;
    public static final int yuikeli_listview_product_cmtmore_item = 2130903128;
    public static final int yuikeli_listview_product_head_item = 2130903129;
    public static final int yuikeli_listview_product_tags_item = 2130903130;
    public static final int yuikeli_listview_recommend_item = 2130903131;
    public static final int yuikeli_listview_search_brand_item = 2130903132;
    public static final int yuikeli_listview_search_category_item = 2130903133;
    public static final int yuikeli_listview_share_item = 2130903134;
    public static final int yuikeli_listview_sharecat_item = 2130903135;
    public static final int yuikeli_listview_sharecat_itemnode = 2130903136;
    public static final int yuikeli_listview_timeline_item = 2130903137;
    public static final int yuikeli_theylike_titleitem = 2130903138;
    public static final int yuikeli_theylike_useritem = 2130903139;
    public static final int yuikemy_listview_fragment = 2130903140;
    public static final int yuikemy_mine_itemgroup = 2130903141;
    public static final int yuikemy_mine_userinfo = 2130903142;
    public static final int yuikemy_myalbum_create_item = 2130903143;
    public static final int yuikemy_myalbum_data_item = 2130903144;
    public static final int yuikemy_mybrand_data_item = 2130903145;
    public static final int yuikemy_mycommon_date_item = 2130903146;
    public static final int yuikemy_myproduct_data_item = 2130903147;
    public static final int yuikemy_myshare_data_item = 2130903148;

    public R$layout() {
    }
}
