/*
 * Tests TaskPerformer.parse, which turns a JSON string into a model. The target is given either as
 * a class or as an instance, and an optional map of Gson type adapters can be passed. Numbers in
 * the JSON come back from the getters as strings. A registered deserializer takes the place of
 * field-name mapping. A target that is not a model makes the cast fail.
 */
package com.google.gson.taskperformer;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonDeserializer;
import com.google.gson.model.BaseModel;
import com.google.gson.model.FullIconModel;
import com.google.gson.model.ModelDataParse;
import com.google.gson.model.ServerModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TaskPerformerTest {

	@Test
	public void parsesJsonIntoTheModels() {
		ServerModel server = (ServerModel) TaskPerformer.parse(
				"{\"index\":3,\"json_path\":\"http://a/3.json\",\"package_name\":\"p\"}", ServerModel.class);
		// The JSON number 3 is read back as the string "3".
		assertEquals("3", server.getIndex());
		assertEquals("http://a/3.json", server.getJson_path());

		ModelDataParse data = (ModelDataParse) TaskPerformer.parse(
				"{\"banner_refresh_time\":30,\"icon_refresh_time\":60}", new ModelDataParse());
		assertEquals("30", data.getBanner_refresh_time());
		assertEquals("60", data.getIcon_refresh_time());
	}

	@Test
	public void usesTheTypeAdaptersGiven() {
		Map<Type, Object> adapters = new HashMap<Type, Object>();
		adapters.put(FullIconModel.class, (JsonDeserializer<FullIconModel>) (json, type, context) -> {
			FullIconModel model = new FullIconModel();
			model.setApp_name(json.getAsJsonObject().get("name").getAsString());
			return model;
		});
		BaseModel model = TaskPerformer.parse("{\"name\":\"Koi\"}", FullIconModel.class, adapters);
		assertEquals("Koi", ((FullIconModel) model).getApp_name());
		// With an empty adapter map the key "name" matches no field, so app_name stays null.
		assertEquals(null, ((FullIconModel) TaskPerformer.parse("{\"name\":\"Koi\"}", FullIconModel.class,
				new HashMap<Type, Object>())).getApp_name());
	}

	@Test(expected = ClassCastException.class)
	public void aTypeThatIsNoModelFails() {
		TaskPerformer.parse("\"text\"", String.class);
	}
}
