/*
 * Loads background categories from a local cache or from the API and shows them in a list.
 * onCreateView binds the views, sets up state and the retry button, then calls loadCategories,
 * which reads the cache while its saved timestamp is under three hours old and otherwise calls
 * loadOnline. loadOnline falls back to loadOffline when there is no connection, on a failed or
 * unsuccessful response, or on any exception while handling the body; a good body is cached,
 * timestamped and shown. loadOffline shows the cached list or, with no cache, the no-internet
 * layout, whose retry button calls loadOnline again.
 */
package app.material.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.material.adapter.CategoryAdapter;
import app.material.data.ApiClient;
import app.material.data.CategoryParser;
import app.material.data.OfflineCache;
import app.material.model.CategoryItem;
import app.material.util.AppLog;
import app.material.util.NetworkUtils;
import app.material.util.PrefsHelper;

import com.yourname.pub.camera.R;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundCategoryFragment extends Fragment {

    public Activity activity;
    public RecyclerView recyclerView;
    public RelativeLayout progressLayout;
    public RelativeLayout noInternetLayout;
    public AppCompatButton retryButton;

    public List<CategoryItem> categories;
    public PrefsHelper prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_background_cat, container, false);
        // Views must be bound before bindRetry and the loads, which use retryButton and both
        // layouts; initState must come before loadCategories because every load path needs
        // activity and prefs.
        bindViews(view);
        initState();
        bindRetry();
        loadCategories();
        return view;
    }

    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvBgMaterialCat);
        progressLayout = view.findViewById(R.id.relProgress);
        noInternetLayout = view.findViewById(R.id.relNoInternet);
        retryButton = view.findViewById(R.id.btnRetry);
    }

    public final void initState() {
        activity = getActivity();
        prefs = PrefsHelper.getInstance(activity);
        categories = new ArrayList<>();
    }

    public final void bindRetry() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoInternet();
                // Retry skips the cache-age check; if the device is still offline, loadOnline
                // falls back to loadOffline, which shows this layout again when nothing is cached.
                loadOnline();
            }
        });
    }

    public final void loadCategories() {
        String offlineRes = OfflineCache.load(activity, "bgCategory", "bg");
        if (offlineRes != null) {
            // Milliseconds since the last successful download; when no time is stored, the fixed
            // fallback string is parsed instead.
            long lastLoadTime = System.currentTimeMillis() - Long.parseLong(prefs.getString(
                    "PREF_LAST_LOAD_BG_CATEGORY", "1570007491990"));
            // toHours truncates: 10,799,999 ms elapsed gives 2 and uses the cache, while
            // 10,800,000 ms gives 3 and goes to loadOnline.
            long hours = TimeUnit.MILLISECONDS.toHours(lastLoadTime);
            // Cached categories younger than 3 hours are used without a network request.
            if (hours < 3) {
                loadOffline();
                return;
            }
        }
        loadOnline();
    }

    public final void loadOffline() {
        // The cache is read again here because this method is also the fallback from loadOnline
        // and from both of its callbacks.
        String offlineRes = OfflineCache.load(activity, "bgCategory", "bg");
        AppLog.log("MaterialBackgroundCat","offlineRes -> "+offlineRes);
        if (offlineRes != null) {
            categories = CategoryParser.parse(activity, offlineRes, "bg");
            showCategoryList();
        } else {
            showNoInternet();
        }
    }

    public final void loadOnline() {
        if (!NetworkUtils.isOnline(activity)){
            loadOffline();
            return;
        }

        // Both callbacks hide this progress layout before doing anything else.
        showProgress();
        Call<ResponseBody> call = ApiClient.getService().getAllThemeCategory("88");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgress();
                try {
                    if (response.isSuccessful() && response.body() != null){
                        String onlineRes = response.body().string();
                        AppLog.log("MaterialBackgroundCat","onlineRes -> "+onlineRes);
                        // The raw body is saved and its time stored before parsing, so the next
                        // loadCategories finds a fresh cache; any exception in reading, saving or
                        // parsing falls back to loadOffline.
                        OfflineCache.save(activity, onlineRes, "bgCategory", "bg");
                        String newTime = String.valueOf(System.currentTimeMillis());
                        prefs.putString("PREF_LAST_LOAD_BG_CATEGORY", newTime);
                        categories = CategoryParser.parse(activity, onlineRes, "bg");
                        showCategoryList();
                    } else {
                        loadOffline();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadOffline();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                loadOffline();
            }
        });
    }

    public final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    public final void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    public final void hideNoInternet() {
        noInternetLayout.setVisibility(View.GONE);
    }

    public final void showCategoryList() {
        // Each call builds a new layout manager and adapter, so every load replaces the whole list
        // rather than updating the old adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        CategoryAdapter adapter = new CategoryAdapter(activity, categories, "bg");
        recyclerView.setAdapter(adapter);
    }
}
