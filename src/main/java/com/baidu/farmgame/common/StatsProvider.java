/*
 * Collects device and install attributes into one shared map of statistics parameters. init must
 * run first: it stores the install time if none is saved, then fills the map with the user id,
 * that install time, the given app version, OS version, model, brand, language, country and time
 * zone. getValue only reads the map, so before init every key returns null. The user id and
 * install time persist through SPKit. getUid replaces a stored id that is empty or fails the
 * pattern with a newly generated one.
 */
package com.baidu.farmgame.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.farmgame.base.cache.SPKit;
import com.baidu.farmgame.base.common.TimeUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatsProvider
{
	/**
	 * Filled by init. A second init call overwrites each entry with fresh values.
	 */
	private Map<String, Object> params = new HashMap<>();

	private StatsProvider(){}

	public static final StatsProvider get() {
		return Holder.INSTANCE;
	}

	/**
	 * The instance is created when get first touches this class, and the JVM's class
	 * initialisation runs that only once.
	 */
	private static class Holder {
		private static final StatsProvider INSTANCE = new StatsProvider();
	}
	
	public void init(Context context, String appVer) {
		// Must run before the FIRST_TS read below, or a first launch would put 0 into the map.
		initInstall();
		
		params.put(Keys.UID, getUid());
		params.put(Keys.FIRST_TS, SPKit.getLong(Keys.FIRST_TS, 0));
		params.put(Keys.APP_VER, appVer);
		params.put(Keys.OS_VER, Build.VERSION.RELEASE);
		params.put(Keys.MODEL, Build.MODEL);
		params.put(Keys.BRAND, Build.BRAND);
		params.put(Keys.DEVICE, "android");
		params.put(Keys.LANG, Locale.getDefault().getLanguage());
		params.put(Keys.COUNTRY, Locale.getDefault().getCountry());
		params.put(Keys.ZONE, TimeUtil.getTimeZone());
	}
	
	public Object getValue(String key) {
		return params.get(key);
	}
	
	public int isNew() {
		long firstTs = SPKit.getLong(Keys.FIRST_TS, 0);
		// Returns 1 when more than TimeUtil.DAY separates now from the stored install time,
		// otherwise 0. The abs also counts a clock set back by over a day. With nothing stored,
		// firstTs is 0, so the result is 1.
		return Math.abs(System.currentTimeMillis() - firstTs) > TimeUtil.DAY ? 1 : 0;
	}
	
	public String getUid() {
		String uid = SPKit.getString(Keys.UID, "");
		
		// A stored id in lowercase or any other shape the pattern rejects is replaced, and the new
		// id is written over it.
		if (TextUtils.isEmpty(uid) || !isUidValid(uid)) {
			uid = generateUid();
			SPKit.setString(Keys.UID, uid);
		}
		
		return uid;
	}
	
	/**
	 * Writes the install time in milliseconds, and only when nothing is stored, so later launches
	 * keep the first value.
	 */
	private void initInstall() {
		long firstTs = SPKit.getLong(Keys.FIRST_TS, 0);
		
		if (firstTs == 0) {
			SPKit.setLong(Keys.FIRST_TS, System.currentTimeMillis());
		}
	}
	
	private boolean isUidValid(String uid) {
		Pattern pattern = Pattern.compile(REGEX_USER_ID);
		Matcher matcher = pattern.matcher(uid);
		
		return matcher.matches();
	}
	
	/**
	 * Each character is drawn uniformly from HEX_DIGITS; digits of 0 yields an empty string.
	 */
	private String rand(Random random, int digits) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < digits; i++)
			result.append(HEX_DIGITS[random.nextInt(HEX_DIGITS.length)]);
		
		return result.toString();
	}
	
	private String generateUid() {
		Random random = new Random();
		// Groups of 8, 4, 4, 4 and 12 random characters give a 36-character string such as
		// 1A2B3C4D-5E6F-7A8B-9C0D-1E2F3A4B5C6D.
		return String.format("%s-%s-%s-%s-%s", rand(random, 8), rand(random, 4), rand(random, 4), rand(random, 4), rand(random, 12));
	}
	
	/**
	 * Accepts only uppercase hex, the same set as HEX_DIGITS, so every id from generateUid passes.
	 */
	private static final String REGEX_USER_ID = "^[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}$";
	private static final char[] HEX_DIGITS = new char[] {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	public static class Keys {
		public static final String UID = "uid";
		public static final String FIRST_TS = "firstTs";
		public static final String APP_VER = "app_ver";
		public static final String OS_VER = "os_ver";
		public static final String MODEL = "model";
		public static final String BRAND = "brand";
		public static final String DEVICE = "device";
		public static final String LANG = "lang";
		public static final String COUNTRY = "country";
		public static final String ZONE = "zone";
	}
}
