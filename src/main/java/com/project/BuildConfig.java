package com.project;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.popo.popo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.8";
  public static final String ENVIRONMENT = "PRODUCT";
  public static final String SERVER_URL = host("http://api.chatapp.example:9119");
  public static final String CHAT_SERVER_IP = host("chat.chatapp.example");
  public static final int CHAT_SERVER_PORT = 9118;
  public static final String STUN_SERVER_IP = host("203.0.113.4");
  public static final String SIP_SERVER_IP = host("203.0.113.171");
  public static final String SIP_SERVER_PORT = "5080";
  public static final String IMAGE_SERVER_URL = host("http://stf.chatapp.example:9117/");
  public static final String VERIFY_AGE_SERVER_URL = host("http://www2.agecheck.example/");
  public static final boolean LOG_DEBUG = false;
  public static final String BUILD_TS = "2023-12-04 10:48:12 +0700";
  public static final String GIT_BRANCH = "refs/heads/origin/release/202309xx_GLAS-xxxx_Popo_1.8";
  public static final String GIT_REVISION = "419d8b4baa7da8da1912cf3a5441cb2caa2a5e49";

  // Addresses the code names elsewhere: the media server's hosts (port 9117) and the web pages.
  public static final String MEDIA_IMAGE_URL = host("http://images.example:9117/");
  public static final String MEDIA_UPLOAD_URL = host("http://upload.example:9117");
  public static final String MEDIA_FILES_URL = host("http://files.example:9117");
  public static final String MEDIA_API_URL = host("http://api.example:9117");
  public static final String WEBVIEW_URL = host("http://webview.webapp.example");
  public static final String WEBVIEW_STAGING_URL = host("http://dev.webview.webapp.example");
  public static final String WEB_LOGIN_OTHER_SYSTEM_URL = host("http://www2.webapp.example/");
  public static final String WEB_APP_URL = host("http://webview.app.example");
  public static final String WEB_APP_STAGING_URL = host("http://dev.webview.app.example");
  public static final String WEB_APP_LOGIN_URL = host("http://www2.app.example/");
  public static final String WEB_PARTNER_URL = host("http://partner.example");
  public static final String COMPANY_HOMEPAGE_URL = host("http://company.example");
  // The address lookup (LocationFetcher) asks this outside service.
  public static final String GEOCODE_URL = host("https://maps.googleapis.com");

  /** The Java system property that points every server address at one host, e.g. 127.0.0.1. */
  public static final String HOST_PROPERTY = "chatapp.host";

  /**
   * Returns the address unchanged unless the system property chatapp.host is set; then its host
   * part becomes that value, keeping the scheme, the port and the path. A bare host or IP becomes
   * the value itself.
   */
  static String host(String address) {
    String override = System.getProperty(HOST_PROPERTY);
    if (override == null || override.isEmpty()) {
      return address;
    }
    int schemeEnd = address.indexOf("://");
    if (schemeEnd < 0) {
      return override;
    }
    int hostStart = schemeEnd + 3;
    int hostEnd = hostStart;
    while (hostEnd < address.length() && address.charAt(hostEnd) != ':' && address.charAt(hostEnd) != '/') {
      hostEnd++;
    }
    return address.substring(0, hostStart) + override + address.substring(hostEnd);
  }
}
