/*
 * Carries one app's banner, full-page, icon, name and package values plus two refresh times, all
 * as public strings. Each field name matches the JSON key held in its constant, so a Gson parse
 * fills the fields directly. The accessors pass values through without checks or conversion.
 */
package com.google.gson.model;

public class ModelDataParse extends BaseModel {
	public static final String APP_BANNER = "app_banner";
	public static final String APP_FULLPAGE = "app_fullpage";
	public static final String APP_ICON = "app_icon";
	public static final String APP_NAME = "app_name";
	public static final String BANNER_REFRESH_TIME = "banner_refresh_time";
	public static final String ICON_REFRESH_TIME = "icon_refresh_time";
	public static final String PACKAGE_NAME = "package_name";
	public static final String TYPE = "type";
	public String app_banner;
	public String app_fullpage;
	public String app_icon;
	public String app_name;
	/**
	 * Both refresh times stay strings, so any caller needing a number must parse them itself and
	 * cope with null or non-numeric text.
	 */
	public String banner_refresh_time;
	public String icon_refresh_time;
	public String package_name;
	public String type;

	public String getApp_banner() {
		return app_banner;
	}

	public String getApp_fullpage() {
		return app_fullpage;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getBanner_refresh_time() {
		return banner_refresh_time;
	}

	public String getIcon_refresh_time() {
		return icon_refresh_time;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getType() {
		return type;
	}

	public void setApp_banner(String value) {
		app_banner = value;
	}

	public void setApp_fullpage(String value) {
		app_fullpage = value;
	}

	public void setApp_icon(String value) {
		app_icon = value;
	}

	public void setApp_name(String value) {
		app_name = value;
	}

	public void setBanner_refresh_time(String value) {
		banner_refresh_time = value;
	}

	public void setIcon_refresh_time(String value) {
		icon_refresh_time = value;
	}

	public void setPackage_name(String value) {
		package_name = value;
	}

	public void setType(String value) {
		type = value;
	}
}
