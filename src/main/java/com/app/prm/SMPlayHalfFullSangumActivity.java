package com.app.prm;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Half Sangam (an open digit and a close patti) and Full Sangam (an open patti and a close patti):
 * the game screen with one entry in place of the number boxes. The pair and its points go to the
 * play API as one pointData entry, "open-close".
 */
public class SMPlayHalfFullSangumActivity extends SMPlaySingleGameActivity {
    EditText open_edit_txt, close_edit_txt, points_edit_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open_edit_txt = findViewById(R.id.open_edit_txt);
        close_edit_txt = findViewById(R.id.close_edit_txt);
        points_edit_txt = findViewById(R.id.points_edit_txt);
        // Only the open hint changes, because close is a patti in both games.
        open_edit_txt.setHint(isHalfSangam() ? "Open digit" : "Open patti");
        findViewById(R.id.sangam_layout).setVisibility(View.VISIBLE);
    }

    private boolean isHalfSangam() {
        // Exact, case-sensitive match; any other game_name is handled as Full Sangam.
        return game_name.equals("Half Sangam");
    }

    /**
     * A patti is three digits in rising order, 0 counting as the highest ("128", "550", "390").
     */
    static boolean isPatti(String number) {
        // A digit's index in this string is its rank, so 0 ranks after 9. "390" ranks 2, 8, 9, so
        // it is a patti. "039" puts 0 (rank 9) before 3, so it is not. "550" ranks 4, 4, 9; equal
        // digits pass. matches() runs first, so charAt never sees fewer than three characters.
        String order = "1234567890";
        return number.matches("\\d{3}") && order.indexOf(number.charAt(0)) <= order.indexOf(number.charAt(1))
                && order.indexOf(number.charAt(1)) <= order.indexOf(number.charAt(2));
    }

    @Override
    public void onClick(View v) {
        // Every other click keeps the parent's handling.
        if (v.getId() != R.id.submit_btn) {
            super.onClick(v);
            return;
        }
        String open = open_edit_txt.getText().toString();
        String close = close_edit_txt.getText().toString();
        String points = points_edit_txt.getText().toString();
        // Checks run in this order, and only the first one that fails is shown.
        if (open.isEmpty() || close.isEmpty() || points.isEmpty()) {
            messageAlertDialogBox(this, getResources().getString(R.string.fill_all_fields), "failed");
        } else if (isHalfSangam() ? !open.matches("\\d") : !isPatti(open)) {
            messageAlertDialogBox(this, isHalfSangam() ? "Enter a valid open digit" : "Enter a valid open patti", "failed");
        } else if (!isPatti(close)) {
            messageAlertDialogBox(this, "Enter a valid close patti", "failed");
        } else if (market_id.equals("0")) {
            messageAlertDialogBox(this, "Please select market", "failed");
        } else {
            JsonObject point = new JsonObject();
            // Example: open "5", close "128", points "100" give
            // [{"pananumber":"5-128","points":"100"}].
            point.addProperty("pananumber", open + "-" + close);
            point.addProperty("points", points);
            JsonArray pointData = new JsonArray();
            pointData.add(point);
            // The total is just the points, since there is a single entry.
            total_amt_text.setText(points);
            messageAlertDialogBoxForConfirMation(this, pointData.toString());
        }
    }
}
