/*
 * Stores an index, a JSON path and a package name as public strings named after their key
 * constants, read and written through plain accessors.
 */
package com.google.gson.model;

public class ServerModel extends BaseModel {
	public static final String INDEX = "index";
	public static final String JASON_PATH = "json_path";
	public static final String PACKAGE_NAME = "package_name";
	public String index;
	public String json_path;
	public String package_name;

	public String getIndex() {
		return index;
	}

	public String getJson_path() {
		return json_path;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setIndex(String value) {
		index = value;
	}

	public void setJson_path(String value) {
		json_path = value;
	}

	public void setPackage_name(String value) {
		package_name = value;
	}
}
