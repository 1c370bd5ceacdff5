/*
 * Holds the resource IDs of string resources: 247 fields with values between 2131165184 and
 * 2131165430. A field gives an ID, not text. Context.getString(id) or Resources.getString(id)
 * looks up the text for the current locale, and int overloads such as TextView.setText(int) do the
 * same lookup. Concatenation does no lookup, so "" + app_name yields "2131165265". Names shared
 * with R$id or R$layout carry different values, and the compiler cannot tell them apart.
 */
package com.selneria.yuikemallanmobile;

public final class R$string {
    /**
     * Entries are sorted by character code, so the capitalised UM names come before the lowercase
     * ones. Their values, 2131165397 to 2131165425, lie in the upper part of the block, just above
     * iknow (2131165396).
     */
    public static final int UMContentTooLong = 2131165398;
    public static final int UMDeleteFeedback = 2131165419;
    public static final int UMDeleteMsg = 2131165421;
    public static final int UMDeleteThread = 2131165417;
    public static final int UMEmptyFbNotAllowed = 2131165397;
    public static final int UMFbList_ListItem_State_Fail = 2131165402;
    public static final int UMFbList_ListItem_State_ReSend = 2131165399;
    public static final int UMFbList_ListItem_State_Resending = 2131165401;
    public static final int UMFbList_ListItem_State_Sending = 2131165400;
    public static final int UMFb_Atom_State_Fail = 2131165403;
    public static final int UMFb_Atom_State_Resend = 2131165405;
    /**
     * UMFb_Atom_State_Resending is 2131165425, the last of this group by value, while its siblings
     * _Fail, _Sending and _Resend are 2131165403 to 2131165405.
     */
    public static final int UMFb_Atom_State_Resending = 2131165425;
    public static final int UMFb_Atom_State_Sending = 2131165404;
    public static final int UMFeedbackContent = 2131165410;
    public static final int UMFeedbackConversationTitle = 2131165408;
    public static final int UMFeedbackGoBack = 2131165412;
    public static final int UMFeedbackGotIt = 2131165413;
    public static final int UMFeedbackListTitle = 2131165407;
    public static final int UMFeedbackSeeDetail = 2131165414;
    public static final int UMFeedbackSummit = 2131165411;
    public static final int UMFeedbackTitle = 2131165409;
    public static final int UMFeedbackUmengTitle = 2131165406;
    public static final int UMNewReplyAlertTitle = 2131165416;
    public static final int UMNewReplyFlick = 2131165422;
    public static final int UMNewReplyHint = 2131165424;
    public static final int UMNewReplyTitle = 2131165423;
    public static final int UMResendFeedback = 2131165420;
    public static final int UMViewFeedback = 2131165418;
    public static final int UMViewThread = 2131165415;
    public static final int about_activity_contact_email = 2131165360;
    public static final int about_activity_copyRightCN = 2131165361;
    public static final int about_activity_copyRightEN = 2131165362;
    public static final int about_activity_desc = 2131165357;
    public static final int about_activity_version_update = 2131165358;
    public static final int about_activity_website = 2131165359;
    public static final int activitytitle = 2131165341;
    /**
     * The album strings, from albumadd_title through albumbaby_delete_tipmsg, hold 2131165186 to
     * 2131165195. Only theylike_title (2131165184) and theylike_count_format (2131165185) are
     * numbered lower.
     */
    public static final int albumadd_create = 2131165188;
    public static final int albumadd_select = 2131165187;
    public static final int albumadd_title = 2131165186;
    public static final int albumbaby_delete_tipmsg = 2131165195;
    public static final int albumbaby_delete_title = 2131165194;
    public static final int albumedit_album_delete = 2131165192;
    public static final int albumedit_albumbaby_delete = 2131165193;
    public static final int albumedit_albumname_modify = 2131165190;
    public static final int albumedit_delete = 2131165191;
    public static final int albumedit_title = 2131165189;
    public static final int all = 2131165267;
    public static final int allcategory = 2131165343;
    /**
     * app_name is 2131165265 and app_name_desktop is 2131165266, followed directly by all
     * (2131165267), exit_confirm (2131165268) and delete (2131165269).
     */
    public static final int app_name = 2131165265;
    public static final int app_name_desktop = 2131165266;
    public static final int authorize_qqshare_title = 2131165252;
    public static final int authorize_sina_title = 2131165251;
    public static final int branddetail_hotproduct = 2131165206;
    public static final int branddetail_newproduct = 2131165205;
    public static final int branddetail_price = 2131165207;
    public static final int browser = 2131165346;
    public static final int browsered_groupname = 2131165314;
    /**
     * By value the order is btn_exit 2131165306, btn_cancel 2131165307, btn_sure 2131165308,
     * btn_iknow 2131165309, not the name order shown. The separate field iknow is 2131165396.
     */
    public static final int btn_cancel = 2131165307;
    public static final int btn_exit = 2131165306;
    public static final int btn_iknow = 2131165309;
    public static final int btn_sure = 2131165308;
    public static final int categorytitle = 2131165342;
    public static final int delete = 2131165269;
    public static final int detail_baby_not_exist = 2131165290;
    /**
     * The twenty detail_ strings fill 2131165277 to 2131165296, from detail_title (2131165277) to
     * detail_share_title (2131165296).
     */
    public static final int detail_can_not_save_image_sdcard_error = 2131165292;
    public static final int detail_can_not_save_image_try_again_later = 2131165291;
    public static final int detail_comment_loading = 2131165286;
    public static final int detail_commentname = 2131165282;
    /**
     * detail_commentname_numx (2131165283) is one above detail_commentname (2131165282). Whether
     * getString(id, args) has anything to format depends on the text stored under the ID, which
     * this value does not show.
     */
    public static final int detail_commentname_numx = 2131165283;
    public static final int detail_fen = 2131165281;
    public static final int detail_go_shop_please = 2131165289;
    public static final int detail_image_save_fail = 2131165295;
    public static final int detail_image_save_ok = 2131165294;
    public static final int detail_image_save_pathdir = 2131165293;
    public static final int detail_jian = 2131165279;
    public static final int detail_monthsales_loading = 2131165288;
    public static final int detail_product_is_addfav = 2131165284;
    public static final int detail_product_is_unfav = 2131165285;
    public static final int detail_score_loading = 2131165287;
    public static final int detail_scorename = 2131165280;
    public static final int detail_share_title = 2131165296;
    public static final int detail_title = 2131165277;
    public static final int detail_volumename = 2131165278;
    public static final int develop_forbid_local_imagesave = 2131165381;
    public static final int develop_force_release_state = 2131165382;
    public static final int develop_model_setting = 2131165377;
    public static final int develop_open_color_view = 2131165379;
    public static final int develop_threadpool_single_schdule = 2131165380;
    public static final int develop_use_inner_upsite = 2131165378;
    public static final int downfresh = 2131165333;
    public static final int download_apk_error = 2131165274;
    public static final int downloadthenewversion = 2131165331;
    /**
     * The four errcode_ entries take 2131165241 (success), 2131165242 (cancel), 2131165243 (deny)
     * and 2131165244 (unknown).
     */
    public static final int errcode_cancel = 2131165242;
    public static final int errcode_deny = 2131165243;
    public static final int errcode_success = 2131165241;
    public static final int errcode_unknown = 2131165244;
    public static final int exit_confirm = 2131165268;
    public static final int favorite = 2131165345;
    public static final int footer_refresh_text = 2131165264;
    public static final int footer_refreshing_text = 2131165263;
    public static final int friends_first_user_tip = 2131165349;
    public static final int friends_load_friends_list = 2131165354;
    public static final int friends_no_data_tip = 2131165348;
    public static final int friends_request_login_info = 2131165351;
    public static final int friends_request_login_later = 2131165353;
    public static final int friends_request_login_ok = 2131165352;
    public static final int friends_share_title = 2131165355;
    public static final int friends_title = 2131165347;
    public static final int friends_selneria_tip = 2131165350;
    public static final int gotochannel_downloadfail = 2131165337;
    public static final int gotochannel_unzipfail = 2131165338;
    public static final int iknow = 2131165396;
    public static final int inputskeywords = 2131165315;
    public static final int leavefresh = 2131165334;
    public static final int loading = 2131165275;
    public static final int loading_ = 2131165276;
    public static final int loadmore_compleated = 2131165198;
    public static final int loadmore_loading = 2131165196;
    public static final int loadmore_text = 2131165197;
    public static final int logout_fail = 2131165270;
    public static final int logouting = 2131165271;
    /**
     * The maintb_ entries lie between 2131165208 and 2131165237, broken by the four search_
     * strings at 2131165221 to 2131165224. The five maintb_title_ entries come first: home, brand,
     * category, boutique and mine, at 2131165208 to 2131165212.
     */
    public static final int maintb_boutique_Cheapest = 2131165227;
    public static final int maintb_boutique_Hottest = 2131165226;
    public static final int maintb_boutique_Latest = 2131165225;
    public static final int maintb_boutique_Search = 2131165228;
    public static final int maintb_brand_History = 2131165218;
    public static final int maintb_brand_Ranking = 2131165217;
    public static final int maintb_brand_Search = 2131165220;
    public static final int maintb_brand_xRecommend = 2131165219;
    public static final int maintb_home_Everyone_likes = 2131165216;
    public static final int maintb_home_xActivityx = 2131165213;
    public static final int maintb_home_xAlbums = 2131165214;
    public static final int maintb_home_xShares = 2131165215;
    public static final int maintb_mine_Album = 2131165232;
    public static final int maintb_mine_Brand = 2131165229;
    public static final int maintb_mine_Product = 2131165231;
    public static final int maintb_mine_Share = 2131165230;
    public static final int maintb_mine_fans = 2131165233;
    public static final int maintb_mine_follow = 2131165234;
    public static final int maintb_mine_orderby_follow_time = 2131165236;
    public static final int maintb_mine_orderby_newproduct_time = 2131165235;
    public static final int maintb_mine_product_newcount_format = 2131165237;
    public static final int maintb_title_boutique = 2131165211;
    public static final int maintb_title_brand = 2131165209;
    public static final int maintb_title_category = 2131165210;
    public static final int maintb_title_home = 2131165208;
    public static final int maintb_title_mine = 2131165212;
    public static final int menu_check_update = 2131165299;
    public static final int menu_old_ver_entrance = 2131165300;
    public static final int menu_soft_settings = 2131165297;
    public static final int menu_umeng_feedback = 2131165298;
    /**
     * The net_ strings are split: net_netwrok_not_available is 2131165310, net_file_download_err
     * 2131165311 and net_unknow_err 2131165312, but net_failed is 2131165330.
     */
    public static final int net_failed = 2131165330;
    public static final int net_file_download_err = 2131165311;
    public static final int net_netwrok_not_available = 2131165310;
    public static final int net_unknow_err = 2131165312;
    public static final int nomorecontent = 2131165335;
    public static final int notify_app_downloaded = 2131165246;
    public static final int notify_click_to_install = 2131165247;
    public static final int notify_new_version = 2131165250;
    public static final int notify_new_version_avail = 2131165249;
    public static final int notify_update_progress_text = 2131165248;
    /**
     * number_140 is the string ID 2131165329, not the number 140; the text it names has to be read
     * with getString.
     */
    public static final int number_140 = 2131165329;
    public static final int opengprs = 2131165395;
    /**
     * The pull_to_refresh_ labels run pull, release, refreshing, tap at 2131165259 to 2131165262.
     * footer_refreshing_text (2131165263) and footer_refresh_text (2131165264) follow them.
     */
    public static final int pull_to_refresh_pull_label = 2131165259;
    public static final int pull_to_refresh_refreshing_label = 2131165261;
    public static final int pull_to_refresh_release_label = 2131165260;
    public static final int pull_to_refresh_tap_label = 2131165262;
    public static final int qq_share = 2131165254;
    public static final int qq_share_app_name = 2131165258;
    public static final int qq_share_summary_default = 2131165256;
    public static final int qq_share_title_default = 2131165255;
    public static final int qq_share_url_default = 2131165257;
    public static final int recommendapptitle = 2131165356;
    public static final int save = 2131165273;
    public static final int savedata_tips = 2131165272;
    public static final int search_button_text = 2131165222;
    public static final int search_textview_hint = 2131165221;
    public static final int search_type_brand = 2131165223;
    public static final int search_type_product = 2131165224;
    /**
     * The settings_ strings take 2131165363 to 2131165376 and 2131165383 to 2131165394. The six
     * develop_ strings (2131165377 to 2131165382) are numbered between the two runs.
     */
    public static final int settings_about_selneria = 2131165376;
    public static final int settings_account_set = 2131165365;
    public static final int settings_alreadylatst = 2131165364;
    public static final int settings_cache_cleared = 2131165391;
    public static final int settings_clear_all_cache = 2131165392;
    public static final int settings_clear_cache = 2131165371;
    public static final int settings_dafen_selneria = 2131165373;
    public static final int settings_develop_is_closed = 2131165393;
    public static final int settings_develop_is_opened = 2131165394;
    public static final int settings_feedback = 2131165375;
    public static final int settings_logout_current_taobao_account = 2131165370;
    public static final int settings_other_info = 2131165372;
    public static final int settings_qqshare_account_login = 2131165367;
    public static final int settings_qqshare_account_logout = 2131165369;
    public static final int settings_qqshare_logout_cancel = 2131165390;
    public static final int settings_qqshare_logout_query = 2131165388;
    public static final int settings_qqshare_logout_sure = 2131165389;
    public static final int settings_qqshare_logout_title = 2131165387;
    public static final int settings_recommend_tofriend = 2131165374;
    public static final int settings_sina_microwave_login = 2131165366;
    public static final int settings_sina_microwave_logout = 2131165368;
    public static final int settings_sinaweibo_logout_cancel = 2131165386;
    public static final int settings_sinaweibo_logout_query = 2131165384;
    public static final int settings_sinaweibo_logout_sure = 2131165385;
    public static final int settings_sinaweibo_logout_title = 2131165383;
    public static final int settings_title = 2131165363;
    /**
     * The share_ strings run from 2131165316 to 2131165322, then share_already jumps to
     * 2131165327, after four other entries at 2131165323 to 2131165326.
     */
    public static final int share_already = 2131165327;
    public static final int share_attention = 2131165320;
    public static final int share_del_pic = 2131165322;
    public static final int share_delete_all = 2131165321;
    public static final int share_no_share_content = 2131165318;
    public static final int share_send_failed = 2131165317;
    public static final int share_send_sucess = 2131165316;
    public static final int share_sina_wordcount_too_big = 2131165319;
    public static final int sina_share_cancel = 2131165326;
    public static final int sina_share_downloading = 2131165323;
    public static final int sina_share_message = 2131165324;
    public static final int sina_share_ok = 2131165325;
    public static final int sina_weibo = 2131165253;
    public static final int sinaweibo_emotions = 2131165332;
    public static final int sortdate = 2131165339;
    public static final int sorthot = 2131165340;
    public static final int sorttype = 2131165344;
    public static final int subscribe_groupname = 2131165313;
    public static final int taobao_buy_title = 2131165245;
    public static final int theylike_count_format = 2131165185;
    public static final int theylike_title = 2131165184;
    /**
     * The up_ strings take 2131165301 to 2131165305, directly after menu_old_ver_entrance
     * (2131165300).
     */
    public static final int up_apkfile_not_exist = 2131165305;
    public static final int up_content_tip = 2131165302;
    public static final int up_current_is_the_newest = 2131165301;
    public static final int up_downinstapk_error = 2131165304;
    public static final int up_downloading = 2131165303;
    public static final int uploading = 2131165328;
    public static final int uploadmore = 2131165336;
    public static final int wechat_not_installed_info = 2131165238;
    public static final int wechat_share_title = 2131165239;
    public static final int wechat_share_title_short = 2131165240;
    /**
     * For the xlistview_ strings, the header hints are 2131165199 to 2131165201, last_time is
     * 2131165202, and the footer hints are 2131165203 and 2131165204. The loadmore_ strings just
     * below them take 2131165196 to 2131165198.
     */
    public static final int xlistview_footer_hint_normal = 2131165203;
    public static final int xlistview_footer_hint_ready = 2131165204;
    public static final int xlistview_header_hint_loading = 2131165201;
    public static final int xlistview_header_hint_normal = 2131165199;
    public static final int xlistview_header_hint_ready = 2131165200;
    public static final int xlistview_header_last_time = 2131165202;
    /**
     * The last five entries by value, 2131165426 to 2131165430, have key in their names.
     * yk_imageview_urlkey (2131165426) is numbered before yk_imageview_friend_typekey
     * (2131165427), though it is listed after it.
     */
    public static final int yk_imageview_friend_typekey = 2131165427;
    public static final int yk_imageview_urlkey = 2131165426;
    public static final int yk_listview_linedata_key = 2131165428;
    public static final int yk_listview_linedata_key2 = 2131165429;
    /**
     * yk_listview_linedata_typekey holds 2131165430, the highest string ID.
     */
    public static final int yk_listview_linedata_typekey = 2131165430;

    public R$string() {
    }
}
