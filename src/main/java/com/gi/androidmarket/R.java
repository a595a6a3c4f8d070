package com.gi.androidmarket;

public final class R {
    public static final class string {
        public static final int android_test_canceled = 0x7f0600b3;
        public static final int android_test_item_unavailable = 0x7f0600b4;
        public static final int android_test_purchased = 0x7f0600b5;
        public static final int android_test_refunded = 0x7f0600b6;
        public static final int amazon_inapp_not_available = 0x7f0600b2;
        public static final int billing_not_supported_message = 0x7f06001b;
        public static final int billing_not_supported_title = 0x7f06001c;
        public static final int buy = 0x7f06001d;
        public static final int cannot_connect_message = 0x7f06001e;
        public static final int cannot_connect_title = 0x7f06001f;
        public static final int dialog_export_image_to_file_mesagge = 0x7f060039;
        public static final int dialog_export_image_to_file_title = 0x7f06003a;
        public static final int edit_payload = 0x7f060020;
        public static final int edit_payload_accept = 0x7f060021;
        public static final int edit_payload_clear = 0x7f060022;
        public static final int edit_payload_title = 0x7f060023;
        public static final int help_url = 0x7f060024;
        public static final int items_for_sale = 0x7f060025;
        public static final int items_you_own = 0x7f060026;
        public static final int learn_more = 0x7f060027;
        public static final int potions = 0x7f060028;
        public static final int recent_transactions = 0x7f06002c;
        public static final int restoring_transactions = 0x7f06002d;
        public static final int select_item = 0x7f06002e;
        public static final int two_handed_sword = 0x7f06002f;
        public static final int welcome = 0x7f060030;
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
		public static final int show_menu = 0x7f040005;
		public static final int hide_menu = 0x7f040004;
    }
	

}
