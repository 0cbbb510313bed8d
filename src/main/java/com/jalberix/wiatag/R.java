package com.jalberix.wiatag;

public final class R {

    /**
     * empty constructor to avoid instantiation.
     */
    private R() {
    }

    public static final class anim {

        public static int enter_anim = 2130771996;

        public static int exit_anim = 2130771997;

        /**
         * empty constructor to avoid instantiation.
         */
        private anim() {
        }
    }


    public static final class array {

        public static int time_units_array = 2130903040;

        /**
         * empty constructor to avoid instantiation.
         */
        private array() {
        }
    }


    public static final class attr {

        public static int arrowSrc = 2130968641;

        public static int expTitle = 2130969075;

        public static int fullscreenBackgroundColor = 2130969183;

        public static int fullscreenTextColor = 2130969184;

        public static int imageSrc = 2130969246;

        public static int imageVisibility = 2130969247;

        public static int permissionHelperButtonText = 2130969638;

        public static int permissionHelperDetails = 2130969639;

        public static int permissionHelperShowBottomDivider = 2130969640;

        public static int permissionHelperTitle = 2130969641;

        public static int prefixText = 2130969659;

        public static int showArrow = 2130969742;

        public static int showBottomDivider = 2130969744;

        public static int showEdit = 2130969747;

        public static int showIcon = 2130969748;

        public static int showSpinner = 2130969752;

        public static int showSubtitle = 2130969753;

        public static int showSwitch = 2130969754;

        public static int showTopDivider = 2130969757;

        public static int subtitle = 2130969823;

        public static int title = 2130969982;

        /**
         * empty constructor to avoid instantiation.
         */
        private attr() {
        }
    }


    public static final class color {

        public static int background_button = 2131099677;

        public static int background_primary = 2131099682;

        public static int background_quartenary = 2131099683;

        public static int background_secondary = 2131099684;

        public static int background_tertiary = 2131099685;

        public static int background_violet = 2131099686;

        public static int colorAccent = 2131099735;

        public static int colorPrimary = 2131099736;

        public static int colorPrimaryDark = 2131099737;

        public static int colorPrimaryNight = 2131099738;

        public static int color_background = 2131099739;

        public static int color_black = 2131099740;

        public static int color_text_secondary = 2131099741;

        public static int color_white = 2131099742;

        public static int compass_background = 2131099754;

        public static int gray = 2131099801;

        public static int green = 2131099802;

        public static int ic_launcher_background = 2131099805;

        public static int label_primary = 2131099807;

        public static int label_quartenary = 2131099808;

        public static int label_secondary = 2131099809;

        public static int label_tertiary = 2131099810;

        public static int menu_icon = 2131100582;

        public static int red = 2131100649;

        public static int separator = 2131100656;

        public static int switch_green_lite = 2131100657;

        public static int switch_thumb = 2131100658;

        public static int switch_track = 2131100665;

        public static int system_blue = 2131100666;

        public static int system_blue_8_percent = 2131100667;

        public static int system_green = 2131100668;

        public static int system_white = 2131100669;

        public static int transparent = 2131100672;

        public static int transparent_red = 2131100673;

        public static int violet = 2131100677;

        /**
         * empty constructor to avoid instantiation.
         */
        private color() {
        }
    }


    public static final class drawable {

        public static int blue_circle = 2131230842;

        public static int edit_text_background_blue = 2131230875;

        public static int edit_text_background_grey = 2131230876;

        public static int edit_text_background_label_secondary = 2131230877;

        public static int edit_text_background_red = 2131230878;

        public static int ic_accuracy = 2131230881;

        public static int ic_arrow_right = 2131230887;

        public static int ic_attention = 2131230888;

        public static int ic_attention_orange = 2131230889;

        public static int ic_attention_white = 2131230890;

        public static int ic_baseline_arrow_back_24 = 2131230891;

        public static int ic_baseline_error_24 = 2131230892;

        public static int ic_baseline_photo_24 = 2131230893;

        public static int ic_baseline_qr_code_2_24 = 2131230894;

        public static int ic_btn_compass = 2131230895;

        public static int ic_btn_layers = 2131230896;

        public static int ic_btn_location = 2131230897;

        public static int ic_btn_near_me = 2131230898;

        public static int ic_cancel = 2131230906;

        public static int ic_check = 2131230910;

        public static int ic_close_toast = 2131230914;

        public static int ic_confirm = 2131230915;

        public static int ic_context_big = 2131230916;

        public static int ic_context_small = 2131230917;

        public static int ic_copy_coordinates = 2131230918;

        public static int ic_documentation = 2131230919;

        public static int ic_dot = 2131230920;

        public static int ic_drag = 2131230921;

        public static int ic_drag_handle = 2131230922;

        public static int ic_ic16_check = 2131230927;

        public static int ic_last_message = 2131230930;

        public static int ic_launcher_foreground = 2131230931;

        public static int ic_mail_fill = 2131230935;

        public static int ic_map_layers = 2131230936;

        public static int ic_marker = 2131230937;

        public static int ic_menu_widgets_grid = 2131230938;

        public static int ic_menu_widgets_map = 2131230939;

        public static int ic_modes = 2131230940;

        public static int ic_near_me_24px = 2131230946;

        public static int ic_reorder = 2131230948;

        public static int ic_right_arrow = 2131230950;

        public static int ic_schedule = 2131230951;

        public static int ic_search = 2131230952;

        public static int ic_send_log_mail = 2131230955;

        public static int ic_send_log_platform = 2131230956;

        public static int ic_send_logs = 2131230957;

        public static int ic_settings = 2131230958;

        public static int ic_troubleshooting = 2131230959;

        public static int ic_widget_beacon = 2131230960;

        public static int ic_widget_chat = 2131230961;

        public static int ic_widget_location = 2131230962;

        public static int ic_widget_location_off_34dp = 2131230963;

        public static int ic_widget_nfc = 2131230964;

        public static int ic_widget_photo = 2131230965;

        public static int ic_widget_preview_sos = 2131230966;

        public static int ic_widget_qr = 2131230967;

        public static int ic_widget_send_img = 2131230968;

        public static int ic_widget_send_photo = 2131230969;

        public static int ic_widget_send_position = 2131230970;

        public static int ic_widget_send_qr = 2131230971;

        public static int ic_widget_service = 2131230972;

        public static int ic_widget_sos = 2131230973;

        public static int ic_widget_sos_off_34dp = 2131230974;

        public static int ic_widget_status = 2131230975;

        public static int ic_widget_status_off_34dp = 2131230976;

        public static int ic_widget_status_on_34dp = 2131230977;

        public static int ic_widgets_settings = 2131230978;

        public static int icon_logo = 2131230979;

        public static int rounded_checkbox = 2131231053;

        public static int rounded_checkbox_checked = 2131231054;

        public static int rounded_checkbox_checked_blue = 2131231055;

        public static int rounded_checkbox_unchecked = 2131231056;

        public static int rounded_dialog = 2131231057;

        public static int selector_background = 2131231058;

        public static int selector_edit_text = 2131231059;

        public static int widget_background = 2131231068;

        /**
         * empty constructor to avoid instantiation.
         */
        private drawable() {
        }
    }


    public static final class font {

        public static int mazzard_medium = 2131296256;

        /**
         * empty constructor to avoid instantiation.
         */
        private font() {
        }
    }


    public static final class id {

        public static int accessTv = 2131361810;

        public static int accuracyImageView = 2131361844;

        public static int accuracyTextView = 2131361845;

        public static int action_change_mode_fragment_to_custom_mode_settings_fragment = 2131361857;

        public static int action_chat_fragment_to_qr_fragment = 2131361858;

        public static int action_fragment_create_and_login_to_main_fragment = 2131361862;

        public static int action_fragment_unit_list_to_create_fragment = 2131361863;

        public static int action_fragment_unit_list_to_main_fragment = 2131361864;

        public static int action_global_chat_fragment = 2131361865;

        public static int action_global_login_fragment = 2131361866;

        public static int action_global_map_layer_fragment = 2131361867;

        public static int action_global_send_image_fragment = 2131361868;

        public static int action_global_settings_fragment = 2131361869;

        public static int action_global_widgets_grid_fragment = 2131361870;

        public static int action_global_widgets_map_fragment = 2131361871;

        public static int action_login_fragment_to_main_fragment = 2131361873;

        public static int action_login_fragment_to_oauth_fragment = 2131361874;

        public static int action_login_fragment_to_oauth_local_fragment = 2131361875;

        public static int action_login_fragment_to_qr_fragment = 2131361876;

        public static int action_main_fragment_to_chat_fragment = 2131361877;

        public static int action_main_fragment_to_onboarding_fragment = 2131361878;

        public static int action_main_fragment_to_qr_fragment = 2131361879;

        public static int action_main_fragment_to_settings_fragment = 2131361880;

        public static int action_main_fragment_to_status_dialog_fragment = 2131361881;

        public static int action_oauth_fragment_to_fragment_unit_list = 2131361887;

        public static int action_onboarding_fragment_to_main_fragment = 2131361888;

        public static int action_settings_fragment_to_change_mode_fragment = 2131361889;

        public static int action_settings_fragment_to_send_logs_fragment = 2131361890;

        public static int action_settings_fragment_to_widgets_settings_fragment = 2131361891;

        public static int action_splash_fragment_to_login_fragment = 2131361892;

        public static int action_splash_fragment_to_main_fragment = 2131361893;

        public static int action_widgets_settings_fragment_to_widget_setting_fragment = 2131361895;

        public static int activityPermissionItem = 2131361897;

        public static int addTextButton = 2131361900;

        public static int addTextEditText = 2131361901;

        public static int alarmsPermissionItem = 2131361905;

        public static int alertsError = 2131361907;

        public static int alertsInfo = 2131361908;

        public static int alertsLinearLayout = 2131361909;

        public static int alertsWarning = 2131361910;

        public static int altitudeDivider = 2131361914;

        public static int altitudeHintText = 2131361915;

        public static int altitudeText = 2131361916;

        public static int arrowImageView = 2131361933;

        public static int arrowRight = 2131361934;

        public static int attentionView = 2131361939;

        public static int autostartSettingItem = 2131361946;

        public static int baseLayout = 2131361950;

        public static int beaconStatusView = 2131361952;

        public static int bigContext = 2131361957;

        public static int bigIcon = 2131361958;

        public static int bigView = 2131361959;

        public static int blackBox = 2131361960;

        public static int blackBoxLayout = 2131361961;

        public static int bluetoothPermissionItem = 2131361963;

        public static int bottomDivider = 2131361965;

        public static int bottomSheet = 2131361966;

        public static int button = 2131361972;

        public static int byCourseButton = 2131361974;

        public static int byDistanceButton = 2131361975;

        public static int bySpeedButton = 2131361976;

        public static int byTimeButton = 2131361977;

        public static int cancelTv = 2131361980;

        public static int cc1 = 2131361984;

        public static int change_mode_fragment = 2131361993;

        public static int chatView = 2131361994;

        public static int chat_fragment = 2131361995;

        public static int check = 2131361996;

        public static int checkBox = 2131361997;

        public static int checkBoxPush = 2131361998;

        public static int checkBoxTcp = 2131361999;

        public static int checkedImageView = 2131362002;

        public static int circularProgress = 2131362005;

        public static int clearImageButton = 2131362006;

        public static int close = 2131362011;

        public static int compassImageView = 2131362014;

        public static int copyCoordinatesButton = 2131362026;

        public static int createUnitButton = 2131362031;

        public static int customDivider1 = 2131362034;

        public static int customDivider2 = 2131362035;

        public static int customDivider3 = 2131362036;

        public static int customModeCard = 2131362037;

        public static int customModeCircle = 2131362038;

        public static int customModeDetailsText = 2131362039;

        public static int customModeFeature1Text = 2131362040;

        public static int customModeFeature2Text = 2131362041;

        public static int customModeFeature3Text = 2131362042;

        public static int customModeTitleText = 2131362043;

        public static int customTick1 = 2131362045;

        public static int customTick2 = 2131362046;

        public static int customTick3 = 2131362047;

        public static int custom_mode_settings_fragment = 2131362048;

        public static int dataCollectionEditText = 2131362052;

        public static int dataCollectionTitle = 2131362053;

        public static int dataCollectionUnitsSpinner = 2131362054;

        public static int dataSendingEditText = 2131362055;

        public static int dataSendingTitle = 2131362056;

        public static int dataSendingUnitsSpinner = 2131362057;

        public static int debugDivider = 2131362060;

        public static int debugInfoView = 2131362061;

        public static int details = 2131362075;

        public static int divider = 2131362084;

        public static int divider2 = 2131362085;

        public static int documentationButton = 2131362086;

        public static int dotView = 2131362087;

        public static int dragView = 2131362096;

        public static int editText = 2131362103;

        public static int enterHostAddressTextView = 2131362113;

        public static int enveloperIcon = 2131362115;

        public static int errorCard = 2131362116;

        public static int errorTextView = 2131362117;

        public static int filtrationDetails = 2131362128;

        public static int filtrationTitle = 2131362129;

        public static int fragmentFrame = 2131362140;

        public static int fragment_create_and_login = 2131362142;

        public static int fragment_unit_list = 2131362143;

        public static int frameLayout = 2131362144;

        public static int frameQr = 2131362145;

        public static int gone = 2131362151;

        public static int googleDefaultRadioButton = 2131362152;

        public static int googleHybridRadioButton = 2131362153;

        public static int googleSatelliteRadioButton = 2131362154;

        public static int googleTerrainRadioButton = 2131362155;

        public static int guideline = 2131362161;

        public static int heartBeatModeDetails = 2131362163;

        public static int heartbeatButton = 2131362164;

        public static int hintView = 2131362168;

        public static int host = 2131362174;

        public static int hostEditText = 2131362175;

        public static int hostInputGroup = 2131362176;

        public static int hostInputLayout = 2131362177;

        public static int hostingBtn = 2131362179;

        public static int icon = 2131362190;

        public static int iconImageView = 2131362191;

        public static int imageView = 2131362198;

        public static int inputContextOne = 2131362203;

        public static int inputContextTwo = 2131362204;

        public static int inputEditText = 2131362205;

        public static int inputLabel = 2131362206;

        public static int inputLayout = 2131362207;

        public static int inputsLayout = 2131362208;

        public static int invisible = 2131362209;

        public static int itemCard = 2131362213;

        public static int label = 2131362218;

        public static int lastMessageImageView = 2131362220;

        public static int lastMessageTextView = 2131362221;

        public static int layersImageView = 2131362222;

        public static int layersRadioGroup = 2131362223;

        public static int layersRecycler = 2131362224;

        public static int layout = 2131362225;

        public static int liteModeCard = 2131362237;

        public static int liteModeCircle = 2131362238;

        public static int liteModeDetailsText = 2131362239;

        public static int liteModeDivider1 = 2131362240;

        public static int liteModeDivider2 = 2131362241;

        public static int liteModeFeature1Text = 2131362242;

        public static int liteModeFeature2Text = 2131362243;

        public static int liteModeTick1 = 2131362244;

        public static int liteModeTick2 = 2131362245;

        public static int liteModeTitleText = 2131362246;

        public static int localBtn = 2131362247;

        public static int localHostingRadioGroup = 2131362248;

        public static int localNavFragment = 2131362249;

        public static int locationButton = 2131362251;

        public static int locationDivider = 2131362252;

        public static int locationHintText = 2131362253;

        public static int locationPermissionItem = 2131362254;

        public static int locationSettingItem = 2131362255;

        public static int locationText = 2131362256;

        public static int login = 2131362257;

        public static int loginButton = 2131362258;

        public static int loginByUserButton = 2131362259;

        public static int loginWebView = 2131362260;

        public static int login_fragment = 2131362261;

        public static int logoGroup = 2131362262;

        public static int logoutButton = 2131362263;

        public static int mailButton = 2131362266;

        public static int mainFrameLayout = 2131362267;

        public static int main_fragment = 2131362268;

        public static int mapView = 2131362269;

        public static int map_layers_dialog_fragment = 2131362270;

        public static int map_view = 2131362271;

        public static int maxAccuracyButton = 2131362297;

        public static int modesButton = 2131362304;

        public static int nav_host = 2131362336;

        public static int nav_main = 2131362338;

        public static int nav_main_screen = 2131362339;

        public static int nothingFoundGroup = 2131362358;

        public static int nothingFoundIcon = 2131362359;

        public static int nothingFoundTextView = 2131362360;

        public static int notificationPermissionItem = 2131362361;

        public static int oauth_fragment = 2131362365;

        public static int oauth_local_fragment = 2131362366;

        public static int onboarding_fragment = 2131362372;

        public static int openImageButton = 2131362373;

        public static int openStreetRadioButton = 2131362374;

        public static int passInputLayout = 2131362401;

        public static int passwordEdit = 2131362402;

        public static int passwordEditText = 2131362403;

        public static int phoneEditText = 2131362409;

        public static int phoneInputLayout = 2131362410;

        public static int port = 2131362414;

        public static int portEditText = 2131362415;

        public static int portInputLayout = 2131362416;

        public static int progress = 2131362420;

        public static int progressBar = 2131362421;

        public static int progressBarCircle = 2131362422;

        public static int progressLayout = 2131362423;

        public static int qrButton = 2131362426;

        public static int qr_fragment = 2131362427;

        public static int reorder = 2131362432;

        public static int scannerView = 2131362450;

        public static int scheduleButton = 2131362451;

        public static int scroll = 2131362453;

        public static int searchEditText = 2131362458;

        public static int searchView = 2131362459;

        public static int sendButton = 2131362473;

        public static int sendImagePreview = 2131362474;

        public static int sendImageTextView = 2131362475;

        public static int sendLogsAlertsInfo = 2131362476;

        public static int sendLogsButton = 2131362477;

        public static int send_image_fragment = 2131362478;

        public static int send_logs_fragment = 2131362479;

        public static int separator = 2131362492;

        public static int serverUrlEditText = 2131362493;

        public static int settings = 2131362494;

        public static int settingsMenuItem = 2131362495;

        public static int settingsScroll = 2131362496;

        public static int settings_fragment = 2131362497;

        public static int skipButton = 2131362505;

        public static int smallContext = 2131362511;

        public static int smallIcon = 2131362512;

        public static int smallView = 2131362513;

        public static int sosWidget = 2131362518;

        public static int speedDivider = 2131362522;

        public static int speedHintText = 2131362523;

        public static int speedText = 2131362524;

        public static int spinner = 2131362525;

        public static int splash_fragment = 2131362526;

        public static int standardDivider1 = 2131362537;

        public static int standardDivider2 = 2131362538;

        public static int standardModeCard = 2131362539;

        public static int standardModeCircle = 2131362540;

        public static int standardModeDetailsText = 2131362541;

        public static int standardModeFeature1Text = 2131362542;

        public static int standardModeFeature2Text = 2131362543;

        public static int standardModeTitleText = 2131362544;

        public static int standardTick1 = 2131362545;

        public static int standardTick2 = 2131362546;

        public static int startServiceSwitch = 2131362549;

        public static int statusIcon = 2131362555;

        public static int statusRecycler = 2131362556;

        public static int subtitleTextView = 2131362562;

        public static int successImage = 2131362563;

        public static int switchField = 2131362565;

        public static int switchMaterial = 2131362566;

        public static int switchView = 2131362567;

        public static int targetImageView = 2131362584;

        public static int textView = 2131362593;

        public static int timerTv = 2131362605;

        public static int title = 2131362606;

        public static int titleTextView = 2131362608;

        public static int toolbarTitle = 2131362611;

        public static int topAppBar = 2131362613;

        public static int topDivider = 2131362614;

        public static int trackingDetails = 2131362618;

        public static int trackingSection = 2131362619;

        public static int trackingTitle = 2131362620;

        public static int troubleshootingButton = 2131362632;

        public static int uIdInputLayout = 2131362633;

        public static int uid = 2131362634;

        public static int uidEditText = 2131362635;

        public static int unitIdEditText = 2131362638;

        public static int unitIdInputLayout = 2131362639;

        public static int unitIdTextView = 2131362640;

        public static int unitInfoLayout = 2131362641;

        public static int unitNameEditText = 2131362642;

        public static int unitNameInputLayout = 2131362643;

        public static int unitNameTextView = 2131362644;

        public static int unitsRecycler = 2131362645;

        public static int unsentMessagesTextView = 2131362648;

        public static int updateServerUrlImageButton = 2131362650;

        public static int userName = 2131362652;

        public static int versionText = 2131362653;

        public static int visibilityDivider = 2131362663;

        public static int visibilitySwitch = 2131362664;

        public static int visibilityTextView = 2131362665;

        public static int visible = 2131362666;

        public static int whiteListSettingItem = 2131362669;

        public static int wiatagButton = 2131362670;

        public static int wiatagLogo = 2131362671;

        public static int wiatagLogoText = 2131362672;

        public static int widgetInfo = 2131362674;

        public static int widgetName = 2131362675;

        public static int widgetTypeLabel = 2131362676;

        public static int widget_settings_dialog_fragment = 2131362677;

        public static int widget_status_dialog_fragment = 2131362678;

        public static int widgetsButton = 2131362679;

        public static int widgetsRecyclerView = 2131362680;

        public static int widgets_grid_fragment = 2131362681;

        public static int widgets_map_fragment = 2131362682;

        public static int widgets_settings_fragment = 2131362683;

        /**
         * empty constructor to avoid instantiation.
         */
        private id() {
        }
    }


    public static final class layout {

        public static int activity_main = 2131558428;

        public static int dialog_nfc_scan = 2131558445;

        public static int fragment_bottom_sheet_dialog_map_layers = 2131558446;

        public static int fragment_bottom_sheet_dialog_status = 2131558447;

        public static int fragment_bottom_sheet_dialog_widget_setting = 2131558448;

        public static int fragment_change_mode = 2131558449;

        public static int fragment_chat = 2131558450;

        public static int fragment_create_unit = 2131558451;

        public static int fragment_custom_mode_settings = 2131558452;

        public static int fragment_login = 2131558454;

        public static int fragment_main = 2131558455;

        public static int fragment_map = 2131558456;

        public static int fragment_oauth = 2131558457;

        public static int fragment_oauth_local = 2131558458;

        public static int fragment_onboarding = 2131558459;

        public static int fragment_qr_reader = 2131558460;

        public static int fragment_send_image = 2131558461;

        public static int fragment_send_logs = 2131558462;

        public static int fragment_settings = 2131558463;

        public static int fragment_splash = 2131558464;

        public static int fragment_unit_list = 2131558465;

        public static int fragment_widgets_list = 2131558466;

        public static int fragment_widgets_settings = 2131558467;

        public static int item_status = 2131558472;

        public static int item_unit = 2131558473;

        public static int item_widget_header = 2131558474;

        public static int item_widget_on_grid_beacon = 2131558475;

        public static int item_widget_on_grid_max = 2131558476;

        public static int item_widget_on_grid_mini = 2131558477;

        public static int item_widget_on_grid_mini_empty = 2131558478;

        public static int item_widget_on_list = 2131558479;

        public static int item_widget_on_map = 2131558480;

        public static int item_widget_on_map_beacon = 2131558481;

        public static int item_widget_on_settings = 2131558482;

        public static int spinner_item = 2131558555;

        public static int view_permission_helper_item = 2131558561;

        public static int view_search_view = 2131558562;

        public static int view_segment_control = 2131558563;

        public static int view_settings_expanding_menu_item = 2131558564;

        public static int view_settings_menu_item = 2131558565;

        public static int view_toast_error = 2131558566;

        public static int view_toast_info = 2131558567;

        public static int view_toast_permission = 2131558568;

        public static int view_toast_sos = 2131558569;

        public static int view_toast_with_progress_info = 2131558570;

        public static int view_tracking_bottom_sheet = 2131558571;

        public static int widget_base = 2131558572;

        /**
         * empty constructor to avoid instantiation.
         */
        private layout() {
        }
    }


    public static final class menu {

        public static int main_top_app_bar = 2131689473;

        public static int widgets_settings_top_app_bar = 2131689474;

        /**
         * empty constructor to avoid instantiation.
         */
        private menu() {
        }
    }


    public static final class mipmap {

        public static int ic_launcher = 2131755008;

        public static int ic_launcher_round = 2131755009;

        /**
         * empty constructor to avoid instantiation.
         */
        private mipmap() {
        }
    }


    public static final class navigation {

        public static int nav_main = 2131820544;

        public static int nav_main_screen = 2131820545;

        /**
         * empty constructor to avoid instantiation.
         */
        private navigation() {
        }
    }


    public static final class string {

        public static int accuracy = 2132017179;

        public static int accuracy_in_feet = 2132017180;

        public static int accuracy_in_meter = 2132017181;

        public static int actions = 2132017186;

        public static int activity_recognition = 2132017187;

        public static int activity_recognition_details = 2132017188;

        public static int add_text = 2132017189;

        public static int alarms_permission = 2132017190;

        public static int alarms_permission_details = 2132017191;

        public static int altitude = 2132017192;

        public static int app_name = 2132017194;

        public static int background_location = 2132017204;

        public static int balanced_and_precise = 2132017205;

        public static int battery_optimization_title = 2132017206;

        public static int battery_will_last = 2132017207;

        public static int beacon = 2132017208;

        public static int beacon_in_region = 2132017209;

        public static int beacon_not_paired = 2132017210;

        public static int beacon_out_of_region = 2132017211;

        public static int bluetooth_details = 2132017212;

        public static int bluetooth_permission = 2132017213;

        public static int by_change_in_course = 2132017219;

        public static int by_change_in_speed = 2132017220;

        public static int by_max_accuracy = 2132017221;

        public static int by_min_distance = 2132017222;

        public static int by_min_time = 2132017223;

        public static int camera_permission = 2132017231;

        public static int cancel = 2132017232;

        public static int chat = 2132017236;

        public static int chat_image_quality = 2132017237;

        public static int chat_unread_message = 2132017238;

        public static int check = 2132017239;

        public static int choose_from_gallery = 2132017240;

        public static int com_google_firebase_crashlytics_mapping_file_id = 2132017242;

        public static int continue_ = 2132017261;

        public static int could_not_send_image = 2132017263;

        public static int could_not_send_nfc_data = 2132017264;

        public static int could_not_send_photo = 2132017265;

        public static int could_not_send_qr = 2132017266;

        public static int could_not_send_sos = 2132017267;

        public static int could_not_send_status = 2132017268;

        public static int couldnt_detect_position = 2132017269;

        public static int couldnt_send_position = 2132017270;

        public static int create_unit = 2132017271;

        public static int custom_details = 2132017272;

        public static int custom_title = 2132017273;

        public static int data_collection = 2132017274;

        public static int data_sending = 2132017275;

        public static int days_ago = 2132017276;

        public static int default_web_client_id = 2132017277;

        public static int degrees = 2132017278;

        public static int disable_automatic_start_up_control = 2132017280;

        public static int disable_battery_optimization = 2132017281;

        public static int docs = 2132017282;

        public static int documentation = 2132017283;

        public static int done = 2132017284;

        public static int dynamic_link_host = 2132017285;

        public static int edit = 2132017286;

        public static int emergency_phone = 2132017287;

        public static int enable = 2132017289;

        public static int enable_nfc_in_settings = 2132017290;

        public static int enter_server_address = 2132017291;

        public static int error = 2132017292;

        public static int failed_to_connect = 2132017298;

        public static int filtration = 2132017300;

        public static int filtration_details = 2132017301;

        public static int filtration_disabled = 2132017302;

        public static int firebase_database_url = 2132017303;

        public static int firebase_link_deprecation = 2132017304;

        public static int ft = 2132017305;

        public static int gcm_defaultSenderId = 2132017306;

        public static int google_api_key = 2132017307;

        public static int google_app_id = 2132017308;

        public static int google_crash_reporting_api_key = 2132017309;

        public static int google_storage_bucket = 2132017311;

        public static int grant = 2132017312;

        public static int h = 2132017313;

        public static int heartbeat_mode = 2132017314;

        public static int help = 2132017315;

        public static int host = 2132017317;

        public static int host_ = 2132017318;

        public static int host_format_is_incorrect = 2132017319;

        public static int hosting = 2132017320;

        public static int hours_ago = 2132017321;

        public static int image_quality = 2132017323;

        public static int image_sent = 2132017324;

        public static int in_this_mode_the_movement = 2132017325;

        public static int invalid_server_address = 2132017327;

        public static int invalid_unique_id = 2132017328;

        public static int invalid_unique_id_or_password = 2132017329;

        public static int kmh = 2132017331;

        public static int last_message_was_sent = 2132017332;

        public static int latitude_and_longitude = 2132017333;

        public static int lite = 2132017334;

        public static int lite_details = 2132017335;

        public static int lite_mode_details = 2132017336;

        public static int local = 2132017337;

        public static int location = 2132017338;

        public static int location_sent = 2132017339;

        public static int location_setting = 2132017340;

        public static int location_setting_details = 2132017341;

        public static int log_in = 2132017342;

        public static int log_in_by_user = 2132017343;

        public static int log_in_by_user_local = 2132017344;

        public static int login_with_qr_code = 2132017345;

        public static int logo_name = 2132017346;

        public static int logout = 2132017347;

        public static int logs_not_sent = 2132017348;

        public static int logs_sent = 2132017349;

        public static int low_battery_consumption = 2132017350;

        public static int m = 2132017351;

        public static int map = 2132017369;

        public static int maps_layer_google_default = 2132017370;

        public static int maps_layer_google_hybrid = 2132017371;

        public static int maps_layer_google_satellite = 2132017372;

        public static int maps_layer_google_terrain = 2132017373;

        public static int maps_layer_open_street_map = 2132017374;

        public static int min = 2132017397;

        public static int minutes_ago = 2132017398;

        public static int mph = 2132017399;

        public static int name_should_not_be_shorter_than_4_characters = 2132017466;

        public static int new_object = 2132017471;

        public static int nfc = 2132017472;

        public static int nfc_autosend = 2132017473;

        public static int nfc_data_sent = 2132017474;

        public static int nfc_timeout = 2132017476;

        public static int no_connection = 2132017477;

        public static int no_email_client_installed = 2132017478;

        public static int no_internet_connection = 2132017479;

        public static int no_results = 2132017480;

        public static int notification_details = 2132017482;

        public static int notification_permission = 2132017483;

        public static int objects = 2132017484;

        public static int obtaining_your_current_location = 2132017485;

        public static int off = 2132017486;

        public static int ok = 2132017487;

        public static int on = 2132017488;

        public static int operation_mode = 2132017489;

        public static int password = 2132017490;

        public static int permission_non_granted = 2132017496;

        public static int permissions_grand_access = 2132017497;

        public static int permissions_open_app_settings = 2132017498;

        public static int phone_number = 2132017499;

        public static int phone_permission = 2132017500;

        public static int photo_sent = 2132017501;

        public static int please_describe_your_problem = 2132017502;

        public static int please_fill_required_fields = 2132017503;

        public static int port_ = 2132017504;

        public static int project_id = 2132017505;

        public static int qr_sent = 2132017507;

        public static int ready_to_scan = 2132017508;

        public static int request_permission = 2132017509;

        public static int scanning_qr = 2132017510;

        public static int scheme = 2132017511;

        public static int search = 2132017512;

        public static int sec = 2132017517;

        public static int seconds_ago = 2132017518;

        public static int select_map_layer = 2132017519;

        public static int select_status = 2132017520;

        public static int select_widget_type = 2132017521;

        public static int send = 2132017522;

        public static int send_img = 2132017523;

        public static int send_location = 2132017524;

        public static int send_log_email = 2132017525;

        public static int send_log_platform = 2132017526;

        public static int send_logs = 2132017527;

        public static int send_nfc = 2132017528;

        public static int send_photo = 2132017529;

        public static int send_qr = 2132017530;

        public static int send_sos = 2132017531;

        public static int send_status_with_every_message = 2132017532;

        public static int sending_beacon_status = 2132017533;

        public static int sending_image = 2132017534;

        public static int sending_location = 2132017535;

        public static int sending_logs = 2132017536;

        public static int sending_nfc = 2132017537;

        public static int sending_nfc_data = 2132017538;

        public static int sending_photo = 2132017539;

        public static int sending_qr = 2132017540;

        public static int sending_sos = 2132017541;

        public static int sending_status = 2132017542;

        public static int set_custom_operation_mode = 2132017543;

        public static int set_your_own_intervals = 2132017544;

        public static int settings = 2132017545;

        public static int sign_in_with_account = 2132017548;

        public static int skip = 2132017549;

        public static int sort_widgets = 2132017550;

        public static int sos_in_process = 2132017551;

        public static int sos_sent = 2132017553;

        public static int speed = 2132017554;

        public static int ssl_error = 2132017555;

        public static int standard_details = 2132017556;

        public static int standard_title = 2132017557;

        public static int startup_details = 2132017558;

        public static int status = 2132017559;

        public static int status_sent = 2132017561;

        public static int storage_permission = 2132017562;

        public static int take_a_photo = 2132017563;

        public static int take_a_photo_to_send = 2132017564;

        public static int this_application_collects_background_location_data = 2132017565;

        public static int this_application_collects_location_data = 2132017566;

        public static int tracking = 2132017568;

        public static int tracking_is_off = 2132017569;

        public static int tracking_is_on = 2132017570;

        public static int tracking_mode_subtitle = 2132017571;

        public static int tracking_mode_title = 2132017572;

        public static int troubleshooting = 2132017573;

        public static int uId = 2132017574;

        public static int unit_name = 2132017575;

        public static int unsent_messages = 2132017577;

        public static int updating_config = 2132017578;

        public static int wialon_header = 2132017579;

        public static int wialon_local_header = 2132017580;

        public static int wiatag_com_qr_error = 2132017581;

        public static int widget_invisible = 2132017582;

        public static int widget_settings = 2132017583;

        public static int widgets = 2132017584;

        public static int work_by_schedule = 2132017585;

        public static int you_have_received_a_photo_request = 2132017587;

        /**
         * empty constructor to avoid instantiation.
         */
        private string() {
        }
    }


    public static final class style {

        public static int AlertDialogButtonStyle = 2132082690;

        public static int AlertDialogStyle = 2132082691;

        public static int AppBottomSheetDialogTheme = 2132082701;

        public static int AppModalStyle = 2132082702;

        public static int AppTheme = 2132082703;

        public static int BlueButton = 2132082983;

        public static int Body = 2132082984;

        public static int Button = 2132082985;

        public static int Caption = 2132082986;

        public static int CustomButtonThemeOverlay = 2132082992;

        public static int Divider = 2132082993;

        public static int EditTextRounded = 2132082994;

        public static int EditTextRoundedBody = 2132082995;

        public static int EditTextRoundedLabelSecondaryNightOnly = 2132082996;

        public static int Footnote = 2132082997;

        public static int GrayButton = 2132082999;

        public static int GreenSwitch = 2132083000;

        public static int Headline = 2132083001;

        public static int LabelPrimary = 2132083003;

        public static int LabelSecondary = 2132083004;

        public static int LargeTitle = 2132083005;

        public static int MyBottomSheetDialogAnimation = 2132083032;

        public static int Note = 2132083033;

        public static int Rubrics = 2132083066;

        public static int SettingsMenuItem = 2132083067;

        public static int Subhead = 2132083159;

        public static int Tab = 2132083160;

        public static int ThemeOverlay_WiaTag20_FullscreenContainer = 2132083541;

        public static int Title1 = 2132083542;

        public static int Title2 = 2132083543;

        public static int Title3 = 2132083544;

        public static int ToolbarMainTitle = 2132083545;

        public static int ToolbarMainTitleWhitelabel = 2132083546;

        public static int ToolbarTitle = 2132083547;

        public static int TopHint = 2132083548;

        public static int Transparent = 2132083549;

        public static int VerticalDivider = 2132083550;

        /**
         * empty constructor to avoid instantiation.
         */
        private style() {
        }
    }


    public static final class styleable {

        public static int[] ExpandableView = {
                        2130969075, 2130969747, 2130969752
        };

        public static int ExpandableView_expTitle = 0;

        public static int ExpandableView_showEdit = 1;

        public static int ExpandableView_showSpinner = 2;

        public static int[] FullscreenAttrs = {
                        2130969183, 2130969184
        };

        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;

        public static int FullscreenAttrs_fullscreenTextColor = 1;

        public static int[] PermissionHelperItemView = {
                        2130969638, 2130969639, 2130969640, 2130969641
        };

        public static int PermissionHelperItemView_permissionHelperButtonText = 0;

        public static int PermissionHelperItemView_permissionHelperDetails = 1;

        public static int PermissionHelperItemView_permissionHelperShowBottomDivider = 2;

        public static int PermissionHelperItemView_permissionHelperTitle = 3;

        public static int[] PrefixTextView = {
                        2130969659
        };

        public static int PrefixTextView_prefixText = 0;

        public static int[] TitleSubtitleView = {
                        2130968641,
                        2130969246,
                        2130969247,
                        2130969742,
                        2130969744,
                        2130969748,
                        2130969753,
                        2130969754,
                        2130969757,
                        2130969823,
                        2130969982
        };

        public static int TitleSubtitleView_arrowSrc = 0;

        public static int TitleSubtitleView_imageSrc = 1;

        public static int TitleSubtitleView_imageVisibility = 2;

        public static int TitleSubtitleView_showArrow = 3;

        public static int TitleSubtitleView_showBottomDivider = 4;

        public static int TitleSubtitleView_showIcon = 5;

        public static int TitleSubtitleView_showSubtitle = 6;

        public static int TitleSubtitleView_showSwitch = 7;

        public static int TitleSubtitleView_showTopDivider = 8;

        public static int TitleSubtitleView_subtitle = 9;

        public static int TitleSubtitleView_title = 10;

        /**
         * empty constructor to avoid instantiation.
         */
        private styleable() {
        }
    }


    public static final class xml {

        public static int provider_paths = 2132213764;

        public static int remote_config_defaults = 2132213765;

        public static int widget_location_info = 2132213766;

        public static int widget_photo_info = 2132213767;

        public static int widget_qr_info = 2132213768;

        public static int widget_service_status_info = 2132213769;

        public static int widget_sos_info = 2132213770;

        /**
         * empty constructor to avoid instantiation.
         */
        private xml() {
        }
    }


}
