/*
 * Stand-in for ActiveAndroid (no registry serves it): the table and an optional where clause of a
 * Select or Delete; the clause's values go to SQLite as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] arguments;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** The rows in the order they were saved; a Delete removes them and gives an empty list. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = ActiveAndroid.table(type);
        List<T> rows = new ArrayList<>();
        if (delete) {
            ActiveAndroid.database().delete(table, where, arguments);
            // A Delete gives an empty list here, where the library returns null.
            return rows;
        }
        try (Cursor cursor = ActiveAndroid.database().query(table, null, where, arguments, null, null, "Id")) {
            while (cursor.moveToNext()) {
                rows.add((T) Model.load(type, cursor));
            }
        }
        return rows;
    }

    /** The first row, or null when there is none. */
    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
