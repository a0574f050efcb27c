package com.project;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.popo.popo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.8";
  public static final String ENVIRONMENT = "PRODUCT";
  public static final String SERVER_URL = "http://api.chatapp.example:9119";
  public static final String CHAT_SERVER_IP = "chat.chatapp.example";
  public static final int CHAT_SERVER_PORT = 9118;
  public static final String STUN_SERVER_IP = "203.0.113.4";
  public static final String SIP_SERVER_IP = "203.0.113.171";
  public static final String SIP_SERVER_PORT = "5080";
  public static final String IMAGE_SERVER_URL = "http://stf.chatapp.example:9117/";
  public static final String VERIFY_AGE_SERVER_URL = "http://www2.agecheck.example/";
  public static final boolean LOG_DEBUG = false;
  public static final String BUILD_TS = "2023-12-04 10:48:12 +0700";
  public static final String GIT_BRANCH = "refs/heads/origin/release/202309xx_GLAS-xxxx_Popo_1.8";
  public static final String GIT_REVISION = "419d8b4baa7da8da1912cf3a5441cb2caa2a5e49";
}
