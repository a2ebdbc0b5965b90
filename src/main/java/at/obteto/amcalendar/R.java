package at.obteto.amcalendar;

public final class R {

    public static final class array {
        public static final int amcalendar_months = 2130903040;

        private array() {}
    }

    public static final class color {
        public static final int colorAMCalendarBackground = 2131099735;
        public static final int colorAMCalendarCancel = 2131099736;
        public static final int colorAMCalendarDay = 2131099737;
        public static final int colorAMCalendarDaySelected = 2131099738;
        public static final int colorAMCalendarDaySelectedCircle = 2131099739;
        public static final int colorAMCalendarDisabled = 2131099740;
        public static final int colorAMCalendarHeaderClear = 2131099741;
        public static final int colorAMCalendarHeaderDisabled = 2131099742;
        public static final int colorAMCalendarHeaderSelected = 2131099743;
        public static final int colorAMCalendarMonth = 2131099744;
        public static final int colorAMCalendarSelect = 2131099745;
        public static final int colorAMCalendarShortcutBackground = 2131099746;
        public static final int colorAMCalendarShortcutElementBackground = 2131099747;
        public static final int colorAMCalendarShortcutElementText = 2131099748;
        public static final int colorAMCalendarWeekday = 2131099749;
        public static final int colorAMCalendarWeekdayBackground = 2131099750;

        private color() {}
    }

    public static final class drawable {
        public static final int sh_round_ripple = 2131231478;
        public static final int sh_select_ripple = 2131231479;
        public static final int sh_weekday_background = 2131231480;
        public static final int vec_arrow_back = 2131231555;
        public static final int vec_clear = 2131231556;

        private drawable() {}
    }

    public static final class id {
        public static final int btn = 2131296451;
        public static final int img_cancel = 2131296819;
        public static final int img_header_clear = 2131296820;
        public static final int layout_1 = 2131296856;
        public static final int layout_2 = 2131296857;
        public static final int layout_3 = 2131296858;
        public static final int layout_4 = 2131296859;
        public static final int layout_5 = 2131296860;
        public static final int layout_6 = 2131296861;
        public static final int layout_days = 2131296863;
        public static final int layout_header = 2131296865;
        public static final int layout_main = 2131296866;
        public static final int layout_main_1 = 2131296867;
        public static final int layout_shortcut = 2131296870;
        public static final int month_view = 2131296992;
        public static final int recycler = 2131297185;
        public static final int scroll_shortcut = 2131297237;
        public static final int tag_amcalendar_day = 2131297363;
        public static final int tag_amcalendar_in_use = 2131297364;
        public static final int tag_amcalendar_month = 2131297365;
        public static final int tag_amcalendar_time_selection = 2131297366;
        public static final int tag_amcalendar_time_selection_end = 2131297367;
        public static final int tag_amcalendar_weekday = 2131297368;
        public static final int tag_amcalendar_year = 2131297369;
        public static final int text_header = 2131297394;
        public static final int text_month = 2131297399;
        public static final int text_select = 2131297400;

        private id() {}
    }

    public static final class layout {
        public static final int item_month = 2131493005;
        public static final int item_shortcut = 2131493006;
        public static final int layout_fragment_calendar = 2131493007;
        public static final int layout_view_month = 2131493011;

        private layout() {}
    }

    public static final class string {
        public static final int amcalendar_friday_short = 2131820573;
        public static final int amcalendar_monday_short = 2131820574;
        public static final int amcalendar_please_select_date = 2131820575;
        public static final int amcalendar_please_select_date_range = 2131820576;
        public static final int amcalendar_saturday_short = 2131820577;
        public static final int amcalendar_select = 2131820578;
        public static final int amcalendar_sunday_short = 2131820579;
        public static final int amcalendar_template_last_month = 2131820580;
        public static final int amcalendar_template_last_week = 2131820581;
        public static final int amcalendar_template_today = 2131820582;
        public static final int amcalendar_template_tomorrow = 2131820583;
        public static final int amcalendar_template_yesterday = 2131820584;
        public static final int amcalendar_thursday_short = 2131820585;
        public static final int amcalendar_tuesday_short = 2131820586;
        public static final int amcalendar_wednesday_short = 2131820587;

        private string() {}
    }

    public static final class style {
        public static final int AMCalendarButtonStyle = 2131886080;

        private style() {}
    }
}
