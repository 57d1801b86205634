/*
 * Shows a fixed block of instructions in a single TextView when the view is created; no network
 * call or stored data is involved.
 */
package com.app.prm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.prm.R;

public class HowToPlayFragment extends Fragment {
    TextView how_to_play_txt;
    View rootView;
    /**
     * A single literal with tab and newline escapes, shown as written. The numbering is part of
     * the text and is not generated.
     */
    String text = "How to play Description \n" +
            "1.\tFirst of all Kindly Deposit money to our a/c. \n" +
            "2.\tminimum deposit of Rs 500rs, below 500rs. will not be accepted .\n" +
            "3.withdrawal 1000/-" +
            " 4.\tSecondly the amount of money you deposit accordingly the points will be added to your corresponding ID\n\n" +
            "1 Rs.==1 POINT\n" +
            "**minimum amount to bet is Rs. 10.\n" +
            "4.The game you played and got lucky enough to win it then accordingly your points will be increased.\n" +
            "5 minnimum amount withdrawal 1000/- and amountcount not withdrawal saturday/Sunday and holidays 6.If you wish to encash the points of your ID then kindly call or message " +
            "us and your money will be transferred to your account as soon as possible . \n\n\n" +
            "**In case of any inconvenience regarding the transaction of money OR further query then you can contact us on the following numbers";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.how_to_play_game_txt, container, false);
        // The text is set once per view creation, so it does not change while the screen is open.
        how_to_play_txt = rootView.findViewById(R.id.how_to_play_txt);
        how_to_play_txt.setText(text);
        return rootView;
    }
}
