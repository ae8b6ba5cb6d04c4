/*
 * Holds one runtime permission request: a display name, the permission string, an explanation text
 * and the request code to use.
 */
package app.pay;

/**
 * 权限申请项
 */
public class PermissionItem {
	public String name;
	public String permission;
	public String explain;
	public int requestCode;

	public PermissionItem(String name, String permission, String explain, int requestCode) {
		this.name = name;
		this.permission = permission;
		this.explain = explain;
		this.requestCode = requestCode;
	}
}
