package com.app.prm.datamodel;

/**
 * One entry of a fixed list: a drawer row (icon and name), a game name, or a rate row.
 */
public class DataModel {
    public int icon;
    public String name, costfor, comm_value;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    /**
     * Fields a constructor leaves unset stay 0 or null, e.g. icon is 0 for a name-only entry.
     */
    public DataModel(String name) {
        this.name = name;
    }

    public DataModel(String name, String costfor, String comm_value) {
        this.name = name;
        this.costfor = costfor;
        this.comm_value = comm_value;
    }
}
