package com.fennelin.ls.theme.starry_sky_foot;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static int background = 0x7f020000;
		public static int battery = 0x7f020001;
		public static int eight = 0x7f020002;
		public static int figure = 0x7f020003;
		public static int five = 0x7f020004;
		public static int foot_1 = 0x7f020005;
		public static int foot_2 = 0x7f020006;
		public static int four = 0x7f020007;
		public static int guide = 0x7f020008;
		public static int house = 0x7f020009;
		public static int light = 0x7f02000a;
		public static int lock = 0x7f02000b;
		public static int meteor = 0x7f02000c;
		public static int nine = 0x7f02000d;
		public static int one = 0x7f02000e;
		public static int phone = 0x7f02000f;
		public static int seven = 0x7f020010;
		public static int six = 0x7f020011;
		public static int sms = 0x7f020012;
		public static int split_dot = 0x7f020013;
		public static int star_1 = 0x7f020014;
		public static int star_2 = 0x7f020015;
		public static int three = 0x7f020016;
		public static int two = 0x7f020017;
		public static int window_bg = 0x7f020018;
		public static int zero = 0x7f020019;
	}

	public R() {
	}
}
