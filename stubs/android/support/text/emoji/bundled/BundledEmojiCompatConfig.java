/*
 * Stand-in for BundledEmojiCompatConfig of the support emoji library
 * (com.android.support:support-emoji-bundled), which no registry serves: the config that names
 * the emoji font bundled with the app. This stand-in bundles no font.
 */
package android.support.text.emoji.bundled;

import android.content.Context;
import android.support.text.emoji.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    /**
     * The context is ignored here; the library's config uses it to load the font bundled in the
     * app's assets.
     */
    public BundledEmojiCompatConfig(Context context) {
        super();
    }
}
