package com.norvanor.szbaxiang;

/**
 * Layout resource identifiers, each holding a fixed integer id.
 */
public final class R$layout {
	/**
	 * These fields are static but not final, so they are not compile-time constants. Callers
	 * cannot use them as case labels in a switch statement and must compare them with if/else
	 * chains instead. Their values are read at run time rather than copied into the calling code.
	 */
	public static int activity_wiz = 2131493600;
	public static int actionsheet_layout = 2131493601;
	public static int article_type_img_text_item = 2131493602;
	public static int article_type_nouse_1 = 2131493603;
	public static int article_type_news_layout = 2131493604;
	public static int article_type_news_item = 2131493605;
	public static int article_type_notitle_item = 2131493606;
	public static int article_type_date_item = 2131493607;
	public static int article_type_nobgimg_item = 2131493608;
	public static int article_type_notice_img_text_item = 2131493609;
	public static int buy_2buygj_layout = 2131493610;
	public static int buy_2buygj_list_item_layout = 2131493611;
	public static int college_login_layout = 2131493612;
	public static int college_menudetail_layout = 2131493613;
	public static int college_mystudy_layout = 2131493614;
	public static int college_shop_layout = 2131493615;
	public static int closestore_layout = 2131493616;
	public static int common_fragmentstab_layout = 2131493617;
	public static int common_listview = 2131493618;
	public static int common_listview_item_layout = 2131493619;
	public static int common_ordrows_list_item_layout = 2131493620;
	public static int common_ordrows_top_layout = 2131493621;
	public static int impexchange_compquest_layout = 2131493622;
	public static int impexchange_compquest_list_item_layout = 2131493623;
	public static int impexchange_orderview_layout = 2131493624;
	public static int impexchange_orderview_list_item_layout = 2131493625;
	public static int college_videolist_layout = 2131493626;
	public static int college_videolist_top_layout = 2131493627;
	public static int frag_common_layout = 2131493628;
	public static int group_layout = 2131493629;
	public static int group_list_item_layout = 2131493630;
	public static int index_block_layout = 2131493631;
	public static int index_picinfo_item = 2131493632;
	public static int index_pictext_item = 2131493633;
	public static int common_commname_layout = 2131493634;
	public static int common_datedetail_layout = 2131493635;
	public static int common_helps2confrim_layout = 2131493636;
	public static int common_helps_list_item_layout = 2131493637;
	public static int common_helps_one_item_layout = 2131493638;
	public static int common_sortbyitem = 2131493639;
	public static int common_temp_toleft = 2131493640;
	public static int common_text_list_item_temp = 2131493641;
	public static int common_textinput_layout = 2131493642;
	public static int common_userfoot_layout = 2131493643;
	public static int homeconf_dome_layout = 2131493644;
	public static int homeconf_mainconst_madethis_layout = 2131493645;
	public static int homeconf_mainconst_madethis_list_item_layout = 2131493646;
	public static int homeconf_xingbiao_dome_layout = 2131493647;
	public static int impexchange_company_layout = 2131493648;
	public static int impexchange_company_title_layout = 2131493649;
	public static int impexchange_product_layout = 2131493650;
	public static int impexchange_mainorder_layout = 2131493651;
	public static int impexchange_mainorder_qipai_item_layout = 2131493652;
	public static int impexchange_productdetail_layout = 2131493653;
	public static int impexchange_productlist_layout = 2131493654;
	public static int impexchange_productlist_top_item_layout = 2131493655;
	public static int impexchange_productlist_list_item_layout = 2131493656;
	public static int intel_addressaddup_layout = 2131493657;
	public static int intel_health_layout = 2131493658;
	public static int intel_imagetext_list_item_layout = 2131493659;
	public static int intel_router_layout = 2131493660;
	public static int main_index_layout = 2131493661;
	public static int main_untlogin_menu_layout = 2131493662;
	public static int main_login_menu_layout = 2131493663;
	public static int shop_shopsearch_layout = 2131493664;
	public static int study_kflistdetail_layout = 2131493665;
	public static int new_list_item = 2131493666;
	public static int gv_item_layout = 2131493667;
	public static int dg_team_form_layout = 2131493668;
	public static int peizhi_layout = 2131493669;
	public static int add_address_layout = 2131493670;
	public static int venues_orderlist = 2131493671;
	public static int list_header = 2131493672;
	public static int my_order_item_layout = 2131493673;
	public static int order_sign_item_layout = 2131493674;
	public static int choose_venues = 2131493675;
	/**
	 * The ids follow declaration order, not name order. confrim_order_layout2 is 2131493676, one
	 * below confrim_order_layout at 2131493677. A numbered suffix therefore says nothing about
	 * which id is larger.
	 */
	public static int confrim_order_layout2 = 2131493676;
	public static int confrim_order_layout = 2131493677;
	public static int confrim_order_textview = 2131493678;
	public static int footer_layout = 2131493679;
	public static int guide_viewpager = 2131493680;
	public static int userrule_popview = 2131493681;
	public static int top_viewpage_picitem = 2131493682;
	public static int backinfo_item_dome = 2131493683;
	/**
	 * top_viewpage_picitem2 is 2131493684 and top_viewpage_picitem is 2131493682, with
	 * backinfo_item_dome between them. Names that look alike are not guaranteed to have adjacent
	 * ids, so code must not find one by adding an offset to the other.
	 */
	public static int top_viewpage_picitem2 = 2131493684;
	public static int deliver_time_dialog = 2131493685;
	public static int activity_deliver_time_dialog = 2131493686;
	public static int activity_deliver_time_dialog2 = 2131493687;
	public static int activity_deliver_time_dialog_overdue = 2131493688;
	public static int activity_deliver_time_dialog_content_1 = 2131493689;
	public static int activity_deliver_time_dialog_content_2 = 2131493690;
	public static int activity_deliver_time_dialog_content_3 = 2131493691;
	public static int shopping_cart_list_item_layout = 2131493692;
	public static int choosevenues_mystore_txtitem_layout = 2131493693;
	public static int choosevenues_brandlist = 2131493694;
	public static int choosevenues_brandlist_list_item_layout = 2131493695;
	public static int payfee_information_layout = 2131493696;
	public static int payfee_information_list_item_layout = 2131493697;
	public static int choosevenues_mystorelist_layai = 2131493698;
	public static int choosevenues_takeout_layout = 2131493699;
	public static int choosevenues_showgoodsdetails = 2131493700;
	public static int choosevenues_showgoodsdetails_list_tiem_layout = 2131493701;
	public static int shopping_cart_layout = 2131493702;
	public static int choosevenues_mystore_layout = 2131493703;
	public static int choosevenues_list_item_layout = 2131493704;
	public static int search_fragment = 2131493705;
	public static int choosevenues_grid_item = 2131493706;
	public static int confirm_order_takeout_txtlist_item_layout = 2131493707;
	public static int common_topbanner_layout = 2131493708;
	public static int confirm_order_takeout_layout = 2131493709;
	public static int user_distribute_card_gv_item = 2131493710;
	public static int product_sensecardstore_layout = 2131493711;
	public static int user_distribute_scroll_item = 2131493712;
	public static int waiter_record_four_d_y_one = 2131493713;
	public static int component_fillbtn_layout = 2131493714;
	public static int component_formone_layout = 2131493715;
	public static int component_information_layout = 2131493716;
	public static int component_information_list_item_layout = 2131493717;
	public static int component_informationdetail_layout = 2131493718;
	public static int component_listview_layout = 2131493719;
	public static int component_msubmit_layout = 2131493720;
	public static int component_order_code = 2131493721;
	public static int component_text_list_item_temp = 2131493722;
	public static int component_waiting_layout = 2131493723;
	public static int frag_component_layout = 2131493724;
	public static int dialog_sign_hint = 2131493725;
	public static int activity_sign_colormenu = 2131493726;
	public static int activity_anti_counterfeiting = 2131493727;
	public static int activity_sign_good_delait = 2131493728;
	public static int activity_sign_flag = 2131493729;
	public static int activity_sign_request_flag = 2131493730;
	public static int activity_search_result = 2131493731;
	public static int activity_sign_request_result = 2131493732;
	public static int activity_sign_langpagefunc = 2131493733;
	public static int prize_selectpic_item = 2131493734;
	public static int add_relationship = 2131493735;
	public static int activity_ticket_type1 = 2131493736;
	public static int activity_ticket_record = 2131493737;
	public static int activity_ticket_type2 = 2131493738;
	public static int frag_search_layout = 2131493739;
	public static int home_common_text_list_item_temp = 2131493740;
	public static int item_search_relation = 2131493741;
	public static int frag_recommend_layout = 2131493742;
	public static int home_common_listview_layout = 2131493743;
	public static int item_search_hot_aggin = 2131493744;
	public static int item_search_hot_search = 2131493745;
	public static int activity_prize_entry = 2131493746;
	public static int activity_sign_badge = 2131493747;
	public static int ticket_select_type = 2131493748;
	public static int activity_prize_info = 2131493749;
	public static int badge_layout = 2131493750;
	public static int activity_prize = 2131493751;
	public static int prize_viewpage_item = 2131493752;
	/**
	 * badge_layout1 is 2131493753 and badge_layout is 2131493750. They are separate layouts, and
	 * swapping one for the other inflates a different view tree.
	 */
	public static int badge_layout1 = 2131493753;
	public static int sign_popup_hb_item = 2131493754;
	public static int sign_submit_item = 2131493755;
	public static int dialog_tips = 2131493756;
	public static int prize_type_list_item = 2131493757;
	public static int gridview_item_view = 2131493758;
	/**
	 * bd holds 2131493759, which is activity_wiz plus 159. Any arithmetic that counts from the
	 * first id breaks if entries are inserted or reordered above it.
	 */
	public static int bd = 2131493759;
	public static int simple_gv = 2131493760;
	public static int relationship_manage_relation = 2131493761;
	/**
	 * activity_ticket_type is 2131493762, which is above both activity_ticket_type1 at 2131493736
	 * and activity_ticket_type2 at 2131493738. The unsuffixed name does not hold the lowest id of
	 * the three.
	 */
	public static int activity_ticket_type = 2131493762;
	public static int add_relationship_success = 2131493763;
}
