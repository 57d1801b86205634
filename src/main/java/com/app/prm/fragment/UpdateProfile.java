package com.app.prm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.prm.SMPlayMainActivity;
import com.app.prm.SMPlaySignUpActivity;

/**
 * My profile: opens the sign-up screen in its update mode, filled from the stored user, then
 * takes itself off the main screen's stack so that the fragment below it shows again.
 */
public class UpdateProfile extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = new Intent(getActivity(), SMPlaySignUpActivity.class);
        // "TYPE" = "UPDATE" puts the sign-up screen into update mode.
        intent.putExtra("TYPE", "UPDATE");
        startActivity(intent);
        ((SMPlayMainActivity) getActivity()).back();
        // null: this fragment has no view of its own; it only launches the screen and removes
        // itself.
        return null;
    }
}
