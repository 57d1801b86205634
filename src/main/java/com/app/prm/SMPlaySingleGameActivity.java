/*
 * Runs the play screen for one game type: it loads the markets and number boxes for that type,
 * lets the user pick a market and boxes, totals the picked amounts and sends a play request after
 * a confirmation dialog. The GAMENAME extra chooses, through setUI, which load method and request
 * path run; each load deletes the stored GameBazar and GameBox records, saves the ones in the
 * response, stores the response's gameid under GAMECODEID and rebuilds both grids from the store.
 * Taps arrive through the OnClickHomeScreenItem callbacks: a market tap sets market_id, and a box
 * tap adds its PanaMasterKey to gamePointsList and recomputes the total from the stored boxes.
 * Submit reads market_id, gamePointsList, the shown total and GAMECODEID, so a load must have
 * finished before a play is sent. A background thread updates the clock text once a second until
 * onDestroy interrupts it.
 */
package com.app.prm;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.prm.adapter.GameMarketAdapter;
import com.app.prm.adapter.GameNumberAdapter;
import com.app.prm.api.AllGameRelatedApi;
import com.app.prm.api.ApiUtils;
import com.app.prm.api.LoginAndSignup;
import com.app.prm.datamodel.GameBazar;
import com.app.prm.datamodel.GameBox;
import com.app.prm.datamodel.UserDetail;
import com.app.prm.helper.PreferencesManager;
import com.app.prm.interfaces.OnClickHomeScreenItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles its own buttons, the pull-to-refresh gesture and the taps reported by both grid
 * adapters; each adapter receives this activity in its constructor.
 */
public class SMPlaySingleGameActivity extends BaseActivity implements View.OnClickListener, OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener
{
    FloatingActionButton fab;
    ImageButton back_img_btn,whats_app_img_btn;
    TextView app_name_txt,timer_txt,balance_txt,total_amt_text;
    RecyclerView recycler_view_market,recycler_view_game_num;
    GameMarketAdapter gameMarketAdapter;
    /**
     * Markets as last read from the GameBazar store; onClickHomeScreenItem reads the store again
     * before indexing, so a tap position refers to the store's current order.
     */
    List<GameBazar> gameBazarList;
    /**
     * Boxes read from the GameBox store by setGameNumberAdapter. The same list is handed to
     * GameNumberAdapter, so a position reported by onClickOnGameNumber indexes the list the grid
     * shows.
     */
    List<GameBox> gameBoxList;
    Button submit_btn;
    /**
     * "0" means no market has been picked yet, and submit refuses while it still holds "0"; after
     * a market tap it holds that market's BazarMasterKey. game_name holds the GAMENAME extra.
     */
    String market_id = "0",game_name;
    GameNumberAdapter gameNumberAdapter;
    LoginAndSignup loginAndSignup;
    /**
     * PanaMasterKey of each tapped box, without duplicates. Only keys are kept: the amounts are
     * looked up from the GameBox store each time the total or the request is built, so they
     * reflect what is stored at that moment.
     */
    List<String> gamePointsList;
    AllGameRelatedApi allGameRelatedApi;
    SwipeRefreshLayout swiperefresh;
    NestedScrollView nested_scroll_view;
    /**
     * Runs CountDownRunner; started in onCreate and interrupted in onDestroy.
     */
    Thread clockThread;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be in place before viewByID looks up the views. The views, the API
        // clients, game_name and the empty gamePointsList must all exist before setMarketAdapter
        // and setUI use them, which is why the steps come in this order.
        setContentView(R.layout.activity_single_game);
        //----------------------------------------------------------------------------//
        viewByID();
        //-----------------------------------------------------------------------------//
        loginAndSignup = ApiUtils.getLoginAndSignup();
        //------------------------------------------------------------------------------//
        onClickListner();
        //---------------------------------------------------//
        game_name = getIntent().getStringExtra("GAMENAME");
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        //-------------------------------------------------------------------------------//
        gamePointsList = new ArrayList<>();
        //----------------------------------------------------------------//
        swiperefresh.setOnRefreshListener(this);
        //-----------------------------------------------------------------//
        setMarketAdapter();
        //------------------------------------------------------//
        setUI();
        // setMarketAdapter above fills the market grid from whatever markets are already stored,
        // and setUI then starts the network load whose response rebuilds both grids. The clock
        // thread starts only after timer_txt has been found, since every tick writes to it.
        try
        {
            CountDownRunner runner = new CountDownRunner();
            clockThread = new Thread(runner);
            clockThread.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Posting defers the scroll until the view's queue reaches it, after onCreate returns, so
        // it applies to the laid-out content and the screen opens at the top.
        nested_scroll_view.post(new Runnable()
        {
            @Override
            public void run()
            {
                /*top*/
                nested_scroll_view.scrollTo(0, 0);
            }
        });
    }

    /**
     * Pull-to-refresh reloads the current game type. The selection is cleared and the displayed
     * total goes back to "0" because the stored boxes they came from are replaced by the reload.
     */
    @Override
    public void onRefresh()
    {
        setUI();
        gamePointsList.clear();
        total_amt_text.setText("0");
    }

    /** Ends the clock, which would otherwise run on and hold this screen. */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        clockThread.interrupt();
    }

    /**
     * Called from the clock thread once a second. Views may only be changed on the main thread, so
     * the text update is posted with runOnUiThread and the worker thread never touches timer_txt
     * itself.
     */
    public void doWork()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    final Calendar c = Calendar.getInstance();
                    // Formats the current local time on a 12-hour clock with an AM/PM marker, for
                    // example 03:07:09 PM; a new formatter is made on each tick. Any exception is
                    // swallowed, so one failed tick does not stop the later ones.
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                    String strTime = sdf.format(c.getTime());
                    timer_txt.setText(strTime);
                }
                catch (Exception e) {}
            }
        });
    }

    /**
     * Loop body for clockThread: each pass posts one clock update through doWork and then sleeps
     * one second, so the text changes about once a second.
     */
    class CountDownRunner implements Runnable
    {
        @Override
        public void run()
        {
            // The loop ends only once the thread's interrupt flag is set, which onDestroy does.
            while(!Thread.currentThread().isInterrupted())
            {
                try
                {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                }
                catch (InterruptedException e)
                {
                    // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                    // again here. Without this the while condition would read false and the loop
                    // would keep running after onDestroy.
                    Thread.currentThread().interrupt();
                }
                catch(Exception e) {}
            }
        }
    }

    /**
     * Shows the wait dialog, then turns game_name into one of seven load calls. runOnUiThread runs
     * the dialog request at once when the caller is already on the main thread, as onCreate and
     * onRefresh are, and posts it otherwise.
     */
    private void setUI()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                setProgressforSignup("Please Wait...");
            }
        });
        //-----------------------------------------------//
        int position = -1;
        // Maps the GAMENAME extra to a screen type. Only these seven labels match. Any other label
        // leaves position at -1, so no title is set and nothing is fetched.
        switch (game_name) {
            case "Single":
                position  = 0;
                break;
            case "Jodi":
                position = 1;
                break;
            case "Single Patti":
                position = 2;
                break;
            case "Double Patti":
                position = 3;
                break;
            case "Triple Patti":
                position = 4;
                break;
            case "Half Sangam":
                position = 5;
                break;
            case "Full Sangam":
                position = 6;
                break;
        }

        // Positions 0 and 1 have their own load methods; 2 to 6 share callSinglePatiApi and differ
        // only in the code appended to the request path. For example "Double Patti" gives position
        // 3, the title becomes "Double Patti" and the path ends in 17. Each case sets the title
        // before starting the load, so the title is visible while the request is pending.
        switch (position)
        {
            case 0:
                app_name_txt.setText(game_name);
                callSingleData();
                break;

            case 1:
                app_name_txt.setText(game_name);
                callJodiApi();
                break;

            case 2:
                app_name_txt.setText(game_name);
                callSinglePatiApi("16");
                break;

            case 3:
                app_name_txt.setText(game_name);
                callSinglePatiApi("17");
                break;

            case 4:
                app_name_txt.setText(game_name);
                callSinglePatiApi("12");
                break;

            case 5:
                app_name_txt.setText(game_name);
                callSinglePatiApi("18");
                break;

            case 6:
                app_name_txt.setText(game_name);
                callSinglePatiApi("19");
                break;
        }
    }
    //------------------------------------------------------------------------------------//
    private void onClickListner()
    {
        // All four buttons share onClick, which tells them apart by view id.
        fab.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        //------------------------------------//
        submit_btn.setOnClickListener(this);
    }
    //---------------------------------------------------------------------------//
    private void viewByID()
    {
        fab = findViewById(R.id.call_fab_btn);
        back_img_btn = findViewById(R.id.back_img_btn);
        app_name_txt = findViewById(R.id.app_name_txt);
        recycler_view_market = findViewById(R.id.recycler_view_market);
        recycler_view_game_num = findViewById(R.id.recycler_view_game_num);
        submit_btn = findViewById(R.id.submit_btn);
        whats_app_img_btn = findViewById(R.id.whats_app_img_btn);
        timer_txt = findViewById(R.id.timer_txt);
        balance_txt = findViewById(R.id.balance_txt);
        nested_scroll_view = findViewById(R.id.nested_scroll_view);
        swiperefresh = findViewById(R.id.swiperefresh);
        total_amt_text = findViewById(R.id.total_amt_text);
    }
    //--------------------------------------------------------------------------------//
    @Override
    public void onClick(View v)
    {
        // Dispatches by view id to the back button, the call button, submit and whats_app_img_btn.
        switch (v.getId())
        {
            case R.id.back_img_btn:
                onBackPressed();
                break;
            case R.id.call_fab_btn:
                callPhoneIntent();
                break;

            case R.id.submit_btn:

                // Collects the market, user, game code and shown total into one object. The play
                // itself is sent from the confirmation dialog, which reads these values again when
                // OK is tapped.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("bazarid",market_id);
                jsonObject.addProperty("user_id", UserDetail.getUser().user_id);
                jsonObject.addProperty("auth_key",AUTH_KEY);
                jsonObject.addProperty("gamecodeid", PreferencesManager.getPreferenceByKey(this,"GAMECODEID"));
                jsonObject.addProperty("specialcon","0");
                jsonObject.addProperty("gameamount",total_amt_text.getText().toString());

                //-------------------//
                JsonArray jsonArray = new JsonArray();
                // Builds one entry per selected key whose stored amount is not empty; keys with an
                // empty amount are logged and left out. For example keys A, B and C with amounts
                // "10", "" and "25" give an array of two entries, A with points 10 and C with
                // points 25.
                for(int i = 0;i < gamePointsList.size();i++)
                {
                    if(GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount.isEmpty())
                    {
                        Log.e("testing","EDITTEXT VALUES=="+GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                    }
                    else
                    {
                        JsonObject jsonObject1 = new JsonObject();
                        jsonObject1.addProperty("pananumber",GameBox.getByPanaMasterKey(gamePointsList.get(i)).pananumber);
                        jsonObject1.addProperty("PanaMasterKey",GameBox.getByPanaMasterKey(gamePointsList.get(i)).PanaMasterKey);
                        jsonObject1.addProperty("points",GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);

                        jsonArray.add(jsonObject1);
                    }
                }
                //--------------------------------------------------------//
                if(market_id.equals("0"))
                {
                    // Validation runs after the array is built: a missing market is reported
                    // first, then an empty selection.
                    messageAlertDialogBox(this,"Please select market","failed");
                }
                else if (gamePointsList.size() == 0)
                {
                    // An empty gamePointsList, as left by onRefresh, stops here.
                    messageAlertDialogBox(this,"Please select game points","failed");
                }
                else
                {
                    // Only the serialized array is passed on. The dialog's OK handler reads
                    // market_id, the user, GAMECODEID and the total for itself.
                    messageAlertDialogBoxForConfirMation(this,jsonArray.toString());
                }
                break;

            case R.id.whats_app_img_btn:
                openWhatsapp("Hello");
                break;
        }
    }
    //----------------------------------------------------------------------------------//
    @Override
    public void onClickHomeScreenItem(Context context, int position,String tag)
    {
        // The market list is read from the store again, the same source the adapter was filled
        // from, so position indexes the same order. Only the "MARKET" and "FAILED" tags are
        // handled; any other tag does nothing.
        gameBazarList = new ArrayList<>();
        gameBazarList = GameBazar.getAllBazar();
        if(tag.equals("MARKET")) {
            // A market tap stores that market's key for submit and hands the chosen position back
            // to the adapter along with the fresh list.
            market_id = gameBazarList.get(position).BazarMasterKey;
            gameMarketAdapter.setList(gameBazarList, position);
        }
        else if(tag.equals("FAILED"))
        {
            // The FAILED tag shows the market-closed message from resources and leaves market_id
            // unchanged.
            messageAlertDialogBox(context,context.getResources().getString(R.string.market_closed),"failed");
        }

    }
    //--------------------------------------------------------------------------------//
    @Override
    public void onClickOnGameNumber(Context context, int position,String tag,String text) {
        // Adds the tapped box's key; position indexes gameBoxList, the list the grid was built
        // from. Tapping the same box twice adds its key again, and the set below removes the copy.
        gamePointsList.add(gameBoxList.get(position).PanaMasterKey);

        //remove duplicate from arrayList
        HashSet hashSet = new HashSet();
        // Copying through a HashSet drops duplicate keys. Afterwards the list's order follows the
        // set's iteration order, not the order of the taps.
        hashSet.addAll(gamePointsList);
        gamePointsList.clear();
        gamePointsList.addAll(hashSet);
        //--------------------------------------------------------------//

        int total = 0;
        // Sums the stored amounts of all selected keys and skips empty ones; with amounts "10", ""
        // and "25" the total is 35. A value that Integer.parseInt cannot read ends the loop
        // through the catch, and the text then shows the sum reached before it.
        try {
            for (int i = 0; i < gamePointsList.size(); i++) {
                if (!GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount.equals("")) {
                    total = total + Integer.parseInt(GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //--------------------------------------------------------//
        total_amt_text.setText(""+total);
    }
    //------------------------------------------------------------------------//
    private void setMarketAdapter()
    {
        // Fills the market grid from the stored markets. The first call creates the adapter; later
        // calls pass the fresh list to the existing adapter with position -1.
        gameBazarList = new ArrayList<>();
        gameBazarList = GameBazar.getAllBazar();
        //------------------------------------------//

        recycler_view_market.setHasFixedSize(true);
        // Two columns. On API 21 and later nested scrolling is turned off, so the grid moves with
        // nested_scroll_view instead of scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recycler_view_market.setLayoutManager(gridLayoutManager);
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
         {
             recycler_view_market.setNestedScrollingEnabled(false);
         }


        // The adapter is kept across loads, so its setList is the only path by which a later load
        // reaches the market grid.
        if(gameMarketAdapter == null)
        {
            gameMarketAdapter = new GameMarketAdapter(this, gameBazarList, this);
            recycler_view_market.setAdapter(gameMarketAdapter);
        }
        else
        {
            gameMarketAdapter.setList(gameBazarList,-1);
        }
    }
    //----------------------------------------------------------------------//
    private void setGameNumberAdapter() {
        Log.e("api","SETGAME ADAPTER CALLED");
        // Reads all stored boxes, so it must run after a load has saved them. A new
        // GameNumberAdapter is made on each call, replacing the previous adapter and anything it
        // held.
        gameBoxList = new ArrayList<>();
        gameBoxList = GameBox.getAllGameBox();
        //--------------------------------------------//

        recycler_view_game_num.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recycler_view_game_num.setLayoutManager(gridLayoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            recycler_view_game_num.setNestedScrollingEnabled(false);
        }
        // The adapter gets the same list object as gameBoxList, which keeps tap positions and the
        // list that onClickOnGameNumber indexes in step.
        gameNumberAdapter = new GameNumberAdapter(this, this, gameBoxList);
        recycler_view_game_num.setAdapter(gameNumberAdapter);
        //-------------------------------------------------------------------//

        try
        {
            // Closes progressDialog once the number grid is set; after a failed load the onFailure
            // handlers close it instead. Any exception from dismiss is printed and ignored.
            progressDialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Shows the balance from the stored NETBALANCE preference on every resume, so it is shown
        // again after returning from another screen; any error leaves the text as it was.
        try
        {
            //------------------------------------------------------------------------------//
            setNetBalance(PreferencesManager.getPreferenceByKey(this,"NETBALANCE"),balance_txt);
        }
        catch (Exception e) {}

    }

    /**
     * Loads the data for game type Single. The steps match callJodiApi and callSinglePatiApi,
     * which differ only in the request path and in which gamebox keys they read.
     */
    private void callSingleData()
    {
        // This Gson maps only fields marked with @Expose, so any GameBox field without that
        // annotation keeps its default when a box is read from the response.
        final Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // The request path is fixed for this game type; the response shape is shared with the
        // other loaders.
        Call<JsonObject> jsonObjectCall = allGameRelatedApi.getSingleData("https://games-api.example/api/playgamestart/3");
        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The old records are deleted before anything is saved, so the store ends up
                    // holding only this response's markets and boxes. A failed delete is printed,
                    // and the new records are saved anyway.
                    GameBazar.deleteBazar();
                    GameBox.deleteAllGamebBox();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Each entry of BazarListItems becomes one saved GameBazar with five string
                // fields, its "open" value going to market_open_close. After the loop the
                // response's gameid is stored as GAMECODEID, which submit and the confirmation
                // dialog later send as gamecodeid.
                JsonObject jsonObject = response.body();
                JsonArray jsonArray = jsonObject.getAsJsonArray("BazarListItems");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonObject1 = jsonArray.get(i).getAsJsonObject();
                    Log.e("testing", "jsonObjet Is====" + jsonObject1);

                    GameBazar gameBazar = new GameBazar();
                    gameBazar.BazarMasterName = jsonObject1.get("BazarMasterName").getAsString();
                    gameBazar.open_time = jsonObject1.get("open_time").getAsString();
                    gameBazar.close_time = jsonObject1.get("close_time").getAsString();
                    gameBazar.BazarMasterKey = jsonObject1.get("BazarMasterKey").getAsString();
                    gameBazar.market_open_close = jsonObject1.get("open").getAsString();
                    gameBazar.save();
                }

                //-------------------------------------------------------------------------//
                PreferencesManager.setPreferenceByKey(SMPlaySingleGameActivity.this,"GAMECODEID",
                        jsonObject.get("gameid").getAsString());

                //-------------------------------------------------------------------------//
                JsonObject gameBoxObject = jsonObject.getAsJsonObject("gamebox");
                //-----------------------------------------------------------------------------------------//
                try
                {
                    // Keys "0" to "9" of gamebox are read in turn, each in its own try.
                    // getAsJsonArray returns null for an absent key, and the exception that
                    // follows skips only that key, so the boxes under the other keys are still
                    // saved.
                    JsonArray ZeroJsonArray = gameBoxObject.getAsJsonArray("0");
                    for (int i = 0; i < ZeroJsonArray.size(); i++)
                    {
                        JsonObject ZerojsonObject1A = ZeroJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(ZerojsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray OneJsonArray = gameBoxObject.getAsJsonArray("1");
                    for (int j = 0; j < OneJsonArray.size(); j++) {
                        JsonObject OnejsonObject1A = OneJsonArray.get(j).getAsJsonObject();
                        final GameBox gameBox1 = gson.fromJson(OnejsonObject1A.toString(), GameBox.class);
                        gameBox1.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //--------------------------------------------------------------------------------------------//
                try {
                    JsonArray TwoJsonArray = gameBoxObject.getAsJsonArray("2");
                    for (int k = 0; k < TwoJsonArray.size(); k++) {
                        JsonObject TwojsonObject1A = TwoJsonArray.get(k).getAsJsonObject();
                        final GameBox gameBox2 = gson.fromJson(TwojsonObject1A.toString(), GameBox.class);
                        gameBox2.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-------------------------------------------------------------------------------------------------//
                try {
                    JsonArray ThreeJsonArray = gameBoxObject.getAsJsonArray("3");
                    for (int l = 0; l < ThreeJsonArray.size(); l++) {
                        JsonObject ThreejsonObject1A = ThreeJsonArray.get(l).getAsJsonObject();
                        final GameBox gameBox3 = gson.fromJson(ThreejsonObject1A.toString(), GameBox.class);
                        gameBox3.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //------------------------------------------------------------------------------------------//
                try {
                    JsonArray FourJsonArray = gameBoxObject.getAsJsonArray("4");
                    for (int m = 0; m < FourJsonArray.size(); m++) {
                        JsonObject FourjsonObject1A = FourJsonArray.get(m).getAsJsonObject();
                        final GameBox gameBox4 = gson.fromJson(FourjsonObject1A.toString(), GameBox.class);
                        gameBox4.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //---------------------------------------------------------------------------------------//
                try {
                    JsonArray FiveJsonArray = gameBoxObject.getAsJsonArray("5");
                    for (int n = 0; n < FiveJsonArray.size(); n++)
                    {
                        JsonObject FivejsonObject1A = FiveJsonArray.get(n).getAsJsonObject();
                        final GameBox gameBox5 = gson.fromJson(FivejsonObject1A.toString(), GameBox.class);
                        gameBox5.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray SixJsonArray = gameBoxObject.getAsJsonArray("6");
                    for (int o = 0; o < SixJsonArray.size(); o++) {
                        JsonObject SixjsonObject1A = SixJsonArray.get(o).getAsJsonObject();
                        final GameBox gameBox6 = gson.fromJson(SixjsonObject1A.toString(), GameBox.class);
                        gameBox6.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //------------------------------------------------------------------------------------------//
                try {
                    JsonArray SevenJsonArray = gameBoxObject.getAsJsonArray("7");
                    for (int p = 0; p < SevenJsonArray.size(); p++) {
                        JsonObject SevenjsonObject1A = SevenJsonArray.get(p).getAsJsonObject();
                        final GameBox gameBox7 = gson.fromJson(SevenjsonObject1A.toString(), GameBox.class);
                        gameBox7.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-------------------------------------------------------------------------------------------//
                try {
                    JsonArray EightJsonArray = gameBoxObject.getAsJsonArray("8");
                    for (int q = 0; q < EightJsonArray.size(); q++) {
                        JsonObject EightjsonObject1A = EightJsonArray.get(q).getAsJsonObject();
                        final GameBox gameBox8 = gson.fromJson(EightjsonObject1A.toString(), GameBox.class);
                        gameBox8.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //------------------------------------------------------------------------------------------------//
                try {
                    JsonArray NineJsonArray = gameBoxObject.getAsJsonArray("9");
                    for (int r = 0; r < NineJsonArray.size(); r++)
                    {
                        JsonObject NinejsonObject1A = NineJsonArray.get(r).getAsJsonObject();
                        final GameBox gameBox9 = gson.fromJson(NinejsonObject1A.toString(), GameBox.class);
                        gameBox9.save();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Both grids are rebuilt from the store only after every key has been saved.
                // runOnUiThread runs the block at once on the main thread, where Retrofit delivers
                // callbacks on Android, and posts it otherwise.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setMarketAdapter();
                        setGameNumberAdapter();
                    }
                });

                // Ends the pull-to-refresh spinner for the case where onRefresh started this load.
                try {
                    swiperefresh.setRefreshing(false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // On failure the store and both grids are left as they were; the wait dialog and the
            // spinner are closed and a connectivity toast is shown.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);
                    Toast.makeText(SMPlaySingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Loads the data for game type Jodi. The response is handled as in callSingleData, except that
     * only the boxes under gamebox key "10" are saved.
     */
    private void callJodiApi()
    {
        Log.d("api","Call Jodi");
        final Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // The request path is fixed for Jodi; it goes through the same getSingleData call the
        // other loaders use.
        Call<JsonObject> jsonObjectCall = allGameRelatedApi.getSingleData("https://games-api.example/api/playgamestart/52");
        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                Log.d("api","onResponse Jodi");
                try {
                    GameBazar.deleteBazar();
                    GameBox.deleteAllGamebBox();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                JsonObject jsonObject = response.body();
                JsonArray jsonArray = jsonObject.getAsJsonArray("BazarListItems");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonObject1 = jsonArray.get(i).getAsJsonObject();


                    GameBazar gameBazar = new GameBazar();
                    gameBazar.BazarMasterName = jsonObject1.get("BazarMasterName").getAsString();
                    gameBazar.open_time = jsonObject1.get("open_time").getAsString();
                    gameBazar.close_time = jsonObject1.get("close_time").getAsString();
                    gameBazar.BazarMasterKey = jsonObject1.get("BazarMasterKey").getAsString();
                    gameBazar.market_open_close = jsonObject1.get("open").getAsString();
                    gameBazar.save();
                }

                //-------------------------------------------------------------------------//
                PreferencesManager.setPreferenceByKey(SMPlaySingleGameActivity.this,"GAMECODEID",
                        jsonObject.get("gameid").getAsString());

                //-------------------------------------------------------------------------//
                JsonObject gameBoxObject = jsonObject.getAsJsonObject("gamebox");
                //-----------------------------------------------------------------------------------------//
                try {
                    // Only key "10" is read. If it is absent, the exception is caught and no boxes
                    // are saved, while the markets and GAMECODEID from this response are already
                    // stored.
                    JsonArray TenJsonArray = gameBoxObject.getAsJsonArray("10");
                    for (int i = 0; i < TenJsonArray.size(); i++) {
                        JsonObject TenjsonObject1A = TenJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(TenjsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Rebuilds both grids after the save, as in callSingleData.
                        setMarketAdapter();
                        setGameNumberAdapter();
                    }
                });

                try
                {
                    swiperefresh.setRefreshing(false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                try
                {
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);
                    Toast.makeText(SMPlaySingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shared loader for the three patti types and the two sangam codes (18 and 19). gamecodeid
     * selects the request path, and the response is handled the same way for each.
     */
    private void callSinglePatiApi(String gamecodeid)
    {
        final Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // gamecodeid is appended directly to the request path, for example "16" for Single Patti.
        // What later goes into the play request is the gameid the server returns, stored as
        // GAMECODEID, not this argument.
        Call<JsonObject> jsonObjectCall = allGameRelatedApi.getSingleData("https://games-api.example/api/playgamestart/"+gamecodeid);
        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                try
                {
                    GameBazar.deleteBazar();
                    GameBox.deleteAllGamebBox();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                JsonObject jsonObject = response.body();
                JsonArray jsonArray = jsonObject.getAsJsonArray("BazarListItems");
                for (int i = 0; i < jsonArray.size(); i++)
                {
                    JsonObject jsonObject1 = jsonArray.get(i).getAsJsonObject();
                    GameBazar gameBazar = new GameBazar();
                    gameBazar.BazarMasterName = jsonObject1.get("BazarMasterName").getAsString();
                    gameBazar.open_time = jsonObject1.get("open_time").getAsString();
                    gameBazar.close_time = jsonObject1.get("close_time").getAsString();
                    gameBazar.BazarMasterKey = jsonObject1.get("BazarMasterKey").getAsString();
                    gameBazar.market_open_close = jsonObject1.get("open").getAsString();
                    gameBazar.save();
                }

                //-------------------------------------------------------------------------//
                PreferencesManager.setPreferenceByKey(SMPlaySingleGameActivity.this,"GAMECODEID",
                        jsonObject.get("gameid").getAsString());

                //-------------------------------------------------------------------------//

                JsonObject gameBoxObject = jsonObject.getAsJsonObject("gamebox");


                //-----------------------------------------------------------------------------------------//
                try {
                    // Keys are read in the order 1 to 9 and then 0, each in its own try so that an
                    // absent key skips only itself; callSingleData reads key 0 first instead.
                    JsonArray OneJsonArray = gameBoxObject.getAsJsonArray("1");
                    for (int i = 0; i < OneJsonArray.size(); i++) {
                        JsonObject OnejsonObject1A = OneJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(OnejsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray TwoJsonArray = gameBoxObject.getAsJsonArray("2");
                    for (int i = 0; i < TwoJsonArray.size(); i++) {
                        JsonObject TwojsonObject1A = TwoJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(TwojsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray ThreeJsonArray = gameBoxObject.getAsJsonArray("3");
                    for (int i = 0; i < ThreeJsonArray.size(); i++) {
                        JsonObject ThreejsonObject1A = ThreeJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(ThreejsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray FourJsonArray = gameBoxObject.getAsJsonArray("4");
                    for (int i = 0; i < FourJsonArray.size(); i++) {
                        JsonObject FourjsonObject1A = FourJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(FourjsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray FiveJsonArray = gameBoxObject.getAsJsonArray("5");
                    for (int i = 0; i < FiveJsonArray.size(); i++) {
                        JsonObject FivejsonObject1A = FiveJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(FivejsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray SixJsonArray = gameBoxObject.getAsJsonArray("6");
                    for (int i = 0; i < SixJsonArray.size(); i++) {
                        JsonObject SixjsonObject1A = SixJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(SixjsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray SevenJsonArray = gameBoxObject.getAsJsonArray("7");
                    for (int i = 0; i < SevenJsonArray.size(); i++) {
                        JsonObject SevenjsonObject1A = SevenJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(SevenjsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray EightJsonArray = gameBoxObject.getAsJsonArray("8");
                    for (int i = 0; i < EightJsonArray.size(); i++) {
                        JsonObject EightjsonObject1A = EightJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(EightjsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray NineJsonArray = gameBoxObject.getAsJsonArray("9");
                    for (int i = 0; i < NineJsonArray.size(); i++) {
                        JsonObject NinejsonObject1A = NineJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(NinejsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                try {
                    JsonArray ZeroJsonArray = gameBoxObject.getAsJsonArray("0");
                    for (int i = 0; i < ZeroJsonArray.size(); i++) {
                        JsonObject ZerojsonObject1A = ZeroJsonArray.get(i).getAsJsonObject();
                        final GameBox gameBox = gson.fromJson(ZerojsonObject1A.toString(), GameBox.class);
                        gameBox.save();
                        //----------------//
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                //-----------------------------------------------------------------------------------------//
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMarketAdapter();
                        setGameNumberAdapter();
                    }
                });
                // Ends the pull-to-refresh spinner once the grid rebuild has been queued.
                try {
                    swiperefresh.setRefreshing(false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);
                    Toast.makeText(SMPlaySingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the play with every field as a string, pointData being the JSON array text built on
     * submit. A response whose status is "OK" shows the server message as a success and refreshes
     * the balance; any other status shows the same message as a failure.
     */
    private void callPlayGameApi(String bazarid,String user_id,String gamecodeid,String auth_key,String specialcon,String gameamount,String pointData)
    {
        Call<JsonObject> jsonObjectCall = allGameRelatedApi.callGamePlayApi(bazarid,user_id,gamecodeid,auth_key,specialcon,gameamount,pointData);
        jsonObjectCall.enqueue(new retrofit2.Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                JsonObject jsonObject = response.body();
                Log.e("testing","RESULT ON PLAY GAME API===="+jsonObject);
                String status = jsonObject.get("status").getAsString();
                if(status.equals("OK"))
                {
                    messageAlertDialogBoxSubmit(SMPlaySingleGameActivity.this,jsonObject.get("message").getAsString(),"success",gameNumberAdapter);
                    // The balance is fetched again, into balance_txt, only after a successful
                    // play.
                    callNetBalanceApi(SMPlaySingleGameActivity.this,balance_txt);
                }
                else
                {
                    messageAlertDialogBoxSubmit(SMPlaySingleGameActivity.this,jsonObject.get("message").getAsString(),"failed",gameNumberAdapter);
                }
            }

            // A transport failure shows a fixed connection message and closes the wait dialog and
            // the spinner.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("testing","onFailure==="+t.getMessage());
                messageAlertDialogBox(SMPlaySingleGameActivity.this,"Unable To Establish Connection With Server","failed");
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirmation dialog for a play. Tapping OK shows a wait dialog, sends the play with
     * jsonString and closes the dialog, while Cancel only closes it. The dialog is kept in
     * alert_dialog_new, which both handlers dismiss.
     */
    public void messageAlertDialogBoxForConfirMation(Context context, final String jsonString)
    {
        AlertDialog.Builder alertDailog;
        //----------------------------------------------------------------------------------------------------------------------------//
        alertDailog = new AlertDialog.Builder(context);
        LayoutInflater myLayout = getLayoutInflater();
        View dialogView = myLayout.inflate(R.layout.alert_dialog_box_custom_for_confirm, null);//layout for dialog
        // setCancelable(false) stops the back key from closing the dialog, while
        // setCanceledOnTouchOutside(true) below still lets a tap outside it close it without
        // sending anything.
        alertDailog.setCancelable(false);
        alertDailog.setView(dialogView);
        TextView msg_txt = dialogView.findViewById(R.id.msg_txt);
        TextView ok_txt = dialogView.findViewById(R.id.ok_txt);
        TextView cancel_txt = dialogView.findViewById(R.id.cancel_txt);
        ImageView done_img_btn = dialogView.findViewById(R.id.done_img_btn);
        LinearLayout linear_layout_header = dialogView.findViewById(R.id.linear_layout_header);
        //------------------------------------------------------------------//
        msg_txt.setText("Are You Sure Confirm Your Game ?");
        linear_layout_header.setBackgroundColor(context.getResources().getColor(R.color.light_green));
        done_img_btn.setVisibility(View.VISIBLE);
        //-------------------------------------------------------------------//
        cancel_txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                alert_dialog_new.dismiss();
            }
        });
        //-----------------------------------------------------------------//
        ok_txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // market_id, the total text and GAMECODEID are read at the moment OK is tapped,
                // while the point entries come from jsonString as it was built on submit.
                setProgressforSignup("Please wait....");
                //============================================//
                callPlayGameApi(market_id,UserDetail.getUser().user_id, PreferencesManager.getPreferenceByKey(SMPlaySingleGameActivity.this,"GAMECODEID"),AUTH_KEY,"0",total_amt_text.getText().toString(),jsonString);
                alert_dialog_new.dismiss();
            }
        });
        //-------------------------------------------//
        alert_dialog_new = alertDailog.create();
        // alert_dialog_new is assigned before show, so it is already set by the time either
        // handler can run.
        alert_dialog_new.setCanceledOnTouchOutside(true);
        alert_dialog_new.show();
    }
}
