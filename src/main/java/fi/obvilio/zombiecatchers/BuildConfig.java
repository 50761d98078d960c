package fi.obvilio.zombiecatchers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jianyou.jszzj.wdj";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG_LOG_ENABLED = false;
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 10401;
  public static final String VERSION_NAME = "1.4.1";
}
