/*
 * ActiveAndroid table of the signed-in user's profile, with every field kept as text.
 * BaseActivity.logoutApp deletes all its rows, and callNetBalanceApi and PlayedGame read user_id
 * from getUser.
 */
package com.app.prm.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * The logged-in user, stored as the only row.
 */
@Table(name = "UserDetail")
public class UserDetail extends Model {
    @Column(name = "user_id")
    public String user_id;

    @Column(name = "first_name")
    public String first_name;

    @Column(name = "email")
    public String email;

    @Column(name = "username")
    public String username;

    @Column(name = "bank_name")
    public String bank_name;

    @Column(name = "bank_ifsc")
    public String bank_ifsc;

    @Column(name = "ac_no")
    public String ac_no;

    @Column(name = "ac_holder_name")
    public String ac_holder_name;

    @Column(name = "mobile_no")
    public String mobile_no;

    @Column(name = "account_type")
    public String account_type;

    @Column(name = "user_type")
    public String user_type;

    /**
     * Takes the first row with no filter, so it is the current user only while the table holds a
     * single row; with no rows executeSingle gives null.
     */
    public static UserDetail getUser() {
        return new Select().from(UserDetail.class).executeSingle();
    }

    /**
     * Looks the user up by id instead of taking the first row.
     */
    public static UserDetail getUserByUserId(String user_id) {
        return new Select().from(UserDetail.class).where("user_id = ?", user_id).executeSingle();
    }
}
