/*
 * ActiveAndroid table of market results, with open and close held as raw JSON text for the reader
 * to parse.
 */
package com.app.prm.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A market's result: its open and close JSON, each {akar, pati}.
 */
@Table(name = "BazarNewsData")
public class BazarNewsData extends Model {
    @Column(name = "market_name")
    public String market_name;

    @Column(name = "open")
    public String open;

    @Column(name = "close")
    public String close;

    /**
     * Every row, unfiltered, in the order the query returns them.
     */
    public static List<BazarNewsData> getAllBazarNews() {
        return new Select().from(BazarNewsData.class).execute();
    }
}
