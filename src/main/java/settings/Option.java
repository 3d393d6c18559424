package settings;

/**
 * A switchable option; key() names it in the preferences.
 */
public interface Option {
	public String key();
}
