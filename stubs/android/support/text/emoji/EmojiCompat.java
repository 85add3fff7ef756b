/*
 * Stand-in for EmojiCompat of the support emoji library (com.android.support:support-emoji), which
 * no registry serves. It keeps the config that the app starts it with; the platform's own fonts
 * draw the emoji.
 */
package android.support.text.emoji;

public class EmojiCompat {
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /**
     * Each call builds a new instance and loads nothing, whereas the library's init keeps one
     * shared instance and starts loading the emoji font.
     */
    public static EmojiCompat init(Config config) {
        return new EmojiCompat(config);
    }

    public abstract static class Config {
        protected Config() {
        }
    }
}
