package bratania.android.tfp;

/**
 * Resource constants.
 */
@SuppressWarnings({"WeakerAccess", "unused", "SpellCheckingInspection"})
public final class R {
    public final static class bool {
        public final static int res_f869b0ab__apis__10_plus = 0x7f05001d;
        public final static int res_f869b0ab__apis__11_plus = 0x7f05001e;
        public final static int res_f869b0ab__apis__12_plus = 0x7f05001f;
        public final static int res_f869b0ab__apis__13_plus = 0x7f050020;

        public final static int res_f869b0ab__apis__14_plus = 0x7f050021;
        public final static int res_f869b0ab__apis__15_plus = 0x7f050022;
        public final static int res_f869b0ab__apis__16_plus = 0x7f050023;
        public final static int res_f869b0ab__apis__17_plus = 0x7f050024;

        public final static int res_f869b0ab__apis__18_plus = 0x7f050025;
        public final static int res_f869b0ab__apis__19_plus = 0x7f050026;
        public final static int res_f869b0ab__apis__20_plus = 0x7f050027;
        public final static int res_f869b0ab__apis__21_plus = 0x7f050028;

        public final static int res_f869b0ab__apis__22_plus = 0x7f050029;
        public final static int res_f869b0ab__apis__23_plus = 0x7f05002a;
        public final static int res_f869b0ab__apis__24_plus = 0x7f05002b;
        public final static int res_f869b0ab__apis__25_plus = 0x7f05002c;

        public final static int res_f869b0ab__apis__26_plus = 0x7f05002d;
        public final static int res_f869b0ab__apis__27_plus = 0x7f05002e;
        public final static int res_f869b0ab__apis__28_plus = 0x7f05002f;
        public final static int res_f869b0ab__apis__29_plus = 0x7f050030;

        public final static int res_f869b0ab__apis__30_plus = 0x7f050031;
        public final static int res_f869b0ab__apis__4_plus = 0x7f050032;
        public final static int res_f869b0ab__apis__5_plus = 0x7f050033;
        public final static int res_f869b0ab__apis__6_plus = 0x7f050034;

        public final static int res_f869b0ab__apis__7_plus = 0x7f050035;
        public final static int res_f869b0ab__apis__8_plus = 0x7f050036;
        public final static int res_f869b0ab__apis__9_plus = 0x7f050037;
        public final static int res_f869b0ab__apis__less_than_10 = 0x7f050038;

        public final static int res_f869b0ab__apis__less_than_11 = 0x7f050039;
        public final static int res_f869b0ab__apis__less_than_12 = 0x7f05003a;
        public final static int res_f869b0ab__apis__less_than_13 = 0x7f05003b;
        public final static int res_f869b0ab__apis__less_than_14 = 0x7f05003c;

        public final static int res_f869b0ab__apis__less_than_15 = 0x7f05003d;
        public final static int res_f869b0ab__apis__less_than_16 = 0x7f05003e;
        public final static int res_f869b0ab__apis__less_than_17 = 0x7f05003f;
        public final static int res_f869b0ab__apis__less_than_18 = 0x7f050040;

        public final static int res_f869b0ab__apis__less_than_19 = 0x7f050041;
        public final static int res_f869b0ab__apis__less_than_20 = 0x7f050042;
        public final static int res_f869b0ab__apis__less_than_21 = 0x7f050043;
        public final static int res_f869b0ab__apis__less_than_22 = 0x7f050044;

        public final static int res_f869b0ab__apis__less_than_23 = 0x7f050045;
        public final static int res_f869b0ab__apis__less_than_24 = 0x7f050046;
        public final static int res_f869b0ab__apis__less_than_25 = 0x7f050047;
        public final static int res_f869b0ab__apis__less_than_26 = 0x7f050048;

        public final static int res_f869b0ab__apis__less_than_27 = 0x7f050049;
        public final static int res_f869b0ab__apis__less_than_28 = 0x7f05004a;
        public final static int res_f869b0ab__apis__less_than_29 = 0x7f05004b;
        public final static int res_f869b0ab__apis__less_than_30 = 0x7f05004c;

        public final static int res_f869b0ab__apis__less_than_4 = 0x7f05004d;
        public final static int res_f869b0ab__apis__less_than_5 = 0x7f05004e;
        public final static int res_f869b0ab__apis__less_than_6 = 0x7f05004f;
        public final static int res_f869b0ab__apis__less_than_7 = 0x7f050050;

        public final static int res_f869b0ab__apis__less_than_8 = 0x7f050051;
        public final static int res_f869b0ab__apis__less_than_9 = 0x7f050052;
    }

    /**
     * Integer resources.
     */
    public final static class integer {
        /**
         * Max menu order.
         */
        public final static int res_f869b0ab__menu_order__max = 0x7f0a0020;
    }

    /**
     * IDs.
     */
    @SuppressWarnings("RedundantSuppression")
    public final static class id {

        /**
         * Bold.
         */
        public final static int bold = 0x7f09004c;

        /**
         * Italic.
         */
        public final static int italic = 0x7f090130;
        /**
         * Normal.
         */
        public final static int normal = 0x7f090146;
    }

    /**
     * Dimension specs.
     */
    public final static class dimen {
        public final static int res_f869b0ab__action_icon__size = 0x7f0700ed;

        /**
         * Margin of the app widget.
         */
        public final static int res_f869b0ab__app_widget__margin = 0x7f0700ee;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_1_cell = 0x7f0700ef;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_1p5_cells = 0x7f0700f0;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_2_cells = 0x7f0700f1;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_2p5_cells = 0x7f0700f2;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_3_cells = 0x7f0700f3;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_3p5_cells = 0x7f0700f4;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_4_cells = 0x7f0700f5;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_5_cells = 0x7f0700f6;
        /**
         * See {@linkplain android.appwidget.AppWidgetManager#OPTION_APPWIDGET_MIN_WIDTH}.
         */
        public final static int res_f869b0ab__app_widget__min_width_6_cells = 0x7f0700f7;
        public final static int res_f869b0ab__text_size__small = 0x7f0700f8;
    }

    /**
     * Styles.
     */
    public final static class style {
        public final static int Res_F869B0AB__BaseThemeHelper_Translucent_NoActionBar = 0x7f1100e7;

        public final static int Res_F869B0AB__BaseTheme_Translucent_NoActionBar = 0x7f1100e8;

        public final static int Res_F869B0AB__Theme_Translucent_NoActionBar = 0x7f1100e9;
    }

    /**
     * Attributes
     */
    public final static class attr {

        public final static int res_f869b0ab__display_name = 0x7f04013d;
        public final static int res_f869b0ab__dx = 0x7f04013e;
        public final static int res_f869b0ab__dy = 0x7f04013f;
        public final static int res_f869b0ab__font = 0x7f040140;
        public final static int res_f869b0ab__font__style = 0x7f040141;
        public final static int res_f869b0ab__fonts = 0x7f040142;
        public final static int res_f869b0ab__padding_bottom = 0x7f040143;

        public final static int res_f869b0ab__padding_left = 0x7f040144;
        public final static int res_f869b0ab__padding_right = 0x7f040145;
        public final static int res_f869b0ab__padding_top = 0x7f040146;

        public final static int res_f869b0ab__uri = 0x7f040147;
    }

    public final static class styleable {
        /**
         * Attributes for {@code Font}
         */
        public static final int[] Res_f869b0ab_Font = {
                R.attr.res_f869b0ab__display_name, R.attr.res_f869b0ab__dx, R.attr.res_f869b0ab__dy,
                R.attr.res_f869b0ab__font__style, R.attr.res_f869b0ab__padding_bottom,
                R.attr.res_f869b0ab__padding_left, R.attr.res_f869b0ab__padding_right,
                R.attr.res_f869b0ab__padding_top, R.attr.res_f869b0ab__uri
        };
        /**
         * Attribute, see {@linkplain #Res_f869b0ab_Font}
         */
        public static final int Res_f869b0ab_Font_res_f869b0ab__display_name = 0;
        /**
         * Attribute, see {@linkplain #Res_f869b0ab_Font}
         */
        public static final int Res_f869b0ab_Font_res_f869b0ab__dx = 1;
        /**
         * Attribute, see {@linkplain #Res_f869b0ab_Font}
         */
        public static final int Res_f869b0ab_Font_res_f869b0ab__dy = 2;
        /**
         * Attribute, see {@linkplain #Res_f869b0ab_Font}
         */
        public static final int Res_f869b0ab_Font_res_f869b0ab__font__style = 3;
        /**
         * Attribute, see {@linkplain #Res_f869b0ab_Font}
         */
        public static final int Res_f869b0ab_Font_res_f869b0ab__padding_bottom = 4;

        public static final int Res_f869b0ab_Font_res_f869b0ab__padding_left = 5;
        public static final int Res_f869b0ab_Font_res_f869b0ab__padding_right = 6;

        public static final int Res_f869b0ab_Font_res_f869b0ab__padding_top = 7;
        /**
         * Attribute, see {@linkplain #Res_f869b0ab_Font}
         */
        public static final int Res_f869b0ab_Font_res_f869b0ab__uri = 8;
    }
}
