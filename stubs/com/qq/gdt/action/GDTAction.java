/*
 * Keeps logged actions in memory; the real GDT SDK reports them.
 */
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad-attribution SDK: it sends nothing and keeps what it is told.
 */
public class GDTAction {

	private static String userActionSetId;
	private static String secretKey;
	private static final List<String> actions = new ArrayList<>();

	public static void init(Context context, String userActionSetId, String secretKey, String channel) {
		GDTAction.userActionSetId = userActionSetId;
		GDTAction.secretKey = secretKey;
	}

	public static void logAction(String actionType) {
		actions.add(actionType);
	}

	public static String getUserActionSetId() {
		return userActionSetId;
	}

	public static String getSecretKey() {
		return secretKey;
	}

	public static List<String> getActions() {
		return actions;
	}
}
