/*
 * Holds one app entry's icon, name, package, short description and type as public strings that
 * Gson can fill by matching field names; each constant repeats the JSON key of its field. The
 * getters and setters read and write the same fields with no checks, so any value may be null.
 */
package com.google.gson.model;

public class FullIconModel extends BaseModel {
	public static final String APP_ICON = "app_icon";
	public static final String APP_NAME = "app_name";
	public static final String PACKAGE_NAME = "package_name";
	public static final String SHORT_DESC = "short_desc";
	public static final String TYPE = "type";
	public String app_icon;
	public String app_name;
	public String package_name;
	public String short_desc;
	public String type;

	public String getApp_icon() {
		return app_icon;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getShort_desc() {
		return short_desc;
	}

	public String getType() {
		return type;
	}

	public void setApp_icon(String value) {
		app_icon = value;
	}

	public void setApp_name(String value) {
		app_name = value;
	}

	public void setPackage_name(String value) {
		package_name = value;
	}

	public void setShort_desc(String value) {
		short_desc = value;
	}

	public void setType(String value) {
		type = value;
	}
}
