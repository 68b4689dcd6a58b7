package com.dorvolin.wisdom;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorAccent = 2130968618;
        public static int colorPrimary = 2130968619;
        public static int colorPrimaryDark = 2130968620;
        public static int ic_launcher_background = 2130968639;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 2131099848;
        public static int icon = 2131099849;
        public static int launcher = 2131099857;
        public static int launcher_old = 2131099858;
        public static int launcher_round = 2131099859;
        public static int launcher_round_old = 2131099860;
        public static int splash = 2131099894;
        public static int splash_old = 2131099895;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492873;
        public static int ic_launcher_round = 2131492874;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131623964;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131689480;

        private style() {
        }
    }
}
