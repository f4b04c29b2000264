/*
 * Holds one ad entry; toString gives only the app name.
 */
package com.web.ads;

public class AdData {

	public String app_name, app_id, app_icon;
	public boolean availabe;

	@Override
	public String toString() {
		return app_name;
	}

}
