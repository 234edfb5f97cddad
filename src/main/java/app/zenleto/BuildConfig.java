package app.zenleto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selverel.mfemakeuphairkit";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.0.0";
  public static final boolean ENABLE_LOGS = false;
}
