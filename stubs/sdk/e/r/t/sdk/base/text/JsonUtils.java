package e.r.t.sdk.base.text;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK internals: JSON reads that give the default for a null object, a missing
 * key or a value of another type.
 */
public class JsonUtils {

	public static JSONObject parse(String json) {
		try {
			return json == null ? null : new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getInt(JSONObject json, String key, int defaultValue) {
		return json == null ? defaultValue : json.optInt(key, defaultValue);
	}

	public static String getString(JSONObject json, String key, String defaultValue) {
		return json == null || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
	}

	public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
		JSONObject value = json == null ? null : json.optJSONObject(key);
		return value == null ? defaultValue : value;
	}

	public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
		JSONArray value = json == null ? null : json.optJSONArray(key);
		return value == null ? defaultValue : value;
	}
}
