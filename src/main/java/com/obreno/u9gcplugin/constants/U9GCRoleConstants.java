package com.obreno.u9gcplugin.constants;

/**

 * @Description: 插件角色信息参数,必填参数

 */
public class U9GCRoleConstants {
	//角色名	String	角色名称
	public static final String ROLE_NAME = "role_name";
	//角色编号	String	角色编号
	public static final String ROLE_ID = "role_id";
	//角色等级	String	角色等级
	public static final String ROLE_LEVEL = "role_level";
	//服务器编号	String	服务器编号
	public static final String SERVER_ID = "server_id";
	//服务器名称	String	服务器名称
	public static final String SERVER_NAME = "server_name";
	//扩展字段	String	扩展字段
	public static final String EXTEND = "extend";
}
