/*
 * Checks the main screen and what its drawer rows open. That covers the header, the balance and
 * contact buttons, and the home fragment with its results, ticker and game tiles. It also covers
 * the information lists, deposit and withdrawal requests, error replies and the update check.
 * Small helpers read the fragment in content_frame, the URL of the last started intent and the
 * update dialogs shown so far. Admin calls change results, deposits and the store version during a
 * test, and waitFor lets each reply arrive before rows are read. The update test puts the store
 * version back in a finally block.
 */
package com.app.prm;

import static com.app.prm.AppTest.admin;
import static com.app.prm.AppTest.dialogText;
import static com.app.prm.AppTest.newName;
import static com.app.prm.AppTest.openList;
import static com.app.prm.AppTest.register;
import static com.app.prm.AppTest.row;
import static com.app.prm.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.prm.adapter.DayndNightBazarAdapter;
import com.app.prm.datamodel.BazarNewsData;
import com.app.prm.datamodel.UserDetail;
import com.app.prm.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen, its drawer and the information screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static String started(SMPlayMainActivity main) {
        // Decodes encoded spaces and newlines so URLs compare with readable text. A newline
        // becomes the two characters backslash and n, which is why the expected strings hold
        // "\\n".
        return shadowOf(main).getNextStartedActivity().getData().toString().replace("%20", " ").replace("%0A", "\\n");
    }

    static View content(SMPlayMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** The text of a view of the fragment on screen, or "" while that fragment is not there. */
    static String text(SMPlayMainActivity main, int id) {
        // content() is null until the fragment has created its view, so text() gives "" and
        // waitFor keeps polling instead of failing.
        View view = content(main) == null ? null : content(main).findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The update dialogs shown so far. */
    static List<AlertDialog> updateDialogs() {
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only alert dialogs with exactly this message are counted, so other alerts shown
            // during a test are left out.
            if (dialog instanceof AlertDialog && "Please Update Your App!!".equals(shadowOf((AlertDialog) dialog).getMessage())) {
                dialogs.add((AlertDialog) dialog);
            }
        }
        return dialogs;
    }

    @Test
    public void mainScreenShowsDrawerHeaderBalanceAndContacts() {
        String name = newName();
        SMPlayMainActivity main = register(name, "9000000002");
        RecyclerView drawer = main.findViewById(R.id.nav_list);
        // The drawer has 19 rows, so positions run from 0 to 18.
        assertEquals(19, drawer.getAdapter().getItemCount());
        assertEquals("Game Rate", row(drawer, 2));
        assertEquals("How To Play", row(drawer, 18));
        // The balance comes from a server reply, so the test waits for it. A new user has 0.
        waitFor(() -> main.balance_txt.getText().toString().equals("0 ₹"));
        main.nav_menu_btn.performClick();
        assertEquals(name, main.user_name.getText().toString());
        assertEquals("0 ₹", main.balance_txt_nav_header.getText().toString());

        main.call_fab_btn.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The call button starts a DIAL intent, which only opens the dialer and does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000000", dial.getData().toString());
        main.whatsapp_fab_btn.performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919000000000&text=Hello", started(main));

        // a drawer row's tap goes through the adapter to selectItem
        drawer.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.game_name_cardview).performClick();
        // Row 3 is the notice. Its text comes from the server, so the test waits until it is not
        // empty.
        waitFor(() -> text(main, R.id.game_notice_txt).length() > 0);
        // The first Back returns from the notice to Home, after the looper has run the fragment
        // change. The second Back closes the screen.
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeOpensGamesShowsResultsTickerAndRefreshes() {
        SMPlayMainActivity main = register(newName(), "9000000003");
        View home = content(main);
        RecyclerView results = home.findViewById(R.id.recycler_view_day_night);
        // Four markets, matching the timing list and the admin panel.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 4);
        // Row 2 has no result yet, so both sides show the X placeholders.
        assertEquals("Kalyan | XXX-X X-XXX", row(results, 2));
        waitFor(() -> ((TextView) home.findViewById(R.id.marqueeText)).length() > 0);
        assertEquals("Welcome! Deposits are credited after confirmation.", ((TextView) home.findViewById(R.id.marqueeText)).getText().toString());

        // Declaring the open patti and refreshing fills only the open side, 128-1. The close side
        // stays as X until its result is declared below.
        admin("result?market=3&session=open&patti=128");
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        waitFor(() -> row((RecyclerView) content(main).findViewById(R.id.recycler_view_day_night), 2).equals("Kalyan | 128-1 X-XXX"));
        admin("result?market=3&session=close&patti=550");
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        waitFor(() -> row((RecyclerView) content(main).findViewById(R.id.recycler_view_day_night), 2).equals("Kalyan | 128-1 0-550"));

        // The home deposit and withdraw tiles both open the same greeting chat, unlike drawer row
        // 4, which sends a message for each choice.
        home.findViewById(R.id.deposit).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919000000000&text=Hello", started(main));
        home.findViewById(R.id.withdraw).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919000000000&text=Hello", started(main));

        RecyclerView games = home.findViewById(R.id.recycler_view_game_name);
        // Tile 1 opens the single-game screen with GAMENAME "Jodi". Tile 6 opens the sangam screen
        // instead.
        games.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent jodi = shadowOf(main).getNextStartedActivity();
        assertEquals(SMPlaySingleGameActivity.class.getName(), jodi.getComponent().getClassName());
        assertEquals("Jodi", jodi.getStringExtra("GAMENAME"));
        games.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent sangam = shadowOf(main).getNextStartedActivity();
        assertEquals(SMPlayHalfFullSangumActivity.class.getName(), sangam.getComponent().getClassName());
        assertEquals("Full Sangam", sangam.getStringExtra("GAMENAME"));
    }

    static String resultForm(String open, String close) {
        // Builds a one-row list with the results adapter, outside the app's flow, to test how the
        // adapter formats a row. A login activity only serves as the context.
        BazarNewsData news = new BazarNewsData();
        news.market_name = "M";
        news.open = open;
        news.close = close;
        List<BazarNewsData> list = new ArrayList<>();
        list.add(news);
        SMPlayLoginActivity activity = Robolectric.setupActivity(SMPlayLoginActivity.class);
        RecyclerView results = new RecyclerView(activity);
        results.setLayoutManager(new LinearLayoutManager(activity));
        results.setAdapter(new DayndNightBazarAdapter(activity, list));
        // Drops the market name and separator, leaving only the result text.
        return row(results, 0).substring("M | ".length());
    }

    @Test
    public void resultFormsCoverEachStageOfAResult() {
        String none = "{\"akar\":null,\"pati\":null}";
        // Each side falls back to X for any part that is unknown. The open side reads patti then
        // digit, and the close side reads digit then patti.
        assertEquals("XXX-X X-XXX", resultForm(none, none));
        assertEquals("128-1 X-XXX", resultForm("{\"akar\":\"1\",\"pati\":\"128\"}", none));
        // An open digit with no open patti shows as XXX-1, joined straight to the close side's
        // 4-220.
        assertEquals("XXX-14-220", resultForm("{\"akar\":\"1\",\"pati\":null}", "{\"akar\":\"4\",\"pati\":\"220\"}"));
        assertEquals("XXX-X 4-220", resultForm(none, "{\"akar\":\"4\",\"pati\":\"220\"}"));
        assertEquals("128-1 4-220", resultForm("{\"akar\":\"1\",\"pati\":\"128\"}", "{\"akar\":\"4\",\"pati\":\"220\"}"));
        // Unparsable open text is shown like a missing result, so the row still renders.
        assertEquals("XXX-X X-XXX", resultForm("not json", none));
    }

    @Test
    public void gameRateListsEachGamesRate() {
        SMPlayMainActivity main = register(newName(), "9000000004");
        RecyclerView rates = openList(main, 2);
        // One rate per game, seven in all, written as points:payout followed by the game name.
        assertEquals(7, rates.getAdapter().getItemCount());
        assertEquals("10:95(Single)", row(rates, 0));
        assertEquals("10:100000(Full Sangam)", row(rates, 6));
    }

    @Test
    public void noticeShowsTheServersNotice() {
        SMPlayMainActivity main = register(newName(), "9000000008");
        main.onClickNavigationItem(main, 3);
        waitFor(() -> text(main, R.id.game_notice_txt).equals("Results are declared at each market's close time."));
    }

    @Test
    public void gameTimingListsTheMarketsWithTheirTimes() {
        SMPlayMainActivity main = register(newName(), "9000000009");
        RecyclerView timing = openList(main, 5);
        assertEquals(4, timing.getAdapter().getItemCount());
        // Each timing row shows the market name, then its open and close times.
        assertEquals("Kalyan | Open 15:45   Close 17:45", row(timing, 2));
    }

    @Test
    public void howToPlayShowsItsText() {
        SMPlayMainActivity main = register(newName(), "9000000010");
        // How To Play is fixed text with no server call, so running the looper once is enough.
        main.onClickNavigationItem(main, 18);
        shadowOf(main.getMainLooper()).idle();
        assertTrue(text(main, R.id.how_to_play_txt).startsWith("How to play Description"));
    }

    @Test
    public void depositWithdrawalDialogOpensWhatsappWithEachMessage() {
        SMPlayMainActivity main = register(newName(), "9000000005");
        main.onClickNavigationItem(main, 4);
        // Row 4 shows a dialog whose two radio buttons each open a chat with their own message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.radioDeposit).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919000000000&text=Sir I want to deposit money\\n", started(main));
        dialog.findViewById(R.id.radioWithdrawal).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919000000000&text=Sir I want to withdrawal money\\n", started(main));
    }

    /** Requests a deposit on the request screen on show; gives the request's number. */
    static String request(SMPlayMainActivity main, String amount) {
        ((TextView) content(main).findViewById(R.id.acc_no_edittext)).setText(amount);
        content(main).findViewById(R.id.submit_btn).performClick();
        // Keeps only the digits of the sent message, which are the request number.
        return dialogText().replaceAll("\\D", "");
    }

    @Test
    public void depositRequestsMoveTheBalanceOnceTheStandInConfirmsThem() {
        SMPlayMainActivity main = register(newName(), "9000000006");
        main.onClickNavigationItem(main, 17);
        shadowOf(main.getMainLooper()).idle();
        View deposit = content(main);
        deposit.findViewById(R.id.submit_btn).performClick();
        // An empty amount is refused with a toast before any call.
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        ((TextView) deposit.findViewById(R.id.acc_no_edittext)).setText("500");
        ((TextView) deposit.findViewById(R.id.comment_edittext)).setText("first");
        deposit.findViewById(R.id.submit_btn).performClick();
        String sent = dialogText();
        assertTrue(sent, sent.matches("Deposit request \\d+ is sent"));
        String id = sent.replaceAll("\\D", "");
        String second = request(main, "300");
        String third = request(main, "100");

        RecyclerView history = content(main).findViewById(R.id.recycler_view_played_game);
        // The history lists all three requests, oldest first, each marked Pending until an admin
        // acts on it.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 3);
        assertTrue(row(history, 0).endsWith("| first | Deposit | 500 ₹ | Pending"));

        admin("deposit?id=" + id + "&action=confirm");
        admin("deposit?id=" + second + "&action=confirm");
        admin("deposit?id=" + third + "&action=reject");
        // Reopening row 17 reloads the history. The first row may still show its old status for a
        // moment, so the test waits for Confirm.
        RecyclerView updated = openList(main, 17);
        waitFor(() -> row(updated, 0).endsWith("Confirm"));
        assertTrue(row(updated, 1).endsWith("| Deposit | 300 ₹ | Confirm"));
        assertTrue(row(updated, 2).endsWith("| Deposit | 100 ₹ | Reject"));

        ((TextView) content(main).findViewById(R.id.acc_no_edittext)).setText("900");
        ((TextView) content(main).findViewById(R.id.radioWithdrawal)).performClick();
        content(main).findViewById(R.id.submit_btn).performClick();
        // 500 + 300 confirmed makes 800. The rejected 100 adds nothing, so withdrawing 900 is
        // refused.
        assertEquals("Withdrawal is above your balance", dialogText());

        RecyclerView ledger = openList(main, 14);
        // Row 14 lists only credits that went through, which here are the two confirmed deposits.
        assertEquals(2, ledger.getAdapter().getItemCount());
        assertEquals("1 | Deposit request " + id + " | 500 ₹", row(ledger, 0));
        assertEquals("2 | Deposit request " + second + " | 300 ₹", row(ledger, 1));
        main.callNetBalanceApi(main, main.balance_txt);
        waitFor(() -> main.balance_txt.getText().toString().equals("800 ₹"));
    }

    @Test
    public void screensLeftBeforeTheirRepliesLeaveTheLastOneWorking() {
        SMPlayMainActivity main = register(newName(), "9000000012");
        waitFor(() -> main.balance_txt.length() > 0);
        // Taps eight rows in a row, so replies for earlier screens arrive after those screens have
        // been replaced. Only the last one, row 3, should show its result.
        for (int position : new int[]{0, 2, 5, 13, 14, 15, 17, 3}) {
            main.onClickNavigationItem(main, position);
        }
        waitFor(() -> text(main, R.id.game_notice_txt).equals("Results are declared at each market's close time."));
        // A further second lets late replies arrive. None of them may leave the progress dialog
        // showing.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(!main.progressDialog.isShowing());
    }

    @Test
    public void errorStatusesReachEachCallsFailure() {
        SMPlayMainActivity main = register(newName(), "9000000013");
        SMPlaySingleGameActivity game = GameTest.openGame(main, 6);
        // the server no longer knows the stored user, and answers its calls with an error status
        UserDetail user = UserDetail.getUser();
        // Saving user id "0" makes the server answer this user's calls with an error status.
        user.user_id = "0";
        user.save();
        GameTest.tapMarket(game, 0);
        GameTest.points(game, 3, "10");
        // The play's failure shows the connection message.
        assertEquals("Unable To Establish Connection With Server", GameTest.play(game));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();

        main.onClickNavigationItem(main, 17);
        shadowOf(main.getMainLooper()).idle();
        waitFor(() -> !main.progressDialog.isShowing());
        ((TextView) content(main).findViewById(R.id.acc_no_edittext)).setText("500");
        content(main).findViewById(R.id.submit_btn).performClick();
        // The deposit call has its own failure message.
        assertEquals("Check internet connection first", dialogText());

        main.onClickNavigationItem(main, 1);
        SMPlaySignUpActivity profile = (SMPlaySignUpActivity) AppTest.next(main);
        profile.signup_btn.performClick();
        assertTrue(profile.progressDialog.isShowing());
        // The profile update shows progress while its call runs and hides it when the call fails.
        waitFor(() -> !profile.progressDialog.isShowing());
    }

    @Test
    public void updateCheckAsksForTheStoresNewerVersionOnly() {
        SMPlayMainActivity main = register(newName(), "9000000007");
        waitFor(() -> main.balance_txt.length() > 0);
        // The version check answers some time after start, so a second passes before the test
        // checks that no update dialog appeared.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(updateDialogs().isEmpty());
        // The store now reports a newer version, so a new main screen shows exactly one update
        // dialog. Its positive button opens the app's store page.
        admin("store?version=1.1");
        try {
            SMPlayMainActivity again = Robolectric.setupActivity(SMPlayMainActivity.class);
            waitFor(() -> updateDialogs().size() == 1);
            AlertDialog update = updateDialogs().get(0);
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(again.getMainLooper()).idle();
            assertEquals("https://play.google.com/store/apps/details?id=com.app.prm",
                    shadowOf(again).getNextStartedActivity().getData().toString());
            // versions compare part by part
            admin("store?version=1.0.1");
            Robolectric.setupActivity(SMPlayMainActivity.class);
            waitFor(() -> updateDialogs().size() == 2);
        } finally {
            // Restored even when a check fails, so other tests do not see update dialogs.
            admin("store?version=1.0");
        }
    }
}
