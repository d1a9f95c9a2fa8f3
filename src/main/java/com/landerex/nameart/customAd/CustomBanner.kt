/*
 * Shows an ad inside this FrameLayout, choosing between an adaptive banner and a native ad based
 * on remote config values read through getRemoteValue, which falls back to and refreshes a
 * "custom_ads" SharedPreferences cache. setupBanner stores the activity and the three config keys
 * and calls showBanner. showBanner reads the banner type, may pad and resize the frame and add a
 * loading TextView, then calls loadBannerAd or showNativeAd. Native ads go through loadNativeAd
 * and are bound by inflateNativeAd and populateNativeAdView. Ad width, the loaded native ad and
 * the loading flag live in the companion object, so every instance shares them.
 */
package com.landerex.nameart.customAd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ads.manager.utils.AdConfig
import com.ads.manager.utils.AdUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.landerex.nameart.piclab.MyApplication
import com.yourname.pub.camera.R

/**
 * The constructor casts the context to Activity, so the view must be created with an Activity
 * context; setupBanner may later replace that activity.
 */
class CustomBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var nativeKey: String? = null
    private var activity: Activity = context as Activity
    private var adKey: String? = null
    private var unitKey: String? = null
    var textView: TextView? = null


    /**
     * Nothing is shown until this runs. adKey must be non-null because showBanner asserts it with
     * !!; unitKey and nativeKey are asserted only on the banner and native paths that use them.
     */
    fun setupBanner(activity: Activity, adKey: String?, unitKey: String?, nativeKey: String?) {
        this.activity = activity
        this.adKey = adKey
        this.unitKey = unitKey
        this.nativeKey = nativeKey
        showBanner()
    }

    private fun getAdSize(): AdSize {

        // The width is computed once per process and reused by every banner, even after a
        // rotation. Example: on a 1080 px screen at density 3, if dpToPx returns 6 for 2 dp,
        // adWidth is (1080 - 6) / 3 = 358 dp.
        if (adWidth == 0) {
            // Get the ad size with screen width.
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            adWidth = ((widthPixels - AdUtils.dpToPx(activity, 2f)) / density).toInt()
        }

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * Each call builds a fresh AdView and appends it after any views already in the frame. An
     * empty unit id leaves the id unset. Any exception is printed and swallowed.
     */
    private fun loadBannerAd() {
        if (isAdDisabled()) {
            return
        }
        try {
            val id = getRemoteValue(unitKey!!)
            val adView: BaseAdView = AdView(activity)
            adView.setAdSize(getAdSize())
            if (id.isNotEmpty()) {
                adView.setAdUnitId(id)
            }
            removeView(adView)
            addView(adView)
            if (AdConfig.DEBUG_AD) {
                val adRequest = AdUtils().getAdRequest()
                adView.loadAd(adRequest)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The container is 250 dp tall with 30 px side margins.
     */
    private fun showNativeAd(bannerType: String) {
        if (isAdDisabled()) return
        val id = getRemoteValue(nativeKey!!)

        val container = FrameLayout(activity)
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            AdUtils.dpToPx(activity, 250f)
        ).apply { setMargins(30, 0, 30, 0) }

        // Clearing this frame first detaches the loading text, which must have no parent before it
        // can be added to the container.
        removeAllViews()
        textView?.let { container.addView(it) }
        addView(container)

        // Type "4" always goes through loadNativeAd. That method still reuses a cached ad, so "4"
        // differs only when no ad is cached.
        if (nativeAd != null && bannerType != "4") {
            inflateNativeAd(container)
        } else {
            loadNativeAd(container, id)
        }
    }

    private fun loadNativeAd(container: FrameLayout?, id: String) {
        // The shared flag allows only one native request at a time across all banners; a banner
        // that asks while another load runs keeps its loading text.
        if (nativeAd == null && !isLoading) {
            isLoading = true
            val builder = AdLoader.Builder(activity, id)
            builder.forNativeAd { adData ->
                nativeAd = adData
                container?.let {
                    inflateNativeAd(it)
                    isLoading = false
                }
            }

            builder.withAdListener(object : AdListener() {
                // Only a banner whose adKey resolves to "3" falls back to an adaptive banner when
                // the native load fails.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    isLoading = false
                    adKey?.let {
                        if (it.isNotEmpty() && getRemoteValue(it) == "3") {
                            loadBannerAd()
                        }
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    // A click clears the shared cache, so the next showNativeAd requests a new ad
                    // instead of rebinding the clicked one.
                    nativeAd = null
                    isLoading = false
                }
            })

            val adLoader = builder.build()
            if (AdConfig.DEBUG_AD) {
                val adRequest = AdUtils().getAdRequest()
                adLoader.loadAd(adRequest)
            }
        } else if (nativeAd != null) {
            // A cached ad fills this banner's own container; while another banner's load runs,
            // the loading text stays.
            container?.let { inflateNativeAd(it) }
        }
    }

    /**
     * The NativeAdView is inflated with no parent. It then replaces everything in the container,
     * including the loading text.
     */
    private fun inflateNativeAd(container: FrameLayout) {
        val adView =
            activity.layoutInflater.inflate(R.layout.native_adapter_layout, null) as NativeAdView
        populateNativeAdView(adView, nativeAd)
        container.removeAllViews()
        container.addView(adView)
    }

    /**
     * Headline and media are required: if either is null, the !! throws, the exception is caught
     * below, and the view is left without a bound ad. A missing body or call to action is set
     * INVISIBLE, which keeps its space. A missing icon is set GONE, which frees its space.
     */
    private fun populateNativeAdView(adView: NativeAdView, nativeAd: NativeAd?) {
        try {
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.mediaView = adView.findViewById(R.id.ad_media)

            (adView.headlineView as TextView).text = nativeAd!!.headline
            adView.mediaView!!.setMediaContent(nativeAd.mediaContent!!)


            // Optional assets are hidden when missing.
            if (nativeAd.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                adView.iconView!!.visibility = View.VISIBLE
            }


            val mediaContent = nativeAd.mediaContent!!
            val vc = mediaContent.videoController

            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {})
            }
            // Assign native ad object to the native view.
            adView.setNativeAd(nativeAd)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showBanner() {
        if (!AdConfig.DEBUG_AD) {
            return
        }
        if (isAdDisabled()) {
            return
        }
        // The type decides the path: "0" shows nothing, "1" loads an adaptive banner, and "2", "3"
        // and "4" show a native ad.
        val bannerType = getRemoteValue(adKey!!)

        val showGap = "" + getRemoteValue("remote_show_banner_border")
        if (bannerType == "0") {
            return
        }
        // With no border setting, or "0", the frame keeps its size and padding and gets no loading
        // text.
        if (showGap.isEmpty() || showGap == "0") {
            when (bannerType) {
                "1" -> {
                    loadBannerAd()
                }

                "2", "3" -> {
                    showNativeAd(bannerType)
                }

                "4" -> {
                    showNativeAd(bannerType)
                }
            }
            return
        }

        try {
            val padding = "" + getRemoteValue("remote_show_banner_dp_size")
            var paddingInt = 0
            if (padding.isNotEmpty()) {
                // A non-numeric value throws here. The catch then skips the rest of the sizing and
                // the loading text, but the dispatch below still runs.
                paddingInt = padding.toInt()
                val paddingInPixels = AdUtils.dpToPx(activity, paddingInt.toFloat())
                setPadding(
                    paddingInPixels,
                    paddingInPixels,
                    paddingInPixels,
                    paddingInPixels
                )
            } else {
                val paddingInPixels = AdUtils.dpToPx(activity, 2f)
                setPadding(
                    paddingInPixels,
                    paddingInPixels,
                    paddingInPixels,
                    paddingInPixels
                )
            }
            // If the view has no layout params yet, the resulting exception is caught the same
            // way.
            val params = layoutParams
            params.width = LayoutParams.MATCH_PARENT
            // Padding is added on both sides. Example: with padding 4, type "2" gets 250 + 4 + 4 =
            // 258 dp; other types with a 50 dp adaptive height get 58 dp.
            params.height = when (bannerType) {
                "2" -> AdUtils.dpToPx(activity, 250f + paddingInt + paddingInt)
                else ->
                    AdUtils.dpToPx(activity, getAdSize().height.toFloat() + paddingInt + paddingInt)
            }

            // The loading text is created only on this bordered path; showNativeAd later moves it
            // into the native container.
            textView = TextView(activity)
            textView?.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            val bannerLoadText = "" + getRemoteValue("remote_show_banner_load_text")
            textView?.text = bannerLoadText
            textView?.gravity = Gravity.CENTER
            textView?.setTextColor(Color.BLACK)
            addView(textView)
            // Assigning the params back is what applies the new width and height to the view.
            layoutParams = params

            val borderColorValue = "" + getRemoteValue("remote_show_banner_border_color")
            setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (bannerType) {
            "1" -> {
                loadBannerAd()
            }

            "2", "3" -> {
                showNativeAd(bannerType)
            }

            "4" -> {
                showNativeAd(bannerType)
            }
        }
    }

    /**
     * Blank after trimming, or exactly "0", disables ads. Any other value, such as "1", enables
     * them.
     */
    private fun isAdDisabled(): Boolean {
        val adSetting = "" + getRemoteValue("remote_ad_on_off")
        val enabled = adSetting.trim { it <= ' ' }.isNotEmpty() && adSetting != "0"
        return !enabled
    }

    /**
     * A non-empty remote value wins and is saved to prefs on every read. An empty remote value
     * falls back to the last saved one, or "" if none was saved.
     */
    private fun getRemoteValue(key: String): String {
        var value = "" + MyApplication.getInstance().getRemoteValue(key)
        val localPrefs = activity.getSharedPreferences("custom_ads", Context.MODE_PRIVATE)
        if (value.isEmpty()) {
            value = localPrefs.getString(key, "").toString()
        } else {
            localPrefs.edit().putString(key, value).apply()
        }
        AdConfig.log("$key banner value $value")
        return value
    }

    // Shared by all banners: cached ad width, loaded native ad and loading state.
    companion object {
        /**
         * Zero means the width has not been measured yet.
         */
        private var adWidth = 0
        /**
         * The same ad object can be bound into several banners; it is cleared only on a click.
         */
        private var nativeAd: NativeAd? = null
        private var isLoading = false
    }

}
