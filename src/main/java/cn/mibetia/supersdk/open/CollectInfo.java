/*
 * An immutable role report that the game builds once and that SuperPlatform.collectData reads,
 * copying each field one-to-one into a UserExtraData.
 */
package cn.mibetia.supersdk.open;

/**
 * Role data that the game reports: type 1 entering the game, type 2 creating a role.
 */
public class CollectInfo {

	/**
	 * Kept as given, since nothing limits it to 1 or 2, so any int travels on to the merge
	 * channel's Bundle.
	 */
	private final int dataType;
	private final String serverId;
	private final String serverName;
	private final String roleId;
	private final String roleName;
	private final int roleLevel;
	/**
	 * Free-form text that passes through unchanged; it may be null, because the constructor checks
	 * nothing.
	 */
	private final String extra;

	public CollectInfo(int dataType, String serverId, String serverName, String roleId, String roleName,
			int roleLevel, String extra) {
		this.dataType = dataType;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.extra = extra;
	}

	public int getDataType() {
		return dataType;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getExtra() {
		return extra;
	}
}
