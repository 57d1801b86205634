package com.app.prm.interfaces;

import android.content.Context;

/**
 * Taps on list rows: a game name or a market reports its position and a tag, and a points box
 * reports each edit.
 */
public interface OnClickHomeScreenItem {
    /**
     * Position is the tapped row's index; the tag tells the receiver which kind of row it was.
     */
    void onClickHomeScreenItem(Context context, int position, String tag);

    /**
     * Text may be empty when a box is cleared; GameTest expects such a box to add nothing.
     */
    void onClickOnGameNumber(Context context, int position, String tag, String text);
}
