package date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows dates that headquarters sends in a fixed pattern in the user's own format.
 */
public class DateFormatter {
	/**
	 * @param pattern the pattern of the given date, e.g. "yyyy-MM-dd HH:mm"
	 * @param date the date as text in that pattern
	 * @param style a DateFormat style such as DateFormat.LONG for the date; the time is shown short
	 * @param locale the locale to format for
	 * @return the formatted date, or the given text if it does not match the pattern
	 */
	public static String getLocalizedString(String pattern, String date, int style, Locale locale) {
		try {
			return DateFormat.getDateTimeInstance(style, DateFormat.SHORT, locale)
					.format(new SimpleDateFormat(pattern, Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
