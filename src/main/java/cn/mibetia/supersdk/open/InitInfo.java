/*
 * Mutable settings that the game fills before SuperPlatform.init, which reads the debug mode, the
 * packet id and the app id; any field left unset stays null or 0.
 */
package cn.mibetia.supersdk.open;

public class InitInfo {

	private String appId;
	private String signKey;
	private String packetId;
	/**
	 * SuperPlatform treats 1 as the sandbox flag for payments, and any other value, including the
	 * default 0, means a normal payment.
	 */
	private int debugMode;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public int getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(int debugMode) {
		this.debugMode = debugMode;
	}
}
