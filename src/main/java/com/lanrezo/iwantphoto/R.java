package com.lanrezo.iwantphoto;

public final class R {
    public static final class anim {
        public static final int anim_pop_close=0x7f040000;
        public static final int anim_pop_show=0x7f040001;
        public static final int dialog_enter=0x7f040002;
        public static final int dialog_exit=0x7f040003;
        public static final int fade_out=0x7f040004;
        public static final int loading_rotate_progress=0x7f040005;
        public static final int push_bottom_in=0x7f040006;
        public static final int push_bottom_out=0x7f040007;
        public static final int reverse_anim=0x7f040008;
        public static final int rotate_progress=0x7f040009;
        public static final int rotating=0x7f04000a;
        public static final int slide_bottom_in=0x7f04000b;
        public static final int slide_bottom_out=0x7f04000c;
        public static final int slide_in_from_bottom=0x7f04000d;
        public static final int slide_in_from_top=0x7f04000e;
        public static final int slide_left_in=0x7f04000f;
        public static final int slide_left_out=0x7f040010;
        public static final int slide_out_to_bottom=0x7f040011;
        public static final int slide_out_to_top=0x7f040012;
        public static final int slide_right_in=0x7f040013;
        public static final int slide_right_out=0x7f040014;
        public static final int slide_top_out=0x7f040015;
        public static final int umeng_socialize_fade_in=0x7f040016;
        public static final int umeng_socialize_fade_out=0x7f040017;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040018;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040019;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f04001a;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f04001b;
    }
    public static final class attr {
        public static final int borderRadius=0x7f010013;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int type=0x7f010014;
    }
    public static final class color {
        public static final int black=0x7f080025;
        public static final int black_01=0x7f080026;
        public static final int black_18=0x7f080027;
        public static final int black_2d=0x7f080029;
        public static final int black_2e=0x7f08002b;
        public static final int black_53=0x7f08002a;
        public static final int black_b8=0x7f080028;
        public static final int blue_c=0x7f080049;
        public static final int blue_c9=0x7f080047;
        public static final int blue_cb=0x7f080048;
        public static final int blue_click=0x7f08004a;
        public static final int bound_com_bg=0x7f08001c;
        public static final int color_007aff=0x7f08000c;
        public static final int color_19cd44=0x7f08000a;
        public static final int color_1d87f9=0x7f080010;
        public static final int color_black_alpha_20=0x7f08000e;
        public static final int color_black_alpha_60=0x7f08000f;
        public static final int color_f2=0x7f08000b;
        public static final int color_gray=0x7f080011;
        public static final int color_white_alpha_60=0x7f08000d;
        public static final int dark=0x7f080004;
        public static final int earning_no_tip_bg=0x7f080013;
        public static final int earning_no_tip_font_bg=0x7f080014;
        public static final int earning_title_bg=0x7f080012;
        public static final int earning_yes_btn_bg=0x7f080015;
        public static final int earning_yes_content_bg=0x7f080016;
        public static final int gray_62=0x7f08003f;
        public static final int gray_66=0x7f08003b;
        public static final int gray_69=0x7f080044;
        public static final int gray_6b=0x7f080036;
        public static final int gray_7c=0x7f080035;
        public static final int gray_7d=0x7f080034;
        public static final int gray_7e=0x7f080037;
        public static final int gray_88=0x7f08004b;
        public static final int gray_9=0x7f08003a;
        public static final int gray_96=0x7f080040;
        public static final int gray_a0=0x7f080042;
        public static final int gray_a1=0x7f08003d;
        public static final int gray_b3=0x7f08003c;
        public static final int gray_bc=0x7f080043;
        public static final int gray_bd=0x7f080041;
        public static final int gray_be=0x7f080038;
        public static final int gray_bf=0x7f080045;
        public static final int gray_c3=0x7f08003e;
        public static final int gray_click=0x7f080046;
        public static final int gray_d2=0x7f080039;
        public static final int gray_white_c4=0x7f080032;
        public static final int gray_white_c8=0x7f080030;
        public static final int gray_white_cf=0x7f080033;
        public static final int gray_white_d9=0x7f08002f;
        public static final int gray_white_e=0x7f08002c;
        public static final int gray_white_e6=0x7f08002d;
        public static final int gray_white_e9=0x7f08002e;
        public static final int gray_white_ed=0x7f080031;
        public static final int grayblack=0x7f080005;
        public static final int grayblue=0x7f080009;
        public static final int half_transparent=0x7f080001;
        public static final int heavyblack=0x7f080003;
        public static final int lightwhite=0x7f080008;
        public static final int mall_title_bg=0x7f080018;
        public static final int menu_font_normal_color=0x7f08001a;
        public static final int menu_font_pressed_color=0x7f080019;
        public static final int no_back=0x7f080007;
        public static final int product_font_color=0x7f080017;
        public static final int province_line_border=0x7f080022;
        public static final int red=0x7f080002;
        public static final int tab_selected_bg=0x7f080006;
        public static final int text_com_gray=0x7f080020;
        public static final int text_com_red=0x7f08001f;
        public static final int text_com_yellow=0x7f080021;
        public static final int text_gray=0x7f08001d;
        public static final int title=0x7f08001b;
        public static final int transparent=0x7f080000;
        public static final int umeng_socialize_color_group=0x7f08004d;
        public static final int umeng_socialize_comments_bg=0x7f08004c;
        public static final int umeng_socialize_divider=0x7f080050;
        public static final int umeng_socialize_edit_bg=0x7f080057;
        public static final int umeng_socialize_grid_divider_line=0x7f080058;
        public static final int umeng_socialize_list_item_bgcolor=0x7f08004f;
        public static final int umeng_socialize_list_item_textcolor=0x7f08004e;
        public static final int umeng_socialize_text_friends_list=0x7f080053;
        public static final int umeng_socialize_text_share_content=0x7f080054;
        public static final int umeng_socialize_text_time=0x7f080051;
        public static final int umeng_socialize_text_title=0x7f080052;
        public static final int umeng_socialize_text_ucenter=0x7f080056;
        public static final int umeng_socialize_ucenter_bg=0x7f080055;
        public static final int verline=0x7f08001e;
        public static final int white=0x7f080023;
        public static final int white_f8=0x7f080024;
    }
    public static final class dimen {
        public static final int adjust=0x7f06009a;
        public static final int alphabet_size=0x7f0600b5;
        public static final int btn_height=0x7f06008c;
        public static final int btn_width=0x7f060091;
        public static final int cd_width=0x7f0600a1;
        public static final int corner=0x7f06009f;
        public static final int dp1=0x7f060006;
        public static final int dp10=0x7f06000f;
        public static final int dp100=0x7f06001f;
        public static final int dp11=0x7f060010;
        public static final int dp12=0x7f060011;
        public static final int dp13=0x7f060012;
        public static final int dp14=0x7f060013;
        public static final int dp15=0x7f060014;
        public static final int dp2=0x7f060007;
        public static final int dp20=0x7f060015;
        public static final int dp200=0x7f060020;
        public static final int dp25=0x7f060016;
        public static final int dp260=0x7f060021;
        public static final int dp3=0x7f060008;
        public static final int dp30=0x7f060018;
        public static final int dp35=0x7f060017;
        public static final int dp4=0x7f060009;
        public static final int dp40=0x7f060019;
        public static final int dp45=0x7f06001a;
        public static final int dp5=0x7f06000a;
        public static final int dp50=0x7f06001b;
        public static final int dp6=0x7f06000b;
        public static final int dp60=0x7f06001c;
        public static final int dp7=0x7f06000c;
        public static final int dp8=0x7f06000d;
        public static final int dp80=0x7f06001d;
        public static final int dp9=0x7f06000e;
        public static final int dp90=0x7f06001e;
        public static final int dp_52=0x7f0600b2;
        public static final int earning_back_marginLeft=0x7f060036;
        public static final int earning_back_paddingLeft=0x7f06004c;
        public static final int earning_detail_content_height=0x7f060063;
        public static final int earning_detail_content_margin=0x7f060064;
        public static final int earning_detail_listview_content_height=0x7f060066;
        public static final int earning_detail_listview_header_height=0x7f060067;
        public static final int earning_detail_padding=0x7f060065;
        public static final int earning_help_marginRight=0x7f060037;
        public static final int earning_padding=0x7f060057;
        public static final int earning_view_margin=0x7f060048;
        public static final int earnings_no_tip_height=0x7f060038;
        public static final int earnings_cumulative_dimensional_hits_marginLeft=0x7f06005a;
        public static final int earnings_cumulative_dimensional_hits_padding=0x7f060059;
        public static final int earnings_cumulative_dimensional_hits_paddingLeft=0x7f060058;
        public static final int earnings_cumulative_gain_marginLeft=0x7f060062;
        public static final int earnings_cumulative_gain_padding=0x7f060061;
        public static final int earnings_cumulative_sales_marginLeft=0x7f06005e;
        public static final int earnings_cumulative_sales_paddingLeft=0x7f06005d;
        public static final int earnings_dimensional_hits_marginLeft=0x7f06005c;
        public static final int earnings_dimensional_hits_paddingLeft=0x7f06005b;
        public static final int earnings_layout_marginBottom=0x7f060044;
        public static final int earnings_marginBottom=0x7f060041;
        public static final int earnings_marginLeft=0x7f060042;
        public static final int earnings_marginRight=0x7f060047;
        public static final int earnings_month_income_btn_height=0x7f060043;
        public static final int earnings_month_income_content_height=0x7f060045;
        public static final int earnings_month_income_layout_height=0x7f060046;
        public static final int earnings_month_income_marginLeft=0x7f060055;
        public static final int earnings_month_income_padding=0x7f060056;
        public static final int earnings_month_sales_marginLeft=0x7f060060;
        public static final int earnings_month_sales_padding=0x7f06005f;
        public static final int earnings_name_padding=0x7f06004d;
        public static final int earnings_no_btn_marginLeft=0x7f06003d;
        public static final int earnings_no_btn_marginRight=0x7f06003e;
        public static final int earnings_no_componey_marginLeft=0x7f06003a;
        public static final int earnings_no_componey_marginTop=0x7f060039;
        public static final int earnings_no_layout_marginTop=0x7f06003f;
        public static final int earnings_no_tip3_marginBottom=0x7f060040;
        public static final int earnings_no_tip_marginBottom=0x7f06003b;
        public static final int earnings_no_tip_marginTop=0x7f06003c;
        public static final int earnings_question_margin=0x7f06004e;
        public static final int earnings_question_paddingRight=0x7f06004f;
        public static final int earnings_title_height=0x7f060035;
        public static final int earnings_top_paddingLeft=0x7f060049;
        public static final int earnings_top_paddingRight=0x7f06004a;
        public static final int earnings_top_paddingTop=0x7f06004b;
        public static final int earnings_withdrawal_amount_marginLeft=0x7f060053;
        public static final int earnings_withdrawal_amount_paddingLeft=0x7f060054;
        public static final int edge_width_big=0x7f060090;
        public static final int edge_width_mid=0x7f06008e;
        public static final int edge_width_small=0x7f06008f;
        public static final int edit_height=0x7f06008a;
        public static final int guide_padding=0x7f060081;
        public static final int guide_paddingTop=0x7f060082;
        public static final int guide_point_padding=0x7f060083;
        public static final int guide_share_margin=0x7f060085;
        public static final int guide_title_padding=0x7f060084;
        public static final int header_footer_internal_padding=0x7f060005;
        public static final int header_footer_left_right_padding=0x7f060003;
        public static final int header_footer_top_bottom_padding=0x7f060004;
        public static final int height_com=0x7f060024;
        public static final int indicator_corner_radius=0x7f060001;
        public static final int indicator_internal_padding=0x7f060002;
        public static final int indicator_right_padding=0x7f060000;
        public static final int login_account_margin=0x7f060028;
        public static final int login_account_marginLeft=0x7f060034;
        public static final int login_account_marginTop=0x7f060029;
        public static final int login_account_padding=0x7f060033;
        public static final int login_btn_marginTop=0x7f06002d;
        public static final int login_btn_padding=0x7f06002e;
        public static final int login_forget_pwd_marginRight=0x7f060030;
        public static final int login_forget_pwd_marginTop=0x7f06002f;
        public static final int login_logo_paddingTop=0x7f060026;
        public static final int login_padding=0x7f0600b4;
        public static final int login_pwd_height=0x7f06002a;
        public static final int login_pwd_marginLeft=0x7f06002b;
        public static final int login_pwd_paddingLeft=0x7f06002c;
        public static final int login_register_marginBottom=0x7f060031;
        public static final int login_register_padding=0x7f060032;
        public static final int login_text_width=0x7f0600a3;
        public static final int login_user_margin=0x7f060027;
        public static final int login_user_size=0x7f0600b3;
        public static final int main_margin=0x7f060087;
        public static final int main_padding=0x7f060086;
        public static final int merchant_off_width=0x7f0600a0;
        public static final int month_cash_height=0x7f060051;
        public static final int month_income_margin=0x7f060050;
        public static final int month_income_padding=0x7f060052;
        public static final int product_details_layout_padding=0x7f060080;
        public static final int product_details_layout_paddingRight=0x7f060070;
        public static final int product_details_picture_marginTop=0x7f060071;
        public static final int product_grid_image=0x7f06009d;
        public static final int product_grid_item_height=0x7f06009e;
        public static final int product_list_item_height=0x7f060068;
        public static final int product_list_item_icon_height=0x7f06006e;
        public static final int product_list_item_icon_width=0x7f06006f;
        public static final int product_list_item_margin=0x7f06006a;
        public static final int product_list_item_padding=0x7f060069;
        public static final int product_list_item_tv_margin=0x7f06006b;
        public static final int product_list_item_tv_padding=0x7f06006c;
        public static final int product_list_item_tv_paddingLeft=0x7f06006d;
        public static final int product_promotion_attention_margin=0x7f060073;
        public static final int product_promotion_btn_height=0x7f06007f;
        public static final int product_promotion_cancel_padding=0x7f060074;
        public static final int product_promotion_content_height=0x7f060076;
        public static final int product_promotion_icon_height=0x7f060077;
        public static final int product_promotion_icon_width=0x7f060078;
        public static final int product_promotion_income_marginTop=0x7f060079;
        public static final int product_promotion_income_paddingLeft=0x7f06007c;
        public static final int product_promotion_income_paddingRight=0x7f06007d;
        public static final int product_promotion_margin=0x7f060075;
        public static final int product_promotion_price_marginRight=0x7f06007b;
        public static final int product_promotion_price_marginTop=0x7f06007a;
        public static final int product_promotion_share_btn_height=0x7f06007e;
        public static final int product_promotion_view_height=0x7f060072;
        public static final int product_top_height=0x7f06009c;
        public static final int ratingbar=0x7f06009b;
        public static final int share_title_height=0x7f060088;
        public static final int short_btn_height=0x7f06008d;
        public static final int sp15=0x7f060023;
        public static final int space_size_10=0x7f0600ad;
        public static final int space_size_16=0x7f0600ae;
        public static final int space_size_18=0x7f0600af;
        public static final int space_size_20=0x7f0600b0;
        public static final int space_size_30=0x7f0600b1;
        public static final int space_size_5=0x7f0600ab;
        public static final int space_size_8=0x7f0600ac;
        public static final int text_com=0x7f060025;
        public static final int text_size_10=0x7f0600a4;
        public static final int text_size_12=0x7f0600a5;
        public static final int text_size_14=0x7f0600a6;
        public static final int text_size_16=0x7f0600a7;
        public static final int text_size_18=0x7f0600a8;
        public static final int text_size_20=0x7f0600a9;
        public static final int text_size_22=0x7f0600aa;
        public static final int text_size_big_lev1=0x7f060092;
        public static final int text_size_big_lev2=0x7f060093;
        public static final int text_size_big_lev3=0x7f060094;
        public static final int text_size_big_lev4=0x7f060095;
        public static final int text_size_lev1=0x7f060096;
        public static final int text_size_lev2=0x7f060097;
        public static final int text_size_lev3=0x7f060098;
        public static final int text_size_lev4=0x7f060099;
        public static final int textfield_height=0x7f0600a2;
        public static final int title_height=0x7f06008b;
        public static final int umeng_socialize_pad_window_height=0x7f0600b6;
        public static final int umeng_socialize_pad_window_width=0x7f0600b7;
        public static final int user_info_height=0x7f060089;
        public static final int view_height=0x7f060022;
    }
    public static final class drawable {
        public static final int aa=0x7f020000;
        public static final int about=0x7f020001;
        public static final int account_balance=0x7f020002;
        public static final int add=0x7f020003;
        public static final int add_address=0x7f020004;
        public static final int add_blue=0x7f020005;
        public static final int all_order=0x7f020006;
        public static final int arrow=0x7f020007;
        public static final int arrow_right=0x7f020008;
        public static final int back_button_selector=0x7f020009;
        public static final int back_normal=0x7f02000a;
        public static final int back_pressed=0x7f02000b;
        public static final int banner=0x7f02000c;
        public static final int banner1=0x7f02000d;
        public static final int banner2=0x7f02000e;
        public static final int banner3=0x7f02000f;
        public static final int btn_blue_order=0x7f020010;
        public static final int btn_circle_corner_blue_bg=0x7f020011;
        public static final int btn_circle_corner_blue_click=0x7f020012;
        public static final int btn_circle_corner_blue_com=0x7f020013;
        public static final int btn_circle_corner_gray_bg=0x7f020014;
        public static final int btn_circle_corner_gray_click=0x7f020015;
        public static final int btn_circle_corner_gray_com=0x7f020016;
        public static final int btn_com_blue_bg=0x7f020017;
        public static final int btn_green=0x7f020018;
        public static final int btn_normal=0x7f020019;
        public static final int btn_ok_bg=0x7f02001a;
        public static final int btn_ok_click=0x7f02001b;
        public static final int btn_ok_com=0x7f02001c;
        public static final int button_dialog_left_style=0x7f02001d;
        public static final int button_dialog_right_style=0x7f02001e;
        public static final int button_search_style=0x7f02001f;
        public static final int buy=0x7f020020;
        public static final int call_out_can=0x7f020021;
        public static final int checkbox_bg=0x7f020022;
        public static final int checked_normal=0x7f020023;
        public static final int checked_selected=0x7f020024;
        public static final int checked_selector=0x7f020025;
        public static final int choose_down=0x7f020026;
        public static final int choose_up=0x7f020027;
        public static final int circle_blue=0x7f020028;
        public static final int circle_blue_banner=0x7f020029;
        public static final int circle_gray=0x7f02002a;
        public static final int circle_gray_banner=0x7f02002b;
        public static final int cityhot_edittext_bg=0x7f02002c;
        public static final int collect_bg=0x7f02002d;
        public static final int collect_cancel=0x7f02002e;
        public static final int collect_cancel_toast=0x7f02002f;
        public static final int collect_ok=0x7f020030;
        public static final int collect_ok_toast=0x7f020031;
        public static final int comment=0x7f020032;
        public static final int comment_input=0x7f020033;
        public static final int customer_service=0x7f020034;
        public static final int default_icon=0x7f020035;
        public static final int default_indicator_arrow=0x7f020036;
        public static final int default_indicator_rotate=0x7f020037;
        public static final int del_x=0x7f020038;
        public static final int delete_pwd=0x7f020039;
        public static final int dialog_loading_rotate_anim_img=0x7f02003a;
        public static final int dialog_mes_style=0x7f02003b;
        public static final int dottedline_join_order=0x7f02003c;
        public static final int dottedrec_join_order=0x7f02003d;
        public static final int double_arrow=0x7f02003e;
        public static final int down_arrow=0x7f02003f;
        public static final int evaluate=0x7f020040;
        public static final int gray_btn_bg=0x7f020041;
        public static final int grid_item_bg=0x7f020042;
        public static final int heart_blue=0x7f020043;
        public static final int heart_gray=0x7f020044;
        public static final int hot=0x7f020045;
        public static final int ic_citylist_gps=0x7f020046;
        public static final int ic_launcher=0x7f020047;
        public static final int icon_gcoding=0x7f020048;
        public static final int image_default_head=0x7f020049;
        public static final int image_default_logo=0x7f02004a;
        public static final int image_default_pro=0x7f02004b;
        public static final int image_default_top=0x7f02004c;
        public static final int indicator_bg_bottom=0x7f02004d;
        public static final int indicator_bg_top=0x7f02004e;
        public static final int item_bg_color_selector=0x7f02004f;
        public static final int join_order_box=0x7f020050;
        public static final int join_order_btn=0x7f020051;
        public static final int join_order_dialog_blue=0x7f020052;
        public static final int join_order_dialog_white=0x7f020053;
        public static final int join_order_title=0x7f020054;
        public static final int launch=0x7f020055;
        public static final int loaction_blue=0x7f020056;
        public static final int load_failed=0x7f020057;
        public static final int load_succeed=0x7f020058;
        public static final int loading=0x7f020059;
        public static final int loading_outside=0x7f02005a;
        public static final int loadingdialog_custom_bg=0x7f02005b;
        public static final int location=0x7f02005c;
        public static final int location_gray=0x7f02005d;
        public static final int log_regist_normal=0x7f02005e;
        public static final int log_regist_profess=0x7f02005f;
        public static final int login_delete_icon=0x7f020060;
        public static final int login_input_bg=0x7f020061;
        public static final int login_normal=0x7f020062;
        public static final int login_pass=0x7f020063;
        public static final int login_phone=0x7f020064;
        public static final int login_pressed=0x7f020065;
        public static final int login_qq=0x7f020066;
        public static final int login_re_favourite_no=0x7f020067;
        public static final int login_re_favourite_sel=0x7f020068;
        public static final int login_sina=0x7f020069;
        public static final int login_split=0x7f02006a;
        public static final int login_top_image=0x7f02006b;
        public static final int login_weixin=0x7f02006c;
        public static final int logindialog_custom_bg=0x7f02006d;
        public static final int main_bottom_text_bg=0x7f02006e;
        public static final int main_joinorder_bg=0x7f02006f;
        public static final int main_joinorder_com=0x7f020070;
        public static final int main_joinorder_sel=0x7f020071;
        public static final int main_merchant_bg=0x7f020072;
        public static final int main_merchant_com=0x7f020073;
        public static final int main_merchant_sel=0x7f020074;
        public static final int main_my_bg=0x7f020075;
        public static final int main_my_com=0x7f020076;
        public static final int main_my_sel=0x7f020077;
        public static final int main_product_bg=0x7f020078;
        public static final int main_product_com=0x7f020079;
        public static final int main_product_sel=0x7f02007a;
        public static final int main_recommend_bg=0x7f02007b;
        public static final int main_recommend_com=0x7f02007c;
        public static final int main_recommend_sel=0x7f02007d;
        public static final int merchant_order_bottom=0x7f02007e;
        public static final int merchants_settled=0x7f02007f;
        public static final int message_join_order=0x7f020080;
        public static final int my_about=0x7f020081;
        public static final int my_all_orders=0x7f020082;
        public static final int my_balance=0x7f020083;
        public static final int my_balance_blue=0x7f020084;
        public static final int my_collect=0x7f020085;
        public static final int my_collection=0x7f020086;
        public static final int my_foot=0x7f020087;
        public static final int my_footprint=0x7f020088;
        public static final int my_head=0x7f020089;
        public static final int my_join_order=0x7f02008a;
        public static final int my_join_order_left_tv_nor=0x7f02008b;
        public static final int my_join_order_left_tv_sel=0x7f02008c;
        public static final int my_join_order_right_tv_nor=0x7f02008d;
        public static final int my_join_order_right_tv_sel=0x7f02008e;
        public static final int my_law=0x7f02008f;
        public static final int my_merchant_in=0x7f020090;
        public static final int my_mess=0x7f020091;
        public static final int my_mess_new=0x7f020092;
        public static final int my_point=0x7f020093;
        public static final int my_points=0x7f020094;
        public static final int my_set=0x7f020095;
        public static final int my_share=0x7f020096;
        public static final int my_top_bg=0x7f020097;
        public static final int navigation_bg=0x7f020098;
        public static final int new_point=0x7f020099;
        public static final int news=0x7f02009a;
        public static final int num_bg=0x7f02009b;
        public static final int ok=0x7f02009c;
        public static final int or=0x7f02009d;
        public static final int orange_btn_bg=0x7f02009e;
        public static final int own_normal=0x7f02009f;
        public static final int own_selected=0x7f0200a0;
        public static final int page_focused=0x7f0200a1;
        public static final int page_unfocused=0x7f0200a2;
        public static final int pages_focused=0x7f0200a3;
        public static final int phone_blue=0x7f0200a4;
        public static final int pop_dimiss=0x7f0200a5;
        public static final int popup=0x7f0200a6;
        public static final int pro_more_cat=0x7f0200a7;
        public static final int pro_search=0x7f0200a8;
        public static final int production_normal=0x7f0200a9;
        public static final int production_selected=0x7f0200aa;
        public static final int progress=0x7f0200ab;
        public static final int pull_to_refresh_arrow=0x7f0200ac;
        public static final int rattingbar=0x7f0200ad;
        public static final int rattingbar_large=0x7f0200ae;
        public static final int rattingbar_large_normal=0x7f0200af;
        public static final int rattingbar_large_selected=0x7f0200b0;
        public static final int rattingbar_normal=0x7f0200b1;
        public static final int rattingbar_selected=0x7f0200b2;
        public static final int rec_join_order_bg=0x7f0200b3;
        public static final int recharge_weixin=0x7f0200b4;
        public static final int recharge_yu_e=0x7f0200b5;
        public static final int recharge_zhifubao=0x7f0200b6;
        public static final int recommend_normal=0x7f0200b7;
        public static final int recommend_selected=0x7f0200b8;
        public static final int refresh_failed=0x7f0200b9;
        public static final int refresh_succeed=0x7f0200ba;
        public static final int refreshing=0x7f0200bb;
        public static final int register_dialog_style=0x7f0200bc;
        public static final int right_arrow=0x7f0200bd;
        public static final int s1=0x7f0200be;
        public static final int s6=0x7f0200bf;
        public static final int search_bg=0x7f0200c0;
        public static final int search_btn_normal=0x7f0200c1;
        public static final int search_btn_selected=0x7f0200c2;
        public static final int search_gray=0x7f0200c3;
        public static final int search_gray_bg=0x7f0200c4;
        public static final int search_white=0x7f0200c5;
        public static final int sel_blue=0x7f0200c6;
        public static final int sel_check_no=0x7f0200c7;
        public static final int sel_check_ok=0x7f0200c8;
        public static final int sel_gray=0x7f0200c9;
        public static final int sel_ok_blue=0x7f0200ca;
        public static final int sel_sex=0x7f0200cb;
        public static final int selector_checked_checkbox=0x7f0200cc;
        public static final int share=0x7f0200cd;
        public static final int share1=0x7f0200ce;
        public static final int share_white=0x7f0200cf;
        public static final int single_color10=0x7f0200d0;
        public static final int spinner_0=0x7f0200d1;
        public static final int star_blue=0x7f0200d2;
        public static final int star_gray=0x7f0200d3;
        public static final int subtract=0x7f0200d4;
        public static final int text_com_blue_selector=0x7f0200d5;
        public static final int text_com_red_selector=0x7f0200d6;
        public static final int text_sel=0x7f0200d7;
        public static final int title_text_color_selector=0x7f0200d8;
        public static final int toast_update_bg=0x7f0200d9;
        public static final int touming=0x7f0200da;
        public static final int umeng_socialize_action_back=0x7f0200db;
        public static final int umeng_socialize_action_back_normal=0x7f0200dc;
        public static final int umeng_socialize_action_back_selected=0x7f0200dd;
        public static final int umeng_socialize_at_button=0x7f0200de;
        public static final int umeng_socialize_at_normal=0x7f0200df;
        public static final int umeng_socialize_at_selected=0x7f0200e0;
        public static final int umeng_socialize_bind_bg=0x7f0200e1;
        public static final int umeng_socialize_button_blue=0x7f0200e2;
        public static final int umeng_socialize_button_grey=0x7f0200e3;
        public static final int umeng_socialize_button_grey_blue=0x7f0200e4;
        public static final int umeng_socialize_button_login=0x7f0200e5;
        public static final int umeng_socialize_button_login_normal=0x7f0200e6;
        public static final int umeng_socialize_button_login_pressed=0x7f0200e7;
        public static final int umeng_socialize_button_red=0x7f0200e8;
        public static final int umeng_socialize_button_red_blue=0x7f0200e9;
        public static final int umeng_socialize_button_white=0x7f0200ea;
        public static final int umeng_socialize_button_white_blue=0x7f0200eb;
        public static final int umeng_socialize_default_avatar=0x7f0200ec;
        public static final int umeng_socialize_douban_off=0x7f0200ed;
        public static final int umeng_socialize_douban_on=0x7f0200ee;
        public static final int umeng_socialize_facebook=0x7f0200ef;
        public static final int umeng_socialize_fetch_image=0x7f0200f0;
        public static final int umeng_socialize_follow_check=0x7f0200f1;
        public static final int umeng_socialize_follow_off=0x7f0200f2;
        public static final int umeng_socialize_follow_on=0x7f0200f3;
        public static final int umeng_socialize_google=0x7f0200f4;
        public static final int umeng_socialize_light_bar_bg=0x7f0200f5;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f0200f6;
        public static final int umeng_socialize_location_ic=0x7f0200f7;
        public static final int umeng_socialize_location_off=0x7f0200f8;
        public static final int umeng_socialize_location_on=0x7f0200f9;
        public static final int umeng_socialize_nav_bar_bg=0x7f0200fa;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f0200fb;
        public static final int umeng_socialize_oauth_check=0x7f0200fc;
        public static final int umeng_socialize_oauth_check_off=0x7f0200fd;
        public static final int umeng_socialize_oauth_check_on=0x7f0200fe;
        public static final int umeng_socialize_qq_off=0x7f0200ff;
        public static final int umeng_socialize_qq_on=0x7f020100;
        public static final int umeng_socialize_qzone_off=0x7f020101;
        public static final int umeng_socialize_qzone_on=0x7f020102;
        public static final int umeng_socialize_refersh=0x7f020103;
        public static final int umeng_socialize_renren_off=0x7f020104;
        public static final int umeng_socialize_renren_on=0x7f020105;
        public static final int umeng_socialize_search_icon=0x7f020106;
        public static final int umeng_socialize_shape_solid_black=0x7f020107;
        public static final int umeng_socialize_shape_solid_grey=0x7f020108;
        public static final int umeng_socialize_share_music=0x7f020109;
        public static final int umeng_socialize_share_pic=0x7f02010a;
        public static final int umeng_socialize_share_to_button=0x7f02010b;
        public static final int umeng_socialize_share_transparent_corner=0x7f02010c;
        public static final int umeng_socialize_share_video=0x7f02010d;
        public static final int umeng_socialize_shareboard_item_background=0x7f02010e;
        public static final int umeng_socialize_sidebar_normal=0x7f02010f;
        public static final int umeng_socialize_sidebar_selected=0x7f020110;
        public static final int umeng_socialize_sidebar_selector=0x7f020111;
        public static final int umeng_socialize_sina_off=0x7f020112;
        public static final int umeng_socialize_sina_on=0x7f020113;
        public static final int umeng_socialize_title_back_bt=0x7f020114;
        public static final int umeng_socialize_title_back_bt_normal=0x7f020115;
        public static final int umeng_socialize_title_back_bt_selected=0x7f020116;
        public static final int umeng_socialize_title_right_bt=0x7f020117;
        public static final int umeng_socialize_title_right_bt_normal=0x7f020118;
        public static final int umeng_socialize_title_right_bt_selected=0x7f020119;
        public static final int umeng_socialize_title_tab_button_left=0x7f02011a;
        public static final int umeng_socialize_title_tab_button_right=0x7f02011b;
        public static final int umeng_socialize_title_tab_left_normal=0x7f02011c;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f02011d;
        public static final int umeng_socialize_title_tab_right_normal=0x7f02011e;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f02011f;
        public static final int umeng_socialize_twitter=0x7f020120;
        public static final int umeng_socialize_tx_off=0x7f020121;
        public static final int umeng_socialize_tx_on=0x7f020122;
        public static final int umeng_socialize_wechat=0x7f020123;
        public static final int umeng_socialize_wechat_gray=0x7f020124;
        public static final int umeng_socialize_window_shadow_pad=0x7f020125;
        public static final int umeng_socialize_wxcircle=0x7f020126;
        public static final int umeng_socialize_wxcircle_gray=0x7f020127;
        public static final int umeng_socialize_x_button=0x7f020128;
        public static final int wait=0x7f020129;
        public static final int wb_city_search_bg=0x7f02012a;
        public static final int wb_search_icon=0x7f02012b;
        public static final int welcome=0x7f02012c;
        public static final int wheel_bg=0x7f02012d;
        public static final int wheel_val=0x7f02012e;
        public static final int white_border=0x7f02012f;
        public static final int xlistview_arrow_up=0x7f020130;
        public static final int zhou_tiao=0x7f020131;
        public static final int zhou_tiao2=0x7f020132;
    }
    public static final class id {
        public static final int MyLetterListView01=0x7f050181;
        public static final int aa=0x7f0501eb;
        public static final int about=0x7f050011;
        public static final int account_balance=0x7f0500ac;
        public static final int action_settings=0x7f0501ea;
        public static final int add=0x7f05003e;
        public static final int add_point=0x7f0500fa;
        public static final int address=0x7f0500c8;
        public static final int address_item_address=0x7f050127;
        public static final int address_item_name=0x7f050126;
        public static final int address_pro_city_llt=0x7f05012a;
        public static final int address_sel_llt=0x7f050036;
        public static final int address_sel_tv=0x7f050035;
        public static final int again_pwd=0x7f050103;
        public static final int all_orders=0x7f050028;
        public static final int all_orders_content=0x7f050027;
        public static final int all_orders_viewpager=0x7f05002d;
        public static final int all_product_content=0x7f050145;
        public static final int alpha=0x7f050048;
        public static final int appraise_num=0x7f0500c1;
        public static final int area=0x7f05009f;
        public static final int area_listview=0x7f05002f;
        public static final int area_text=0x7f05002e;
        public static final int area_tv=0x7f05012b;
        public static final int area_type=0x7f0500a0;
        public static final int arron=0x7f050140;
        public static final int arron1=0x7f05013d;
        public static final int arron2=0x7f05013a;
        public static final int back_btn=0x7f0500e8;
        public static final int balance=0x7f050013;
        public static final int balance_iv=0x7f05016e;
        public static final int bb=0x7f0501ec;
        public static final int bill_item_desc_tv=0x7f050121;
        public static final int bill_item_money_tv=0x7f050122;
        public static final int bill_item_status_tv=0x7f050124;
        public static final int bill_item_time_tv=0x7f050123;
        public static final int bill_lv=0x7f050125;
        public static final int bmapView=0x7f0500b9;
        public static final int bot_bound=0x7f050117;
        public static final int bot_llt=0x7f050118;
        public static final int both=0x7f050003;
        public static final int bottom_cacel_iv=0x7f050030;
        public static final int bottom_llt=0x7f050057;
        public static final int bound_info=0x7f050113;
        public static final int bound_reason=0x7f050111;
        public static final int btn_cancel=0x7f05017b;
        public static final int btn_reset_code=0x7f050101;
        public static final int buy_now=0x7f050046;
        public static final int buy_num=0x7f05003d;
        public static final int cacel_tv=0x7f050189;
        public static final int call_phone=0x7f0500c9;
        public static final int camera=0x7f050183;
        public static final int cancel_btn=0x7f05006f;
        public static final int cancle=0x7f050195;
        public static final int cancle_order=0x7f050021;
        public static final int cc=0x7f0501ed;
        public static final int check_box=0x7f0500be;
        public static final int check_tv=0x7f050152;
        public static final int check_version=0x7f05000f;
        public static final int circle=0x7f05000c;
        public static final int collect_content=0x7f0500e1;
        public static final int com_llt=0x7f050147;
        public static final int comment_atti_rb=0x7f050105;
        public static final int comment_edit=0x7f050107;
        public static final int comment_more=0x7f0500d1;
        public static final int comment_no=0x7f0500cf;
        public static final int comment_num=0x7f050076;
        public static final int comment_photo_rb=0x7f050104;
        public static final int comment_speed_rb=0x7f050106;
        public static final int comment_xlv=0x7f050031;
        public static final int company_name=0x7f050016;
        public static final int con_order_address=0x7f050039;
        public static final int con_order_address_name=0x7f050037;
        public static final int con_order_address_phone=0x7f050038;
        public static final int confirm_btn=0x7f050040;
        public static final int confirm_order_address_sel_rlt=0x7f050034;
        public static final int contact=0x7f050020;
        public static final int content=0x7f05001a;
        public static final int content_title=0x7f050019;
        public static final int current_price=0x7f05003a;
        public static final int date=0x7f0500f9;
        public static final int dateTime=0x7f05006c;
        public static final int dd=0x7f0501ee;
        public static final int delete_all=0x7f0500e6;
        public static final int delete_layout=0x7f0500e5;
        public static final int delete_one=0x7f0500e7;
        public static final int delete_order=0x7f05001f;
        public static final int delete_pwd=0x7f05008c;
        public static final int detail_address_edit=0x7f05012c;
        public static final int dialog_address_lv=0x7f050033;
        public static final int dialog_btn_cancel=0x7f050088;
        public static final int dialog_btn_confirm=0x7f050042;
        public static final int dialog_cancel=0x7f05004e;
        public static final int dialog_city_wv=0x7f05014e;
        public static final int dialog_district_wv=0x7f05014f;
        public static final int dialog_msg=0x7f050041;
        public static final int dialog_ok=0x7f05004d;
        public static final int dialog_province_wv=0x7f05014d;
        public static final int dialog_view=0x7f050080;
        public static final int disabled=0x7f050000;
        public static final int discuss_lv=0x7f050055;
        public static final int edit_address_add_rlt=0x7f05012e;
        public static final int edit_address_llt=0x7f050141;
        public static final int edit_address_lv=0x7f050130;
        public static final int edit_btn=0x7f05006e;
        public static final int edit_phone_llt=0x7f05013e;
        public static final int edit_sex_llt=0x7f05013b;
        public static final int email=0x7f05015a;
        public static final int evaluate_order=0x7f050022;
        public static final int evaluation_lv=0x7f050175;
        public static final int faverate=0x7f05014b;
        public static final int faverate_name=0x7f050095;
        public static final int favourite_gv=0x7f050093;
        public static final int favourite_next_btn=0x7f050094;
        public static final int feedback_btn=0x7f050010;
        public static final int feedback_content=0x7f050044;
        public static final int fl_inner=0x7f050167;
        public static final int flip=0x7f050008;
        public static final int gender=0x7f05013c;
        public static final int gender_female=0x7f05004c;
        public static final int gender_male=0x7f05004b;
        public static final int gender_radio_group=0x7f05004a;
        public static final int go_merchant=0x7f050156;
        public static final int go_shopping=0x7f050174;
        public static final int gridview=0x7f050009;
        public static final int head_llt=0x7f050146;
        public static final int head_view=0x7f050176;
        public static final int header=0x7f0501c2;
        public static final int how_many=0x7f050075;
        public static final int icon=0x7f0500d2;
        public static final int imageView_tiao=0x7f05002c;
        public static final int input_code=0x7f050100;
        public static final int introduce=0x7f0500d5;
        public static final int involvement=0x7f0500e9;
        public static final int iv=0x7f050081;
        public static final int iv_head=0x7f0500f0;
        public static final int iv_message=0x7f0500f6;
        public static final int iv_toast=0x7f050198;
        public static final int join_code_btn=0x7f050068;
        public static final int join_code_edit=0x7f050067;
        public static final int join_dis_left_iv=0x7f05005c;
        public static final int join_dis_left_llt=0x7f05005b;
        public static final int join_dis_left_mess=0x7f05005e;
        public static final int join_dis_left_name=0x7f05005d;
        public static final int join_dis_right_iv=0x7f050064;
        public static final int join_dis_right_llt=0x7f050060;
        public static final int join_dis_right_mess=0x7f050063;
        public static final int join_dis_right_name=0x7f050061;
        public static final int join_discuss_lv=0x7f050056;
        public static final int join_discuss_time_tv=0x7f05005a;
        public static final int join_nick_edit=0x7f050065;
        public static final int join_order_btn=0x7f05006d;
        public static final int join_order_content=0x7f05009d;
        public static final int join_order_send_btn=0x7f050059;
        public static final int join_phone_edit=0x7f050066;
        public static final int join_sub_btn=0x7f050069;
        public static final int joinorder_no=0x7f05009e;
        public static final int launched=0x7f0500ea;
        public static final int law=0x7f0500b2;
        public static final int layout=0x7f050032;
        public static final int left_tv=0x7f05018c;
        public static final int linearLayout=0x7f0500e2;
        public static final int listView=0x7f0501b4;
        public static final int list_view=0x7f050180;
        public static final int lng_city=0x7f050049;
        public static final int loading_icon=0x7f05007d;
        public static final int loading_tv=0x7f0501a2;
        public static final int loadmore_view=0x7f05007b;
        public static final int loadstate_iv=0x7f05007f;
        public static final int loadstate_tv=0x7f05007e;
        public static final int local=0x7f050182;
        public static final int location=0x7f0500c2;
        public static final int login_account=0x7f0500fd;
        public static final int login_btn=0x7f05008d;
        public static final int login_forget_pwd=0x7f05008f;
        public static final int login_phone_edit=0x7f05008a;
        public static final int login_pwd=0x7f05008b;
        public static final int login_qq_llt=0x7f050091;
        public static final int login_sina_llt=0x7f050092;
        public static final int login_weixin_llt=0x7f050090;
        public static final int logo=0x7f0500c4;
        public static final int logout_rlt=0x7f050143;
        public static final int manualOnly=0x7f050004;
        public static final int member_gv=0x7f050077;
        public static final int member_head_iv=0x7f050078;
        public static final int member_info_name_tv=0x7f050051;
        public static final int member_info_phone_tv=0x7f050052;
        public static final int member_name_tv=0x7f050079;
        public static final int memo=0x7f0500f8;
        public static final int mer_com_item_content_tv=0x7f0500bd;
        public static final int mer_com_item_name_tv=0x7f0500ba;
        public static final int mer_com_item_time_tv=0x7f0500bc;
        public static final int mer_detail_comment_mlv=0x7f0500d0;
        public static final int merch_name=0x7f05014a;
        public static final int merchant_city=0x7f0500a4;
        public static final int merchant_content=0x7f0500a5;
        public static final int merchant_icon=0x7f0500bf;
        public static final int merchant_more_rlt=0x7f0500c5;
        public static final int merchant_name=0x7f0500c0;
        public static final int merchant_no=0x7f0500a3;
        public static final int merchant_sum=0x7f0500c7;
        public static final int mess_edit=0x7f050058;
        public static final int message=0x7f050084;
        public static final int more_menu=0x7f05018e;
        public static final int more_photo_gv=0x7f0500d8;
        public static final int more_photo_iv=0x7f0500d9;
        public static final int more_photo_viewpager=0x7f0500de;
        public static final int more_product=0x7f050154;
        public static final int more_works=0x7f050155;
        public static final int msg_tv=0x7f0500ef;
        public static final int my_about=0x7f050012;
        public static final int my_collect=0x7f0500a8;
        public static final int my_fenxiang=0x7f0500b5;
        public static final int my_footprint=0x7f0500a9;
        public static final int my_footprint_lv=0x7f0500e4;
        public static final int my_gridView=0x7f050150;
        public static final int my_jifen=0x7f0500af;
        public static final int my_joinorder=0x7f0500aa;
        public static final int my_law=0x7f0500b3;
        public static final int my_marchant_in=0x7f0500b0;
        public static final int my_mess=0x7f0500a6;
        public static final int my_mess_lv=0x7f0500f7;
        public static final int my_mess_order_lv=0x7f0500ed;
        public static final int my_pindan=0x7f0500ab;
        public static final int my_point=0x7f0500fb;
        public static final int my_point_lv=0x7f0500fc;
        public static final int my_points=0x7f0500ae;
        public static final int my_product_viewpager=0x7f0500ce;
        public static final int my_ratingBar=0x7f05001e;
        public static final int my_shangjia=0x7f0500b1;
        public static final int my_share=0x7f0500b4;
        public static final int my_viewpager=0x7f0500ec;
        public static final int my_webview=0x7f0501e8;
        public static final int my_yue=0x7f0500ad;
        public static final int mycollect_content=0x7f0500df;
        public static final int name=0x7f05006b;
        public static final int name_del=0x7f050131;
        public static final int name_edit=0x7f050128;
        public static final int name_llt=0x7f050138;
        public static final int new_point=0x7f05018d;
        public static final int new_pwd=0x7f0501e7;
        public static final int news_listview_footer_content=0x7f0501a0;
        public static final int news_listview_footer_hint_textview=0x7f0501a3;
        public static final int news_listview_footer_progressbar=0x7f0501a1;
        public static final int news_listview_header_arrow=0x7f05019e;
        public static final int news_listview_header_content=0x7f05019a;
        public static final int news_listview_header_hint_textview=0x7f05019c;
        public static final int news_listview_header_progressbar=0x7f05019f;
        public static final int news_listview_header_text=0x7f05019b;
        public static final int news_listview_header_time=0x7f05019d;
        public static final int news_main_hsv=0x7f0500ca;
        public static final int news_main_llv=0x7f0500cb;
        public static final int nick=0x7f0500fe;
        public static final int no_marchant=0x7f050054;
        public static final int no_pay=0x7f050029;
        public static final int num=0x7f050053;
        public static final int ok_btn=0x7f0500d4;
        public static final int on_going=0x7f05002a;
        public static final int order_by=0x7f0500a1;
        public static final int order_complete_time=0x7f050116;
        public static final int order_complete_tv=0x7f050026;
        public static final int order_detail_address=0x7f05010b;
        public static final int order_detail_buynum=0x7f05010c;
        public static final int order_detail_create_time_tv=0x7f050114;
        public static final int order_detail_name=0x7f050109;
        public static final int order_detail_phone=0x7f05010a;
        public static final int order_detail_refund_tv=0x7f050119;
        public static final int order_detail_totalprice_tv=0x7f05010d;
        public static final int order_num=0x7f05010e;
        public static final int order_paytime=0x7f050115;
        public static final int order_refund_tv=0x7f050025;
        public static final int order_urge_tv=0x7f050024;
        public static final int orderby_type=0x7f0500a2;
        public static final int original_price=0x7f05003b;
        public static final int pass_word=0x7f050102;
        public static final int password=0x7f05015b;
        public static final int pay=0x7f050023;
        public static final int persionl_info=0x7f0500a7;
        public static final int phone_del=0x7f050132;
        public static final int phone_edit=0x7f050129;
        public static final int phone_num=0x7f050159;
        public static final int photo=0x7f0500e0;
        public static final int photo_add=0x7f050187;
        public static final int photo_address=0x7f050072;
        public static final int photo_content=0x7f050070;
        public static final int photo_details=0x7f050188;
        public static final int photo_end_time=0x7f050186;
        public static final int photo_introduce=0x7f050073;
        public static final int photo_name=0x7f0500da;
        public static final int photo_no=0x7f0500db;
        public static final int photo_start_time=0x7f050185;
        public static final int photo_time=0x7f050071;
        public static final int photo_title=0x7f050184;
        public static final int pop_dimiss=0x7f050151;
        public static final int pop_layout=0x7f05014c;
        public static final int popu=0x7f0500eb;
        public static final int popu_one=0x7f050196;
        public static final int popu_two=0x7f050197;
        public static final int price=0x7f050074;
        public static final int price_before=0x7f0500d7;
        public static final int price_edit=0x7f050169;
        public static final int price_now=0x7f0500d6;
        public static final int productIcon=0x7f050018;
        public static final int product_cat_hsv=0x7f0500dc;
        public static final int product_cat_llv=0x7f0500dd;
        public static final int product_no=0x7f0500cc;
        public static final int product_photo_iv=0x7f050158;
        public static final int product_photo_vp=0x7f050157;
        public static final int product_top_rlt=0x7f0500c3;
        public static final int progress_bar_parent=0x7f0501cd;
        public static final int progress_iv=0x7f050162;
        public static final int pullDownFromTop=0x7f050005;
        public static final int pullFromEnd=0x7f050002;
        public static final int pullFromStart=0x7f050001;
        public static final int pullUpFromBottom=0x7f050006;
        public static final int pull_icon=0x7f050177;
        public static final int pull_to_refresh_image=0x7f050163;
        public static final int pull_to_refresh_progress=0x7f050164;
        public static final int pull_to_refresh_sub_text=0x7f050166;
        public static final int pull_to_refresh_text=0x7f050165;
        public static final int pullrefresh_lt=0x7f050144;
        public static final int pullup_icon=0x7f05007c;
        public static final int pwd_again=0x7f05015c;
        public static final int rating_bar=0x7f0500c6;
        public static final int recharge_balance_iv=0x7f05016f;
        public static final int recharge_balance_rlt=0x7f05016d;
        public static final int recharge_btn=0x7f050014;
        public static final int recharge_confirm_btn=0x7f050173;
        public static final int recharge_des_tv=0x7f050168;
        public static final int recharge_weixin_iv=0x7f050172;
        public static final int recharge_weixin_rlt=0x7f050170;
        public static final int recharge_zhifubao_iv=0x7f05016c;
        public static final int recharge_zhifubao_rlt=0x7f05016a;
        public static final int recommend_content=0x7f0500b7;
        public static final int recommend_img=0x7f050148;
        public static final int recommend_no=0x7f0500b8;
        public static final int recommend_num=0x7f0500e3;
        public static final int recommend_text=0x7f050149;
        public static final int recommended_code=0x7f0500ff;
        public static final int refreshing_icon=0x7f050178;
        public static final int refund_discontent_iv=0x7f05011f;
        public static final int refund_discontent_rlt=0x7f05011e;
        public static final int refund_info=0x7f050112;
        public static final int refund_intro_edit=0x7f050120;
        public static final int refund_nowant_iv=0x7f05011d;
        public static final int refund_nowant_rlt=0x7f05011c;
        public static final int refund_reason=0x7f050110;
        public static final int refund_toobusy_iv=0x7f05011b;
        public static final int refund_toobusy_rlt=0x7f05011a;
        public static final int reg_btn=0x7f050043;
        public static final int regist_btn=0x7f05008e;
        public static final int regist_identity_dresser=0x7f05015e;
        public static final int regist_identity_model=0x7f050160;
        public static final int regist_identity_other=0x7f050161;
        public static final int regist_identity_photographer=0x7f05015d;
        public static final int regist_identity_repair_figure=0x7f05015f;
        public static final int regist_sel_normal_rlt=0x7f050087;
        public static final int regist_sel_profess_rlt=0x7f050089;
        public static final int regist_sel_rlt=0x7f050085;
        public static final int reset_password=0x7f05007a;
        public static final int result_no=0x7f05017f;
        public static final int rl_join_order_message=0x7f0500f5;
        public static final int rotate=0x7f050007;
        public static final int round=0x7f05000d;
        public static final int rv=0x7f050047;
        public static final int scrollView=0x7f050153;
        public static final int scrollview=0x7f05000b;
        public static final int search=0x7f05018f;
        public static final int search_lv=0x7f05017e;
        public static final int search_text=0x7f050194;
        public static final int section=0x7f0501b2;
        public static final int send_mess_btn=0x7f0500ee;
        public static final int sending_left_pb=0x7f05005f;
        public static final int sending_right_pb=0x7f050062;
        public static final int service_tospeak=0x7f050045;
        public static final int sex_boy_iv=0x7f050134;
        public static final int sex_boy_tv=0x7f050133;
        public static final int sex_girl_iv=0x7f050136;
        public static final int sex_girl_tv=0x7f050135;
        public static final int sh=0x7f05017c;
        public static final int slideBar=0x7f0501b5;
        public static final int spinnerImageView=0x7f050083;
        public static final int start_num=0x7f0500bb;
        public static final int state_iv=0x7f05017a;
        public static final int state_tv=0x7f050179;
        public static final int status=0x7f050017;
        public static final int status_tv=0x7f05010f;
        public static final int submit_btn=0x7f050108;
        public static final int subtract=0x7f05003c;
        public static final int tab1=0x7f050190;
        public static final int tab2=0x7f050191;
        public static final int tab3=0x7f050192;
        public static final int tab4=0x7f050193;
        public static final int tab_content=0x7f050096;
        public static final int tab_rb_a=0x7f050098;
        public static final int tab_rb_b=0x7f050099;
        public static final int tab_rb_c=0x7f05009a;
        public static final int tab_rb_d=0x7f05009b;
        public static final int tab_rb_e=0x7f05009c;
        public static final int tabs_rg=0x7f050097;
        public static final int tel_btn=0x7f0501e9;
        public static final int tel_num=0x7f05013f;
        public static final int title=0x7f0500d3;
        public static final int title_layout=0x7f05000e;
        public static final int title_rlt=0x7f050086;
        public static final int title_search_layout=0x7f05017d;
        public static final int top_bound=0x7f05012f;
        public static final int top_left_iv=0x7f05018a;
        public static final int top_right_iv=0x7f05018b;
        public static final int total_money=0x7f05003f;
        public static final int total_num=0x7f05001c;
        public static final int total_price=0x7f05001b;
        public static final int tv=0x7f050082;
        public static final int tv_content=0x7f0500f4;
        public static final int tv_name=0x7f0500f2;
        public static final int tv_time=0x7f0500f3;
        public static final int tv_toast=0x7f050199;
        public static final int tv_type=0x7f0500f1;
        public static final int umeng_socialize_alert_body=0x7f0501b8;
        public static final int umeng_socialize_alert_button=0x7f0501ba;
        public static final int umeng_socialize_alert_footer=0x7f0501b9;
        public static final int umeng_socialize_avatar_imv=0x7f0501a9;
        public static final int umeng_socialize_bind_cancel=0x7f0501c1;
        public static final int umeng_socialize_bind_douban=0x7f0501bf;
        public static final int umeng_socialize_bind_no_tip=0x7f0501c0;
        public static final int umeng_socialize_bind_qzone=0x7f0501bb;
        public static final int umeng_socialize_bind_renren=0x7f0501be;
        public static final int umeng_socialize_bind_sina=0x7f0501bd;
        public static final int umeng_socialize_bind_tel=0x7f0501bc;
        public static final int umeng_socialize_first_area=0x7f0501c5;
        public static final int umeng_socialize_first_area_title=0x7f0501c4;
        public static final int umeng_socialize_follow=0x7f0501ca;
        public static final int umeng_socialize_follow_check=0x7f0501cb;
        public static final int umeng_socialize_follow_layout=0x7f0501d1;
        public static final int umeng_socialize_full_alert_dialog_divider=0x7f0501c8;
        public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0501ab;
        public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0501ad;
        public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0501ac;
        public static final int umeng_socialize_line_serach=0x7f0501b3;
        public static final int umeng_socialize_list_fds=0x7f0501a6;
        public static final int umeng_socialize_list_fds_root=0x7f0501a8;
        public static final int umeng_socialize_list_progress=0x7f0501a7;
        public static final int umeng_socialize_list_recently_fds_root=0x7f0501a5;
        public static final int umeng_socialize_location_ic=0x7f0501d3;
        public static final int umeng_socialize_location_progressbar=0x7f0501d4;
        public static final int umeng_socialize_platforms_lv=0x7f0501b0;
        public static final int umeng_socialize_platforms_lv_second=0x7f0501b1;
        public static final int umeng_socialize_post_fetch_image=0x7f0501db;
        public static final int umeng_socialize_progress=0x7f0501b6;
        public static final int umeng_socialize_second_area=0x7f0501c7;
        public static final int umeng_socialize_second_area_title=0x7f0501c6;
        public static final int umeng_socialize_share_at=0x7f0501d5;
        public static final int umeng_socialize_share_bottom_area=0x7f0501d0;
        public static final int umeng_socialize_share_edittext=0x7f0501d9;
        public static final int umeng_socialize_share_info=0x7f0501af;
        public static final int umeng_socialize_share_location=0x7f0501d2;
        public static final int umeng_socialize_share_previewImg=0x7f0501d6;
        public static final int umeng_socialize_share_previewImg_progressbar=0x7f0501d8;
        public static final int umeng_socialize_share_previewImg_remove=0x7f0501d7;
        public static final int umeng_socialize_share_root=0x7f0501ce;
        public static final int umeng_socialize_share_titlebar=0x7f0501cf;
        public static final int umeng_socialize_share_word_num=0x7f0501da;
        public static final int umeng_socialize_shareboard_image=0x7f0501dc;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f0501dd;
        public static final int umeng_socialize_spinner_img=0x7f0501de;
        public static final int umeng_socialize_spinner_txt=0x7f0501df;
        public static final int umeng_socialize_switcher=0x7f0501a4;
        public static final int umeng_socialize_text_view=0x7f0501aa;
        public static final int umeng_socialize_tipinfo=0x7f0501b7;
        public static final int umeng_socialize_title=0x7f0501ae;
        public static final int umeng_socialize_title_bar_leftBt=0x7f0501e0;
        public static final int umeng_socialize_title_bar_middleTv=0x7f0501e1;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f0501e2;
        public static final int umeng_socialize_title_bar_rightBt=0x7f0501e5;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0501e6;
        public static final int umeng_socialize_title_middle_left=0x7f0501e3;
        public static final int umeng_socialize_title_middle_right=0x7f0501e4;
        public static final int umeng_socialize_titlebar=0x7f0501c9;
        public static final int umeng_xp_ScrollView=0x7f0501c3;
        public static final int upload_user_icon=0x7f050137;
        public static final int user_address=0x7f050142;
        public static final int user_icon=0x7f05006a;
        public static final int user_name=0x7f050139;
        public static final int viewGroup=0x7f050050;
        public static final int viewPager=0x7f05004f;
        public static final int viewPager_content=0x7f0500b6;
        public static final int vp_llt=0x7f0500cd;
        public static final int wait=0x7f05001d;
        public static final int wait_appraise=0x7f05002b;
        public static final int webView=0x7f0501cc;
        public static final int webview=0x7f05000a;
        public static final int weixin_iv=0x7f050171;
        public static final int zhifubao_iv=0x7f05016b;
        public static final int zipcode_edit=0x7f05012d;
        public static final int zoom_view=0x7f050015;
    }
    public static final class layout {
        public static final int about_layout=0x7f030000;
        public static final int about_test_layout=0x7f030001;
        public static final int account_balance_layout=0x7f030002;
        public static final int activity_picture_preview=0x7f030003;
        public static final int all_order_item_item=0x7f030004;
        public static final int all_orders=0x7f030005;
        public static final int all_orders_layout=0x7f030006;
        public static final int all_product_photo_test=0x7f030007;
        public static final int area_item=0x7f030008;
        public static final int area_layout=0x7f030009;
        public static final int comments_act=0x7f03000a;
        public static final int confirm_order_address_sel_dialog=0x7f03000b;
        public static final int confirm_order_layout=0x7f03000c;
        public static final int custom_dialog1=0x7f03000d;
        public static final int entry=0x7f03000e;
        public static final int feedback_layout=0x7f03000f;
        public static final int foot_view=0x7f030010;
        public static final int fragment_content1=0x7f030011;
        public static final int frist_list_item=0x7f030012;
        public static final int gender_select_dialog=0x7f030013;
        public static final int go_login_dialog=0x7f030014;
        public static final int gridview_head=0x7f030015;
        public static final int item=0x7f030016;
        public static final int join_member_see_act=0x7f030017;
        public static final int join_order_details_layout=0x7f030018;
        public static final int join_order_discuss_act=0x7f030019;
        public static final int join_order_discuss_item=0x7f03001a;
        public static final int join_order_info=0x7f03001b;
        public static final int join_order_item=0x7f03001c;
        public static final int join_order_members_act=0x7f03001d;
        public static final int join_order_members_item=0x7f03001e;
        public static final int join_order_no_dialog=0x7f03001f;
        public static final int law_act=0x7f030020;
        public static final int list_item=0x7f030021;
        public static final int load_more=0x7f030022;
        public static final int loading_layout=0x7f030023;
        public static final int loadingdialog_custom=0x7f030024;
        public static final int log_regist_sel_act=0x7f030025;
        public static final int login_act=0x7f030026;
        public static final int login_re_favourite_act=0x7f030027;
        public static final int login_re_favourite_item=0x7f030028;
        public static final int logindialog_custom=0x7f030029;
        public static final int main_act=0x7f03002a;
        public static final int main_joinorder_fragment=0x7f03002b;
        public static final int main_merchant_fragment=0x7f03002c;
        public static final int main_my_fragment=0x7f03002d;
        public static final int main_product_fragment=0x7f03002e;
        public static final int main_recommend_fragment=0x7f03002f;
        public static final int map_layout=0x7f030030;
        public static final int merchant_comment_item=0x7f030031;
        public static final int merchant_content_item=0x7f030032;
        public static final int merchant_details_head_listview=0x7f030033;
        public static final int merchant_details_layout=0x7f030034;
        public static final int merchant_offer_item=0x7f030035;
        public static final int merchant_phone_promp_dialog=0x7f030036;
        public static final int merchant_product_fragment=0x7f030037;
        public static final int merchant_product_item=0x7f030038;
        public static final int merchant_product_layout=0x7f030039;
        public static final int more_photo_fragment=0x7f03003a;
        public static final int more_photo_item=0x7f03003b;
        public static final int more_product_act=0x7f03003c;
        public static final int more_product_child_act=0x7f03003d;
        public static final int my_collect_layout=0x7f03003e;
        public static final int my_collect_merchant_item=0x7f03003f;
        public static final int my_collect_product_item=0x7f030040;
        public static final int my_foot_print_item=0x7f030041;
        public static final int my_footprint_layout=0x7f030042;
        public static final int my_join_order_layout=0x7f030043;
        public static final int my_mess_joinorder_act=0x7f030044;
        public static final int my_mess_order_item=0x7f030045;
        public static final int my_message_adapter=0x7f030046;
        public static final int my_message_layout=0x7f030047;
        public static final int my_points_item=0x7f030048;
        public static final int my_points_layout=0x7f030049;
        public static final int normal_register_layout=0x7f03004a;
        public static final int order_comment_act=0x7f03004b;
        public static final int order_details_act=0x7f03004c;
        public static final int order_refund_act=0x7f03004d;
        public static final int overlay=0x7f03004e;
        public static final int person_bill_item=0x7f03004f;
        public static final int person_bill_layout=0x7f030050;
        public static final int person_edit_address_item=0x7f030051;
        public static final int person_edit_address_layout=0x7f030052;
        public static final int person_edit_address_list_layout=0x7f030053;
        public static final int person_edit_name_layout=0x7f030054;
        public static final int person_edit_phone_layout=0x7f030055;
        public static final int person_edit_sex_layout=0x7f030056;
        public static final int personal_info_layout=0x7f030057;
        public static final int pro_cat_fragment=0x7f030058;
        public static final int pro_cat_gridview_item=0x7f030059;
        public static final int pro_city_area_select_dialog=0x7f03005a;
        public static final int pro_more_cat_pop_menu=0x7f03005b;
        public static final int pro_top_cat_item=0x7f03005c;
        public static final int product_details_layout=0x7f03005d;
        public static final int product_photo_act=0x7f03005e;
        public static final int product_photo_item=0x7f03005f;
        public static final int professional_register_layout=0x7f030060;
        public static final int progress_dialog_view=0x7f030061;
        public static final int pull_to_refresh_header=0x7f030062;
        public static final int pull_to_refresh_header_horizontal=0x7f030063;
        public static final int pull_to_refresh_header_vertical=0x7f030064;
        public static final int recharge_layout=0x7f030065;
        public static final int recommend_details_layout=0x7f030066;
        public static final int refresh_head=0x7f030067;
        public static final int regist_question_dialog=0x7f030068;
        public static final int search_item=0x7f030069;
        public static final int search_marchant_layout=0x7f03006a;
        public static final int sel_city_act=0x7f03006b;
        public static final int select_dialog=0x7f03006c;
        public static final int start_join_order_layout=0x7f03006d;
        public static final int tab_a0=0x7f03006e;
        public static final int taba=0x7f03006f;
        public static final int title_login_register=0x7f030070;
        public static final int title_main=0x7f030071;
        public static final int title_main_production=0x7f030072;
        public static final int title_main_production0=0x7f030073;
        public static final int title_search=0x7f030074;
        public static final int title_two_img=0x7f030075;
        public static final int toast_custom_collect=0x7f030076;
        public static final int toast_custom_update=0x7f030077;
        public static final int ui_discuss_listview_header=0x7f030078;
        public static final int ui_news_listview_footer=0x7f030079;
        public static final int ui_news_listview_header=0x7f03007a;
        public static final int umeng_bak_at_list=0x7f03007b;
        public static final int umeng_bak_at_list_item=0x7f03007c;
        public static final int umeng_bak_platform_item_simple=0x7f03007d;
        public static final int umeng_bak_platform_selector_dialog=0x7f03007e;
        public static final int umeng_socialize_at_item=0x7f03007f;
        public static final int umeng_socialize_at_overlay=0x7f030080;
        public static final int umeng_socialize_at_view=0x7f030081;
        public static final int umeng_socialize_base_alert_dialog=0x7f030082;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f030083;
        public static final int umeng_socialize_bind_select_dialog=0x7f030084;
        public static final int umeng_socialize_composer_header=0x7f030085;
        public static final int umeng_socialize_failed_load_page=0x7f030086;
        public static final int umeng_socialize_full_alert_dialog=0x7f030087;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f030088;
        public static final int umeng_socialize_full_curtain=0x7f030089;
        public static final int umeng_socialize_oauth_dialog=0x7f03008a;
        public static final int umeng_socialize_post_share=0x7f03008b;
        public static final int umeng_socialize_shareboard_item=0x7f03008c;
        public static final int umeng_socialize_simple_spinner_item=0x7f03008d;
        public static final int umeng_socialize_titile_bar=0x7f03008e;
        public static final int update_pwd_layout=0x7f03008f;
        public static final int webview_layout=0x7f030090;
        public static final int wel_layout=0x7f030091;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
        public static final int remote_menu=0x7f0a0001;
    }
    public static final class string {
        public static final int Stroll=0x7f070052;
        public static final int about=0x7f070033;
        public static final int account_balance=0x7f07002f;
        public static final int account_tip=0x7f070014;
        public static final int action_settings=0x7f070009;
        public static final int all_orders=0x7f07002b;
        public static final int app_name=0x7f070008;
        public static final int app_share=0x7f07005d;
        public static final int bills=0x7f07003a;
        public static final int btn_cancel=0x7f07003b;
        public static final int btn_ok=0x7f07003c;
        public static final int camera=0x7f070043;
        public static final int check_net=0x7f070059;
        public static final int code_tip=0x7f07001e;
        public static final int collect=0x7f070055;
        public static final int collect_cancel=0x7f070057;
        public static final int collect_success=0x7f070056;
        public static final int comment=0x7f070054;
        public static final int comments_about=0x7f07005c;
        public static final int complete=0x7f070036;
        public static final int confirm=0x7f07001b;
        public static final int confirm_exit=0x7f07000a;
        public static final int confirm_order=0x7f070010;
        public static final int consignee=0x7f070067;
        public static final int crop=0x7f070044;
        public static final int discuss=0x7f070051;
        public static final int download_failed=0x7f070047;
        public static final int earning_padding=0x7f070006;
        public static final int edit_join_order=0x7f070049;
        public static final int edit_name=0x7f070050;
        public static final int editor=0x7f070035;
        public static final int evaluate=0x7f070058;
        public static final int explain=0x7f07003d;
        public static final int feedback=0x7f070038;
        public static final int feedback_hint=0x7f070040;
        public static final int female=0x7f07004e;
        public static final int forget_pwd=0x7f07001f;
        public static final int gender=0x7f07004c;
        public static final int head=0x7f070077;
        public static final int identity_dresser=0x7f070025;
        public static final int identity_model=0x7f070026;
        public static final int identity_other=0x7f070028;
        public static final int identity_photographer=0x7f070024;
        public static final int identity_repair_figure=0x7f070027;
        public static final int if_identity=0x7f070029;
        public static final int input_email=0x7f070023;
        public static final int join_order=0x7f070012;
        public static final int join_want=0x7f070063;
        public static final int joined=0x7f070064;
        public static final int joinorder_no=0x7f070061;
        public static final int law=0x7f07006f;
        public static final int load_fail=0x7f070080;
        public static final int load_succeed=0x7f07007f;
        public static final int loading=0x7f070046;
        public static final int local=0x7f070042;
        public static final int login=0x7f070019;
        public static final int male=0x7f07004d;
        public static final int merchant=0x7f07000e;
        public static final int merchant_city=0x7f07005f;
        public static final int merchant_details=0x7f07000f;
        public static final int merchant_no=0x7f07005e;
        public static final int merchants_settled=0x7f070031;
        public static final int my_collect=0x7f07002c;
        public static final int my_footprint=0x7f07002d;
        public static final int my_join_orders=0x7f07002e;
        public static final int my_point=0x7f070030;
        public static final int net_no=0x7f07005b;
        public static final int new_version=0x7f070037;
        public static final int news_listview_footer_hint_normal=0x7f070072;
        public static final int news_listview_footer_hint_ready=0x7f070075;
        public static final int news_listview_header_hint_loading=0x7f070074;
        public static final int news_listview_header_hint_normal=0x7f070073;
        public static final int news_listview_header_hint_ready=0x7f070076;
        public static final int news_listview_header_last_time=0x7f070071;
        public static final int normal_register=0x7f07003e;
        public static final int order_complete_time=0x7f07006d;
        public static final int order_create_time=0x7f07006e;
        public static final int order_num=0x7f07006b;
        public static final int order_pay_time=0x7f07006c;
        public static final int own=0x7f070013;
        public static final int pass_identity=0x7f070022;
        public static final int person_joined=0x7f070065;
        public static final int personal=0x7f070034;
        public static final int phone=0x7f070068;
        public static final int please_input_right_phone=0x7f070053;
        public static final int product_detail=0x7f07000c;
        public static final int product_no=0x7f070062;
        public static final int production=0x7f07000b;
        public static final int production_photo=0x7f07000d;
        public static final int professional_register=0x7f07003f;
        public static final int pull_to_refresh=0x7f070078;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int pull_to_refresh_tap_label=0x7f0700aa;
        public static final int pullup_to_load=0x7f07007d;
        public static final int pwd_tip=0x7f070015;
        public static final int recharge=0x7f070039;
        public static final int recharge_pwd=0x7f070021;
        public static final int recommend=0x7f070011;
        public static final int recommend_no=0x7f070060;
        public static final int recommended_code=0x7f070018;
        public static final int refresh_fail=0x7f07007c;
        public static final int refresh_succeed=0x7f07007b;
        public static final int refreshing=0x7f07007a;
        public static final int register=0x7f07001a;
        public static final int release_to_load=0x7f07007e;
        public static final int release_to_refresh=0x7f070079;
        public static final int reset_verificationCode=0x7f070016;
        public static final int search_no=0x7f07006a;
        public static final int see_more=0x7f070070;
        public static final int send=0x7f070041;
        public static final int set_pwd=0x7f07001c;
        public static final int set_pwd_again=0x7f07001d;
        public static final int share_app=0x7f070032;
        public static final int shipping_address=0x7f070069;
        public static final int start_join_order=0x7f070048;
        public static final int start_order=0x7f07002a;
        public static final int submit=0x7f07004a;
        public static final int telephone_counseling=0x7f07004f;
        public static final int time_out=0x7f07005a;
        public static final int to=0x7f070066;
        public static final int umeng_example_home_btn_plus=0x7f0700a3;
        public static final int umeng_socialize_back=0x7f0700ae;
        public static final int umeng_socialize_cancel_btn_str=0x7f0700a6;
        public static final int umeng_socialize_comment=0x7f0700ac;
        public static final int umeng_socialize_comment_detail=0x7f0700ad;
        public static final int umeng_socialize_content_hint=0x7f0700a5;
        public static final int umeng_socialize_friends=0x7f0700b0;
        public static final int umeng_socialize_img_des=0x7f0700a8;
        public static final int umeng_socialize_login=0x7f070083;
        public static final int umeng_socialize_login_qq=0x7f070082;
        public static final int umeng_socialize_msg_hor=0x7f0700b6;
        public static final int umeng_socialize_msg_min=0x7f0700b5;
        public static final int umeng_socialize_msg_sec=0x7f0700b4;
        public static final int umeng_socialize_near_At=0x7f0700af;
        public static final int umeng_socialize_network_break_alert=0x7f0700ab;
        public static final int umeng_socialize_send=0x7f0700b1;
        public static final int umeng_socialize_send_btn_str=0x7f0700a7;
        public static final int umeng_socialize_share=0x7f0700a9;
        public static final int umeng_socialize_share_content=0x7f070081;
        public static final int umeng_socialize_text_add_custom_platform=0x7f0700a2;
        public static final int umeng_socialize_text_authorize=0x7f070085;
        public static final int umeng_socialize_text_choose_account=0x7f070084;
        public static final int umeng_socialize_text_comment_hint=0x7f070089;
        public static final int umeng_socialize_text_douban_key=0x7f07009f;
        public static final int umeng_socialize_text_friend_list=0x7f07008a;
        public static final int umeng_socialize_text_loading_message=0x7f070099;
        public static final int umeng_socialize_text_login_fail=0x7f070088;
        public static final int umeng_socialize_text_qq_key=0x7f07009c;
        public static final int umeng_socialize_text_qq_zone_key=0x7f07009d;
        public static final int umeng_socialize_text_renren_key=0x7f07009e;
        public static final int umeng_socialize_text_sina_key=0x7f07009b;
        public static final int umeng_socialize_text_tencent_key=0x7f07009a;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f07008c;
        public static final int umeng_socialize_text_tencent_no_install=0x7f07008f;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f07008d;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f07008e;
        public static final int umeng_socialize_text_ucenter=0x7f070087;
        public static final int umeng_socialize_text_unauthorize=0x7f070086;
        public static final int umeng_socialize_text_visitor=0x7f07008b;
        public static final int umeng_socialize_text_waitting=0x7f070090;
        public static final int umeng_socialize_text_waitting_message=0x7f070098;
        public static final int umeng_socialize_text_waitting_qq=0x7f070095;
        public static final int umeng_socialize_text_waitting_qzone=0x7f070096;
        public static final int umeng_socialize_text_waitting_redirect=0x7f070097;
        public static final int umeng_socialize_text_waitting_share=0x7f0700a4;
        public static final int umeng_socialize_text_waitting_weixin=0x7f070091;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f070092;
        public static final int umeng_socialize_text_waitting_yixin=0x7f070093;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f070094;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f0700a1;
        public static final int umeng_socialize_text_weixin_key=0x7f0700a0;
        public static final int umeng_socialize_tip_blacklist=0x7f0700b2;
        public static final int umeng_socialize_tip_loginfailed=0x7f0700b3;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0700b7;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0700b8;
        public static final int update=0x7f07004b;
        public static final int update_pwd=0x7f070020;
        public static final int upload=0x7f070045;
        public static final int verificationCode=0x7f070017;
        public static final int versionName=0x7f070007;
    }
    public static final class style {
        public static final int AnimBottom=0x7f09000f;
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int CustomDialog=0x7f090009;
        public static final int CustomProgressDialog=0x7f09000a;
        public static final int MyDialogDefine=0x7f090016;
        public static final int RattingBarStyle=0x7f090005;
        public static final int RattingBar_LARGE_Style=0x7f090006;
        public static final int Theme_UMDefault=0x7f090020;
        public static final int Theme_UMDialog=0x7f09001f;
        public static final int Theme_dialog=0x7f090002;
        public static final int bound_my=0x7f09000e;
        public static final int bound_view=0x7f09000d;
        public static final int common_ListView=0x7f09000c;
        public static final int dialog_animation=0x7f09000b;
        public static final int image_arrow_right=0x7f090015;
        public static final int image_main_my=0x7f090014;
        public static final int pop_anim_style=0x7f090007;
        public static final int progress_dialog=0x7f090008;
        public static final int text_com=0x7f090012;
        public static final int text_detail_desc=0x7f090011;
        public static final int text_detail_name=0x7f090010;
        public static final int text_main_my=0x7f090013;
        public static final int title_layout=0x7f090004;
        public static final int translucent_dialog=0x7f090003;
        public static final int umeng_socialize_action_bar_item_im=0x7f090018;
        public static final int umeng_socialize_action_bar_item_tv=0x7f090019;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f090017;
        public static final int umeng_socialize_dialog_anim_fade=0x7f09001d;
        public static final int umeng_socialize_dialog_animations=0x7f09001c;
        public static final int umeng_socialize_divider=0x7f090021;
        public static final int umeng_socialize_edit_padding=0x7f090023;
        public static final int umeng_socialize_list_item=0x7f090022;
        public static final int umeng_socialize_popup_dialog=0x7f09001b;
        public static final int umeng_socialize_popup_dialog_anim=0x7f09001a;
        public static final int umeng_socialize_shareboard_animation=0x7f09001e;
    }
    public static final class styleable {
        /**  Attributes that can be used with a RoundImageView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #RoundImageView_borderRadius com.lanrezo.iwantphoto:borderRadius}</code></td><td> </td></tr>
         <tr><td><code>{@link #RoundImageView_type com.lanrezo.iwantphoto:type}</code></td><td> </td></tr>
         </table>
         @see #RoundImageView_borderRadius
         @see #RoundImageView_type
         */
        public static final int[] RoundImageView={
            0x7f010013, 0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#borderRadius}
          attribute's value can be found in the {@link #RoundImageView} array.

          @attr name com.lanrezo.iwantphoto:borderRadius
        */
        public static final int RoundImageView_borderRadius = 0;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#type}
          attribute's value can be found in the {@link #RoundImageView} array.

          @attr name com.lanrezo.iwantphoto:type
        */
        public static final int RoundImageView_type = 1;
        /**  Attributes that can be used with a PullToRefresh.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.lanrezo.iwantphoto:ptrAdapterViewBackground}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.lanrezo.iwantphoto:ptrAnimationStyle}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawable com.lanrezo.iwantphoto:ptrDrawable}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.lanrezo.iwantphoto:ptrDrawableBottom}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.lanrezo.iwantphoto:ptrDrawableEnd}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.lanrezo.iwantphoto:ptrDrawableStart}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.lanrezo.iwantphoto:ptrDrawableTop}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.lanrezo.iwantphoto:ptrHeaderBackground}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.lanrezo.iwantphoto:ptrHeaderSubTextColor}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.lanrezo.iwantphoto:ptrHeaderTextAppearance}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.lanrezo.iwantphoto:ptrHeaderTextColor}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.lanrezo.iwantphoto:ptrListViewExtrasEnabled}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrMode com.lanrezo.iwantphoto:ptrMode}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.lanrezo.iwantphoto:ptrOverScroll}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.lanrezo.iwantphoto:ptrRefreshableViewBackground}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.lanrezo.iwantphoto:ptrRotateDrawableWhilePulling}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.lanrezo.iwantphoto:ptrScrollingWhileRefreshingEnabled}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.lanrezo.iwantphoto:ptrShowIndicator}</code></td><td> </td></tr>
         <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.lanrezo.iwantphoto:ptrSubHeaderTextAppearance}</code></td><td> </td></tr>
         </table>
         @see #PullToRefresh_ptrAdapterViewBackground
         @see #PullToRefresh_ptrAnimationStyle
         @see #PullToRefresh_ptrDrawable
         @see #PullToRefresh_ptrDrawableBottom
         @see #PullToRefresh_ptrDrawableEnd
         @see #PullToRefresh_ptrDrawableStart
         @see #PullToRefresh_ptrDrawableTop
         @see #PullToRefresh_ptrHeaderBackground
         @see #PullToRefresh_ptrHeaderSubTextColor
         @see #PullToRefresh_ptrHeaderTextAppearance
         @see #PullToRefresh_ptrHeaderTextColor
         @see #PullToRefresh_ptrListViewExtrasEnabled
         @see #PullToRefresh_ptrMode
         @see #PullToRefresh_ptrOverScroll
         @see #PullToRefresh_ptrRefreshableViewBackground
         @see #PullToRefresh_ptrRotateDrawableWhilePulling
         @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         @see #PullToRefresh_ptrShowIndicator
         @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.lanrezo.iwantphoto.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.lanrezo.iwantphoto:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
}
