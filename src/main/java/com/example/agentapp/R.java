package com.example.agentapp;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int black2 = 2131099682;
        public static final int black3 = 2131099683;
        public static final int dirtyWhite = 2131099738;
        public static final int dirtyWhite2 = 2131099739;
        public static final int purple_200 = 2131100242;
        public static final int purple_500 = 2131100243;
        public static final int purple_700 = 2131100244;
        public static final int red = 2131100245;
        public static final int teal_200 = 2131100258;
        public static final int teal_700 = 2131100259;
        public static final int transparent = 2131100262;
        public static final int white = 2131100263;

        private color() {
        }
    }

    public static final class drawable {
        public static final int agentappicon = 2131230834;
        public static final int back = 2131230837;
        public static final int background = 2131230838;
        public static final int background_4 = 2131230839;
        public static final int bg_new = 2131230840;
        public static final int btn_background = 2131230841;
        public static final int calendar = 2131230850;
        public static final int certificate = 2131230851;
        public static final int dashboard_bg = 2131230852;
        public static final int dtisec = 2131230858;
        public static final int edt_background = 2131230859;
        public static final int edt_inside = 2131230860;
        public static final int elon = 2131230861;
        public static final int ic_launcher_background = 2131230864;
        public static final int ic_launcher_foreground = 2131230865;
        public static final int id = 2131230873;
        public static final int idback = 2131230874;
        public static final int imageview_border = 2131230875;
        public static final int imgview_border = 2131230876;
        public static final int logo = 2131230877;
        public static final int lucio = 2131230878;
        public static final int manny = 2131230887;
        public static final int maria = 2131230888;
        public static final int mayorspermit = 2131230899;
        public static final int new_bg = 2131230938;
        public static final int payment = 2131230951;
        public static final int profile = 2131230952;
        public static final int profile_placeholder = 2131230953;
        public static final int profilepic = 2131230954;
        public static final int qrcode = 2131230955;

        private drawable() {
        }
    }

    public static final class font {
        public static final int open_sans = 2131296256;
        public static final int open_sans_bold = 2131296257;
        public static final int open_sans_extrabold = 2131296258;
        public static final int roboto_black = 2131296259;

        private font() {
        }
    }

    public static final class id {
        public static final int Business = 2131361795;
        public static final int BusinessImage = 2131361796;
        public static final int Name = 2131361801;
        public static final int ReferenceNumber = 2131361802;
        public static final int btnApproveCancel = 2131361896;
        public static final int btnLogin = 2131361897;
        public static final int btnLogout = 2131361898;
        public static final int btnProfile = 2131361899;
        public static final int btnRegister = 2131361900;
        public static final int btnUpdateProfile = 2131361901;
        public static final int btnValidIDBack = 2131361902;
        public static final int btnValidIDFront = 2131361903;
        public static final int btn_back = 2131361904;
        public static final int btn_qr = 2131361905;
        public static final int button = 2131361906;
        public static final int cancelledTransactionRecyclerView = 2131361911;
        public static final int editTextTextPersonName = 2131361980;
        public static final int etBarangay = 2131361988;
        public static final int etCityMunicipality = 2131361989;
        public static final int etContactNumber = 2131361990;
        public static final int etDateOfBirth = 2131361991;
        public static final int etEmail = 2131361992;
        public static final int etFirstname = 2131361993;
        public static final int etLastName = 2131361994;
        public static final int etMiddlename = 2131361995;
        public static final int etPassword = 2131361996;
        public static final int etProvince = 2131361997;
        public static final int etStreet = 2131361998;
        public static final int etUnpaidBalance = 2131361999;
        public static final int etUnpaidNumberOfPayments = 2131362000;
        public static final int etUnpaidTotalCommission = 2131362001;
        public static final int etUnpaidTotalPayment = 2131362002;
        public static final int etUnpaidTransctionNo = 2131362003;
        public static final int etUsername = 2131362004;
        public static final int et_TransInfoPaymentAmount = 2131362005;
        public static final int et_TransInfoPaymentDate = 2131362006;
        public static final int et_TransInfoPaymentMethod = 2131362007;
        public static final int etcancelBalance = 2131362008;
        public static final int etcancelNumberOfPayments = 2131362009;
        public static final int etcancelTotalCommission = 2131362010;
        public static final int etcancelTotalPayment = 2131362011;
        public static final int etcancelTransctionNo = 2131362012;
        public static final int imageView = 2131362055;
        public static final int imageView2 = 2131362056;
        public static final int imgViewProfile = 2131362057;
        public static final int imgView_PartnerImage = 2131362058;
        public static final int imgView_ProfilePicture = 2131362059;
        public static final int imgView_QRCode = 2131362060;
        public static final int imgView_TransInfo_ProofOfPayment = 2131362061;
        public static final int imgView_ValidIDBack = 2131362062;
        public static final int imgView_ValidIDFront = 2131362063;
        public static final int imgView_cancelParnterImage = 2131362064;
        public static final int imgView_proAgentImage = 2131362065;
        public static final int imgView_unpaidParnterImage = 2131362066;
        public static final int linearLayout = 2131362086;
        public static final int linearLayout2 = 2131362087;
        public static final int linearLayout3 = 2131362088;
        public static final int linearLayout4 = 2131362089;
        public static final int linearLayout6 = 2131362090;
        public static final int linearLayout7 = 2131362091;
        public static final int listContainer = 2131362092;
        public static final int loadingAnimationView = 2131362095;
        public static final int loadingOverlay = 2131362096;
        public static final int paidTransactionRecyclerView = 2131362182;
        public static final int progressBar = 2131362197;
        public static final int registerLink = 2131362204;
        public static final int relTabLayout = 2131362205;
        public static final int shimmer_view_container = 2131362241;
        public static final int swipeReferesh = 2131362279;
        public static final int tabLayout = 2131362280;
        public static final int textInputLayout = 2131362298;
        public static final int textView = 2131362303;
        public static final int textView2 = 2131362304;
        public static final int textView3 = 2131362305;
        public static final int textView4 = 2131362306;
        public static final int textViewBalance = 2131362307;
        public static final int textViewCommissionAmount = 2131362308;
        public static final int textViewDashFirstName = 2131362309;
        public static final int textViewDashLastName = 2131362310;
        public static final int textViewDashPaidCommission = 2131362311;
        public static final int textViewDashTotalCommission = 2131362312;
        public static final int textViewTransType = 2131362313;
        public static final int transLoadingAnimationView = 2131362332;
        public static final int transLoadingOverlay = 2131362333;
        public static final int tvQRAgentID = 2131362342;
        public static final int tvQRAgentName = 2131362343;
        public static final int tvUnpaidBalance = 2131362344;
        public static final int txtTransaction = 2131362345;
        public static final int txtUnpaidReferenceNumber = 2131362346;
        public static final int txt_TransInfoPartnerID = 2131362347;
        public static final int txt_TransInfoPartnerName = 2131362348;
        public static final int txt_UnpaidParnterID = 2131362349;
        public static final int txt_UnpaidPartnerName = 2131362350;
        public static final int txt_cancelParnterID = 2131362351;
        public static final int txt_cancelPartnerName = 2131362352;
        public static final int unpaidTransactionRecyclerView = 2131362356;
        public static final int viewpager = 2131362366;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_cancelled_details = 2131558428;
        public static final int activity_dashboard = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_qrcode = 2131558431;
        public static final int activity_register = 2131558432;
        public static final int activity_splash_screen = 2131558433;
        public static final int activity_transaction = 2131558434;
        public static final int activity_transaction_details = 2131558435;
        public static final int activity_unpaid_transaction_details = 2131558436;
        public static final int activity_update_profile = 2131558437;
        public static final int fragment_cancelled = 2131558454;
        public static final int fragment_not_paid = 2131558455;
        public static final int fragment_paid = 2131558456;
        public static final int shimmer_transaction = 2131558514;
        public static final int unpaid_transaction = 2131558516;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int loading_animation = 2131820544;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886108;
        public static final int hello_blank_fragment = 2131886125;
        public static final int image_desc = 2131886128;

        private string() {
        }
    }

    public static final class style {
        public static final int ButtonStyleTextColor = 2131951886;
        public static final int MyButtonTheme = 2131951909;
        public static final int Theme_AgentApp = 2131952103;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int file_paths = 2132082690;

        private xml() {
        }
    }
}
