/*
 * The merge SDK's role report. SuperPlatform.collectData copies a CollectInfo into it, and
 * MergeCore.submitExtraData copies every field into a Bundle under the field's own name and adds
 * the channel.
 */
package com.cyvatix.mergeSdk.merge.param;

public class UserExtraData {

	/** 1: entering the game, 2: creating a role. */
	private int dataType;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * Stored with putInt under roleLevel, with the game's value passed as is.
	 */
	private int roleLevel;
	/**
	 * Free text that may be null; it is put under the extra key unchanged.
	 */
	private String extra;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
