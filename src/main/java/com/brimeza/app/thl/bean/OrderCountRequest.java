/*
 * Reads and writes five order counters (unfinished, history, unconfirmed, fast unconfirmed and
 * cancelled) through PreferencesUtils. All five share the group PRE_KEY_ORDER_COUNT, and each uses
 * its own key. Every call uses Config.context, so MyApp.onCreate must have set it before any of
 * these methods run. A getter returns 0 when nothing has been stored under its key. Each setter
 * replaces the stored value rather than adding to it.
 */
package com.brimeza.app.thl.bean;

import com.rennetra.library.config.Config;
import com.rennetra.library.utils.PreferencesUtils;

public class OrderCountRequest {

	/**
	 * The group name shared by all five counters; changing it makes earlier stored counts
	 * unreachable.
	 */
	private static final String PRE_KEY_ORDER_COUNT = "pre_key_order_count";
	private static final String KEY_UNFINISHED = "KEY_UNFINISHED";
	private static int unfinished;

	private static final String KEY_HISTORY = "KEY_HISTORY";
	private static int history;
	private static final String KEY_UNCOMFIRM = "KEY_UNCOMFIRM";
	private static int uncomfirm;

	private static final String KEY_UNCOMFIRMFAST = "KEY_UNCOMFIRMFAST";
	private static int uncomfirmfast;
	private static final String KEY_CANCEL = "KEY_CANCEL";
	private static int cancel;

	public static int getHistory() {
		// Returns 0 until setHistory has stored a value.
		return PreferencesUtils.getPreference(Config.context, PRE_KEY_ORDER_COUNT, KEY_HISTORY, 0);
	}

	public static void setHistory(int history) {
		// Overwrites the stored count, so to add one a caller must call getHistory, add 1 and
		// store the sum.
		PreferencesUtils.setPreferences(Config.context, PRE_KEY_ORDER_COUNT, KEY_HISTORY, history);
	}

	public static int getUnfinished() {
		// Reads the unfinished count; 0 when absent.
		return PreferencesUtils.getPreference(Config.context, PRE_KEY_ORDER_COUNT, KEY_UNFINISHED, 0);
	}

	public static void setUnfinished(int unfinished) {
		PreferencesUtils.setPreferences(Config.context, PRE_KEY_ORDER_COUNT, KEY_UNFINISHED, unfinished);
	}

	public static int getUncomfirm() {
		return PreferencesUtils.getPreference(Config.context, PRE_KEY_ORDER_COUNT, KEY_UNCOMFIRM, 0);
	}

	public static void setUncomfirm(int uncomfirm) {
		// Stores under KEY_UNCOMFIRM; the spelling must match the getter's key, or reads fall back
		// to 0.
		PreferencesUtils.setPreferences(Config.context, PRE_KEY_ORDER_COUNT, KEY_UNCOMFIRM, uncomfirm);
	}

	public static int getUncomfirmfast() {
		return PreferencesUtils.getPreference(Config.context, PRE_KEY_ORDER_COUNT, KEY_UNCOMFIRMFAST, 0);
	}

	public static void setUncomfirmfast(int uncomfirmfast) {
		PreferencesUtils.setPreferences(Config.context, PRE_KEY_ORDER_COUNT, KEY_UNCOMFIRMFAST, uncomfirmfast);
	}

	public static int getCancel() {
		// Reads the cancelled count, defaulting to 0.
		return PreferencesUtils.getPreference(Config.context, PRE_KEY_ORDER_COUNT, KEY_CANCEL, 0);
	}

	public static void setCancel(int cancel) {
		PreferencesUtils.setPreferences(Config.context, PRE_KEY_ORDER_COUNT, KEY_CANCEL, cancel);
	}
}
