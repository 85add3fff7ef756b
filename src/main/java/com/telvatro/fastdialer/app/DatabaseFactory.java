/*
 * Zero-argument Kotlin function that builds a DatabaseHelper bound to the given App. App passes it
 * to lazy, which calls invoke() once on first use.
 */
package com.telvatro.fastdialer.app;

import com.telvatro.fastdialer.utils.DatabaseHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DatabaseFactory extends Lambda<DatabaseHelper> implements Function0<DatabaseHelper> {
    final App app;

    @Override
    public final DatabaseHelper invoke() {
        return new DatabaseHelper(this.app);
    }

    DatabaseFactory(App app) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.app = app;
    }
}
