/*
 * ActiveAndroid table of ledger rows, each an amount and its narration kept as text, read all at
 * once with getAllGameLedger.
 */
package com.app.prm.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A ledger row: amount and narration.
 */
@Table(name = "GameLedger")
public class GameLedger extends Model {
    @Column(name = "tr_amount")
    public String tr_amount;

    @Column(name = "tr_narretion")
    public String tr_narretion;

    /**
     * No filter or order clause, so every row comes back in the query's default order.
     */
    public static List<GameLedger> getAllGameLedger() {
        return new Select().from(GameLedger.class).execute();
    }
}
