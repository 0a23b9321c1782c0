/*
 * Keys for a map of game role details: server, role identity and level, plus an extend field.
 */
package com.obreno.platform.constants;

public class RoleConstants {
	public static final String SERVER_ID = "server_id";// 游戏服务器ID
	public static final String SERVER_NAME = "server_name";// 游戏服务器名字
	public static final String ROLE_ID = "role_id";// 角色id
	public static final String ROLE_NAME = "role_name";// 角色名称
	public static final String ROLE_LEVEL = "role_level";// 角色等级
	public static final String EXTEND = "extend";// 扩展字段
}
