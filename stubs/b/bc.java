/*
 * Stand-in for the obfuscated HTTP response class (b.bc) that net/ScreenshotUploader reads after
 * the OkHttpUtils-wrapper upload: b() the status code, c() the status message, f().e() the body.
 */
package b;

/**
 * Holds a status code, message and body text given at construction and returns them unchanged.
 */
public class bc {
    private final int code;
    private final String message;
    private final Body body;

    public bc(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = new Body(body);
    }

    public int b() {
        return code;
    }

    public String c() {
        return message;
    }

    public Body f() {
        return body;
    }

    /** The response body; e() gives it as text. */
    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String e() {
            return text;
        }
    }
}
