package com.telvatro.fastdialer.app;

import android.content.Context;

import com.telvatro.fastdialer.utils.DatabaseHelper;

import d.c.b.j;

final class DatabaseFactory extends j implements d.c.a.a_2<DatabaseHelper> {
    final App app;

    @Override
    public final DatabaseHelper b() {
        // Builds the helper from the application context passed in at construction.
        return new DatabaseHelper((Context) this.app);
    }

    DatabaseFactory(App app) {
        super(0);
        this.app = app;
    }
}
