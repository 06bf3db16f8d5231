/*
 * Holds one int constant per string resource name, and code passes these IDs to Android lookups
 * such as Context.getString to fetch the text. The class has no methods and no state beyond the
 * constants. The values run consecutively in declaration order, so an ID only identifies its entry
 * and says nothing else about the string. Declaration order is three alphabetical runs one after
 * another, not one sorted list, so a name's place in the alphabet does not predict its ID.
 */
package com.fennelin.ps.lockscreen100;

/**
 * Every field is a static final int set from a literal, so javac copies the value into each class
 * that reads it. After a value here changes, every class that uses it must be recompiled, or it
 * keeps reading the old number.
 */
public final class R$string {
    /**
     * IDs follow the packed Android resource layout: the top byte is the package (0x7f for an
     * app), the next byte is the resource type, and the low 16 bits are the entry index.
     * 2131165184 is 0x7f070000, so bluetooth is entry 0 of type 0x07, and each later field is one
     * higher.
     */
    public static final int bluetooth = 2131165184;
    public static final int douban = 2131165185;
    public static final int dropbox = 2131165186;
    public static final int email = 2131165187;
    public static final int evernote = 2131165188;
    public static final int facebook = 2131165189;
    public static final int facebookmessenger = 2131165190;
    public static final int flickr = 2131165191;
    public static final int foursquare = 2131165192;
    /**
     * Platform names and their _client_inavailable companions are separate entries with their own
     * IDs. google_plus_client_inavailable is 2131165193 and googleplus is 2131165194, so a caller
     * must name the exact field, misspelling included, rather than derive one ID from the other.
     */
    public static final int google_plus_client_inavailable = 2131165193;
    public static final int googleplus = 2131165194;
    public static final int instagram = 2131165195;
    public static final int instagram_client_inavailable = 2131165196;
    public static final int instapager_email_or_password_incorrect = 2131165197;
    public static final int instapaper = 2131165198;
    public static final int instapaper_email = 2131165199;
    public static final int instapaper_login = 2131165200;
    public static final int instapaper_logining = 2131165201;
    public static final int instapaper_pwd = 2131165202;
    public static final int kaixin = 2131165203;
    public static final int kakaostory = 2131165204;
    public static final int kakaostory_client_inavailable = 2131165205;
    public static final int kakaotalk = 2131165206;
    public static final int kakaotalk_client_inavailable = 2131165207;
    public static final int line = 2131165208;
    public static final int line_client_inavailable = 2131165209;
    public static final int linkedin = 2131165210;
    public static final int mingdao = 2131165211;
    public static final int mingdao_share_content = 2131165212;
    public static final int neteasemicroblog = 2131165213;
    public static final int pinterest = 2131165214;
    public static final int pinterest_client_inavailable = 2131165215;
    public static final int pocket = 2131165216;
    public static final int qq = 2131165217;
    public static final int qq_client_inavailable = 2131165218;
    public static final int qzone = 2131165219;
    public static final int renren = 2131165220;
    /**
     * The share_to_ entries here and share_to_baidutieba further down are unrelated IDs.
     * Alphabetical neighbours in meaning can sit in different runs, far apart numerically.
     */
    public static final int share_to_mingdao = 2131165221;
    public static final int share_to_qq = 2131165222;
    public static final int share_to_qzone = 2131165223;
    public static final int share_to_qzone_default = 2131165224;
    public static final int shortmessage = 2131165225;
    public static final int sinaweibo = 2131165226;
    public static final int sohumicroblog = 2131165227;
    public static final int sohusuishenkan = 2131165228;
    public static final int tencentweibo = 2131165229;
    public static final int tumblr = 2131165230;
    public static final int twitter = 2131165231;
    public static final int use_login_button = 2131165232;
    public static final int vkontakte = 2131165233;
    public static final int website = 2131165234;
    public static final int wechat = 2131165235;
    public static final int wechat_client_inavailable = 2131165236;
    public static final int wechatfavorite = 2131165237;
    public static final int wechatmoments = 2131165238;
    public static final int weibo_oauth_regiseter = 2131165239;
    public static final int weibo_upload_content = 2131165240;
    public static final int whatsapp = 2131165241;
    public static final int whatsapp_client_inavailable = 2131165242;
    public static final int yixin = 2131165243;
    public static final int yixin_client_inavailable = 2131165244;
    public static final int yixinmoments = 2131165245;
    public static final int youdao = 2131165246;
    /**
     * A second alphabetical run starts here. umeng_fb_back is entry 63 (2131165247 minus
     * 2131165184), placed after youdao rather than among the b names of the first run.
     */
    public static final int umeng_fb_back = 2131165247;
    public static final int umeng_fb_change_contact_title = 2131165248;
    public static final int umeng_fb_contact_email = 2131165249;
    public static final int umeng_fb_contact_info = 2131165250;
    public static final int umeng_fb_contact_info_hint = 2131165251;
    public static final int umeng_fb_contact_key_email = 2131165252;
    public static final int umeng_fb_contact_key_other = 2131165253;
    public static final int umeng_fb_contact_key_phone = 2131165254;
    public static final int umeng_fb_contact_key_qq = 2131165255;
    public static final int umeng_fb_contact_other = 2131165256;
    public static final int umeng_fb_contact_phone = 2131165257;
    public static final int umeng_fb_contact_qq = 2131165258;
    public static final int umeng_fb_contact_save = 2131165259;
    public static final int umeng_fb_count_down = 2131165260;
    public static final int umeng_fb_feedback = 2131165261;
    public static final int umeng_fb_no_record_permission = 2131165262;
    /**
     * The single and multiple formatter entries are separate resources, and each must be looked up
     * by its own ID.
     */
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131165263;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131165264;
    public static final int umeng_fb_notification_ticker_text = 2131165265;
    public static final int umeng_fb_press_speech = 2131165266;
    public static final int umeng_fb_record_fail = 2131165267;
    public static final int umeng_fb_record_time_short = 2131165268;
    public static final int umeng_fb_release_cancel = 2131165269;
    public static final int umeng_fb_release_send = 2131165270;
    public static final int umeng_fb_reply_content_default = 2131165271;
    public static final int umeng_fb_send = 2131165272;
    public static final int umeng_fb_send_fail = 2131165273;
    public static final int umeng_fb_sending = 2131165274;
    public static final int umeng_fb_slide_up_cancel = 2131165275;
    public static final int umeng_fb_time_minutes_ago = 2131165276;
    public static final int umeng_fb_time_pre_year_format = 2131165277;
    public static final int umeng_fb_time_right_now = 2131165278;
    public static final int umeng_fb_time_this_year_format = 2131165279;
    public static final int umeng_fb_title = 2131165280;
    public static final int umeng_fb_write_contact_title = 2131165281;
    /**
     * A third alphabetical run starts here and goes on to the end of the class. accessibility_des
     * is entry 98 (2131165282 minus 2131165184), so it sorts before bluetooth by name yet has a
     * larger ID.
     */
    public static final int accessibility_des = 2131165282;
    public static final int app_name = 2131165283;
    public static final int app_name_english = 2131165284;
    public static final int baidutieba = 2131165285;
    public static final int baidutieba_client_inavailable = 2131165286;
    public static final int cancel = 2131165287;
    public static final int comment_forbidden = 2131165288;
    public static final int comment_realse_fail = 2131165289;
    public static final int comment_realse_success = 2131165290;
    public static final int dlg_choose_launcher_app = 2131165291;
    public static final int download_link = 2131165292;
    public static final int feedback_title = 2131165293;
    public static final int filter = 2131165294;
    public static final int follow_us_about = 2131165295;
    public static final int galler = 2131165296;
    public static final int helper_req = 2131165297;
    /**
     * The four fix entries happen to be adjacent, 2131165298 to 2131165301. Nothing here keeps
     * them adjacent when entries are added, so callers should reference each field rather than add
     * an offset to helper_req_fix1.
     */
    public static final int helper_req_fix1 = 2131165298;
    public static final int helper_req_fix2 = 2131165299;
    public static final int helper_req_fix3 = 2131165300;
    public static final int helper_req_fix4 = 2131165301;
    public static final int helper_req_n1 = 2131165302;
    public static final int helper_req_n2 = 2131165303;
    public static final int helper_req_n3 = 2131165304;
    public static final int helper_req_n4 = 2131165305;
    public static final int img = 2131165306;
    public static final int img_des = 2131165307;
    public static final int instapager_login_html = 2131165308;
    public static final int invite_title = 2131165309;
    public static final int invite_wechat = 2131165310;
    public static final int invite_wechatmoments = 2131165311;
    public static final int invite_weibo = 2131165312;
    public static final int invivte_frends_lockscreen = 2131165313;
    public static final int invivte_frends_tip = 2131165314;
    public static final int locating = 2131165315;
    public static final int location = 2131165316;
    public static final int lockscreen_locktxt = 2131165317;
    public static final int modify_apk_tip = 2131165318;
    /**
     * network_is_error and network_is_error1 are distinct resources with distinct IDs, not two
     * variants of one lookup.
     */
    public static final int network_is_error = 2131165319;
    public static final int network_is_error1 = 2131165320;
    public static final int network_not_available = 2131165321;
    public static final int new_version = 2131165322;
    public static final int new_version_content = 2131165323;
    public static final int new_version_recommend = 2131165324;
    public static final int notify_cancel_toast = 2131165325;
    public static final int notify_not_open = 2131165326;
    public static final int notify_service = 2131165327;
    public static final int onelock_admin_descrption = 2131165328;
    public static final int onelock_disable_alert = 2131165329;
    public static final int onelock_label = 2131165330;
    public static final int onelock_shortCut = 2131165331;
    public static final int plugin_qrcode_title = 2131165332;
    public static final int plugin_qrcode_unsupported = 2131165333;
    public static final int plugin_scan_text = 2131165334;
    public static final int pull_to_refresh_comments_loading = 2131165335;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131165336;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165337;
    public static final int pull_to_refresh_from_bottom_release_label = 2131165338;
    public static final int pull_to_refresh_pull_label = 2131165339;
    public static final int pull_to_refresh_refreshing_label = 2131165340;
    public static final int pull_to_refresh_release_label = 2131165341;
    public static final int sd_not_available = 2131165342;
    public static final int search_no_more = 2131165343;
    public static final int select_apps = 2131165344;
    public static final int select_apps_tip = 2131165345;
    public static final int select_pic = 2131165346;
    public static final int send = 2131165347;
    public static final int server_is_error = 2131165348;
    public static final int setting_about_email = 2131165349;
    public static final int setting_about_qq = 2131165350;
    public static final int setting_about_twiter = 2131165351;
    public static final int setting_about_weixin = 2131165352;
    public static final int setting_attention = 2131165353;
    public static final int setting_fw_alert = 2131165354;
    public static final int setting_fw_dig_tip = 2131165355;
    public static final int setting_fw_open = 2131165356;
    public static final int setting_fw_setting = 2131165357;
    public static final int setting_fw_step1 = 2131165358;
    public static final int setting_fw_step21 = 2131165359;
    public static final int setting_fw_step22 = 2131165360;
    public static final int setting_user_alert = 2131165361;
    public static final int setting_user_edithint = 2131165362;
    public static final int setting_user_hintname = 2131165363;
    public static final int share_auth_error = 2131165364;
    public static final int share_auth_success = 2131165365;
    public static final int share_canceled = 2131165366;
    public static final int share_content = 2131165367;
    public static final int share_failed = 2131165368;
    public static final int share_success = 2131165369;
    public static final int share_title = 2131165370;
    public static final int share_to_baidutieba = 2131165371;
    /**
     * The sliding_ names come in groups of a base name with _eng and sometimes _title variants.
     * Each variant is its own consecutive ID, e.g. sliding_feedback 2131165372, _eng 2131165373,
     * _title 2131165374.
     */
    public static final int sliding_feedback = 2131165372;
    public static final int sliding_feedback_eng = 2131165373;
    public static final int sliding_feedback_title = 2131165374;
    public static final int sliding_fine_app = 2131165375;
    public static final int sliding_fine_app_eng = 2131165376;
    public static final int sliding_follow_us = 2131165377;
    public static final int sliding_follow_us_eng = 2131165378;
    public static final int sliding_follow_us_title = 2131165379;
    public static final int sliding_lockscreen = 2131165380;
    public static final int sliding_lockscreen_eng = 2131165381;
    public static final int sliding_lockscreen_title = 2131165382;
    public static final int sliding_message = 2131165383;
    public static final int sliding_message_eng = 2131165384;
    public static final int sliding_setting = 2131165385;
    public static final int sliding_setting_eng = 2131165386;
    public static final int sliding_setting_title = 2131165387;
    public static final int sliding_shop = 2131165388;
    public static final int sliding_shop_eng = 2131165389;
    public static final int sliding_wallpaper = 2131165390;
    public static final int sliding_wallpaper_eng = 2131165391;
    public static final int sliding_wallpaper_title = 2131165392;
    public static final int summary_add = 2131165393;
    public static final int summary_delete = 2131165394;
    public static final int summary_save = 2131165395;
    public static final int summary_share = 2131165396;
    public static final int theme_detail_comment_download = 2131165397;
    public static final int theme_detail_comment_publish = 2131165398;
    public static final int theme_detail_comment_share = 2131165399;
    public static final int theme_detail_publish_comment_cancel = 2131165400;
    public static final int theme_detail_publish_comment_hint = 2131165401;
    public static final int theme_detail_publish_comment_hint_comm = 2131165402;
    public static final int theme_detail_publish_comment_send = 2131165403;
    public static final int theme_detail_publish_comment_title = 2131165404;
    public static final int theme_detail_publish_comment_title_comm = 2131165405;
    public static final int upgrade_no = 2131165406;
    public static final int upgrade_yes = 2131165407;
    public static final int wall_paper_recommend_des = 2131165408;
    public static final int wallpaper_search_histor_msg = 2131165409;
    public static final int wallpaper_search_histor_msg_clean = 2131165410;
    public static final int wallpaper_search_hit = 2131165411;
    public static final int watermark = 2131165412;
    /**
     * The last entry is index 229 (0x7f0700e5), so the type holds 230 strings with no gaps from
     * bluetooth to here.
     */
    public static final int weibosdk_demo_not_support_api_hint = 2131165413;
}
