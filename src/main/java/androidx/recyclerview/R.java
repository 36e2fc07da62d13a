package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f040230;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f040231;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f040232;
        public static final int fastScrollVerticalThumbDrawable = 0x7f040233;
        public static final int fastScrollVerticalTrackDrawable = 0x7f040234;
        public static final int layoutManager = 0x7f0402e0;
        public static final int recyclerViewStyle = 0x7f040416;
        public static final int reverseLayout = 0x7f04041d;
        public static final int spanCount = 0x7f04046e;
        public static final int stackFromEnd = 0x7f040485;

        private attr() {}
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7f0700a2;
        public static final int fastscroll_margin = 0x7f0700a3;
        public static final int fastscroll_minimum_range = 0x7f0700a4;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700de;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700df;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700e0;

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f090249;

        private id() {}
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 0x0001;
        public static final int RecyclerView_android_descendantFocusability = 0x0002;
        public static final int RecyclerView_android_orientation = 0x0000;
        public static final int RecyclerView_fastScrollEnabled = 0x0003;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x0004;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x0005;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x0006;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x0007;
        public static final int RecyclerView_layoutManager = 0x0008;
        public static final int RecyclerView_reverseLayout = 0x0009;
        public static final int RecyclerView_spanCount = 0x000a;
        public static final int RecyclerView_stackFromEnd = 0x000b;
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f040230,
            0x7f040231, 0x7f040232, 0x7f040233, 0x7f040234,
            0x7f0402e0, 0x7f04041d, 0x7f04046e, 0x7f040485
        };

        private styleable() {}
    }
}
