/*
 * Holds integer identifiers for drawable resources as public static int fields of a final class,
 * one field per drawable name, so code can refer to a drawable by a named field instead of a bare
 * number. The names are grouped by prefix and sorted. Within this listing each value is larger
 * than the one before it, in the same order as the names. No methods read or write the fields
 * here, and the only executable member is an empty constructor, so everything the class offers
 * lies in the values themselves.
 */
package com.bytedance.gromore;

/**
 * Being final, the class cannot be subclassed. Its fields are not final, though, so they are not
 * compile-time constants: javac does not copy their values into callers, each use reads the field
 * at run time, and none of them can serve as a case label in a switch statement, which needs a
 * constant expression.
 */
public final class R$drawable {
    /**
     * Treat each value as a whole identifier. Consecutive fields are not always one apart: this
     * field is 2131238091 and the next is 2131238092, but abc_btn_check_material at 2131238094 is
     * followed by 2131238096. Deriving one entry by adding an offset to another would therefore
     * pick the wrong number.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131238091;
    public static int abc_action_bar_item_background_material = 2131238092;
    public static int abc_btn_borderless_material = 2131238093;
    public static int abc_btn_check_material = 2131238094;
    public static int abc_btn_check_to_on_mtrl_000 = 2131238096;
    public static int abc_btn_check_to_on_mtrl_015 = 2131238097;
    public static int abc_btn_colored_material = 2131238098;
    public static int abc_btn_default_mtrl_shape = 2131238099;
    public static int abc_btn_radio_material = 2131238100;
    /**
     * The step is two again here: abc_btn_radio_material is 2131238100 and this field is
     * 2131238102, the same skip seen in the check-box entries above. Name each field directly
     * rather than counting from its neighbour.
     */
    public static int abc_btn_radio_to_on_mtrl_000 = 2131238102;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131238103;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131238104;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131238105;
    public static int abc_cab_background_internal_bg = 2131238106;
    public static int abc_cab_background_top_material = 2131238107;
    public static int abc_cab_background_top_mtrl_alpha = 2131238108;
    public static int abc_control_background_material = 2131238109;
    public static int abc_dialog_material_background = 2131238110;
    public static int abc_edit_text_material = 2131238111;
    public static int abc_ic_ab_back_material = 2131238112;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131238113;
    public static int abc_ic_clear_material = 2131238114;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131238115;
    public static int abc_ic_go_search_api_material = 2131238116;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131238117;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131238118;
    public static int abc_ic_menu_overflow_material = 2131238119;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131238120;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131238121;
    public static int abc_ic_menu_share_mtrl_alpha = 2131238122;
    public static int abc_ic_search_api_material = 2131238123;
    public static int abc_ic_voice_search_api_material = 2131238124;
    public static int abc_item_background_holo_dark = 2131238125;
    public static int abc_item_background_holo_light = 2131238126;
    public static int abc_list_divider_material = 2131238127;
    public static int abc_list_divider_mtrl_alpha = 2131238128;
    public static int abc_list_focused_holo = 2131238129;
    public static int abc_list_longpressed_holo = 2131238130;
    public static int abc_list_pressed_holo_dark = 2131238131;
    public static int abc_list_pressed_holo_light = 2131238132;
    public static int abc_list_selector_background_transition_holo_dark = 2131238133;
    public static int abc_list_selector_background_transition_holo_light = 2131238134;
    public static int abc_list_selector_disabled_holo_dark = 2131238135;
    public static int abc_list_selector_disabled_holo_light = 2131238136;
    public static int abc_list_selector_holo_dark = 2131238137;
    public static int abc_list_selector_holo_light = 2131238138;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131238139;
    public static int abc_popup_background_mtrl_mult = 2131238140;
    public static int abc_ratingbar_indicator_material = 2131238141;
    public static int abc_ratingbar_material = 2131238142;
    public static int abc_ratingbar_small_material = 2131238143;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131238144;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131238145;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131238146;
    public static int abc_scrubber_primary_mtrl_alpha = 2131238147;
    public static int abc_scrubber_track_mtrl_alpha = 2131238148;
    public static int abc_seekbar_thumb_material = 2131238149;
    public static int abc_seekbar_tick_mark_material = 2131238150;
    public static int abc_seekbar_track_material = 2131238151;
    public static int abc_spinner_mtrl_am_alpha = 2131238152;
    public static int abc_spinner_textfield_background_material = 2131238153;
    /**
     * The value jumps by three, from 2131238153 on the previous line to 2131238156 here. The
     * listing does not cover every number in its span, so a range check against the smallest and
     * largest value would accept numbers that have no field.
     */
    public static int abc_switch_thumb_material = 2131238156;
    public static int abc_switch_track_mtrl_alpha = 2131238157;
    public static int abc_tab_indicator_material = 2131238158;
    public static int abc_tab_indicator_mtrl_alpha = 2131238159;
    public static int abc_text_cursor_material = 2131238160;
    /**
     * Another gap, of four this time, from 2131238160 to 2131238164. Membership in this table can
     * only be tested by comparing against the listed fields.
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131238164;
    public static int abc_textfield_default_mtrl_alpha = 2131238165;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131238166;
    public static int abc_textfield_search_default_mtrl_alpha = 2131238167;
    public static int abc_textfield_search_material = 2131238168;
    public static int abc_vector_test = 2131238169;
    /**
     * The values leave the tight run of the prefix group above: abc_vector_test ends at 2131238169
     * and this field starts at 2131238283, a difference of 114. The two bg_round entries sit next
     * to each other.
     */
    public static int bg_round_blue = 2131238283;
    public static int bg_round_white = 2131238284;
    /**
     * The largest single jump in the listing falls here, from 2131238284 to 2131245356. Nothing in
     * this class depends on the spacing, since each field is read on its own.
     */
    public static int ic_launcher_foreground = 2131245356;
    public static int live_loading_anim = 2131245635;
    public static int live_loading_background = 2131245636;
    /**
     * The notification entries form one ascending run from 2131245970 to 2131245982, with one step
     * skipped between notification_icon_background and notification_template_icon_bg.
     */
    public static int notification_action_background = 2131245970;
    public static int notification_bg = 2131245971;
    public static int notification_bg_low = 2131245972;
    public static int notification_bg_low_normal = 2131245973;
    public static int notification_bg_low_pressed = 2131245974;
    public static int notification_bg_normal = 2131245975;
    public static int notification_bg_normal_pressed = 2131245976;
    public static int notification_icon_background = 2131245977;
    public static int notification_template_icon_bg = 2131245979;
    public static int notification_template_icon_low_bg = 2131245980;
    public static int notification_tile_bg = 2131245981;
    public static int notify_panel_notification_icon_bg = 2131245982;
    /**
     * tooltip_frame_dark and tooltip_frame_light are 2131246331 and 2131246332, and the tt_ group
     * that follows begins at 2131246333, so the values cross from one prefix to the next without a
     * gap.
     */
    public static int tooltip_frame_dark = 2131246331;
    public static int tooltip_frame_light = 2131246332;
    /**
     * The tt_ prefix covers most fields in this class. Its names stay in character order: an
     * underscore sorts before a letter, so tt_ad_skip_btn_bg precedes tt_adapter_baidu_logo, and a
     * digit sorts before an underscore, so tt_dislike_icon2 precedes tt_dislike_icon_inter_night.
     */
    public static int tt_ad_download_progress_bar_horizontal = 2131246333;
    public static int tt_ad_logo = 2131246334;
    public static int tt_ad_logo_backup = 2131246335;
    public static int tt_ad_logo_new = 2131246336;
    public static int tt_ad_logo_small = 2131246337;
    public static int tt_ad_skip_btn_bg = 2131246338;
    public static int tt_adapter_baidu_logo = 2131246339;
    public static int tt_adapter_gdt_logo = 2131246340;
    public static int tt_adapter_ks_logo = 2131246341;
    public static int tt_adl_action_bg = 2131246342;
    public static int tt_adl_action_new_bg = 2131246343;
    public static int tt_adl_download_progress_bar_horizontal = 2131246344;
    public static int tt_adl_download_progress_bar_horizontal_new = 2131246345;
    public static int tt_adl_install_action_bg = 2131246346;
    public static int tt_app_detail_back_btn = 2131246347;
    public static int tt_app_detail_black = 2131246348;
    public static int tt_app_detail_info = 2131246349;
    public static int tt_appdownloader_action_bg = 2131246350;
    public static int tt_appdownloader_action_new_bg = 2131246351;
    public static int tt_appdownloader_ad_detail_download_progress = 2131246352;
    public static int tt_appdownloader_detail_download_success_bg = 2131246353;
    public static int tt_appdownloader_download_progress_bar_horizontal = 2131246354;
    public static int tt_appdownloader_download_progress_bar_horizontal_new = 2131246355;
    public static int tt_appdownloader_download_progress_bar_horizontal_night = 2131246356;
    public static int tt_arrow_down = 2131246357;
    public static int tt_arrow_left = 2131246358;
    public static int tt_arrow_right = 2131246359;
    public static int tt_arrow_up = 2131246360;
    public static int tt_back_video = 2131246361;
    /**
     * A one-number skip, from 2131246361 for tt_back_video to 2131246363 here, like the ones at
     * tt_ic_back_light and tt_live_ad_loading_btn_status further down.
     */
    public static int tt_blue_hand = 2131246363;
    public static int tt_browser_progress_style = 2131246364;
    public static int tt_close_btn = 2131246365;
    public static int tt_close_move_details_normal = 2131246366;
    public static int tt_copy_privacy_url_btn = 2131246367;
    public static int tt_coupon_bg = 2131246368;
    public static int tt_dislike_icon = 2131246369;
    public static int tt_dislike_icon2 = 2131246370;
    public static int tt_dislike_icon_inter_night = 2131246371;
    public static int tt_dislike_icon_night = 2131246372;
    public static int tt_download_btn_bg = 2131246373;
    public static int tt_download_dialog_btn_bg = 2131246374;
    public static int tt_ecomm_page_backup_img = 2131246375;
    public static int tt_ecomm_page_btn_bg = 2131246376;
    public static int tt_ecomm_page_line = 2131246377;
    public static int tt_enlarge_video = 2131246378;
    public static int tt_forward_video = 2131246379;
    public static int tt_ic_back_light = 2131246381;
    public static int tt_ic_top_again_bg = 2131246382;
    public static int tt_ic_top_arrow_right = 2131246383;
    public static int tt_icon_live_video = 2131246384;
    public static int tt_im_fs_handle = 2131246385;
    public static int tt_im_fs_tip = 2131246386;
    public static int tt_live_ad_loading_btn_status = 2131246388;
    public static int tt_live_ad_status_icon = 2131246389;
    public static int tt_live_avatar_bg = 2131246390;
    public static int tt_live_feed_status_icon = 2131246391;
    public static int tt_live_icon_red = 2131246392;
    public static int tt_live_loading = 2131246393;
    public static int tt_live_video_loading_progress = 2131246394;
    public static int tt_lu_backup_img = 2131246395;
    public static int tt_mute = 2131246396;
    public static int tt_new_pause_video = 2131246397;
    public static int tt_new_play_video = 2131246398;
    public static int tt_normalscreen_loading = 2131246399;
    public static int tt_open_app_detail_download_btn_bg = 2131246400;
    public static int tt_open_app_detail_list_item = 2131246401;
    public static int tt_play_movebar_textpage = 2131246402;
    public static int tt_playable_btn_bk = 2131246403;
    public static int tt_playable_game_icon = 2131246404;
    public static int tt_ratingbar_empty_star2 = 2131246405;
    public static int tt_ratingbar_full_star2 = 2131246406;
    public static int tt_refreshing_video_textpage = 2131246407;
    public static int tt_refreshing_video_textpage_normal = 2131246408;
    public static int tt_refreshing_video_textpage_pressed = 2131246409;
    public static int tt_retain_gift = 2131246410;
    public static int tt_reward_again_gift = 2131246411;
    /**
     * These fields are static and not final, so assigning to one changes the value that every
     * later reader sees across the program. No code in this class guards or restores them.
     */
    public static int tt_reward_auth_gold_icon = 2131246412;
    public static int tt_reward_box_time_bg = 2131246413;
    public static int tt_reward_browse_multi_icon = 2131246414;
    public static int tt_reward_chest_box = 2131246415;
    public static int tt_reward_chest_btn_bg = 2131246416;
    public static int tt_reward_chest_gift2 = 2131246417;
    public static int tt_reward_chest_gift_open2 = 2131246418;
    public static int tt_reward_chest_tip = 2131246419;
    public static int tt_reward_coin = 2131246420;
    public static int tt_reward_dislike_icon = 2131246421;
    public static int tt_reward_full_feedback = 2131246422;
    public static int tt_reward_full_mute = 2131246423;
    public static int tt_reward_full_unmute = 2131246424;
    public static int tt_right_arrow = 2131246425;
    public static int tt_saas_close = 2131246426;
    public static int tt_shadow_fullscreen_top = 2131246427;
    public static int tt_shop_page_red_bag = 2131246428;
    public static int tt_shop_page_return = 2131246429;
    public static int tt_shrink_fullscreen = 2131246430;
    public static int tt_shrink_video = 2131246431;
    public static int tt_skip_btn = 2131246432;
    public static int tt_splash_ad_backup_bg = 2131246433;
    public static int tt_splash_ad_backup_btn_bg = 2131246434;
    public static int tt_splash_arrow = 2131246435;
    public static int tt_splash_card_btn_bg = 2131246436;
    public static int tt_splash_card_close = 2131246437;
    public static int tt_splash_card_feedback_bg = 2131246438;
    public static int tt_splash_card_shake = 2131246439;
    public static int tt_splash_click_bar_go = 2131246440;
    public static int tt_splash_hand = 2131246441;
    public static int tt_splash_hand2 = 2131246442;
    public static int tt_splash_hand3 = 2131246443;
    public static int tt_splash_mute = 2131246444;
    public static int tt_splash_rock = 2131246445;
    public static int tt_splash_shake_hand = 2131246446;
    public static int tt_splash_slide_right_bg = 2131246447;
    public static int tt_splash_slide_right_circle = 2131246448;
    public static int tt_splash_slide_up_10 = 2131246449;
    public static int tt_splash_slide_up_arrow = 2131246450;
    public static int tt_splash_slide_up_bg = 2131246451;
    public static int tt_splash_slide_up_circle = 2131246452;
    public static int tt_splash_slide_up_finger = 2131246453;
    public static int tt_splash_twist = 2131246454;
    public static int tt_splash_unlock_btn_bg = 2131246455;
    public static int tt_splash_unlock_icon_empty = 2131246456;
    public static int tt_splash_unlock_image_arrow = 2131246457;
    public static int tt_splash_unlock_image_go = 2131246458;
    public static int tt_splash_unmute = 2131246459;
    public static int tt_star = 2131246460;
    public static int tt_star_empty_bg = 2131246461;
    public static int tt_star_full_bg = 2131246462;
    public static int tt_star_thick = 2131246463;
    public static int tt_stop_movebar_textpage = 2131246464;
    public static int tt_suggestion_logo = 2131246465;
    public static int tt_tooltip_people = 2131246466;
    public static int tt_ugen_back = 2131246467;
    public static int tt_ugen_close = 2131246468;
    public static int tt_ugen_logo = 2131246469;
    public static int tt_ugen_muted = 2131246470;
    public static int tt_ugen_rating_star = 2131246471;
    public static int tt_ugen_unmuted = 2131246472;
    public static int tt_unmute = 2131246473;
    public static int tt_user = 2131246474;
    public static int tt_video_close_drawable = 2131246475;
    public static int tt_video_loading_progress_bar = 2131246476;
    public static int tt_white_hand = 2131246477;
    public static int tt_white_righterbackicon_titlebar = 2131246478;
    public static int tt_white_slide_up = 2131246479;
    public static int tt_wriggle_union = 2131246480;
    public static int tt_wriggle_union_white = 2131246481;
    /**
     * The ttdownloader_ entries continue directly after tt_wriggle_union_white at 2131246481,
     * running from 2131246482 to 2131246492 with no gaps, one value for each of the eleven fields.
     */
    public static int ttdownloader_bg_appinfo_btn = 2131246482;
    public static int ttdownloader_bg_appinfo_dialog = 2131246483;
    public static int ttdownloader_bg_button_blue_corner = 2131246484;
    public static int ttdownloader_bg_kllk_btn1 = 2131246485;
    public static int ttdownloader_bg_kllk_btn2 = 2131246486;
    public static int ttdownloader_bg_transparent = 2131246487;
    public static int ttdownloader_bg_white_corner = 2131246488;
    public static int ttdownloader_dash_line = 2131246489;
    public static int ttdownloader_icon_back_arrow = 2131246490;
    public static int ttdownloader_icon_download = 2131246491;
    /**
     * This is the highest value in the table, 2131246492. With abc_ab_share_pack_mtrl_alpha at
     * 2131238091 as the lowest, every field lies between the two, though not every number in
     * between belongs to a field.
     */
    public static int ttdownloader_icon_yes = 2131246492;

    /**
     * The constructor is public and empty, so instances can be created, but they carry no state of
     * their own. Every field is static and is read through the class, not through an instance.
     */
    public R$drawable() {
    }
}
