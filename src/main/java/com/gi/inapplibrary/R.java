package com.gi.inapplibrary;

/**
 * Wrapper class to contain generic library's identifiers.
 * 
 */
public final class R {
	public static final class string {

		public static final int amazon_inapp_not_available = 0x7f0600b2;

		/**
		 * Export files
		 */
		public static final int dialog_export_image_to_file_title = 0x7f06003a;
		public static final int dialog_export_image_to_file_mesagge = 0x7f060039;
	}

	public static final class layout {

		public static final int progress_async_task = 0x7f030017;

		public static final int progress_async_task_locked = 0x7f030018;
	}

	public static final class id {

		public static final int progress_async_task_bar_container = 0x7f0d00a8;

	}

	public static final class drawable {
		public static final int icon = 0x7f0200f3;
	}

	public static final class anim {

		public static final int hide_menu = 0x7f040004;
		public static final int show_menu = 0x7f040005;
	}
}
