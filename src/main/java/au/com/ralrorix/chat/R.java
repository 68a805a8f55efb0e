package au.com.ralrorix.chat;

public final class R {
    public static final class style {
        public static final int AppTheme = 0x7A080000;
        public static final int ImageViewerDialog = 0x7A080001;
        public static final int ImageViewerDialog_Default = 0x7A080002;
        public static final int ImageViewerDialog_NoStatusBar = 0x7A080003;
        public static final int TextBlackBoltStyle = 0x7A080004;
        public static final int TextBlackNormalStyle = 0x7A080005;
        public static final int TextBlackNormalStyle_size17 = 0x7A080006;
        public static final int TextFontBoltStyle = 0x7A080007;
        public static final int TextFontBoltStyle_size14 = 0x7A080008;
        public static final int TextFontBoltStyle_size15 = 0x7A080009;
        public static final int TextFontBoltStyle_size17 = 0x7A08000A;
        public static final int TextFontBoltStyle_size18 = 0x7A08000B;
        public static final int TextFontBoltStyle_size26 = 0x7A08000C;
        public static final int TextFontNormalStyle = 0x7A08000D;
        public static final int TextFontNormalStyle_size10 = 0x7A08000E;
        public static final int TextFontNormalStyle_size14 = 0x7A08000F;
        public static final int TextFontNormalStyle_size15 = 0x7A080010;
        public static final int TextFontNormalStyle_size17 = 0x7A080011;
        public static final int TextFontNormalStyle_size20 = 0x7A080012;
        public static final int TextHintLightNormalStyle = 0x7A080013;
        public static final int TextHintLightNormalStyle_size13 = 0x7A080014;
        public static final int TextHintNormalStyle = 0x7A080015;
        public static final int TextHintNormalStyle_size13 = 0x7A080016;
        public static final int TextHintNormalStyle_size14 = 0x7A080017;
        public static final int TextHintNormalStyle_size15 = 0x7A080018;
        public static final int TextHintNormalStyle_size17 = 0x7A080019;
        public static final int TextHintNormalStyle_size20 = 0x7A08001A;
        public static final int TextRedBoltStyle = 0x7A08001B;
        public static final int TextRedBoltStyle_size17 = 0x7A08001C;
        public static final int TextRedBoltStyle_size18 = 0x7A08001D;
        public static final int TextRedNormalStyle = 0x7A08001E;
        public static final int TextRedNormalStyle_size10 = 0x7A08001F;
        public static final int TextRedNormalStyle_size14 = 0x7A080020;
        public static final int TextRedNormalStyle_size15 = 0x7A080021;
        public static final int TextRedNormalStyle_size18 = 0x7A080022;
        public static final int TextRedNormalStyle_size20 = 0x7A080023;
        public static final int TextWhiteBoltStyle = 0x7A080024;
        public static final int TextWhiteBoltStyle_size15 = 0x7A080025;
        public static final int TextWhiteNormalStyle = 0x7A080026;
        public static final int TextWhiteNormalStyle_size12 = 0x7A080027;
        public static final int TextWhiteNormalStyle_size14 = 0x7A080028;
        public static final int TextWhiteNormalStyle_size15 = 0x7A080029;
    }

    public static final class string {
        public static final int action_cancel = 0x7A070000;
        public static final int action_ok = 0x7A070001;
        public static final int app_name = 0x7A070002;
        public static final int cancel = 0x7A070003;
        public static final int kilobyte = 0x7A070004;
        public static final int label_chat_type_message = 0x7A070005;
        public static final int label_no_data = 0x7A070006;
        public static final int label_no_messages = 0x7A070007;
        public static final int library_name = 0x7A070008;
        public static final int megabyte = 0x7A070009;
        public static final int message_delete_chat = 0x7A07000A;
        public static final int messages = 0x7A07000B;
        public static final int module_feature_chat = 0x7A07000C;
        public static final int save = 0x7A07000D;
        public static final int search = 0x7A07000E;
        public static final int select_chat = 0x7A07000F;
        public static final int short_seconds = 0x7A070010;
        public static final int title_delete_chat = 0x7A070011;
        public static final int type_message_here = 0x7A070012;
    }

    public static final class menu {
        public static final int menu_chat = 0x7A060000;
        public static final int menu_chat_pop_up = 0x7A060001;
        public static final int menu_chat_user = 0x7A060002;
    }

    public static final class layout {
        public static final int activity_chat = 0x7A050000;
        public static final int activity_preview = 0x7A050001;
        public static final int activity_trim_video = 0x7A050002;
        public static final int activity_video_preview = 0x7A050003;
        public static final int custom_exo_playback_control_view = 0x7A050004;
        public static final int custom_exo_player_view = 0x7A050005;
        public static final int fragment_chat_head = 0x7A050006;
        public static final int fragment_users = 0x7A050007;
        public static final int item_chat_date = 0x7A050008;
        public static final int item_chat_header = 0x7A050009;
        public static final int item_chat_message_recieved = 0x7A05000A;
        public static final int item_chat_message_recieved_2 = 0x7A05000B;
        public static final int item_chat_message_send = 0x7A05000C;
        public static final int item_chat_message_send_2 = 0x7A05000D;
        public static final int item_menue_friend_avatar = 0x7A05000E;
        public static final int view_image_viewer = 0x7A05000F;
        public static final int view_time_line = 0x7A050010;
    }

    public static final class id {
        public static final int backgroundView = 0x7A040000;
        public static final int btCancel = 0x7A040001;
        public static final int btSave = 0x7A040002;
        public static final int btn_cancel = 0x7A040003;
        public static final int btn_chat_attachment = 0x7A040004;
        public static final int btn_chat_send = 0x7A040005;
        public static final int btn_send = 0x7A040006;
        public static final int cl_chat = 0x7A040007;
        public static final int constraintLayout4 = 0x7A040008;
        public static final int dismissContainer = 0x7A040009;
        public static final int et_chat = 0x7A04000A;
        public static final int et_search = 0x7A04000B;
        public static final int exo_fullscreen_button = 0x7A04000C;
        public static final int exo_fullscreen_icon = 0x7A04000D;
        public static final int fl_parent = 0x7A04000E;
        public static final int handlerTop = 0x7A04000F;
        public static final int ibtn_add_message = 0x7A040010;
        public static final int ibtn_back = 0x7A040011;
        public static final int icon_video_play = 0x7A040012;
        public static final int im_chat_send_image = 0x7A040013;
        public static final int im_chat_status = 0x7A040014;
        public static final int imageView2 = 0x7A040015;
        public static final int imagesPager = 0x7A040016;
        public static final int iv_avatar = 0x7A040017;
        public static final int iv_btn_filter = 0x7A040018;
        public static final int iv_chat_image = 0x7A040019;
        public static final int iv_preview = 0x7A04001A;
        public static final int iv_user_image = 0x7A04001B;
        public static final int layout = 0x7A04001C;
        public static final int layout_surface_view = 0x7A04001D;
        public static final int lineTop = 0x7A04001E;
        public static final int ll_chat_message_wrapper = 0x7A04001F;
        public static final int ll_message_area = 0x7A040020;
        public static final int mK4LVideoTrimmer = 0x7A040021;
        public static final int menu_chat = 0x7A040022;
        public static final int menu_delete_chat = 0x7A040023;
        public static final int mn_friend_profile = 0x7A040024;
        public static final int pb_video = 0x7A040025;
        public static final int pv_video_player = 0x7A040026;
        public static final int recycle_view_message_list = 0x7A040027;
        public static final int rootContainer = 0x7A040028;
        public static final int rootview = 0x7A040029;
        public static final int rv_chat_head = 0x7A04002A;
        public static final int sr_refresh = 0x7A04002B;
        public static final int textSize = 0x7A04002C;
        public static final int textTime = 0x7A04002D;
        public static final int textTimeSelection = 0x7A04002E;
        public static final int timeLineBar = 0x7A04002F;
        public static final int timeLineView = 0x7A040030;
        public static final int timeText = 0x7A040031;
        public static final int timeVideoView = 0x7A040032;
        public static final int toolbar_my_pet = 0x7A040033;
        public static final int transitionImageContainer = 0x7A040034;
        public static final int transitionImageView = 0x7A040035;
        public static final int tv_chat_receive_text = 0x7A040036;
        public static final int tv_chat_send_at = 0x7A040037;
        public static final int tv_date = 0x7A040038;
        public static final int tv_empty_message = 0x7A040039;
        public static final int tv_message = 0x7A04003A;
        public static final int tv_no_data = 0x7A04003B;
        public static final int tv_no_data_users = 0x7A04003C;
        public static final int tv_recent_count = 0x7A04003D;
        public static final int tv_time = 0x7A04003E;
        public static final int tv_title = 0x7A04003F;
        public static final int tv_user_name = 0x7A040040;
        public static final int video_loader = 0x7A040041;
        public static final int view = 0x7A040042;
        public static final int view2 = 0x7A040043;
        public static final int view4 = 0x7A040044;
        public static final int view_chat = 0x7A040045;
    }

    public static final class drawable {
        public static final int apptheme_text_select_handle_left = 0x7A030003;
        public static final int apptheme_text_select_handle_middle = 0x7A030004;
        public static final int apptheme_text_select_handle_right = 0x7A030005;
        public static final int bg_chat_green = 0x7A030006;
        public static final int bg_chat_receive = 0x7A030007;
        public static final int bg_chat_send = 0x7A030008;
        public static final int bg_chat_white = 0x7A030009;
        public static final int bg_red_circle = 0x7A03000A;
        public static final int bg_round = 0x7A03000B;
        public static final int bg_white_corner_round = 0x7A03000C;
        public static final int black_button_background = 0x7A03000D;
        public static final int btn_chat_send = 0x7A03000E;
        public static final int gradient_purple_blue = 0x7A03000F;
        public static final int ic_ab_searchbar_search = 0x7A030010;
        public static final int ic_chat_attachment = 0x7A030011;
        public static final int ic_chat_camera = 0x7A030012;
        public static final int ic_chat_deliver = 0x7A030013;
        public static final int ic_chat_read = 0x7A030014;
        public static final int ic_chat_send = 0x7A030015;
        public static final int ic_chat_smiley = 0x7A030016;
        public static final int ic_chat_upload_image = 0x7A030017;
        public static final int ic_fullscreen_expand = 0x7A030018;
        public static final int ic_fullscreen_skrink = 0x7A030019;
        public static final int ic_profile_picture_white = 0x7A03001A;
        public static final int icon_video_play = 0x7A03001B;
        public static final int placeholder = 0x7A03001C;
        public static final int placeholder_chat = 0x7A03001D;
        public static final int play_button = 0x7A03001E;
    }

    public static final class dimen {
        public static final int frames_video_height = 0x7A020000;
        public static final int progress_video_line_height = 0x7A020001;
    }

    public static final class color {
        public static final int background_progress_color = 0x7A010000;
        public static final int background_video_color = 0x7A010001;
        public static final int black_translucent = 0x7A010002;
        public static final int colorAccent = 0x7A010003;
        public static final int colorBlack = 0x7A010004;
        public static final int colorBlack2 = 0x7A010005;
        public static final int colorBlue = 0x7A010006;
        public static final int colorBlueWhite = 0x7A010007;
        public static final int colorFont = 0x7A010008;
        public static final int colorGraphite = 0x7A010009;
        public static final int colorGray = 0x7A01000A;
        public static final int colorGrey = 0x7A01000B;
        public static final int colorHint = 0x7A01000C;
        public static final int colorHintLight = 0x7A01000D;
        public static final int colorPrimary = 0x7A01000E;
        public static final int colorPrimaryDark = 0x7A01000F;
        public static final int colorRed = 0x7A010010;
        public static final int colorRipple = 0x7A010011;
        public static final int colorSearchText = 0x7A010012;
        public static final int colorTransparent = 0x7A010013;
        public static final int colorWhite = 0x7A010014;
        public static final int line_button = 0x7A010015;
        public static final int line_color = 0x7A010016;
        public static final int progress_color = 0x7A010017;
        public static final int shadow_color = 0x7A010018;
    }
}
