/*
 * Carries the settings for one resource package and derives where its zip lives from the url
 * alone. ExtraDownloadManager writes the download to getFilePath, and GameResInstallTask reads
 * from the same path, so both must see the same url.
 */
package gameres;

import com.mimetec.app.global.AppGlobals;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One resource package; its zip is kept at files/gameres/zip/<md5 of url>.zip.
 */
public class GameResConfig {
    private String type;
    private int version;
    private String url;
    private int mode;
    private Object tag;
    private String extraInfo;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        try {
            // String.valueOf turns a null url into "null", so a path is still produced. The same
            // url always maps to the same file, so a new download overwrites the old one.
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            String name = String.format("%032x", new BigInteger(1, d));
            return new File(AppGlobals.getAppContext().getFilesDir(), "gameres/zip/" + name + ".zip").getPath();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The builder fills one instance and build returns that same object, so setters called after
     * build still change it.
     */
    public static class Builder {
        private final GameResConfig cfg = new GameResConfig();

        public Builder(String url) {
            cfg.url = url;
        }

        public Builder setType(String type) {
            cfg.type = type;
            return this;
        }

        public Builder setVersion(int version) {
            cfg.version = version;
            return this;
        }

        /**
         * Replaces the url given to the constructor.
         */
        public Builder setUrl(String url) {
            cfg.url = url;
            return this;
        }

        public Builder setMode(int mode) {
            cfg.mode = mode;
            return this;
        }

        public Builder setTag(Object tag) {
            cfg.tag = tag;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            cfg.extraInfo = extraInfo;
            return this;
        }

        public GameResConfig build() {
            return cfg;
        }
    }
}
