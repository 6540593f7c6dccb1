package com.cyvatix.sdk.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in, billing, share and float service, which cannot be had here.
 * It shows no pages and takes no money: pay answers unpaid unless a test's own call sets paid, and
 * what the game hands it is kept for a test to read.
 */
public class CyvaTixPlatform {

	private static CyvaTixPlatform instance;

	private boolean started;
	private String updateUrl;
	private String updateType;
	private boolean loginCancelled;
	private boolean paid;
	private int accountNo;
	private int orderNo;
	private String userId;
	private String token;
	private boolean floatShown;
	private Bundle lastPay;
	private Bundle roleData;
	private final List<String> events = new ArrayList<>();

	public static CyvaTixPlatform getInstance() {
		if (instance == null) {
			instance = new CyvaTixPlatform();
		}
		return instance;
	}

	/** Refuses an empty merchant or app id. */
	public boolean start(Context context, String merchantId, String appId) {
		started = !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId);
		return started;
	}

	/** For tests: the update that start answers carry from now on; null for none. */
	public void setUpdate(String url, String type) {
		updateUrl = url;
		updateType = type;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getUpdateType() {
		return updateType;
	}

	/** For tests: while set, the player closes every sign-in page. */
	public void setLoginCancelled(boolean cancelled) {
		loginCancelled = cancelled;
	}

	public boolean isLoginCancelled() {
		return loginCancelled;
	}

	/** Signs in and answers the account id, or null before a successful start. */
	public String login() {
		if (!started) {
			return null;
		}
		userId = "cyvatix" + accountNo;
		token = UUID.randomUUID().toString();
		return userId;
	}

	public String switchAccount() {
		accountNo++;
		return login();
	}

	public void logout() {
		userId = null;
		token = null;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String createOrder(String merchantId, String appId, String channel, int price, String productName) {
		orderNo++;
		return merchantId + "-" + appId + "-" + channel + "-" + price + "-" + productName.hashCode() + "-" + orderNo;
	}

	/** For tests only: whether the next payments are paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** Keeps the order and answers whether it was paid. */
	public boolean pay(Bundle order) {
		lastPay = order;
		return paid;
	}

	public Bundle getLastPay() {
		return lastPay;
	}

	/** Answers whether the content could be shared: there must be some. */
	public boolean share(int type, String content) {
		return !TextUtils.isEmpty(content);
	}

	public void submitRoleData(Bundle data) {
		roleData = data;
	}

	public Bundle getRoleData() {
		return roleData;
	}

	public void setFloatShown(boolean shown) {
		floatShown = shown;
	}

	public boolean isFloatShown() {
		return floatShown;
	}

	/** The channel has no exit page of its own. */
	public boolean hasExitPage() {
		return false;
	}

	/** Activity events that a channel takes: kept in order. */
	public void onEvent(String event) {
		events.add(event);
	}

	public List<String> getEvents() {
		return events;
	}
}
