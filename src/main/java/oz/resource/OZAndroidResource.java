package oz.resource;

import java.util.Hashtable;

/**
 * The viewer's UI strings by key.
 */
public class OZAndroidResource {
	private static final Hashtable<String, String> s_strings = new Hashtable<String, String>();
	static {
		s_strings.put("realtime.dlg.period.label", "Refresh every");
		s_strings.put("realtime.dlg.hour.label", "h");
		s_strings.put("realtime.dlg.min.label", "min");
		s_strings.put("realtime.dlg.sec.label", "s");
		s_strings.put("input.dlg.cancel", "Cancel");
		s_strings.put("input.dlg.confirm", "OK");
		s_strings.put("input.dlg.prev", "Prev");
		s_strings.put("input.dlg.next", "Next");
		s_strings.put("input.dlg.clear", "Clear");
		s_strings.put("sign.dlg.hint", "Sign here");
	}

	/**
	 * The string for key, or the key itself when there is none.
	 */
	public static String getResource(String key) {
		String value = s_strings.get(key);
		return value == null ? key : value;
	}
}
