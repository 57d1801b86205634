package com.app.prm.fragment;

import com.app.prm.datamodel.UserDetail;

/**
 * Played game: the ledger list, filled with the user's plays.
 */
public class PlayedGame extends GameLedgerFragment {
    @Override
    String ledgerUrl() {
        // Needs a stored user; user_id is appended as the last path segment.
        return "http://games.example/api/playedgame/" + UserDetail.getUser().user_id;
    }
}
