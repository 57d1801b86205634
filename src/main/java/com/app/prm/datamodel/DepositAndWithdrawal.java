/*
 * ActiveAndroid table of deposit and withdrawal requests, with every value kept as text. Rows are
 * read and cleared per user_id, so several users' rows can sit side by side.
 */
package com.app.prm.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A deposit or withdrawal request of a user and its status.
 */
@Table(name = "DepositAndWithdrawal")
public class DepositAndWithdrawal extends Model {
    @Column(name = "request_amt")
    public String request_amt;

    @Column(name = "narretion")
    public String narretion;

    @Column(name = "user_id")
    public String user_id;

    @Column(name = "status")
    public String status;

    @Column(name = "request_date")
    public String request_date;

    /**
     * Marks whether the row is a deposit or a withdrawal; same spelling as the form field of the
     * request call.
     */
    @Column(name = "deposit_widthdro")
    public String deposit_widthdro;

    public static List<DepositAndWithdrawal> getDepositAndByUserId(String user_id) {
        return new Select().from(DepositAndWithdrawal.class).where("user_id = ?", user_id).execute();
    }

    /**
     * Removes only that user's rows and leaves all others in place.
     */
    public static void deleteBydwByUserId(String user_id) {
        new Delete().from(DepositAndWithdrawal.class).where("user_id = ?", user_id).execute();
    }
}
