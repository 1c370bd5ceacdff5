/*
 * Holds the integer IDs that tag views in layouts: 357 fields with values between 2131099648 and
 * 2131100004. They are used with lookups such as Activity.findViewById or View.findViewById, which
 * search a view hierarchy for a child with that ID and return null when none has it. Fields are
 * listed by name but numbered in a different order. Many names also appear in R$layout, R$string
 * or R$drawable with unrelated values, and since all are plain int, the compiler will not flag a
 * constant taken from the wrong class.
 */
package com.selneria.yuikemallanmobile;

public final class R$id {
    /**
     * clear_cache (2131099851), feedback (2131099854) and about (2131099855) belong to one run of
     * consecutive values, 2131099848 to 2131099855, whose members are scattered across the
     * listing.
     */
    public static final int about = 2131099855;
    public static final int account_taobao = 2131099850;
    public static final int account_webview = 2131099743;
    public static final int accout_qqshare = 2131099849;
    public static final int accout_sina = 2131099848;
    public static final int activitySearchPanel = 2131099845;
    public static final int appNameTextView = 2131099839;
    /**
     * These fields are static final ints with literal initialisers, which makes them constant
     * expressions. They can therefore serve as case labels in a switch over View.getId().
     */
    public static final int asp_func_bar = 2131099902;
    public static final int browserChannelTimeTextView = 2131099807;
    /**
     * btn_left, btn_mid and btn_right are 2131099815, 2131099816 and 2131099817, consecutive in
     * the same order as their names.
     */
    public static final int btn_left = 2131099815;
    public static final int btn_mid = 2131099816;
    public static final int btn_right = 2131099817;
    public static final int button_create = 2131099996;
    public static final int button_follow = 2131099929;
    /**
     * button_lt, button_rt and button_rb take 2131099911 to 2131099913; the class has no
     * button_lb.
     */
    public static final int button_lt = 2131099911;
    public static final int button_messages = 2131099991;
    public static final int button_rb = 2131099913;
    public static final int button_rt = 2131099912;
    public static final int buttonroot = 2131099841;
    public static final int catalog_main_layout = 2131099749;
    public static final int catalog_searchbar_layout = 2131099745;
    public static final int catalog_selneria_head_space = 2131099748;
    public static final int categorySearchPanel = 2131099846;
    public static final int channelImageView = 2131099753;
    public static final int channelLikeImageView = 2131099754;
    public static final int channelNameTextView = 2131099755;
    public static final int channelNameTextViewbak = 2131099802;
    public static final int channelRelativeLayout = 2131099756;
    public static final int channel_listview = 2131099752;
    public static final int channelitem_layout = 2131099800;
    public static final int chosen_channel_layout = 2131099751;
    public static final int clear_cache = 2131099851;
    public static final int close = 2131099823;
    /**
     * cmt_name, cmt_date, cmt_text and cmt_line take 2131099792 to 2131099795, in that order.
     */
    public static final int cmt_date = 2131099793;
    public static final int cmt_line = 2131099795;
    public static final int cmt_name = 2131099792;
    public static final int cmt_text = 2131099794;
    public static final int dafen_selneria = 2131099852;
    public static final int delete_album = 2131099927;
    public static final int delete_albumbaby = 2131099928;
    public static final int descriptionTextView = 2131099840;
    /**
     * detail_BabyScoreView_1 to _5 are consecutive (2131099781 to 2131099785), so
     * detail_BabyScoreView_1 + (n - 1) reaches entry n for n from 1 to 5. _a (2131099780), _k
     * (2131099786) and _empty (2131099787) sit just outside that run, so n = 6 would return _k.
     */
    public static final int detail_BabyScoreView = 2131099779;
    public static final int detail_BabyScoreView_1 = 2131099781;
    public static final int detail_BabyScoreView_2 = 2131099782;
    public static final int detail_BabyScoreView_3 = 2131099783;
    public static final int detail_BabyScoreView_4 = 2131099784;
    public static final int detail_BabyScoreView_5 = 2131099785;
    public static final int detail_BabyScoreView_a = 2131099780;
    public static final int detail_BabyScoreView_empty = 2131099787;
    public static final int detail_BabyScoreView_k = 2131099786;
    /**
     * detail_FavoriteButtonView is 2131099772, with _number (2131099773) numbered before _image
     * (2131099774), the reverse of name order. detail_MonthSalesView and its _a, _b and _empty
     * variants follow at 2131099775 to 2131099778.
     */
    public static final int detail_FavoriteButtonView = 2131099772;
    public static final int detail_FavoriteButtonView_image = 2131099774;
    public static final int detail_FavoriteButtonView_number = 2131099773;
    public static final int detail_MonthSalesView = 2131099775;
    public static final int detail_MonthSalesView_a = 2131099776;
    public static final int detail_MonthSalesView_b = 2131099777;
    public static final int detail_MonthSalesView_empty = 2131099778;
    public static final int detail_PriceDetailButtonView = 2131099769;
    public static final int detail_PriceDetailButtonView_a = 2131099770;
    public static final int detail_PriceDetailButtonView_b = 2131099771;
    /**
     * Numbering here follows neither the listing nor the name prefixes. detail_images_bg is
     * 2131099764 and detail_ProductImagesView is 2131099765, then come viewflow (2131099766) and
     * viewflow_indic (2131099767), then detail_title_textview (2131099768).
     */
    public static final int detail_ProductImagesView = 2131099765;
    public static final int detail_TaobaoCmtsView = 2131099789;
    public static final int detail_TaobaoCmtsView_empty = 2131099790;
    public static final int detail_comment_title = 2131099788;
    public static final int detail_images_bg = 2131099764;
    public static final int detail_title_textview = 2131099768;
    /**
     * The develop_ IDs, 2131099856 to 2131099862, share their names with strings in R$string. For
     * example, develop_forbid_local_imagesave is 2131099861 here and 2131165381 there, and passing
     * one where the other is meant compiles but fails at run time.
     */
    public static final int develop_forbid_local_imagesave = 2131099861;
    public static final int develop_force_release_state = 2131099862;
    public static final int develop_model_setting = 2131099857;
    public static final int develop_model_setting_layout = 2131099856;
    public static final int develop_open_color_view = 2131099859;
    public static final int develop_threadpool_single_schdule = 2131099860;
    public static final int develop_use_inner_upsite = 2131099858;
    public static final int dialog_content = 2131099814;
    public static final int dialog_title = 2131099813;
    public static final int download_tip = 2131099874;
    public static final int dragDownAnthor = 2131099903;
    public static final int edit_albumname = 2131099925;
    public static final int errorimage = 2131099658;
    public static final int errorparent = 2131099657;
    /**
     * errorview here is 2131099887, while R$layout.errorview is 2130903041.
     * findViewById(R$layout.errorview) would search for 2130903041, a value that no field of this
     * class holds.
     */
    public static final int errorview = 2131099887;
    public static final int feedback = 2131099854;
    public static final int fill = 2131099649;
    public static final int firstloadview = 2131099881;
    /**
     * footer_refresh_label to footer_refreshing_progress run from 2131099659 to 2131099661.
     * pull_to_refresh_updated_at (2131099662) follows them directly in value, though it is listed
     * far below.
     */
    public static final int footer_refresh_label = 2131099659;
    public static final int footer_refreshing_layout = 2131099660;
    public static final int footer_refreshing_progress = 2131099661;
    public static final int freeImageView = 2131099843;
    /**
     * fresh_progress (2131099651), refresh_imageview (2131099652) and fresh_textview (2131099653)
     * follow freshlayout (2131099650) in value, mixing together names that the listing keeps
     * apart.
     */
    public static final int fresh_progress = 2131099651;
    public static final int fresh_textview = 2131099653;
    public static final int freshlayout = 2131099650;
    public static final int friends_listlinear = 2131099797;
    public static final int friends_tipview_image = 2131099810;
    public static final int friends_tipview_text = 2131099809;
    public static final int friends_yuikelinearlayout = 2131099812;
    public static final int friends_yuiketitleview = 2131099811;
    /**
     * The grid entries take 2131099827 to 2131099835 in this order: gridlayout, leftborder,
     * rightborder, topborder, gridimage, grid_newcorner, gridbutton, gridtext_date, gridtext.
     */
    public static final int grid_newcorner = 2131099832;
    public static final int gridbutton = 2131099833;
    public static final int gridimage = 2131099831;
    public static final int gridlayout = 2131099827;
    public static final int gridtext = 2131099835;
    public static final int gridtext_date = 2131099834;
    public static final int groupImageView = 2131099759;
    public static final int groupRelativeLayout = 2131099758;
    public static final int groupTextView = 2131099760;
    public static final int group_listview = 2131099750;
    public static final int icon = 2131099719;
    public static final int image_bigbk = 2131099968;
    public static final int image_brand = 2131100000;
    /**
     * image_brand_1 to image_brand_4 run from 2131099951 to 2131099954, while plain image_brand is
     * 2131100000, far from them.
     */
    public static final int image_brand_1 = 2131099951;
    public static final int image_brand_2 = 2131099952;
    public static final int image_brand_3 = 2131099953;
    public static final int image_brand_4 = 2131099954;
    public static final int image_brand_desc = 2131099932;
    /**
     * image_cate1 to image_cate4 are 2131099960 to 2131099963, one apart.
     */
    public static final int image_cate1 = 2131099960;
    public static final int image_cate2 = 2131099961;
    public static final int image_cate3 = 2131099962;
    public static final int image_cate4 = 2131099963;
    public static final int image_check = 2131099946;
    public static final int image_commentcnt = 2131099924;
    public static final int image_create = 2131099947;
    public static final int image_enter = 2131099977;
    public static final int image_enterbrand = 2131099970;
    public static final int image_follow = 2131099986;
    public static final int image_followaction = 2131099972;
    /**
     * image_ga1 to image_ga3 take 2131099973 to 2131099975, and image_ga3 + 1 is text_category
     * (2131099976).
     */
    public static final int image_ga1 = 2131099973;
    public static final int image_ga2 = 2131099974;
    public static final int image_ga3 = 2131099975;
    public static final int image_gobuy = 2131099969;
    /**
     * image_grid1 to image_grid4 are consecutive, 2131099727 to 2131099730, so image_grid1 + i
     * works for i from 0 to 3. i = 4 gives image_like (2131099731).
     */
    public static final int image_grid1 = 2131099727;
    public static final int image_grid2 = 2131099728;
    public static final int image_grid3 = 2131099729;
    public static final int image_grid4 = 2131099730;
    public static final int image_head = 2131099724;
    public static final int image_item_image = 2131099943;
    /**
     * image_itembottom_cnt1 (2131099942) is numbered above image_itembottom_cnt2 (2131099940), the
     * reverse of their suffixes. The matching text_itembottom_cnt1 and _cnt2 are 2131099941 and
     * 2131099939.
     */
    public static final int image_itembottom_cnt1 = 2131099942;
    public static final int image_itembottom_cnt2 = 2131099940;
    public static final int image_like = 2131099731;
    public static final int image_likecnt = 2131099737;
    public static final int image_logo = 2131099930;
    public static final int image_product_like = 2131099980;
    public static final int image_product_pic = 2131099978;
    public static final int image_product_title = 2131099979;
    public static final int image_sharecnt = 2131099735;
    /**
     * image_user_1 to image_user_7 are consecutive from 2131099914 to 2131099920, but image_user_8
     * is 2131099937. image_user_1 + 7 gives 2131099921, which is image_user_more, so a loop that
     * steps through these by index must stop at seven and get the eighth by name.
     */
    public static final int image_user_1 = 2131099914;
    public static final int image_user_2 = 2131099915;
    public static final int image_user_3 = 2131099916;
    public static final int image_user_4 = 2131099917;
    public static final int image_user_5 = 2131099918;
    public static final int image_user_6 = 2131099919;
    public static final int image_user_7 = 2131099920;
    public static final int image_user_8 = 2131099937;
    public static final int image_user_more = 2131099921;
    public static final int image_userhead = 2131099966;
    public static final int imageview = 2131100003;
    public static final int indicator = 2131099721;
    public static final int info_wv = 2131099884;
    public static final int installImageView = 2131099842;
    /**
     * key_word_editor through result_state_label take 2131099904 to 2131099910 in this order:
     * key_word_editor, search_clear_btn, search_button, search_group, search_brand,
     * search_product, result_state_label.
     */
    public static final int key_word_editor = 2131099904;
    /**
     * layout1 to layout3 are 2131099948 to 2131099950, but layout4 jumps to 2131099958, between
     * text_keyword3 (2131099957) and text_keyword4 (2131099959).
     */
    public static final int layout1 = 2131099948;
    public static final int layout2 = 2131099949;
    public static final int layout3 = 2131099950;
    public static final int layout4 = 2131099958;
    public static final int layout_title = 2131099987;
    public static final int layout_userinfo = 2131099990;
    public static final int layout_xxy = 2131099992;
    public static final int leftborder = 2131099828;
    public static final int leftspaceview = 2131099744;
    public static final int linearlayout_channellist = 2131099808;
    public static final int listview = 2131099718;
    public static final int ll_text_limit_unit = 2131099870;
    public static final int load_more_footer = 2131099663;
    public static final int load_more_progressBar = 2131099665;
    /**
     * loading (2131099821) and loading_line (2131099822) follow yk_loading_text (2131099820).
     * R$string also has a field named loading, at 2131165275.
     */
    public static final int loading = 2131099821;
    public static final int loading_line = 2131099822;
    public static final int loadingimg = 2131099655;
    public static final int loadingparent = 2131099654;
    public static final int loadingtxt = 2131099656;
    public static final int loadmore_progress = 2131099667;
    public static final int loadmore_textview = 2131099668;
    public static final int loadmorelayout = 2131099666;
    public static final int logoImageView = 2131099838;
    public static final int main_gridview = 2131099824;
    public static final int main_scrollview = 2131099763;
    public static final int message = 2131099818;
    public static final int nofriends_layout = 2131099798;
    public static final int nowallitem = 2131099882;
    public static final int openChannelButtonx = 2131099801;
    public static final int photoview = 2131099883;
    /**
     * pull_to_refresh_header, _progress, _image and _text run from 2131099669 to 2131099672, in
     * that order. R$layout.pull_to_refresh_header is 2130903045, a different kind of resource
     * under the same name.
     */
    public static final int pull_to_refresh_header = 2131099669;
    public static final int pull_to_refresh_image = 2131099671;
    public static final int pull_to_refresh_progress = 2131099670;
    public static final int pull_to_refresh_text = 2131099672;
    public static final int pull_to_refresh_updated_at = 2131099662;
    public static final int rcapp_itemlayout = 2131099837;
    public static final int realtabcontent = 2131099738;
    public static final int recommend_tofriend = 2131099853;
    public static final int recommendapp_listview = 2131099836;
    public static final int refresh_imageview = 2131099652;
    public static final int relativeLayout1 = 2131099885;
    public static final int result_state_label = 2131099910;
    public static final int rightborder = 2131099829;
    public static final int rootbanner = 2131099825;
    public static final int rootlayout = 2131099742;
    public static final int rootlayout_main = 2131099819;
    public static final int rootscroll = 2131099880;
    public static final int rootview = 2131099761;
    public static final int search_brand = 2131099908;
    public static final int search_button = 2131099906;
    public static final int search_clear_btn = 2131099905;
    public static final int search_group = 2131099907;
    public static final int search_product = 2131099909;
    public static final int serch_edittext = 2131099747;
    public static final int serch_edittext_clear = 2131099746;
    public static final int settings_item_image = 2131099864;
    public static final int settings_item_subtitle = 2131099865;
    public static final int settings_item_subtitle_bak = 2131099866;
    public static final int settings_item_title = 2131099863;
    public static final int settings_item_title_edit = 2131099926;
    public static final int sharecat_item_1 = 2131099982;
    public static final int sharecat_item_2 = 2131099983;
    public static final int sharecat_itemnode_root = 2131099984;
    public static final int slineImageView = 2131099757;
    public static final int sortSwitchView = 2131099844;
    /**
     * stroke holds 2131099648, the lowest ID in the class, exactly 65536 above R$raw.reslist
     * (2131034112); fill follows at 2131099649.
     */
    public static final int stroke = 2131099648;
    public static final int sublayout = 2131099791;
    public static final int tabwidget = 2131099999;
    public static final int text = 2131099723;
    public static final int text_brand = 2131099733;
    public static final int text_brandinfo = 2131100002;
    public static final int text_brandtime = 2131100001;
    public static final int text_category = 2131099976;
    public static final int text_commentcnt = 2131099923;
    public static final int text_commenthead = 2131099967;
    public static final int text_content = 2131099965;
    public static final int text_datetime = 2131099726;
    /**
     * text_delete is 2131100004, the highest value here, with imageview (2131100003) just below
     * it.
     */
    public static final int text_delete = 2131100004;
    public static final int text_desc = 2131099936;
    public static final int text_enterbrand = 2131099971;
    public static final int text_fans_count = 2131099993;
    public static final int text_follow_count = 2131099994;
    public static final int text_follow_num = 2131099931;
    public static final int text_hot = 2131099934;
    public static final int text_item_info = 2131099945;
    public static final int text_item_info_root = 2131099981;
    public static final int text_item_title = 2131099944;
    public static final int text_itembottom_cnt1 = 2131099941;
    public static final int text_itembottom_cnt2 = 2131099939;
    public static final int text_itembottom_info = 2131099938;
    public static final int text_keyword1 = 2131099955;
    public static final int text_keyword2 = 2131099956;
    public static final int text_keyword3 = 2131099957;
    public static final int text_keyword4 = 2131099959;
    public static final int text_likecnt = 2131099736;
    public static final int text_message = 2131099995;
    public static final int text_name = 2131099985;
    public static final int text_new = 2131099933;
    public static final int text_price = 2131099935;
    public static final int text_sharecnt = 2131099734;
    public static final int text_timeleft = 2131099964;
    public static final int text_title = 2131099732;
    public static final int text_title1 = 2131099997;
    public static final int text_title2 = 2131099998;
    public static final int text_user = 2131099922;
    public static final int text_username = 2131099725;
    /**
     * textview, textview1 and textview2 are 2131099715 to 2131099717, but textview3 and textview4
     * jump to 2131099988 and 2131099989.
     */
    public static final int textview = 2131099715;
    public static final int textview1 = 2131099716;
    public static final int textview2 = 2131099717;
    public static final int textview3 = 2131099988;
    public static final int textview4 = 2131099989;
    public static final int title = 2131099720;
    public static final int top_line = 2131099664;
    public static final int topborder = 2131099830;
    public static final int tv_text_limit = 2131099871;
    /**
     * The entries from 2131099673 to 2131099705 share one prefix and split into two sub-groups,
     * 2131099673 to 2131099679 and 2131099680 to 2131099705.
     */
    public static final int umeng_common_app = 2131099673;
    public static final int umeng_common_appIcon = 2131099674;
    public static final int umeng_common_description = 2131099678;
    public static final int umeng_common_notification = 2131099676;
    public static final int umeng_common_progress_bar = 2131099679;
    public static final int umeng_common_progress_text = 2131099675;
    public static final int umeng_common_title = 2131099677;
    public static final int umeng_fb_age_spinner = 2131099703;
    public static final int umeng_fb_atomLinearLayout = 2131099680;
    public static final int umeng_fb_atom_left_margin = 2131099681;
    public static final int umeng_fb_atom_right_margin = 2131099685;
    public static final int umeng_fb_atomtxt = 2131099683;
    public static final int umeng_fb_bottom_sub = 2131099687;
    public static final int umeng_fb_btnSendFb = 2131099689;
    public static final int umeng_fb_bubble = 2131099682;
    public static final int umeng_fb_content = 2131099702;
    public static final int umeng_fb_conversation_title = 2131099686;
    public static final int umeng_fb_dev_reply = 2131099693;
    public static final int umeng_fb_editTxtFb = 2131099688;
    public static final int umeng_fb_exitBtn = 2131099697;
    public static final int umeng_fb_feedbackpreview = 2131099692;
    public static final int umeng_fb_gender_spinner = 2131099704;
    public static final int umeng_fb_goback_btn = 2131099700;
    public static final int umeng_fb_imgBtn_submitFb = 2131099690;
    public static final int umeng_fb_new_dev_reply_box = 2131099696;
    public static final int umeng_fb_new_reply_alert_title = 2131099695;
    public static final int umeng_fb_new_reply_notifier = 2131099691;
    public static final int umeng_fb_rootId = 2131099699;
    public static final int umeng_fb_see_detail_btn = 2131099698;
    public static final int umeng_fb_see_list_btn = 2131099701;
    public static final int umeng_fb_stateOrTime = 2131099684;
    public static final int umeng_fb_state_or_date = 2131099694;
    public static final int umeng_fb_submit = 2131099705;
    public static final int updateversion = 2131099740;
    public static final int verifyCodeText = 2131099879;
    public static final int version = 2131099741;
    public static final int versionctrl = 2131099847;
    public static final int viewflow = 2131099766;
    public static final int viewflow_indic = 2131099767;
    public static final int viewflow_layout = 2131099826;
    public static final int viewpager = 2131099722;
    public static final int webviewshow = 2131099886;
    public static final int weiboHelloImageView = 2131099804;
    public static final int weiboNameTextView = 2131099806;
    public static final int weiboPhotoImageView = 2131099803;
    public static final int weiboUserBackground = 2131099805;
    public static final int weibo_editview = 2131099867;
    public static final int weibo_flpic = 2131099872;
    public static final int weibo_ivdelpic = 2131099875;
    public static final int weibo_ivimage = 2131099873;
    public static final int weibo_llimage_layout = 2131099868;
    public static final int weibo_rltotal_layout = 2131099869;
    /**
     * welcome_image_1, welcome_image_2 and welcome_progress are 2131099876, 2131099877 and
     * 2131099878.
     */
    public static final int welcome_image_1 = 2131099876;
    public static final int welcome_image_2 = 2131099877;
    public static final int welcome_progress = 2131099878;
    /**
     * The numbered layouts and buttons alternate: xfootctrl_layout1 2131099888, xfootctrl_button1
     * 2131099889, xfootctrl_layout2 2131099890, and so on up to xfootctrl_button4 2131099895. So
     * xfootctrl_button1 + 1 is xfootctrl_layout2, not xfootctrl_button2. The unsuffixed
     * xfootctrl_layout is 2131099762, well apart.
     */
    public static final int xfootctrl_button1 = 2131099889;
    public static final int xfootctrl_button2 = 2131099891;
    public static final int xfootctrl_button3 = 2131099893;
    public static final int xfootctrl_button4 = 2131099895;
    public static final int xfootctrl_layout = 2131099762;
    public static final int xfootctrl_layout1 = 2131099888;
    public static final int xfootctrl_layout2 = 2131099890;
    public static final int xfootctrl_layout3 = 2131099892;
    public static final int xfootctrl_layout4 = 2131099894;
    /**
     * Apart from xheadctrl_layout (2131099739), the xheadctrl entries run from 2131099896 to
     * 2131099901 in this order: leftbutton, midbutton, rightbutton, textview_layout, textview,
     * progress.
     */
    public static final int xheadctrl_layout = 2131099739;
    public static final int xheadctrl_leftbutton = 2131099896;
    public static final int xheadctrl_midbutton = 2131099897;
    public static final int xheadctrl_progress = 2131099901;
    public static final int xheadctrl_rightbutton = 2131099898;
    public static final int xheadctrl_textview = 2131099900;
    public static final int xheadctrl_textview_layout = 2131099899;
    /**
     * The xlistview entries fill 2131099706 to 2131099714. The three footer ones come first
     * (content, progressbar, hint), then the six header ones (content, text, hint, time, arrow,
     * progressbar).
     */
    public static final int xlistview_footer_content = 2131099706;
    public static final int xlistview_footer_hint_textview = 2131099708;
    public static final int xlistview_footer_progressbar = 2131099707;
    public static final int xlistview_header_arrow = 2131099713;
    public static final int xlistview_header_content = 2131099709;
    public static final int xlistview_header_hint_textview = 2131099711;
    public static final int xlistview_header_progressbar = 2131099714;
    public static final int xlistview_header_text = 2131099710;
    public static final int xlistview_header_time = 2131099712;
    public static final int xxscrollview = 2131099796;
    public static final int yk_loading_text = 2131099820;
    /**
     * selneria_layout (2131099799) is listed last, although by name it belongs among the s
     * entries. Its value lies between nofriends_layout (2131099798) and channelitem_layout
     * (2131099800).
     */
    public static final int selneria_layout = 2131099799;

    public R$id() {
    }
}
