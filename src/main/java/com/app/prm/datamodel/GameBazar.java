/*
 * ActiveAndroid table caching the market list. SMPlayAdminPanelActivity empties it with
 * deleteBazar, saves each market from the server, then reads the whole table back with
 * getAllBazar.
 */
package com.app.prm.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A market with its open and close time and its open flag ("0" closed).
 */
@Table(name = "GameBazar")
public class GameBazar extends Model {
    @Column(name = "BazarMasterName")
    public String BazarMasterName;

    @Column(name = "open_time")
    public String open_time;

    @Column(name = "close_time")
    public String close_time;

    /**
     * The market's key as sent by the server.
     */
    @Column(name = "BazarMasterKey")
    public String BazarMasterKey;

    @Column(name = "market_open_close")
    public String market_open_close;

    public static List<GameBazar> getAllBazar() {
        return new Select().from(GameBazar.class).execute();
    }

    /**
     * Removes every row, with no filter.
     */
    public static void deleteBazar() {
        new Delete().from(GameBazar.class).execute();
    }
}
