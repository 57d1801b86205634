package com.app.prm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Shared steps: starting the app from its launcher and waiting for the stand-in's replies. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** Runs the splash for its 3 s and gives the screen it opens. */
    static Activity startFromSplash() {
        // screens started earlier (by a logout, say) are left behind
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // setup() runs create, start and resume, so the splash schedules its delayed start here.
        Activity splash = Robolectric.buildActivity(SMPlaySplashActivity.class).setup().get();
        // This advances the looper's scheduled time by 3 s without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash);
    }

    /** Creates and shows the activity that from started last. */
    static Activity follow(Activity from) {
        // getNextStartedActivity consumes the intent, so a second follow for the same start gets
        // null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Building with the intent keeps its extras, such as GAMENAME, for the new screen.
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class comes from the intent's component; an unknown name fails the test instead
            // of returning null.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the stand-in's reply has been handled). */
    static void waitFor(BooleanSupplier condition) {
        // Replies arrive on other threads and are posted to the main looper. At most 500 rounds of
        // 20 ms give about 10 s before timing out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle handles a reply that arrived during the final sleep before the condition
        // is judged.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits for the activity to start another one and shows that. */
    static Activity next(Activity from) {
        // peek leaves the intent in place so follow can still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    /** The text of the message dialog shown last, once one is showing. */
    static String dialogText() {
        // Only a showing dialog with msg_txt counts, so toasts and plain alert dialogs are
        // skipped. If an older message dialog is still the latest, its text returns at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt)).getText().toString();
    }

    /**
     * This counter is shared by every test in the same JVM.
     */
    static int users;

    /** A user name that no run has taken yet. */
    static String newName() {
        // Millis mod 10^8 repeats every 100000 s (about 27.8 h); the counter separates names made
        // within one run, e.g. "user12345678x0", then "x1".
        return "user" + System.currentTimeMillis() % 100000000 + "x" + users++;
    }

    /** Signs up a new user with a bank account through the app's screens; gives the main screen. */
    static SMPlayMainActivity register(String username, String mobile) {
        // Position 0 is the bank account type, which is why the bank fields are filled below.
        return register(username, mobile, 0);
    }

    /** Signs up a new user whose account type is at that spinner position (2 is "Tez App"). */
    static SMPlayMainActivity register(String username, String mobile, int accountType) {
        SMPlayLoginActivity login = (SMPlayLoginActivity) startFromSplash();
        login.register_btn.performClick();
        SMPlaySignUpActivity signUp = (SMPlaySignUpActivity) follow(login);
        signUp.input_user_name_txt.setText(username);
        signUp.input_password_edit_txt.setText("secret1");
        signUp.input_confirm_password_edit_txt.setText("secret1");
        signUp.input_mobile_edit_txt.setText(mobile);
        signUp.input_bank_name_txt.setText("State Bank");
        signUp.input_bank_ifsc_edit_txt.setText("SBIN0001");
        signUp.input_bank_holder_name_edit_txt.setText("Holder");
        signUp.account_num_edit_txt.setText("12345678");
        signUp.account_detail_spinner.setSelection(accountType);
        // Signing up before the listener copies the selection would send the previous account
        // type.
        waitFor(() -> signUp.account_detail_spinner.getSelectedItem().equals(signUp.acc_detail_type));
        signUp.signup_btn.performClick();
        // next waits for the sign up reply before main is started.
        return (SMPlayMainActivity) next(signUp);
    }

    /** Logs in through the login screen; gives the screen the app opens. */
    static Activity login(String user, String password) {
        SMPlayLoginActivity login = (SMPlayLoginActivity) startFromSplash();
        login.input_email_edit_txt.setText(user);
        login.input_password_edit_txt.setText(password);
        login.login_btn.performClick();
        return next(login);
    }

    /** One of the stand-in's own admin calls; gives its reply. */
    static String admin(String call) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://games.example/admin/" + call).openConnection();
            connection.setRequestMethod("POST");
            // The "\A" delimiter makes next() return the whole body as one token; an empty body
            // throws NoSuchElementException.
            try (Scanner reply = new Scanner(connection.getInputStream()).useDelimiter("\\A")) {
                return reply.next();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of a list row, bound by the list's own adapter, joined by " | ". */
    static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created, so rows that are not laid out on screen can still be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // This drops the leading " | " of the first text; a row with no TextView throws here.
        return texts(holder.itemView).substring(3);
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return " | " + ((TextView) view).getText();
        }
        StringBuilder texts = new StringBuilder();
        // Children are visited in order, depth first, so texts appear in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Picks a drawer row and gives the list that its fragment shows, once it has rows. */
    static RecyclerView openList(SMPlayMainActivity main, int position) {
        main.onClickNavigationItem(main, position);
        // Idling runs the fragment transaction before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for at least one row means an empty list times out.
        waitFor(() -> list(main) != null && list(main).getAdapter() != null && list(main).getAdapter().getItemCount() > 0);
        return list(main);
    }

    static RecyclerView list(SMPlayMainActivity main) {
        // The fragment's view is null until it is created, which list() reports as null.
        View content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        return content == null ? null : (RecyclerView) content.findViewById(R.id.recycler_view_played_game);
    }

    @Test
    public void firstStartLandsOnLogin() {
        assertEquals(SMPlayLoginActivity.class, startFromSplash().getClass());
    }
}
