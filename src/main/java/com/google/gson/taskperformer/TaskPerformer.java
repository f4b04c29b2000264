/*
 * Turns a JSON string into a BaseModel subclass with Gson. It uses the shared default instance, or
 * a fresh one when type adapters are supplied, with every map entry registered as an adapter for
 * its key type. Both shorter overloads pass no adapters, so they always use the shared instance.
 */
package com.google.gson.taskperformer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.model.BaseModel;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class TaskPerformer {
	private static Gson sGson = new Gson();

	public static BaseModel parse(String json, BaseModel model) {
		return parse(json, model.getClass(), null);
	}

	public static BaseModel parse(String json, Type type) {
		return parse(json, type, null);
	}

	public static BaseModel parse(String json, Type type,
			Map adapters) {
		Gson gson = sGson;
		if ((adapters != null) && (adapters.size() != 0)) {
			GsonBuilder builder = new GsonBuilder();
			Iterator iterator = adapters.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				builder.registerTypeAdapter((Type) entry.getKey(), entry.getValue());
			}
			gson = builder.create();
		}
		// The cast throws ClassCastException if the requested type is not a BaseModel subclass.
		return (BaseModel) gson.fromJson(json, type);
	}
}
