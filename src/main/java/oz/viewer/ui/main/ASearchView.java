package oz.viewer.ui.main;

/**
 * The search view; the flag tells whether it shows.
 */
public class ASearchView {
	public static boolean isSearchShow = false;
}
