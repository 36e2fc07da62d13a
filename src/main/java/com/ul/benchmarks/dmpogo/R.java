package com.ul.benchmarks.dmpogo;

/* Automatically generated file. DO NOT MODIFY */
public final class R {
	private R() {}
	public static final class drawable {
		private drawable() {}
		public static final int ic_launcher_background=2131230971;
		public static final int ic_launcher_foreground=2131230972;
	}
	public static final class id {
		private id() {}
		public static final int edit_view=2131296469;
		public static final int json_item_checkbox=2131296842;
		public static final int json_item_text=2131296843;
		public static final int reset_settings=2131296988;
		public static final int result=2131296989;
		public static final int run=2131296997;
		public static final int save_settings=2131297000;
	}
	public static final class layout {
		private layout() {}
		public static final int activity_main=2131492892;
		public static final int json_item=2131493015;
	}
	public static final class mipmap {
		private mipmap() {}
		public static final int ic_launcher=2131689472;
		public static final int ic_launcher_round=2131689474;
	}
	public static final class string {
		private string() {}
		public static final int app_name=2131886686;
	}
}
