package n4no.android.randompassword;

public final class BuildConfig {
	public static final boolean DEBUG = false;

}
