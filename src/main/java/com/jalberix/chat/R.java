package com.jalberix.chat;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int backgroundColor = 0x7f04004f;
        public static int kv_icn = 0x7f0402d6;
        public static int kv_icnColor = 0x7f0402d7;
        public static int kv_icnPadding = 0x7f0402d8;
        public static int kv_icnSize = 0x7f0402d9;
        public static int kv_keyMaxLines = 0x7f0402da;
        public static int kv_keyText = 0x7f0402db;
        public static int kv_keyTextColor = 0x7f0402dc;
        public static int kv_keyTextSize = 0x7f0402dd;
        public static int kv_valueMaxLines = 0x7f0402de;
        public static int kv_valueText = 0x7f0402df;
        public static int kv_valueTextColor = 0x7f0402e0;
        public static int kv_valueTextSize = 0x7f0402e1;
        public static int mv_backgroundColor = 0x7f0403ea;
        public static int mv_contentColor = 0x7f0403eb;
        public static int mv_contentSize = 0x7f0403ec;
        public static int mv_cornerRadius = 0x7f0403ed;
        public static int mv_timeColor = 0x7f0403ee;
        public static int mv_timeSize = 0x7f0403ef;
        public static int omv_errorBackgroundColor = 0x7f0403fe;
        public static int omv_errorContentColor = 0x7f0403ff;
        public static int omv_errorTextColor = 0x7f040400;
        public static int omv_errorTimeColor = 0x7f040401;
        public static int omv_sendingBackgroundColor = 0x7f040402;
        public static int omv_sendingContentColor = 0x7f040403;
        public static int omv_sendingTimeColor = 0x7f040404;
        public static int radius = 0x7f04044a;

        private attr() {
        }
    }

    public static final class color {
        public static int chat_action_icon = 0x7f060035;
        public static int chat_active_input_icon = 0x7f060036;
        public static int chat_alpha_black_12 = 0x7f060037;
        public static int chat_alpha_black_38 = 0x7f060038;
        public static int chat_alpha_black_54 = 0x7f060039;
        public static int chat_alpha_black_87 = 0x7f06003a;
        public static int chat_alpha_white_12 = 0x7f06003b;
        public static int chat_alpha_white_50 = 0x7f06003c;
        public static int chat_alpha_white_70 = 0x7f06003d;
        public static int chat_attachment_panel_background = 0x7f06003e;
        public static int chat_background = 0x7f06003f;
        public static int chat_black = 0x7f060040;
        public static int chat_date_background = 0x7f060041;
        public static int chat_error_background = 0x7f060042;
        public static int chat_error_text = 0x7f060043;
        public static int chat_incoming_background = 0x7f060044;
        public static int chat_incoming_time = 0x7f060045;
        public static int chat_input_background = 0x7f060046;
        public static int chat_input_icon = 0x7f060047;
        public static int chat_message_attachment_icon = 0x7f060048;
        public static int chat_outgoing_background = 0x7f060049;
        public static int chat_outgoing_time = 0x7f06004a;
        public static int chat_text_disabled_dark = 0x7f06004b;
        public static int chat_text_disabled_light = 0x7f06004c;
        public static int chat_text_hint = 0x7f06004d;
        public static int chat_text_hint_dark = 0x7f06004e;
        public static int chat_text_hint_light = 0x7f06004f;
        public static int chat_text_incoming = 0x7f060050;
        public static int chat_text_input = 0x7f060051;
        public static int chat_text_primary_dark = 0x7f060052;
        public static int chat_text_primary_light = 0x7f060053;
        public static int chat_text_secondary_dark = 0x7f060054;
        public static int chat_text_secondary_light = 0x7f060055;
        public static int chat_white = 0x7f060056;
        public static int incoming_link = 0x7f06009e;
        public static int link = 0x7f0600a3;

        private color() {
        }
    }

    public static final class dimen {
        public static int attachment_image_size = 0x7f070052;
        public static int attachment_item_size = 0x7f070053;
        public static int attachment_panel_item_size = 0x7f070054;
        public static int chat_padding_large = 0x7f070058;
        public static int chat_padding_micro = 0x7f070059;
        public static int chat_padding_normal = 0x7f07005a;
        public static int chat_padding_small = 0x7f07005b;
        public static int chat_padding_xlarge = 0x7f07005c;
        public static int chat_padding_xxlarge = 0x7f07005d;
        public static int chat_text_large = 0x7f07005e;
        public static int chat_text_medium = 0x7f07005f;
        public static int chat_text_micro = 0x7f070060;
        public static int chat_text_normal = 0x7f070061;
        public static int chat_text_small = 0x7f070062;
        public static int input_icon_size = 0x7f0700aa;
        public static int linkpreview_height = 0x7f0700ae;
        public static int linkpreview_width = 0x7f0700af;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_circle_resend = 0x7f080079;
        public static int ic_action_copy = 0x7f0800a2;
        public static int ic_action_delete = 0x7f0800a3;
        public static int ic_action_resend = 0x7f0800a4;
        public static int ic_add = 0x7f0800a5;
        public static int ic_camera = 0x7f0800b9;
        public static int ic_chat_location = 0x7f0800bb;
        public static int ic_chat_nfc = 0x7f0800bc;
        public static int ic_chat_sos = 0x7f0800bd;
        public static int ic_close = 0x7f0800c1;
        public static int ic_file = 0x7f0800cd;
        public static int ic_gallery = 0x7f0800ce;
        public static int ic_keyboard = 0x7f0800d0;
        public static int ic_qr = 0x7f0800e3;
        public static int ic_resend = 0x7f0800e5;
        public static int ic_send = 0x7f0800ea;
        public static int shadow_bottom_top = 0x7f080158;

        private drawable() {
        }
    }

    public static final class id {
        public static int aboveAttachPanelView = 0x7f0a000f;
        public static int aboveInputBottomTopShadow = 0x7f0a0010;
        public static int apv_1 = 0x7f0a0083;
        public static int apv_2 = 0x7f0a0084;
        public static int apv_3 = 0x7f0a0085;
        public static int apv_4 = 0x7f0a0086;
        public static int apv_5 = 0x7f0a0087;
        public static int apv_6 = 0x7f0a0088;
        public static int apv_7 = 0x7f0a0089;
        public static int apv_8 = 0x7f0a008a;
        public static int apv_9 = 0x7f0a008b;
        public static int attachButton = 0x7f0a0091;
        public static int attachmentsPanelView = 0x7f0a0092;
        public static int barrier = 0x7f0a009d;
        public static int bubbleView = 0x7f0a00b3;
        public static int contentImageView = 0x7f0a00e4;
        public static int coordinatorLayout = 0x7f0a00e9;
        public static int copyItem = 0x7f0a00eb;
        public static int dateTextView = 0x7f0a010a;
        public static int deleteItem = 0x7f0a0112;
        public static int descriptionTextView = 0x7f0a0115;
        public static int errorTextView = 0x7f0a0145;
        public static int faviconImageView = 0x7f0a014b;
        public static int hostTextView = 0x7f0a0182;
        public static int i1 = 0x7f0a0185;
        public static int i2 = 0x7f0a0186;
        public static int i3 = 0x7f0a0187;
        public static int i4 = 0x7f0a0188;
        public static int i5 = 0x7f0a0189;
        public static int i6 = 0x7f0a018a;
        public static int i7 = 0x7f0a018b;
        public static int i8 = 0x7f0a018c;
        public static int i9 = 0x7f0a018d;
        public static int imageView = 0x7f0a0196;
        public static int inputEditText = 0x7f0a019d;
        public static int keyValueTextView = 0x7f0a01a9;
        public static int lineView = 0x7f0a01b8;
        public static int linkPreview = 0x7f0a01ba;
        public static int messageTextView = 0x7f0a01fc;
        public static int messagesRecyclerView = 0x7f0a01fd;
        public static int pictureImageView = 0x7f0a026b;
        public static int progressBar = 0x7f0a0275;
        public static int refreshLayout = 0x7f0a027f;
        public static int resendImageButton = 0x7f0a0282;
        public static int resendItem = 0x7f0a0283;
        public static int sendButton = 0x7f0a02a9;
        public static int textView = 0x7f0a0321;
        public static int titleTextView = 0x7f0a0330;
        public static int unreadMessagesContainer = 0x7f0a0357;

        private id() {
        }
    }

    public static final class layout {
        public static int fragment_image = 0x7f0d0035;
        public static int item_chat_date = 0x7f0d0046;
        public static int item_chat_unread_messages = 0x7f0d0047;
        public static int view_attachments_panel = 0x7f0d009d;
        public static int view_chat = 0x7f0d009e;
        public static int view_incoming_message = 0x7f0d009f;
        public static int view_outgoing_message = 0x7f0d00a0;

        private layout() {
        }
    }

    public static final class menu {
        public static int action_mode = 0x7f0f0000;

        private menu() {
        }
    }

    public static final class string {
        public static int action_button_copy = 0x7f14001e;
        public static int action_button_delete = 0x7f14001f;
        public static int action_button_resend = 0x7f140020;
        public static int action_title = 0x7f140021;
        public static int attachment_camera = 0x7f14002c;
        public static int attachment_file = 0x7f14002d;
        public static int attachment_gallery = 0x7f14002e;
        public static int attachment_image = 0x7f14002f;
        public static int attachment_location = 0x7f140030;
        public static int attachment_nfc = 0x7f140031;
        public static int attachment_qr = 0x7f140032;
        public static int attachment_sos = 0x7f140033;
        public static int copied = 0x7f14006e;
        public static int empty = 0x7f140088;
        public static int google_maps_key = 0x7f14009e;
        public static int input_hint = 0x7f1400ae;
        public static int nfc_tag = 0x7f140143;
        public static int not_sent = 0x7f140149;
        public static int qr_code = 0x7f140162;
        public static int sos_message = 0x7f140190;
        public static int today = 0x7f14019f;
        public static int unread_messages = 0x7f1401a8;
        public static int yesterday = 0x7f1401b2;

        private string() {
        }
    }

    public static final class style {
        public static int ChatDateItem = 0x7f15012e;
        public static int ChatUnreadMessagesItem = 0x7f15012f;
        public static int FullScreen = 0x7f150136;
        public static int IncomingMessage = 0x7f15013a;
        public static int OutgoingMessage = 0x7f15015a;

        private style() {
        }
    }

    public static final class styleable {
        public static int KeyValueTextView_kv_icn = 0;
        public static int KeyValueTextView_kv_icnColor = 1;
        public static int KeyValueTextView_kv_icnPadding = 2;
        public static int KeyValueTextView_kv_icnSize = 3;
        public static int KeyValueTextView_kv_keyMaxLines = 4;
        public static int KeyValueTextView_kv_keyText = 5;
        public static int KeyValueTextView_kv_keyTextColor = 6;
        public static int KeyValueTextView_kv_keyTextSize = 7;
        public static int KeyValueTextView_kv_valueMaxLines = 8;
        public static int KeyValueTextView_kv_valueText = 9;
        public static int KeyValueTextView_kv_valueTextColor = 10;
        public static int KeyValueTextView_kv_valueTextSize = 11;
        public static int MessageView_mv_backgroundColor = 0;
        public static int MessageView_mv_contentColor = 1;
        public static int MessageView_mv_contentSize = 2;
        public static int MessageView_mv_cornerRadius = 3;
        public static int MessageView_mv_timeColor = 4;
        public static int MessageView_mv_timeSize = 5;
        public static int OutgoingMessageView_omv_errorBackgroundColor = 0;
        public static int OutgoingMessageView_omv_errorContentColor = 1;
        public static int OutgoingMessageView_omv_errorTextColor = 2;
        public static int OutgoingMessageView_omv_errorTimeColor = 3;
        public static int OutgoingMessageView_omv_sendingBackgroundColor = 4;
        public static int OutgoingMessageView_omv_sendingContentColor = 5;
        public static int OutgoingMessageView_omv_sendingTimeColor = 6;
        public static int RoundTextView_backgroundColor = 0;
        public static int RoundTextView_radius = 1;
        public static int[] KeyValueTextView = { 0x7f0402d6, 0x7f0402d7, 0x7f0402d8, 0x7f0402d9,
                0x7f0402da, 0x7f0402db, 0x7f0402dc, 0x7f0402dd, 0x7f0402de, 0x7f0402df, 0x7f0402e0,
                0x7f0402e1 };
        public static int[] MessageView = { 0x7f0403ea, 0x7f0403eb, 0x7f0403ec, 0x7f0403ed,
                0x7f0403ee, 0x7f0403ef };
        public static int[] OutgoingMessageView = { 0x7f0403fe, 0x7f0403ff, 0x7f040400,
                0x7f040401, 0x7f040402, 0x7f040403, 0x7f040404 };
        public static int[] RoundTextView = { 0x7f04004f, 0x7f04044a };

        private styleable() {
        }
    }

}
