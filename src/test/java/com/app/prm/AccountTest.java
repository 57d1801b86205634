/*
 * Drives the account screens as a user would, under Robolectric: each test starts the app from its
 * splash, follows the intent that each screen starts, types into the real fields and clicks the
 * real buttons. It then checks toasts, the message dialog, the stored user and the
 * "ISCHECKFORLOGIN" flag in preferences. Every test registers under a new name, so tests that run
 * against the same server do not clash. Sign up, logout and login each change that flag, and a
 * later splash start shows that the flag alone decides whether login or main opens.
 */
package com.app.prm;

import static com.app.prm.AppTest.dialogText;
import static com.app.prm.AppTest.follow;
import static com.app.prm.AppTest.login;
import static com.app.prm.AppTest.newName;
import static com.app.prm.AppTest.next;
import static com.app.prm.AppTest.register;
import static com.app.prm.AppTest.startFromSplash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.prm.datamodel.UserDetail;
import com.app.prm.fragment.HomeFragment;
import com.app.prm.helper.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Splash routing, sign up, log in, forgot password, my profile and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void signUpStoresTheUserAndTheNextStartOpensMain() {
        String name = newName();
        SMPlayMainActivity main = register(name, "9111111111");
        // The register helper picks spinner position 0, and the stored user's account type "B"
        // comes from that choice.
        assertEquals(name, UserDetail.getUser().username);
        assertEquals("B", UserDetail.getUser().account_type);
        // The splash reads this flag. Because sign up set it to true, the next start opens main
        // and skips login.
        assertTrue(PreferencesManager.getPreferenceBooleanByKey(main, "ISCHECKFORLOGIN"));
        assertEquals(SMPlayMainActivity.class, startFromSplash().getClass());
    }

    @Test
    public void signUpChecksTheFormAndShowsTheServersRefusal() {
        String name = newName();
        SMPlayMainActivity main = register(name, "9222222222");
        // Logging out first sends the splash to login, because the sign-up screen is only reached
        // through login's register button.
        main.logoutApp(main);
        SMPlayLoginActivity login = (SMPlayLoginActivity) startFromSplash();
        login.register_btn.performClick();
        SMPlaySignUpActivity signUp = (SMPlaySignUpActivity) follow(login);
        // An empty form is refused locally with a toast, and no reply dialog appears.
        signUp.signup_btn.performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        signUp.input_user_name_txt.setText(name);
        signUp.input_password_edit_txt.setText("secret1");
        signUp.input_confirm_password_edit_txt.setText("secret2");
        signUp.input_mobile_edit_txt.setText("9333333333");
        signUp.signup_btn.performClick();
        // Every field is filled here, so the only refusal left is the password mismatch.
        assertEquals("Password and confirm password do not match", ShadowToast.getTextOfLatestToast());

        signUp.input_confirm_password_edit_txt.setText("secret1");
        // Position 1 makes the listener set account_type to "P". The listener runs after layout,
        // so the test waits for it.
        signUp.account_detail_spinner.setSelection(1);
        AppTest.waitFor(() -> signUp.account_type.equals("P"));
        // The expected toast has the same text as the one at the start of the test, so the reset
        // makes sure the check sees a new toast.
        ShadowToast.reset();
        signUp.signup_btn.performClick();
        // Type "P" needs the account number field as well. It is still empty, so the form is
        // refused again.
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        signUp.account_num_edit_txt.setText("9333333333");
        signUp.signup_btn.performClick();
        // The name was registered at the top of this test, so the server refuses it. The dialog
        // shows its message, a newline and the reason.
        assertEquals("UserName allready registerd..\nUser name " + name + " is taken", dialogText());
    }

    @Test
    public void logoutClearsTheUserAndLoginRoutesAUserToMain() {
        String name = newName();
        SMPlayMainActivity main = register(name, "9444444444");
        // Drawer row 16 logs out. The asserts below show that it starts login, clears the flag and
        // removes the stored user.
        main.onClickNavigationItem(main, 16);
        assertEquals(SMPlayLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesManager.getPreferenceBooleanByKey(main, "ISCHECKFORLOGIN"));
        assertNull(UserDetail.getUser());
        assertEquals(SMPlayLoginActivity.class, startFromSplash().getClass());

        // Logs in with "secret1", the password that the register helper always sets.
        assertEquals(SMPlayMainActivity.class, login(name, "secret1").getClass());
        assertEquals("0", UserDetail.getUser().user_type);
        // Preferences are app-wide, so main's context reads the flag that the login screen wrote.
        assertTrue(PreferencesManager.getPreferenceBooleanByKey(main, "ISCHECKFORLOGIN"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongDetails() {
        SMPlayLoginActivity login = (SMPlayLoginActivity) startFromSplash();
        login.input_email_edit_txt.setText("admin");
        login.login_btn.performClick();
        // Only the name is filled, so the refusal is a toast and no call is made.
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        login.input_password_edit_txt.setText("wrong");
        login.login_btn.performClick();
        assertEquals("Enter valid user login detail\nWrong password", dialogText());

        login.input_email_edit_txt.setText(newName());
        login.login_btn.performClick();
        // The wrong-password dialog may still be showing until the new reply arrives, so the test
        // waits on the ending rather than asserting at once.
        AppTest.waitFor(() -> dialogText().endsWith("No such user"));
        assertFalse(PreferencesManager.getPreferenceBooleanByKey(login, "ISCHECKFORLOGIN"));
    }

    @Test
    public void forgotPasswordOpensAWhatsappChat() {
        SMPlayLoginActivity login = (SMPlayLoginActivity) startFromSplash();
        login.label_forgot.performClick();
        // The forgot link starts a VIEW intent with a chat URL. Encoded spaces are turned back to
        // plain spaces before comparing.
        Intent chat = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=919000000000&text=I want to reset my password..",
                chat.getData().toString().replace("%20", " "));
    }

    @Test
    public void myProfileUpdatesTheUserKeptAfterTheNextLogin() {
        String name = newName();
        // Spinner position 2 stores account type "T", as the wait below confirms.
        SMPlayMainActivity main = register(name, "9555555555", 2);
        // Drawer row 1 opens the sign-up screen in update mode, with its fields filled from the
        // stored user.
        main.onClickNavigationItem(main, 1);
        SMPlaySignUpActivity profile = (SMPlaySignUpActivity) next(main);
        assertEquals("Update your account", profile.title_txt.getText().toString());
        assertEquals("9555555555", profile.input_mobile_edit_txt.getText().toString());
        assertEquals("12345678", profile.account_num_edit_txt.getText().toString());
        AppTest.waitFor(() -> profile.account_type.equals("T"));
        assertEquals("Tez App", profile.account_detail_spinner.getSelectedItem());
        // the main screen shows Home again, and Back from there closes it
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertNotNull(main.findViewById(R.id.recycler_view_game_name));
        main.onBackPressed();
        assertTrue(main.isFinishing());

        profile.input_mobile_edit_txt.setText("9666666666");
        profile.input_password_edit_txt.setText("changed1");
        profile.input_confirm_password_edit_txt.setText("changed1");
        // A password is entered with its confirmation, because update runs the same mismatch check
        // as sign up.
        profile.signup_btn.performClick();
        assertEquals("User profile is successfully updated", dialogText());
        assertEquals("9666666666", UserDetail.getUser().mobile_no);
        assertEquals("T", UserDetail.getUser().account_type);

        main.logoutApp(main);
        // Logs in with the new mobile number as the login name. The name and type kept from before
        // show that the update changed the server's record, not only the local copy.
        assertEquals(SMPlayMainActivity.class, login("9666666666", "changed1").getClass());
        assertEquals(name, UserDetail.getUser().username);
        assertEquals("9666666666", UserDetail.getUser().mobile_no);
        assertEquals("T", UserDetail.getUser().account_type);
    }
}
