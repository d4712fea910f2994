/*
 * Maps each string resource name to its Android integer resource id, so code can refer to a piece
 * of text by a constant instead of a literal. The fields hold only these ids. The text itself is
 * read at run time by passing an id to the Android resource API, such as Resources.getString(int),
 * or to a Toast or dialog call that accepts a resource id. The 285 ids form one unbroken run from
 * 2131230720 to 2131231004 with no value repeated, so each name picks out exactly one string
 * entry.
 */
package com.pelnemex.browser;

/**
 * Holds only static constants, with no state and no methods, so there is no call order to respect.
 * Every field is a compile-time constant, which Java copies into each class that reads it, so a
 * changed value here reaches a caller only once that caller is compiled again.
 */
public final class R$string {
    /**
     * Ids use the Android layout of a package byte, a type byte and a 16-bit entry index. For
     * example, 2131230740 is 0x7F080014, which gives package 0x7F, type 0x08 and entry 20. Every
     * id in this class shares the 0x7F08 prefix, so only the low 16 bits tell the strings apart.
     */
    public static final int Main_VndErrorMessage = 2131230740;
    public static final int Main_VndErrorTitle = 2131230741;
    /**
     * Toast1 to Toast3 take the consecutive ids 2131230742, 2131230743 and 2131230744, right after
     * the two Main_Vnd entries. Their ids come after the abc_ block even though they appear before
     * it here, so the order of these lines is not the order of the values.
     */
    public static final int Toast1 = 2131230742;
    public static final int Toast2 = 2131230743;
    public static final int Toast3 = 2131230744;
    /**
     * The abc_ entries hold the lowest ids, 2131230720 to 2131230738, which are entries 0 to 18.
     * Together with status_bar_notification_info_overflow at 2131230739 they fill the first 20
     * slots before the Main_Vnd and Toast entries begin at 2131230740.
     */
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;
    /**
     * From about_set_sec_title (2131230745) through wifi_type_label (2131230997), ids rise by
     * exactly one per line in the order shown, 253 entries in all. The run skips only eight names:
     * allVideoDownload, all_restart, all_stop, loadingDown, loadingParse, parse_video_error,
     * parse_video_now and status_bar_notification_info_overflow, whose ids lie in other ranges.
     */
    public static final int about_set_sec_title = 2131230745;
    public static final int about_set_sec_title_mess = 2131230746;
    public static final int about_set_title = 2131230747;
    public static final int add_app = 2131230748;
    public static final int add_downloadlist = 2131230749;
    public static final int add_folder = 2131230750;
    public static final int add_web = 2131230751;
    public static final int addapphint = 2131230752;
    public static final int addbookmarkhint = 2131230753;
    public static final int addsuccess = 2131230754;
    public static final int addtoapp = 2131230755;
    public static final int addtolauncher = 2131230756;
    public static final int all_yinsi_clear_success = 2131230757;
    public static final int allow = 2131230758;
    public static final int allowGPS = 2131230759;
    /**
     * allVideoDownload (2131230998) sits among names starting with "all", but its id comes
     * straight after wifi_type_label (2131230997), the top of the main run. It opens the final
     * block of seven ids, 2131230998 to 2131231004, whose names are scattered through the class.
     */
    public static final int allVideoDownload = 2131230998;
    public static final int allselect = 2131230760;
    /**
     * all_restart and all_stop take 2131230999 and 2131231000 in that final block, even though
     * their neighbours allselect and app_name hold 2131230760 and 2131230761.
     */
    public static final int all_restart = 2131230999;
    public static final int all_stop = 2131231000;
    public static final int app_name = 2131230761;
    public static final int app_version = 2131230762;
    public static final int back_to = 2131230763;
    public static final int book_mark_add_bookmark = 2131230764;
    public static final int book_mark_add_dialog_folder = 2131230765;
    public static final int book_mark_add_dialog_folder_title = 2131230766;
    public static final int book_mark_add_dialog_name = 2131230767;
    public static final int book_mark_add_dialog_title_empty = 2131230768;
    public static final int book_mark_add_dialog_url = 2131230769;
    public static final int book_mark_del_bookmark = 2131230770;
    public static final int book_mark_edit_dialog_folder_title = 2131230771;
    public static final int book_mark_edit_dialog_mark_title = 2131230772;
    public static final int book_mark_selected = 2131230773;
    public static final int bookmark_add_name_empty = 2131230774;
    public static final int bookmark_add_success = 2131230775;
    public static final int bookmark_add_url_empty = 2131230776;
    public static final int bookmark_copy_success = 2131230777;
    public static final int bookmark_del_success = 2131230778;
    public static final int bookmark_delete_hit = 2131230779;
    public static final int bookmark_delete_success = 2131230780;
    public static final int bookmark_fold_add_empty = 2131230781;
    public static final int bookmark_fold_add_success = 2131230782;
    public static final int bookmark_fold_del_success = 2131230783;
    public static final int bookmark_fole_add_default = 2131230784;
    public static final int bookmark_not_move_folder = 2131230785;
    public static final int bookmark_path = 2131230786;
    public static final int btn_cancel = 2131230787;
    public static final int btn_change = 2131230788;
    public static final int btn_check_update = 2131230789;
    public static final int btn_checking = 2131230790;
    public static final int btn_quit = 2131230791;
    public static final int btn_retry = 2131230792;
    public static final int btn_update_ok = 2131230793;
    public static final int button_back = 2131230794;
    public static final int button_cancel = 2131230795;
    public static final int button_clipboard_empty = 2131230796;
    public static final int button_custom_product_search = 2131230797;
    public static final int button_move = 2131230798;
    public static final int button_ok = 2131230799;
    public static final int button_open_browser = 2131230800;
    public static final int button_review_browser = 2131230801;
    public static final int cache_set_clear_cache = 2131230802;
    public static final int cache_set_clear_search_his = 2131230803;
    public static final int cache_set_clear_view_his = 2131230804;
    public static final int cache_set_clear_yisi = 2131230805;
    public static final int cache_set_message = 2131230806;
    public static final int cache_set_yinshen_mode = 2131230807;
    public static final int cache_setting = 2131230808;
    public static final int camera_title = 2131230809;
    public static final int camera_tv1 = 2131230810;
    public static final int can_not_open_app = 2131230811;
    public static final int cancel_download_tips = 2131230812;
    public static final int cancel_download_title = 2131230813;
    public static final int cancle = 2131230814;
    public static final int cannot_jumpto_systemsetting = 2131230815;
    public static final int check_net = 2131230816;
    public static final int chilk_downing = 2131230817;
    public static final int clean_suc = 2131230818;
    public static final int clipboard_null = 2131230819;
    public static final int come_form = 2131230820;
    public static final int comment_hint = 2131230821;
    public static final int config = 2131230822;
    public static final int copy = 2131230823;
    public static final int copy_all = 2131230824;
    public static final int copyright = 2131230825;
    public static final int createwind = 2131230826;
    public static final int crop_cancel = 2131230827;
    public static final int crop_save = 2131230828;
    public static final int crop_tip = 2131230829;
    public static final int dataLoading = 2131230830;
    public static final int data_exist = 2131230831;
    public static final int default_update_content = 2131230832;
    public static final int delete = 2131230833;
    public static final int delete_file = 2131230834;
    public static final int delete_file_data = 2131230835;
    public static final int deny = 2131230836;
    public static final int downing = 2131230837;
    public static final int download = 2131230838;
    public static final int download_title = 2131230839;
    public static final int downmanager = 2131230840;
    public static final int downover = 2131230841;
    public static final int easou_hint = 2131230842;
    public static final int edit = 2131230843;
    public static final int edit_foldername = 2131230844;
    public static final int email = 2131230845;
    public static final int email_hint = 2131230846;
    public static final int email_type_error = 2131230847;
    public static final int ensure = 2131230848;
    public static final int exit_tip_message = 2131230849;
    public static final int explain1 = 2131230850;
    public static final int feedback = 2131230851;
    public static final int feedback_fals = 2131230852;
    public static final int feedback_sending = 2131230853;
    public static final int feedback_success = 2131230854;
    public static final int findByVoice = 2131230855;
    public static final int firstpage = 2131230856;
    public static final int folder = 2131230857;
    public static final int folder_exist = 2131230858;
    public static final int folder_null = 2131230859;
    public static final int google_search = 2131230860;
    public static final int his_del_success = 2131230861;
    public static final int history_del_success = 2131230862;
    public static final int history_delete_hit = 2131230863;
    public static final int history_more = 2131230864;
    public static final int history_onemonth = 2131230865;
    public static final int history_sevenday = 2131230866;
    public static final int history_today = 2131230867;
    public static final int history_yestoday = 2131230868;
    public static final int hotweb = 2131230869;
    public static final int http = 2131230870;
    public static final int list_bookmark = 2131230871;
    public static final int list_history = 2131230872;
    /**
     * loadingDown and loadingParse (2131231001 and 2131231002) also belong to the final block of
     * seven, not to the run of their neighbours, where list_history is 2131230872 and local is
     * 2131230873.
     */
    public static final int loadingDown = 2131231001;
    public static final int loadingParse = 2131231002;
    public static final int local = 2131230873;
    public static final int local_application_contact02 = 2131230874;
    public static final int local_application_contact03 = 2131230875;
    public static final int local_application_name = 2131230876;
    public static final int local_music_can_not_play = 2131230877;
    public static final int local_search_set_reindex = 2131230878;
    public static final int local_search_set_reindex_mess = 2131230879;
    public static final int local_search_set_reindex_title = 2131230880;
    public static final int local_search_set_title = 2131230881;
    public static final int local_search_set_type = 2131230882;
    public static final int local_search_set_type_app_message = 2131230883;
    public static final int local_search_set_type_app_name = 2131230884;
    public static final int local_search_set_type_contact_message = 2131230885;
    public static final int local_search_set_type_contact_name = 2131230886;
    public static final int local_search_set_type_music_message = 2131230887;
    public static final int local_search_set_type_music_name = 2131230888;
    public static final int local_search_set_type_set_message = 2131230889;
    public static final int local_search_set_type_set_name = 2131230890;
    public static final int main_seacher = 2131230891;
    public static final int menu_settings = 2131230892;
    public static final int msg_default_status = 2131230893;
    public static final int mydownload_content = 2131230894;
    public static final int name_not_null = 2131230895;
    public static final int newName = 2131230896;
    public static final int new_album = 2131230897;
    public static final int new_folder = 2131230898;
    public static final int newwork_unavailable = 2131230899;
    public static final int nightmodel = 2131230900;
    public static final int no_other_folder = 2131230901;
    public static final int notification_update_error = 2131230902;
    public static final int notification_update_error2 = 2131230903;
    public static final int notification_update_error3 = 2131230904;
    public static final int notification_update_error4 = 2131230905;
    public static final int notification_update_error_title = 2131230906;
    public static final int notification_update_success = 2131230907;
    public static final int notification_update_success_title = 2131230908;
    public static final int notification_updating = 2131230909;
    public static final int nowifi_tips = 2131230910;
    public static final int open = 2131230911;
    public static final int open_camera_error_tips = 2131230912;
    public static final int open_pic = 2131230913;
    public static final int open_tab_too_much = 2131230914;
    public static final int opennewwindow = 2131230915;
    public static final int other = 2131230916;
    public static final int our_website = 2131230917;
    public static final int page_cache_clear_success = 2131230918;
    /**
     * parse_video_error and parse_video_now hold 2131231003 and 2131231004. The latter is the
     * largest id in this class, 0x7F08011C or entry 284, which matches 285 fields counted from
     * entry 0.
     */
    public static final int parse_video_error = 2131231003;
    public static final int parse_video_now = 2131231004;
    public static final int password_hint = 2131230919;
    public static final int paste = 2131230920;
    public static final int paste_search = 2131230921;
    public static final int path_set = 2131230922;
    public static final int permission_content = 2131230923;
    public static final int permission_setting = 2131230924;
    public static final int permission_tips = 2131230925;
    public static final int permission_title = 2131230926;
    public static final int phone = 2131230927;
    public static final int receive_cookie = 2131230928;
    public static final int recommend_classification_website = 2131230929;
    public static final int recommend_pop_website = 2131230930;
    public static final int recommend_website_title = 2131230931;
    public static final int reflash = 2131230932;
    public static final int save_failed = 2131230933;
    public static final int save_name_pre = 2131230934;
    public static final int save_pic_here = 2131230935;
    public static final int save_pic_path = 2131230936;
    public static final int save_pic_path_block = 2131230937;
    public static final int save_pic_path_ex = 2131230938;
    public static final int save_pic_path_fail = 2131230939;
    public static final int save_pic_path_in = 2131230940;
    public static final int save_success = 2131230941;
    public static final int scrawl = 2131230942;
    public static final int screenshot = 2131230943;
    public static final int search_history_clear_success = 2131230944;
    public static final int searchbox_hint = 2131230945;
    public static final int secret = 2131230946;
    public static final int secret_data = 2131230947;
    public static final int select = 2131230948;
    public static final int select_already_has_been_copied_to_clipboard = 2131230949;
    public static final int selectsum = 2131230950;
    public static final int sendlog_tips = 2131230951;
    public static final int setting_feed_back_btn_send = 2131230952;
    public static final int setting_feed_back_title = 2131230953;
    public static final int share_text = 2131230954;
    public static final int share_type = 2131230955;
    /**
     * status_bar_notification_info_overflow lies among the s names yet holds 2131230739, the slot
     * just after abc_toolbar_collapse_description. To find which name an id belongs to, search by
     * value rather than by position.
     */
    public static final int status_bar_notification_info_overflow = 2131230739;
    public static final int sunmodel = 2131230956;
    public static final int system_setting = 2131230957;
    public static final int text_copy = 2131230958;
    public static final int text_search = 2131230959;
    public static final int text_share = 2131230960;
    public static final int tip_get_data_failed = 2131230961;
    public static final int tip_keyboard_text1 = 2131230962;
    public static final int tip_no_sdcard = 2131230963;
    public static final int tip_progress_msg = 2131230964;
    public static final int tip_progress_title = 2131230965;
    public static final int tip_pwd = 2131230966;
    public static final int tip_return = 2131230967;
    public static final int tip_sdcard_full = 2131230968;
    public static final int tip_sdcard_unavailable = 2131230969;
    public static final int tip_the_newest_version = 2131230970;
    public static final int tip_update_begin = 2131230971;
    public static final int tip_update_package_success = 2131230972;
    public static final int tip_updating = 2131230973;
    public static final int tip_url_illegal = 2131230974;
    public static final int tips_upload = 2131230975;
    public static final int title_activity_main = 2131230976;
    public static final int title_hint = 2131230977;
    public static final int transparency = 2131230978;
    public static final int update_title = 2131230979;
    public static final int upload = 2131230980;
    public static final int upload1 = 2131230981;
    public static final int upload_log = 2131230982;
    public static final int video_download_content = 2131230983;
    public static final int video_download_title = 2131230984;
    public static final int voice_download = 2131230985;
    public static final int voicedownload_tips = 2131230986;
    public static final int wait_download = 2131230987;
    public static final int watch_model = 2131230988;
    public static final int web_ssl_error_cancel = 2131230989;
    public static final int web_ssl_error_content = 2131230990;
    public static final int web_ssl_error_sure = 2131230991;
    public static final int web_ssl_error_title = 2131230992;
    public static final int website_exist = 2131230993;
    public static final int weburl = 2131230994;
    public static final int webview_nofound = 2131230995;
    public static final int wifi_ssid_label = 2131230996;
    /**
     * wifi_type_label, at 2131230997, closes the run that began at about_set_sec_title. The seven
     * higher ids, 2131230998 to 2131231004, belong to names placed earlier in the class.
     */
    public static final int wifi_type_label = 2131230997;
}
