/* Stand-in for ActiveAndroid (no registry serves it): new Select().from(X.class)... reads rows. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
