/*
 * Logs in with the admin account, which opens the admin panel instead of the main screen. The test
 * then checks the panel's four markets and shows that a tap on a closed market and a tap on an
 * open one give different dialogs.
 */
package com.app.prm;

import static com.app.prm.AppTest.dialogText;
import static com.app.prm.AppTest.login;
import static com.app.prm.AppTest.row;
import static com.app.prm.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The admin panel that a login with the admin account opens. */
@RunWith(RobolectricTestRunner.class)
public class AdminPanelTest {
    @Test
    public void adminLoginOpensThePanelAndItsMarketsAnswerTaps() {
        SMPlayAdminPanelActivity panel = (SMPlayAdminPanelActivity) login("admin", "admin123");
        RecyclerView markets = panel.findViewById(R.id.recycler_view_played_game);
        waitFor(() -> markets.getAdapter() != null);
        assertEquals(4, markets.getAdapter().getItemCount());
        assertEquals("Night Market", row(markets, 1));

        // Row 1 is closed, and row 0 is open around the clock, so its dialog shows its name with
        // times 00:00 to 24:00.
        markets.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Market is closed", dialogText());
        markets.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Day Market\nOpen 00:00   Close 24:00", dialogText());
    }
}
