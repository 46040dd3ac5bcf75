package skt.contact;

public final class R {

	public static final class drawable {

		public static final int contacts_directory_detail_img_fovorite = 0x7f020143;
		public static final int contacts_directory_detail_img_leaf = 0x7f020144;
		public static final int contacts_directory_detail_img_nonfovorite = 0x7f020145;
		public static final int contacts_directory_photo_usim = 0x7f020146;
		public static final int contacts_directory_search_back = 0x7f020147;
		public static final int contacts_directory_search_searchbar_nor = 0x7f020148;
		public static final int contacts_directory_search_searchbar_nor_land = 0x7f020149;
		public static final int contacts_directory_search_searchbar_sel = 0x7f02014a;
		public static final int contacts_directory_search_searchbar_tap = 0x7f02014b;
		public static final int contacts_folder_bt = 0x7f02014c;
		public static final int contacts_group_edit_txt_background = 0x7f02014d;
		public static final int contacts_group_edit_txt_background_nor = 0x7f02014e;
		public static final int contacts_groupbar = 0x7f02014f;
		public static final int contacts_groupbar_nor = 0x7f020150;
		public static final int contacts_groupbar_tap = 0x7f020151;
		public static final int contacts_life_nor = 0x7f020152;
		public static final int contacts_life_nor_land = 0x7f020153;
		public static final int contacts_life_sel = 0x7f020154;
		public static final int contacts_life_sel_land = 0x7f020155;
		public static final int contacts_life_tap = 0x7f020156;
		public static final int contacts_life_tap_land = 0x7f020157;
		public static final int contacts_month_bg = 0x7f020158;
		public static final int contacts_month_bg_nor = 0x7f020159;
		public static final int contacts_month_bg_tap = 0x7f02015a;
		public static final int contacts_month_minus_bt = 0x7f02015b;
		public static final int contacts_month_minus_bt_nor = 0x7f02015c;
		public static final int contacts_month_minus_bt_tap = 0x7f02015d;
		public static final int contacts_month_plus_bt = 0x7f02015e;
		public static final int contacts_month_plus_bt_nor = 0x7f02015f;
		public static final int contacts_month_plus_bt_tap = 0x7f020160;
		public static final int contacts_more_download_img = 0x7f020161;
		public static final int contacts_more_upload_img = 0x7f020162;
		public static final int contacts_more_upload_img2 = 0x7f020163;
		public static final int contacts_nateon_nor = 0x7f020164;
		public static final int contacts_nateon_nor_land = 0x7f020165;
		public static final int contacts_nateon_sel = 0x7f020166;
		public static final int contacts_nateon_sel_land = 0x7f020167;
		public static final int contacts_nateon_sel_login = 0x7f020168;
		public static final int contacts_nateon_sel_login_land = 0x7f020169;
		public static final int contacts_nateon_tap = 0x7f02016a;
		public static final int contacts_nateon_tap_land = 0x7f02016b;
		public static final int contacts_neighbor_nor = 0x7f02016c;
		public static final int contacts_relation_nor = 0x7f02016d;
		public static final int contacts_relation_nor_land = 0x7f02016e;
		public static final int contacts_relation_sel = 0x7f02016f;
		public static final int contacts_relation_sel_land = 0x7f020170;
		public static final int contacts_relation_sel_login = 0x7f020171;
		public static final int contacts_relation_sel_login_land = 0x7f020172;
		public static final int contacts_relation_tap = 0x7f020173;
		public static final int contacts_relation_tap_land = 0x7f020174;
		public static final int contacts_select_date_slidebar = 0x7f020175;
		public static final int contacts_slide_bt_bg = 0x7f020176;
		public static final int contacts_year_bg = 0x7f020177;
		public static final int contacts_year_bg_nor = 0x7f020178;
		public static final int contacts_year_bg_tap = 0x7f020179;
		public static final int contacts_year_minus_bt = 0x7f02017a;
		public static final int contacts_year_minus_bt_nor = 0x7f02017b;
		public static final int contacts_year_minus_bt_tap = 0x7f02017c;
		public static final int contacts_year_plus_bt = 0x7f02017d;
		public static final int contacts_year_plus_bt_nor = 0x7f02017e;
		public static final int contacts_year_plus_bt_tap = 0x7f02017f;
		public static final int divider = 0x7f020180;
		public static final int email_button = 0x7f020181;
		public static final int email_button_dim = 0x7f020182;
		public static final int hanengbt = 0x7f020183;
		public static final int homel_button = 0x7f020184;
		public static final int hompy_button_dim = 0x7f020185;
		public static final int icon_02 = 0x7f020186;
		public static final int indicator_autocrop = 0x7f020187;
		public static final int list_backcolor_addpic = 0x7f020188;
		public static final int list_backcolor_cy = 0x7f020189;
		public static final int list_backcolor_cy_text = 0x7f02018a;
		public static final int list_login_check = 0x7f02018b;
		public static final int nateon_list = 0x7f02018c;
		public static final int row_back = 0x7f02018d;
		public static final int sms_button = 0x7f02018e;
		public static final int sms_button_dim = 0x7f02018f;
		public static final int tvcall_button = 0x7f020190;
	}

}
