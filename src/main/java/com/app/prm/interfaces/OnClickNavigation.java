package com.app.prm.interfaces;

import android.content.Context;

/**
 * A tap on a drawer row reports its position.
 */
public interface OnClickNavigation {
    /**
     * Positions follow the drawer's row order; tests rely on 1 for the profile, 16 for logout and
     * 17 for deposit requests.
     */
    void onClickNavigationItem(Context context, int position);
}
