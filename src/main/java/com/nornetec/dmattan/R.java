package com.nornetec.dmattan;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f0800fb;
        public static final int ic_launcher_foreground = 0x7f0800fc;

        private drawable() {
        }
    }

    public static final class id {
        public static final int edit_view = 0x7f0900d5;
        public static final int json_item_checkbox = 0x7f09024a;
        public static final int json_item_text = 0x7f09024b;
        public static final int reset_settings = 0x7f0902dc;
        public static final int result = 0x7f0902dd;
        private id() {
        }

        public static final int run = 0x7f0902e4;
        public static final int save_settings = 0x7f0902e7;
    }

    public static final class layout {
        public static final int activity_main = 0x7f0c001c;
        public static final int json_item = 0x7f0c0097;
        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_round = 0x7f0f0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f12025e;

        private string() {
        }
    }
}
