package api;

// The ad server's host is a setting (system property api.host); by default the local stand-in server.
public class ApiUrls {
    public static final String HOST = "http://" + System.getProperty("api.host", "127.0.0.1:18880");

    public static class Ad {
        public static final String COMMON_AD_URL = HOST + "/api/ad/common";
    }
}
