/*
 * Plays the games end to end. A user is registered, funded through a deposit request that an admin
 * call to the server confirms, and a game screen is opened from the drawer. The test then taps a
 * market, types points into number boxes, and submits and confirms the play. The helpers wrap
 * those screen actions, and waitFor absorbs each server reply, so tests read as plain sequences of
 * steps. Later checks declare results through admin calls and read winnings, played games and the
 * balance. A thread count shows that leaving a game screen stops its clock.
 */
package com.app.prm;

import static com.app.prm.AppTest.admin;
import static com.app.prm.AppTest.dialogText;
import static com.app.prm.AppTest.newName;
import static com.app.prm.AppTest.next;
import static com.app.prm.AppTest.openList;
import static com.app.prm.AppTest.register;
import static com.app.prm.AppTest.row;
import static com.app.prm.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.prm.datamodel.GameBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The seven games: boxes, markets, the running total, plays, refusals and settling. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /** A new user whose deposit request the stand-in's admin has confirmed. */
    static SMPlayMainActivity fundedUser(int amount) {
        // Drawer row 17 opens the request screen, whose amount field must be there before
        // request() types into it.
        SMPlayMainActivity main = register(newName(), "9000000010");
        main.onClickNavigationItem(main, 17);
        waitFor(() -> MainScreenTest.content(main).findViewById(R.id.acc_no_edittext) != null);
        // The request number is read from the sent dialog. Confirming that number credits the
        // amount to the user.
        admin("deposit?id=" + MainScreenTest.request(main, String.valueOf(amount)) + "&action=confirm");
        return main;
    }

    static SMPlaySingleGameActivity openGame(SMPlayMainActivity main, int position) {
        main.onClickNavigationItem(main, position);
        SMPlaySingleGameActivity game = (SMPlaySingleGameActivity) next(main);
        // The adapter is set only once the boxes reply has been handled, so tests must wait before
        // touching boxes.
        waitFor(() -> game.gameNumberAdapter != null);
        return game;
    }

    static void tapMarket(SMPlaySingleGameActivity game, int position) {
        // Only laid-out rows have view holders, which is why tests tap markets 0 and 1, near the
        // top of the list.
        game.recycler_view_market.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Typing into a box's points field is what updates the running total.
     */
    static void points(SMPlaySingleGameActivity game, int box, String points) {
        ((TextView) game.recycler_view_game_num.findViewHolderForAdapterPosition(box).itemView
                .findViewById(R.id.points_edittext)).setText(points);
    }

    static void entry(SMPlayHalfFullSangumActivity sangam, String open, String close, String points) {
        sangam.open_edit_txt.setText(open);
        sangam.close_edit_txt.setText(close);
        sangam.points_edit_txt.setText(points);
    }

    /** Submits, confirms and gives the play's result message. */
    static String play(SMPlaySingleGameActivity game) {
        // Submit only shows the confirmation dialog. Its OK button makes the server call, and the
        // reply comes back in the message dialog.
        game.submit_btn.performClick();
        game.alert_dialog_new.findViewById(R.id.ok_txt).performClick();
        return dialogText();
    }

    @Test
    public void singlePlaysOnAnOpenMarketAndDebitsTheTotal() {
        SMPlayMainActivity main = fundedUser(1000);
        SMPlaySingleGameActivity game = openGame(main, 6);
        assertEquals("Single", game.app_name_txt.getText().toString());
        assertTrue(game.timer_txt.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals(10, game.gameNumberAdapter.getItemCount());

        // With no market chosen, submit is refused before any confirmation.
        game.submit_btn.performClick();
        assertEquals("Please select market", dialogText());
        tapMarket(game, 1);
        assertEquals("Market is closed", dialogText());
        tapMarket(game, 0);
        // Market row 0 has id "1", the market that the admin result calls later settle.
        assertEquals("1", game.market_id);
        points(game, 3, "10");
        points(game, 7, "20");
        // An empty box counts as zero, so the total is 10 + 20 + 0 = 30.
        points(game, 8, "");
        assertEquals("30", game.total_amt_text.getText().toString());

        assertEquals("Your Single game of 30 points is placed", play(game));
        // 1000 deposited minus 30 played leaves 970.
        waitFor(() -> game.balance_txt.getText().toString().equals("970 ₹"));
        // Closing the result dialog clears the boxes, so the total drops back to "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        waitFor(() -> game.total_amt_text.getText().toString().equals("0"));

        // Refreshing reloads the same ten boxes, and the progress dialog must be hidden again
        // afterwards.
        game.onRefresh();
        waitFor(() -> game.gameNumberAdapter.getItemCount() == 10 && !game.progressDialog.isShowing());

        // a screen that is left ends its clock
        long clocks = clocks();
        // A second screen for the same game must add exactly one running clock.
        ActivityController<SMPlaySingleGameActivity> left = Robolectric.buildActivity(SMPlaySingleGameActivity.class, game.getIntent()).setup();
        waitFor(() -> left.get().gameNumberAdapter != null && clocks() == clocks + 1);
        // Destroying the screen must end that clock, bringing the count back to what it was
        // before.
        left.pause().stop().destroy();
        waitFor(() -> clocks() == clocks);
    }

    /** The running clocks of game screens. */
    static long clocks() {
        // Counts threads with a frame from any class whose name ends in "$CountDownRunner", which
        // is how a game screen's clock is told apart from other threads.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().endsWith("$CountDownRunner"))).count();
    }

    @Test
    public void eachGameGetsTheBoxesOfItsRule() {
        SMPlayMainActivity main = register(newName(), "9000000011");
        // drawer row, boxes, distinct digits in each number (0: a two-digit jodi)
        int[][] games = {{7, 100, 0}, {8, 120, 3}, {9, 90, 2}, {10, 10, 1}};
        // Each entry holds a drawer row, the expected number of boxes and the expected count of
        // distinct digits. For example, row 8 must give 120 valid pattis, each with three
        // different digits.
        for (int[] expected : games) {
            SMPlaySingleGameActivity game = openGame(main, expected[0]);
            // GameBox keeps the boxes of the screen opened last, so each game is checked before
            // the next one opens.
            assertEquals(expected[1], GameBox.getAllGameBox().size());
            Set<String> keys = new HashSet<>();
            for (GameBox box : GameBox.getAllGameBox()) {
                keys.add(box.PanaMasterKey);
                String number = box.pananumber;
                assertTrue(number, expected[2] == 0 ? number.matches("\\d\\d")
                        : SMPlayHalfFullSangumActivity.isPatti(number) && number.chars().distinct().count() == expected[2]);
            }
            // The master keys must all differ, so no two boxes share one.
            assertEquals(expected[1], keys.size());
            // Each screen is finished before the next game opens.
            game.finish();
        }
    }

    @Test
    public void aPlayAboveTheBalanceIsRefused() {
        SMPlayMainActivity main = register(newName(), "9000000012");
        // A new user has no deposit, so any play is above the balance.
        SMPlaySingleGameActivity game = openGame(main, 7);
        tapMarket(game, 0);
        points(game, 45, "10");
        assertEquals("Insufficient balance", play(game));
    }

    @Test
    public void sangamChecksItsEntryBeforeAnyCall() {
        SMPlayMainActivity main = register(newName(), "9000000013");
        SMPlayHalfFullSangumActivity half = (SMPlayHalfFullSangumActivity) openGame(main, 11);
        half.submit_btn.performClick();
        // The sangam checks run in a fixed order: empty fields first, then the open entry, then
        // the close patti, then the market. All of them happen before a market is chosen or any
        // call is made.
        assertEquals("Please fill all fields", dialogText());
        entry(half, "12", "130", "10");
        half.submit_btn.performClick();
        // "12" is refused because half sangam wants a single open digit.
        assertEquals("Enter a valid open digit", dialogText());
        half.open_edit_txt.setText("4");
        half.close_edit_txt.setText("310");
        half.submit_btn.performClick();
        // "310" is not a valid patti but "130" is, so only the close entry changes between these
        // two tries.
        assertEquals("Enter a valid close patti", dialogText());
        half.close_edit_txt.setText("130");
        half.submit_btn.performClick();
        assertEquals("Please select market", dialogText());

        SMPlayHalfFullSangumActivity full = (SMPlayHalfFullSangumActivity) openGame(main, 12);
        tapMarket(full, 0);
        entry(full, "4", "130", "10");
        full.submit_btn.performClick();
        // Full sangam wants a patti on the open side too, so the single digit "4" is refused here.
        assertEquals("Enter a valid open patti", dialogText());
    }

    @Test
    public void declaredResultsPayTheWinningPlays() {
        SMPlayMainActivity main = fundedUser(1000);
        SMPlaySingleGameActivity single = openGame(main, 6);
        tapMarket(single, 0);
        points(single, 4, "10");
        assertEquals("Your Single game of 10 points is placed", play(single));

        SMPlayHalfFullSangumActivity half = (SMPlayHalfFullSangumActivity) openGame(main, 11);
        tapMarket(half, 0);
        entry(half, "4", "130", "10");
        assertEquals("Your Half Sangam game of 10 points is placed", play(half));

        SMPlayHalfFullSangumActivity full = (SMPlayHalfFullSangumActivity) openGame(main, 12);
        tapMarket(full, 0);
        entry(full, "590", "140", "5");
        assertEquals("Your Full Sangam game of 5 points is placed", play(full));
        // 1000 deposited minus plays of 10, 10 and 5 leaves 975.
        waitFor(() -> full.balance_txt.getText().toString().equals("975 ₹"));

        // Declares open patti 590 and close patti 130 for market 1, the market tapped above.
        admin("result?market=1&session=open&patti=590");
        admin("result?market=1&session=close&patti=130");
        RecyclerView wins = openList(main, 13);
        // Two plays win: the single on 4, and the half sangam 4-130. The full sangam 590-140
        // misses the close patti 130.
        assertEquals(2, wins.getAdapter().getItemCount());
        // 10 points at the Single rate of 10:95 pay 95.
        assertEquals("1 | Won Single 4 at Day Market | 95 ₹", row(wins, 0));
        assertEquals("2 | Won Half Sangam 4-130 at Day Market | 10000 ₹", row(wins, 1));
        RecyclerView played = openList(main, 15);
        assertEquals(3, played.getAdapter().getItemCount());
        // The played list holds all three plays. The losing full sangam shows as settled, with its
        // 5 points.
        assertEquals("3 | Day Market Full Sangam 590-140 settled | 5 ₹", row(played, 2));
        main.callNetBalanceApi(main, main.balance_txt);
        // 975 plus the wins of 95 and 10000 gives 11070.
        waitFor(() -> main.balance_txt.getText().toString().equals("11070 ₹"));
    }
}
