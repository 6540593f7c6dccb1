/*
 * An immutable pair of user id and token that SuperPlatform builds from a successful login or from
 * any account switch that MergeCore reports.
 */
package cn.mibetia.supersdk.open;

/**
 * The account that the channel signed in.
 */
public class SuperLogin {

	private final String userId;
	private final String token;

	public SuperLogin(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
