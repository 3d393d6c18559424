package replacer;

import java.util.Map;

/**
 * Fills placeholders in a template.
 */
public class StringReplacer {
	/**
	 * Replaces every occurrence of each key of the map with its value, e.g. "a=%A%" with
	 * {"%A%": "1"} gives "a=1".
	 */
	public static String replace(String template, Map<String, String> replacements) {
		String result = template;
		for (Map.Entry<String, String> entry : replacements.entrySet()) {
			result = result.replace(entry.getKey(), entry.getValue());
		}
		return result;
	}
}
