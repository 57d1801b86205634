/*
 * ActiveAndroid table of the current game's number boxes, with the points typed for each held in
 * katamount. @Expose marks the three fields Gson writes when it is set to skip unannotated fields,
 * which keeps the Model's own fields out.
 */
package com.app.prm.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A number box of the current game with the points typed for it.
 */
@Table(name = "GameBox")
public class GameBox extends Model {
    @Expose
    @Column(name = "pananumber")
    public String pananumber;

    @Expose
    @Column(name = "PanaMasterKey")
    public String PanaMasterKey;

    @Expose
    @Column(name = "katamount")
    public String katamount;

    /**
     * Finds a box by its key; executeSingle gives the first match.
     */
    public static GameBox getByPanaMasterKey(String PanaMasterKey) {
        return new Select().from(GameBox.class).where("PanaMasterKey = ?", PanaMasterKey).executeSingle();
    }

    public static List<GameBox> getAllGameBox() {
        return new Select().from(GameBox.class).execute();
    }

    /**
     * Clears every box row.
     */
    public static void deleteAllGamebBox() {
        new Delete().from(GameBox.class).execute();
    }
}
