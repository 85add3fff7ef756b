/*
 * Fixes the names App stores its preferences under. Three are constants and four are getters on
 * the single ContactKeys instance, so callers use either PrefKeys.ContactKeys.X or
 * PrefKeys.contactKeys.getX(). The strings are the stored keys, so renaming one means the value
 * saved under the old name is no longer read.
 */
package com.telvatro.fastdialer.app;

/**
 * Names of the values App keeps in its preferences file.
 */
public final class PrefKeys {
    /**
     * The only instance; the private constructor keeps any other from being made.
     */
    public static final PrefKeys.ContactKeys contactKeys = new PrefKeys.ContactKeys();

    private PrefKeys() {
    }

    public static final class ContactKeys {
        /**
         * 0 calls on long press only, 1 calls on a tap, 2 asks before calling.
         */
        public static final String SELECTION_METHOD = "selection_method";
        /**
         * Whether the contact added last came with a photo.
         */
        public static final String INCLUDE_PROFILE_PHOTO = "include_profile_photo";
        /**
         * The id of the contact added last, whose tile the style dialog changes.
         */
        public static final String LAST_SELECTED_INDEX = "last_selected_index";

        private ContactKeys() {
        }

        /**
         * 1 is night, 0 day.
         */
        public final String getThemeKey() {
            return "theme";
        }

        /**
         * 0 oldest first, 1 newest first, 2 most called, 3 manual order.
         */
        public final String getSortKey() {
            // In SortTest, with clicks Bob 2, Cat 1 and Ann 0, the value 2 shows Bob Cat Ann.
            return "sort";
        }

        public final String getInitializedKey() {
            return "initialized";
        }

        /**
         * Shows the contact's name on its tile; App turns it on at first run.
         */
        public final String getShowContactNameKey() {
            return "show_contact_name";
        }
    }
}
