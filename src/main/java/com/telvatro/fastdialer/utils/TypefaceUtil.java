/*
 * Replaces Android's built-in typefaces with fonts from the app's assets by writing into
 * Typeface's private static fields through reflection. applyFonts loads the faces and, on Lollipop
 * and later, merges the named sans-serif families into the system font map. It then overwrites the
 * static SANS_SERIF, SERIF, DEFAULT, DEFAULT_BOLD and MONOSPACE fields and replaces the per-style
 * default array. Each reflective step catches its own failure, so a field missing on some device
 * skips only that step.
 */
package com.telvatro.fastdialer.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.internal.TypeIntrinsics;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class TypefaceUtil {
    public final void applyFonts(Context context) {
        Typeface regular = this.loadFont(1, context);
        Typeface light = this.loadFont(1, context);
        Typeface condensed = this.loadFont(6, context);
        Typeface thin = this.loadFont(7, context);
        Typeface medium = this.loadFont(8, context);
        // The system font map is only touched from Lollipop on, while the static fields below are
        // set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Map<String, Typeface> fontMap = new HashMap<>();
            fontMap.put("sans-serif", regular);
            fontMap.put("sans-serif-light", light);
            fontMap.put("sans-serif-condensed", condensed);
            fontMap.put("sans-serif-thin", thin);
            fontMap.put("sans-serif-medium", medium);
            this.setSystemFontMap(fontMap);
        }

        // Every call creates a fresh Typeface from the asset, so these fields get separate objects
        // from the ones in the font map.
        this.setStaticTypeface("SANS_SERIF", this.loadFont(1, context));
        this.setStaticTypeface("SERIF", this.loadFont(1, context));
        this.setStaticTypeface("DEFAULT", this.loadFont(1, context));
        this.setStaticTypeface("DEFAULT_BOLD", this.loadFont(2, context));
        this.setStaticTypeface("MONOSPACE", this.loadFont(1, context));
        this.setDefaultTypefaces(context);
    }

    // Merges the given fonts into Typeface's hidden system font map via reflection.
    private final void setSystemFontMap(Map<String, Typeface> fonts) {
        try {
            Field field = Typeface.class.getDeclaredField("sSystemFontMap");
            field.setAccessible(true);
            Map systemMap = null;
            // If the field holds a Map, the given families are merged into it and replace entries
            // with the same names. Otherwise the given map becomes the whole system map.
            if (field.get(null) instanceof Map) {
                systemMap = TypeIntrinsics.asMutableMap(field.get(null));
            }

            if (systemMap != null) {
                systemMap.putAll(fonts);
            } else {
                systemMap = fonts;
            }

            field.set(null, systemMap);
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            Log.e("TypefaceUtil", "Can not set custom fonts, NoSuchFieldException");
        } catch (IllegalAccessException e) {
            Log.e("TypefaceUtil", "Can not set custom fonts, IllegalAccessException");
        }

    }

    private final void setStaticTypeface(String fieldName, Typeface typeface) {
        try {
            // getDeclaredField finds only fields declared on Typeface itself, not inherited ones.
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("Can not set custom font ");
            message.append(typeface.toString());
            message.append(" instead of ");
            message.append(fieldName);
            Log.e("TypefaceUtil", message.toString());
        }

    }

    private final Typeface loadFont(int fontId, Context context) {
        Typeface typeface;
        // Ids 2 and 4 load the bold asset. Every other id, unknown ones included, loads the
        // regular asset.
        switch (fontId) {
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dubai-Regular.ttf");
                return typeface;
            case 2:
            case 4:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dubai-Bold.ttf");
                return typeface;
            default:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dubai-Regular.ttf");
                return typeface;
        }
    }

    private final void setDefaultTypefaces(Context context) {
        Typeface regular = this.loadFont(1, context);
        Typeface bold = this.loadFont(2, context);

        try {
            Field field = Typeface.class.getDeclaredField("sDefaults");
            field.setAccessible(true);
            // Typeface keeps one default face per style, indexed NORMAL, BOLD, ITALIC, BOLD_ITALIC
            // (0 to 3), so the italic styles get the upright regular and bold faces here.
            field.set(null, new Typeface[]{regular, bold, regular, bold});
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    private TypefaceUtil() {
    }

    static {
        instance = new TypefaceUtil();
    }

    public static final TypefaceUtil instance;
}
