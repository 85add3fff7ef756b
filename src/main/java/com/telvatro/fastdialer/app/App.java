/*
 * Sets up process-wide state when the application starts. It stores itself in a static holder
 * reached through companion.getInstance(), opens a private preferences file, applies the saved
 * night-mode choice and forces an Arabic locale. On versions below P it also replaces the system
 * fonts, and it writes first-run defaults. It creates the single DatabaseHelper lazily and hands
 * it out through getDb(). Its boolean and int preference accessors fall back to false, 0 or null
 * while the preferences are not yet loaded.
 */
package com.telvatro.fastdialer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.bundled.BundledEmojiCompatConfig;
import android.support.v7.app.AppCompatDelegate;

import com.telvatro.fastdialer.utils.DatabaseHelper;
import com.telvatro.fastdialer.utils.TypefaceUtil;

import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Locale;

public final class App extends Application {
    private SharedPreferences prefs;
    /**
     * DatabaseFactory builds the helper on the first getDb() call, and later calls reuse it.
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private final kotlin.Lazy dbLazy = kotlin.LazyKt.lazy(new DatabaseFactory(this));

    /**
     * With a notNull delegate, reading the value before setInstance has run throws
     * IllegalStateException, so getInstance() works only after onCreate has started.
     */
    private static final kotlin.properties.ReadWriteProperty instanceDelegate = kotlin.properties.Delegates.INSTANCE.notNull();

    public static final class Companion {
        /**
         * This property reference is passed to the delegate's getValue and setValue, and index 0
         * is its only entry.
         */
        static final KProperty[] delegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(App.Companion.class), "instance", "getInstance()Lcom/telvatro/fastdialer/app/App;"))};

        private Companion() {
        }

        private final void setInstance(App app) {
            instanceDelegate.setValue(this, App.Companion.delegates[0], app);
        }

        public final App getInstance() {
            return (App) instanceDelegate.getValue(this, App.Companion.delegates[0]);
        }
    }

    public static final App.Companion companion = new App.Companion();

    @Override
    public void onCreate() {
        // The instance is set first so that code run later in onCreate, and any class calling
        // getInstance(), can find it.
        companion.setInstance(this);
        // All getters and setters below go through this one file.
        this.prefs = this.getSharedPreferences("popupDictSettingFile", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install gets night mode off. Any value other than 0
        // or 1 leaves the default night mode untouched.
        int themeMode = this.getIntPref(PrefKeys.contactKeys.getThemeKey());
        if (themeMode == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (themeMode == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate();
        this.forceArabicLocale();
        // The asset fonts are swapped in only below Android P, and P and later keep the platform
        // fonts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            TypefaceUtil.instance.applyFonts(this.getApplicationContext());
        }

        EmojiCompat.init(new BundledEmojiCompatConfig(this));
        // This runs after prefs is set. Because of the initialized flag, the defaults are written
        // only on the first launch, and a later choice about showing contact names is not
        // overwritten.
        this.initDefaultSettings();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // If the database was never used, getDb() creates the helper here just to close it.
        this.getDb().close();
    }

    /**
     * Returns Unit once the write is queued with apply(), which saves it asynchronously. Returns
     * null while prefs is unset, before onCreate.
     */
    public final Unit setBooleanPref(String name, boolean value) {
        SharedPreferences prefs = this.prefs;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                SharedPreferences.Editor updated = editor.putBoolean(name, value);
                if (updated != null) {
                    updated.apply();
                    return Unit.INSTANCE;
                }
            }
        }

        return null;
    }

    /**
     * Same contract as setBooleanPref, for int values.
     */
    public final Unit setIntPref(String name, int value) {
        SharedPreferences prefs = this.prefs;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                SharedPreferences.Editor updated = editor.putInt(name, value);
                if (updated != null) {
                    updated.apply();
                    return Unit.INSTANCE;
                }
            }
        }

        return null;
    }

    public final boolean getBooleanPref(String name) {
        SharedPreferences prefs = this.prefs;
        // Gives false both for a missing key and before onCreate has loaded the preferences.
        return prefs != null ? prefs.getBoolean(name, false) : false;
    }

    public final int getIntPref(String name) {
        SharedPreferences prefs = this.prefs;
        // Gives 0 both for a missing key and before the preferences are loaded, so 0 also acts as
        // each int setting's default.
        return prefs != null ? prefs.getInt(name, 0) : 0;
    }

    private final void forceArabicLocale() {
        Resources res = this.getResources();
        Configuration conf = res.getConfiguration();
        Configuration newConf = new Configuration(conf);
        Locale locale = new Locale("ar");
        // On API 17 and later both the locale and a matching layout direction are set, so Arabic
        // gives right-to-left layouts. Older versions get only the locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            newConf.setLayoutDirection(locale);
            newConf.setLocale(locale);
        } else {
            newConf.locale = locale;
        }

        // The resources' configuration is updated in place on every version.
        res.updateConfiguration(newConf, res.getDisplayMetrics());
    }

    private final void initDefaultSettings() {
        // The initialized flag is written last, so defaults are applied again on a later start if
        // the earlier write did not complete.
        if (!this.getBooleanPref(PrefKeys.contactKeys.getInitializedKey())) {
            this.setBooleanPref(PrefKeys.contactKeys.getShowContactNameKey(), true);
            this.setBooleanPref(PrefKeys.contactKeys.getInitializedKey(), true);
        }

    }

    public final DatabaseHelper getDb() {
        return (DatabaseHelper) this.dbLazy.getValue();
    }

    public static final kotlin.properties.ReadWriteProperty getInstanceDelegate() {
        return instanceDelegate;
    }
}
