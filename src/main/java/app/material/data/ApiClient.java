package app.material.data;

import android.os.Handler;
import android.os.Looper;

import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The content server's material calls. Answers are delivered on the main thread. */
public class ApiClient {

    public interface MaterialService {
        /** The categories of one material type ("88" bg, "89" stickers, "90" pattern, "91" frame). */
        @GET("material/categories/{id}.json")
        Call<ResponseBody> getAllThemeCategory(@Path("id") String id);
    }

    public static MaterialService getService() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(MyApplication.getInstance().getString(R.string.content_base_url))
                .callbackExecutor(mainHandler::post)
                .build()
                .create(MaterialService.class);
    }
}
