/*
 * Shows keyboard theme categories in a list built from a JSON cache file in private storage, which
 * is refreshed from the server. Startup sets up the banners and the interstitial, binds the views,
 * then calls loadData(true). loadData chooses between fetchServerData and loadOfflineData using
 * the cache contents, a stored load timestamp and the network state. A successful fetch writes the
 * cache and the timestamp, then calls loadData(false), so the list is built from the parsed file
 * and not from the response itself. Item taps and back presses may pass through an interstitial
 * whose callbacks call navigateAfterAd; it reads selectedPosition and pendingAction to choose
 * between opening the theme list and going home.
 */
package com.landerex.nameart.piclab.keyboard.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ads.InterstitialAdHelper;
import common.base.app.config.AdConfig;
import app.main.core.ui.util.GridSpacingItemDecoration;
import app.material.util.PrefsHelper;
import common.base.app.feature.keyboard.adapter.KeyboardCategoryAdapter;
import common.base.app.feature.keyboard.model.CategoryItem;
import common.base.app.feature.keyboard.model.KeyboardResponse;
import common.base.app.feature.keyboard.model.KeyboardTheme;
import app.material.util.NetworkUtils;

import com.google.gson.Gson;
import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.HomeActivity;
import com.landerex.nameart.piclab.keyboard.Utils.APIClient;
import com.yourname.pub.camera.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyBoardThemsCategoryActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public KeyboardCategoryAdapter adapter;
    /**
     * Index into the padded displayItems list, not into the raw categories; it is set on a tap and
     * read later by the interstitial callbacks.
     */
    public int selectedPosition;
    public PrefsHelper prefs;
    public ImageView backImage;
    public String lastCheck;
    /**
     * 101 marks a pending open of the theme list; any other value, including the initial 0, makes
     * navigateAfterAd go home.
     */
    public int pendingAction;
    public InterstitialAdHelper interstitialAd;
    /**
     * Themes from the last parsed response, in reversed order; the whole list is passed as JSON to
     * the next screen.
     */
    public  ArrayList<KeyboardTheme> themeList= new ArrayList<>();
    /**
     * After loading, holds the categories with ad placeholder items mixed in, so its indexes match
     * the adapter positions.
     */
    public  ArrayList<CategoryItem> displayItems= new ArrayList<>();
    public LinearLayout retryLayout, progressLayout;
    public ConstraintLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_thems_category);
        loadTopBanner();
        loadBottomBanner();

        loadInterstitialAd();
        initViews();
        // Must come after initViews, because loadData, called from init, changes the visibility of
        // the layouts bound there.
        init();
        setupClickListeners();
    }


    public final void setupClickListeners()
    {
        backImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onBackPressed();
          }
       });
}
    public final void initViews() {
        backImage=findViewById(R.id.ivBack);
        recyclerView = findViewById(R.id.rvKeyBoardTheme);
        Button btnRetry=findViewById(R.id.btnRetry);
        // Retry passes true, so a connected device may fetch again when there is no cache.
        btnRetry.setOnClickListener(v -> loadData(true));
        retryLayout=findViewById(R.id.llRetry);
        progressLayout=findViewById(R.id.llProgressbar);
        mainLayout=findViewById(R.id.llMain);
    }
    /**
     * Chooses between the cached file and the server. A non-empty cache is refetched only when
     * allowFetch is true and it is at least 3 hours old. With no cache, only a connected call
     * with allowFetch true fetches; otherwise the retry view shows.
     */
    public final void loadData(boolean allowFetch) {


        String offlineData =  readKeyboardJson();
        Log.e("oflinedata",offlineData);

        // readKeyboardJson returns an empty string when the file is missing or unreadable, so this
        // check tells cached data apart from no cache.
        if (!Objects.equals(offlineData, ""))
        {
            String curTimeStamp=String.valueOf(System.currentTimeMillis());
            Log.e("curTimeStamp",curTimeStamp+"");
            // fetchServerData writes this key on each successful response; the default string is
            // parsed only before the first success.
            String lastTimeStamp=prefs.getString("pref_last_load_keyboard","1668160604687");
            Date curDate=new Date(Long.parseLong(curTimeStamp));// now date

            Date lastDate = new Date(Long.parseLong(lastTimeStamp));  //last saved date
            long difference = curDate.getTime() - lastDate.getTime();

            // toHours truncates. A last load at 10:00 and now at 13:30 gives 3 and refetches,
            // while 12:59 gives 2 and uses the cache.
            long diffHours = TimeUnit.MILLISECONDS.toHours(difference);
            if (diffHours>= 3 )// saved data is older than 3 hours
            {
                Log.e("curTimeStamp","Difference=>"+diffHours);
                progressLayout.setVisibility(View.VISIBLE);

        // allowFetch is false when this is called from the fetch callbacks, so a failing server
        // cannot start a chain of requests.
        if (allowFetch)
        {
            if (NetworkUtils.isOnline(this))// check internet connection
            {
                //getServer Data
                fetchServerData();
            }
            else
            {

                //getOffline data
                loadOfflineData();
            }

            Log.e("curTimeStamp","loadfirst");
        }
        else
        {
            //getOffline data
            loadOfflineData();
            Log.e("curTimeStamp","loadfirstsec");
        }



            }
            else
            {
                //getOffline data
                loadOfflineData();
                Log.e("curTimeStamp","loadOfline3hr.");
            }
        }//offline

        else
            {
                // No cache exists, so the list can only come from a fetch.
                if (NetworkUtils.isOnline(this))// check internet connection
                {
                    //getServer Data
                    if (allowFetch)
                    {
                        fetchServerData();
                    }
                    else
                    {
                        // Connected but not allowed to fetch: this is reached when a fetch ended
                        // without leaving a readable cache, so the user has to press retry.
                        progressLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    progressLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT).show();
                }

            }
    }

    public final void loadBottomBanner()
    {
        CustomBanner customBottomBanner = findViewById(R.id.customBottomBanner);
        customBottomBanner.setupBanner(this, "remote_key_board_theme_category_list_activity_native_type",
                "remote_banner_id","remote_native_id");
    }

    public final void loadInterstitialAd()
    {
        interstitialAd = new InterstitialAdHelper(this);
        interstitialAd.load("remote_key_board_theme_category_list_activity_inter_ad_on_off",
                "remote_inter_id");
        // Closing the ad and failing to show it both continue to navigateAfterAd, so the user
        // moves on either way; being shown does nothing.
        interstitialAd.setListener(new InterstitialAdHelper.AdListener() {
            @Override
            public void onAdClosed() {
                navigateAfterAd(selectedPosition);
            }
            @Override
            public void onAdShown() {
            }
            @Override
            public void onAdFailedToShow() {
                navigateAfterAd(selectedPosition);
            }
        });
    }

    @SuppressLint("SuspiciousIndentation")
    public final void loadOfflineData() {
        String jsonstring=readKeyboardJson();
        Log.e("sss",jsonstring);
        if (jsonstring!=null)
        {
            Gson gson = new Gson();
            ArrayList<CategoryItem> paddedItems = new ArrayList<>();
            KeyboardResponse result = gson.fromJson(jsonstring, KeyboardResponse.class);
            themeList = new ArrayList<>() ;
            displayItems = new ArrayList<>();
            displayItems.addAll(result.getCategories());
            themeList.addAll(result.getThemes());
            // Reversed after parsing; the next screen receives the themes in this order.
            Collections.reverse(themeList);
            for (int i=0;i<displayItems.size();i++){

                // insert an ad placeholder before every second item
                if (i!=0) {
                    if (i%2==0){
                        CategoryItem adItem=new CategoryItem();
                        adItem.setAd(true);
                        paddedItems.add(adItem);
                    }
                }

                paddedItems.add(displayItems.get(i));


            }
            displayItems.clear();
            // The padded list replaces displayItems, so navigateAfterAd can index it with an
            // adapter position.
            displayItems=paddedItems;

            progressLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager
                    (this, LinearLayoutManager.VERTICAL, false);
            adapter = new KeyboardCategoryAdapter(displayItems,this,
                    new KeyboardCategoryAdapter.OnItemClickListener()
            {
                        @Override
            public void onItemClick(int position)
                {
                    // Stored in a field because the ad callback runs later and can only read the
                    // position from here.
                    selectedPosition = position;
                    pendingAction = 101;
                    // Counted on every tap, whether or not an ad then shows.
                    MyApplication.actionCount += 1;
                    if (AdConfig.instance.shouldShowAd() && interstitialAd != null)
                    {
                        interstitialAd.show();
                    } else {
                        navigateAfterAd(position);
                    }
                }
            });
            RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(2, 10,true);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        else
        {


            progressLayout.setVisibility(View.GONE);
             retryLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT).show();
        }

    }

    public final void fetchServerData()
    {
        final APIClient.ApiInterface apiInterface = APIClient.getClient(this).create(APIClient.ApiInterface.class);
        Call<KeyboardResponse> keyboardCall = apiInterface.doGetKeyboard
                ("155");
        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread,
        // which lets them change views directly.
        keyboardCall.enqueue(new Callback<KeyboardResponse>() {
            @Override
            public void onResponse(Call<KeyboardResponse> call, Response<KeyboardResponse> response)
            {
                Log.e("getquotes",response.body()+"");
                if (response.isSuccessful() && response.body() != null)
                {
                    // The body is serialized again with Gson and stored, so the cache has the same
                    // shape that loadOfflineData parses back into KeyboardResponse.
                    String jsonstring=new Gson().toJson(response.body());
                    writeKeyboardJson(jsonstring);
                    Log.e("retrofit",new Gson().toJson(response.body()));
                    //adding Load history
                    String curTimeStamp=String.valueOf(System.currentTimeMillis());
                    // loadData compares against this timestamp for the 3-hour rule; it is saved
                    // only after a successful response.
                    prefs.putString("pref_last_load_keyboard",curTimeStamp);

                    progressLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    lastCheck = String.valueOf(System.currentTimeMillis());
                    // Stored under a separate key that nothing in this class reads back.
                    PrefsHelper.getInstance(getApplicationContext()).putString("last_check", lastCheck);
                    // With the file just written and a difference of 0 hours, this call goes to
                    // loadOfflineData, which builds the list.
                    loadData(false);
                }
                else
                {
                    try
                    {
                        if (response.errorBody() != null)
                            Log.e("error", response.errorBody().string());


                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // Shows the cache, else the retry view.
                    loadData(false);
                }

            }
            @Override
            public void onFailure(Call<KeyboardResponse> call, Throwable t) {
                // Shows the cache, else the retry view.
                loadData(false);
            }
        });
    }

    public final void loadTopBanner() {
                CustomBanner customTopBanner = findViewById(R.id.customTopBanner);

        customTopBanner.setupBanner(this, "remote_key_board_theme_category_list_activity_banner_type",
                   "remote_banner_id","remote_native_id");
      }

    public final void openHome()
    {
        // Finishing removes this screen from the back stack, so back from home does not return to
        // it.
        startActivity(new Intent(KeyBoardThemsCategoryActivity.this, HomeActivity.class));
        finish();
    }

    public final void navigateAfterAd(int position) {
        // 101 is set only by an item tap; the back button path leaves pendingAction unchanged.
        if (pendingAction == 101) {
            Intent intent = new Intent(KeyBoardThemsCategoryActivity.this,
                    KeyBoardThemeListOfflineActivity.class);
            // get(position) depends on position coming from the same padded list that the adapter
            // was built with; an ad placeholder's id is never read here, because the tap handler
            // gets positions only from the adapter.
            intent.putExtra("catid", displayItems.get(position).getId());
            intent.putExtra("catarray", new Gson().toJson(themeList));
            startActivity(intent);
            // Finishing here means back from the theme list does not return to this screen.
            finish();
        } else
            openHome();
    }
    public final String readKeyboardJson()
    {
        // Stays empty when the file is missing or unreadable, which callers treat as having no
        // cache.
        String ret = "";

        try {
            InputStream inputStream = openFileInput("keyboard.json");

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                // Lines are joined with no separator; the compact JSON from Gson's default toJson
                // still parses after joining.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        Log.e("lllllll", ret);

        return ret;
    }
    public final void writeKeyboardJson(String message) {
        try {
            // MODE_PRIVATE replaces any previous contents of the file rather than appending to it.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("keyboard.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(message);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            // A failed write is only logged, and the following loadData(false) then finds the old
            // cache or none.
            Log.e("Exception", "File write failed: " + e);
        }
    }
    public void init()
    {
        prefs = PrefsHelper.getInstance(this);
        loadData(true);

    }
    @Override
    public void onBackPressed()
    {
        // Counted on each back press, whether or not an ad then shows.
        MyApplication.actionCount += 1;
        // When an ad shows, leaving waits for its close or failure callback, which calls
        // navigateAfterAd; that goes home unless a tap has set pendingAction to 101.
        if (AdConfig.instance.shouldShowAd() && interstitialAd != null)
        {
            interstitialAd.show();
        }
        else
             openHome();
    }

    @Override
    public void onResume()
    {
        // onResume also runs right after onCreate, so on first start the banners and the
        // interstitial are set up a second time; the interstitial field is replaced by a new
        // helper with its listener attached again.
        super.onResume();
        loadTopBanner();
        loadBottomBanner();

        loadInterstitialAd();
    }

}
