/*
 * Hosts the main screen: a navigation drawer whose list is built from drawerItem and whose taps
 * come back through onClickNavigationItem into selectItem. selectItem either swaps a new fragment
 * into content_frame and pushes it onto fragmentstack, or starts a game activity, shows the
 * deposit/withdrawal dialog or logs out without touching the stack. back pops the stack and
 * re-shows the fragment left on top, and onBackPressed finishes the activity once nothing is left
 * below. On every resume it refreshes the user name and stored balance and, if online, scrapes the
 * Play Store listing in a background task, asking for an update when the listed version is higher.
 */
package com.app.prm;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.prm.adapter.NavigationViewAdapter;
import com.app.prm.datamodel.DataModel;
import com.app.prm.datamodel.UserDetail;
import com.app.prm.fragment.DepositFragment;
import com.app.prm.fragment.GameLedgerFragment;
import com.app.prm.fragment.GameListFragment;
import com.app.prm.fragment.GameTimingFragment;
import com.app.prm.fragment.GameWinLedgerFragment;
import com.app.prm.fragment.HomeFragment;
import com.app.prm.fragment.HowToPlayFragment;
import com.app.prm.fragment.NoticeFragment;
import com.app.prm.fragment.PlayedGame;
import com.app.prm.fragment.UpdateProfile;
import com.app.prm.helper.PreferencesManager;
import com.app.prm.interfaces.OnClickNavigation;

import java.util.Stack;

import org.jsoup.Jsoup;

public class SMPlayMainActivity extends BaseActivity implements View.OnClickListener, OnClickNavigation {
    Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    NavigationView nav_view;
    private RecyclerView nav_list;
    DataModel[] drawerItem;
    ImageButton nav_menu_btn;
    public FloatingActionButton call_fab_btn;
    TextView appname_txt;
    public TextView balance_txt, balance_txt_nav_header, user_name;
    /**
     * Set in onResume from this package's versionName before GetVersionCode starts, and read in
     * its onPostExecute.
     */
    private String currentVersion;
    public FloatingActionButton whatsapp_fab_btn;
    NestedScrollView nested_scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewById();
        // Created before selectItem(0) at the end of onCreate, which pushes the first entry.
        fragmentstack = new Stack<>();
        onClickListner();
        // Every index 0 to 18 is filled. Reordering labels here must be matched by the cases in
        // selectItem, which index this array by the same position.
        drawerItem = new DataModel[19];
        drawerItem[0] = new DataModel(R.drawable.outline_home_black_24, "Home");
        drawerItem[1] = new DataModel(R.drawable.baseline_account_circle_white_24, "My Profile");
        drawerItem[2] = new DataModel(R.drawable.baseline_list_black_24, "Game Rate");
        drawerItem[3] = new DataModel(R.drawable.baseline_notifications_black_24, "Notice");
        drawerItem[4] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Deposit/Withdrawl");
        drawerItem[5] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Game Timing");
        drawerItem[6] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single");
        drawerItem[7] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Jodi");
        drawerItem[8] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single Patti");

        drawerItem[9] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Double Patti");
        drawerItem[10] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Triple Patti");
        drawerItem[11] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Half Sangam");
        drawerItem[12] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Full Sangam");
        drawerItem[13] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Game Ledger");
        drawerItem[14] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Balance enquiry");
        drawerItem[15] = new DataModel(R.drawable.outline_help_outline_black_24, "Played Game");
        drawerItem[16] = new DataModel(R.drawable.baseline_exit_to_app_black_24, "Logout");
        drawerItem[17] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Deposit Request");
        drawerItem[18] = new DataModel(R.drawable.outline_help_outline_black_24, "How To Play");


        // The list's size does not depend on its content, so the RecyclerView can skip a full
        // relayout when adapter data changes.
        nav_list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        nav_list.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off on API 21 and up, so the drawer list does not pass its
        // scrolls to an enclosing scrolling parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            nav_list.setNestedScrollingEnabled(false);
        NavigationViewAdapter navigationViewAdapter = new
                NavigationViewAdapter(SMPlayMainActivity.this, drawerItem, this);
        nav_list.setAdapter(navigationViewAdapter);
        // Shows HomeFragment with both FABs visible and makes it the bottom entry of
        // fragmentstack, the one back() returns to last.
        selectItem(0);
    }

    private void viewById() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Removes the toolbar's own navigation icon; the drawer is opened by nav_menu_btn instead.
        toolbar.setNavigationIcon(null);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        nav_view = findViewById(R.id.nav_view);
        // The list, the header balance and the user name live inside the NavigationView, so they
        // are looked up from nav_view rather than from the activity.
        nav_list = nav_view.findViewById(R.id.nav_list);
        nav_menu_btn = findViewById(R.id.nav_menu_btn);
        call_fab_btn = findViewById(R.id.call_fab_btn);
        appname_txt = findViewById(R.id.appname_txt);
        balance_txt = findViewById(R.id.balance_txt);
        balance_txt_nav_header = nav_view.findViewById(R.id.balance_txt_nav_header);
        user_name = nav_view.findViewById(R.id.user_name);
        whatsapp_fab_btn = findViewById(R.id.whatsapp_fab_btn);
        nested_scroll_view=findViewById(R.id.nested_scroll_view);

    }

    private void onClickListner() {
        nav_menu_btn.setOnClickListener(this);
        call_fab_btn.setOnClickListener(this);
        whatsapp_fab_btn.setOnClickListener(this);

    }

    @Override
    public void onClickNavigationItem(Context context, int position) {
        // The position is used as it arrives: 0 to 18 match drawerItem, and any other value falls
        // to selectItem's default, which only closes the drawer.
        selectItem(position);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_menu_btn:
                // The drawer opens first, so it still opens when filling in the name or balance
                // below throws; such an exception is only logged.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                try {
                    user_name.setText(UserDetail.getUser().username);

                    // The balance comes from the stored NETBALANCE preference rather than a fresh
                    // request, so it shows whatever was last saved there.
                    setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt_nav_header);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.call_fab_btn:
                callPhoneIntent();
                break;
            case R.id.whatsapp_fab_btn:
                openWhatsapp("Hello");
                break;

        }

    }

    @Override
    public void onBackPressed() {
        try {
            if (fragmentstack.size() < 0) {
                this.finish();

            } else {
                back();

            }
        } catch (Exception e) {
            // With no fragment below the top one, back() throws EmptyStackException, and this
            // catch is what closes the activity.
            finish();
        }
    }

    /**
     * Last fragment handled by backpopup or back. selectItem declares a local variable of the same
     * name, so it never sets this field.
     */
    Fragment fragment;
    /**
     * Holds every fragment shown through selectItem, oldest first. back pops from the top, and the
     * bottom entry is the HomeFragment pushed in onCreate.
     */
    Stack<Fragment> fragmentstack;

    /**
     * Removes frag from the fragment manager and pops the stack top, whichever entry that is, so
     * the two stay matched only when frag is the top entry. Nothing is shown in its place, and on
     * an empty stack pop throws EmptyStackException, which is not caught here.
     */
    public void backpopup(Fragment frag) {
        fragment = frag;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();

        fragmentstack.pop();

    }

    /**
     * Positions 6 to 12 pass the drawer label itself as GAMENAME, so renaming a label changes the
     * extra sent. Cases 4, 11, 12, 16, 17 and 18 leave FAB visibility as it was.
     */
    private void selectItem(int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new HomeFragment();
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                break;
            case 1:
                fragment = new UpdateProfile();
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                break;
            case 2:
                fragment = new GameListFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;
            case 3:
                fragment = new NoticeFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;

            case 4:

                // Only opens the dialog; with fragment null nothing is pushed and the current
                // content stays on screen.
                fragment = null;
                dialogBoxDepositndWithdrawal(this);

                break;
            case 5:
                fragment = new GameTimingFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;

            case 6:
                fragment = null;
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                DataModel selectedItem = drawerItem[position];
                // Game screens open as separate activities; fragmentstack and content_frame stay
                // as they were, so coming back shows the same fragment.
                Intent intent = new Intent(this, SMPlaySingleGameActivity.class);
                intent.putExtra("GAMENAME", selectedItem.name);
                startActivity(intent);
                break;
            case 7:
                fragment = null;
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                DataModel selecteditem = drawerItem[position];
                Intent intentjodi = new Intent(this, SMPlaySingleGameActivity.class);
                intentjodi.putExtra("GAMENAME", selecteditem.name);
                startActivity(intentjodi);
                break;
            case 8:
                fragment = null;
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                DataModel selectSingleitem = drawerItem[position];
                Intent intenSinglePatti = new Intent(this, SMPlaySingleGameActivity.class);
                intenSinglePatti.putExtra("GAMENAME", selectSingleitem.name);
                startActivity(intenSinglePatti);
                break;
            case 9:
                fragment = null;
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                DataModel selectDoubleitem = drawerItem[position];
                Intent intenDoublePatti = new Intent(this, SMPlaySingleGameActivity.class);
                // For example, position 9 sends "Double Patti" to SMPlaySingleGameActivity, and
                // position 11 below sends "Half Sangam" to SMPlayHalfFullSangumActivity.
                intenDoublePatti.putExtra("GAMENAME", selectDoubleitem.name);


                startActivity(intenDoublePatti);
                break;
            case 10:
                fragment = null;
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                DataModel selectTripleitem = drawerItem[position];
                Intent intenTriplePatti = new Intent(this, SMPlaySingleGameActivity.class);
                intenTriplePatti.putExtra("GAMENAME", selectTripleitem.name);


                startActivity(intenTriplePatti);
                break;
            case 11:
                fragment = null;
                DataModel selecthalfSangam = drawerItem[position];
                Intent intenHalfSamgum = new Intent(this, SMPlayHalfFullSangumActivity.class);
                intenHalfSamgum.putExtra("GAMENAME", selecthalfSangam.name);


                startActivity(intenHalfSamgum);
                break;
            case 12:
                fragment = null;
                DataModel selectfullSangam = drawerItem[position];
                Intent intenFullSamgum = new Intent(this, SMPlayHalfFullSangumActivity.class);
                intenFullSamgum.putExtra("GAMENAME", selectfullSangam.name);
                startActivity(intenFullSamgum);
                break;
            case 13:
                fragment = new GameWinLedgerFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;
            case 14:
                fragment = new GameLedgerFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;
            case 15:
                fragment = new PlayedGame();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;
            case 16:
                // logoutApp runs before the drawer is closed; nothing is pushed for this position.
                logoutApp(this);
                fragment = null;
                break;
            case 17:
                fragment = new DepositFragment();
                break;
            case 18:
                fragment = new HowToPlayFragment();
                break;
            default:
                fragment = null;
                break;
        }
        // Every selection that builds a fragment pushes a new instance, even of a type already on
        // the stack: picking Home twice gives [Home, Home], and back from the second shows the
        // first.
        if (fragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentstack.push(fragment);
            // Plain commit(), unlike back(), so a selection made after the activity's state is
            // saved throws IllegalStateException.
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

        }
        try {
            // Closing is attempted for every position, including those that start another activity
            // or open a dialog.
            mDrawerLayout.closeDrawers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops the top entry and shows the fragment below it. With nothing below, peek() throws
     * EmptyStackException. commitAllowingStateLoss lets this run after state is saved without an
     * IllegalStateException, at the cost of possibly losing that transaction.
     */
    public void back() {
        // With [Home, Notice], pop removes Notice and peek returns Home, which replaces the
        // content. A second back pops Home and leaves the stack empty, so peek throws and
        // onBackPressed turns that into finish().
        fragmentstack.pop();
        fragment = fragmentstack.peek();
        Log.e("testing", "BACK ON MAIN ACTIVITY" + fragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Same refresh as opening the drawer, plus the toolbar's balance_txt, so both show the
            // stored NETBALANCE after returning from another screen. Any exception is logged and
            // the version check below still runs.
            user_name.setText(UserDetail.getUser().username);
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt_nav_header);
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the lookup fails, currentVersion keeps its previous value, which is null on the
            // first resume.
            currentVersion = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The scrape runs on every resume while online, so the update dialog can appear again each
        // time the activity comes back.
        if (checkInternetConnection(this)) {
            new GetVersionCode().execute();
        } else {
            Toast.makeText(this, "Check internet connection first", Toast.LENGTH_SHORT).show();
        }
    }

    public void dialogBoxDepositndWithdrawal(Context context) {

        {
            android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(context);
            View mView = getLayoutInflater().inflate(R.layout.deposit_withdrawal_dialog, null);
            // setCanceledOnTouchOutside(true) below also turns cancelability back on for the
            // created dialog, so both back and an outside touch dismiss it despite this false.
            alertDialogBuilderUserInput.setCancelable(false);
            alertDialogBuilderUserInput.setView(mView);


            RadioGroup rdg = mView.findViewById(R.id.radiodw);
            rdg.getCheckedRadioButtonId();
            // Only a change of selection fires. The dialog stays open afterwards, and choosing the
            // already-checked button again sends nothing.
            rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    switch (checkedId) {

                        case R.id.radioDeposit:
                            // Each choice passes its own fixed text to openWhatsapp; neither
                            // includes an amount or any user data.
                            openWhatsapp("Sir I want to deposit money\n");
                            break;
                        case R.id.radioWithdrawal:
                            openWhatsapp("Sir I want to withdrawal money\n");
                            break;
                    }
                }
            });

            android.app.AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
            alertDialogAndroid.setCanceledOnTouchOutside(true);
            alertDialogAndroid.show();


        }
    }

    /**
     * Fetches the listing page off the main thread and hands the result to onPostExecute on the
     * main thread, where currentVersion and the dialog are used.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            // Stays null unless every step succeeds, so a network error, a timeout or fewer than
            // eight matching elements all give null.
            String newVersion = null;
            try {
                // The page's HTML is parsed, and the own text of the eighth element matching the
                // CSS selector is taken as the version, without its children's text. A change in
                // the page's markup changes what is read. The timeout is 30000 ms.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();
                return newVersion;
            } catch (Exception e) {
                return newVersion;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Null or empty means the scrape failed, and no comparison is made.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Versions are compared part by part as whole numbers, so "1.10" is above "1.9"
                // and "1.2.3" above "1.2". A listing that is no such version skips the check.
                try {
                    if (isNewer(onlineVersion, currentVersion)) {
                        getDialogForVersion();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Whether version a is above version b; missing parts count as 0. */
    static boolean isNewer(String a, String b) {
        // split takes a regex, so the dot is escaped. trim removes surrounding spaces but not
        // spaces inside a part, and those make parseInt throw.
        String[] aParts = a.trim().split("\\."), bParts = b.trim().split("\\.");
        for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
            // Comparing "2.0" with "2": at i=0 both parts are 2, at i=1 the parts are 0 and a
            // padded 0, so the loop ends and false is returned; equal versions written with
            // different lengths never count as newer.
            int aPart = i < aParts.length ? Integer.parseInt(aParts[i]) : 0;
            int bPart = i < bParts.length ? Integer.parseInt(bParts[i]) : 0;
            if (aPart != bPart) {
                // The first differing part decides and later parts are not read, so "3.0" beats
                // "2.99" already at i=0.
                return aPart > bPart;
            }
        }
        return false;
    }

    private void getDialogForVersion() {
        // Called only from GetVersionCode.onPostExecute, when the listed version is higher.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("Please Update Your App!!");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The dialog is closed first, then the store listing URL is opened with
                // ACTION_VIEW in a new task.
                dialog.cancel();
                final String appPackageName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        // With cancelling turned off, OK is the only way out of the dialog, and it opens the
        // store.
        builder.setCancelable(false);
        builder.show();

    }
}
