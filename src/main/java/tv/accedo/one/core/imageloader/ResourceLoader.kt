package tv.accedo.one.core.imageloader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import app.binding.PrimaryElement
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import app.device.DelegatingContinuation
import app.device.ImageLoadListener
import app.device.MaxTextureSize
import app.device.BindingContextKt.colorForKeyPath
import app.device.getDrawableResId
import app.device.isDebuggable
import app.device.StringExtensionsKt.toResourceName
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.logging.Logger
import ru.gildor.coroutines.okhttp.await
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import com.fexy.gousatv.R
import tv.accedo.one.core.model.components.ImageGradient

/**
 * A Resource Loader, currently only supports images.
 */
object ResourceLoader {
    /**
     * This must be set through init before any load, fetch or prefetch, because they all read it.
     */
    lateinit var application: Application

    val placeholder: ColorDrawable
            by lazy {
                // The placeholder colour is resolved once, on first use, so a later theme change
                // does not update it.
                ColorDrawable(
                    colorForKeyPath(
                        PrimaryElement.INSTANCE,
                        "theme.color.pageSecondaryBackground"
                    )
                )
            }

    private val defaultRequestOptions = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    private val crossFadeTransition: DrawableTransitionOptions =
        DrawableTransitionOptions.withCrossFade(defaultRequestOptions)

    /** Signature applied to Glide requests; replacing it invalidates previously cached images */
    var loadSignature: ObjectKey = ObjectKey(System.nanoTime())
        private set


    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .apply {
                // Creating the client reads application, so init must have run before the first
                // prefetch.
                val cacheDirectory = "${application.cacheDir}/OkHttpResources"
                // 250L * 1024 * 1024 = 262,144,000 bytes. This disk cache is separate from the
                // prefetched files under filesDir.
                val cacheSize: Long = 250L * 1024 * 1024 // 250MB
                cache(Cache(File(cacheDirectory), cacheSize))

                // Request logging at BASIC level is only attached for debuggable builds.
                if (application.isDebuggable) {
                    addInterceptor(HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BASIC
                    })
                }
            }
            .build()
    }

    private val resourcesDir: String  by lazy {
        "${application.filesDir}/resources"
    }

    /**
     * Every non-word character is stripped from the key, so "app_logo" maps to
     * resourcesDir/app_logo and "a.b-c" maps to resourcesDir/abc. Keys that differ only in
     * punctuation share one file.
     */
    fun getCacheFile(key: String) = File("$resourcesDir/${key.replace(Regex("\\W+"), "")}")

    /**
     * The signature is used to bind the image cache to the current app lifetime.
     */
    fun resetLoadSignature() {
        // nanoTime gives a fresh key on each call, so every earlier Glide cache entry made with
        // the previous signature stops matching.
        loadSignature = ObjectKey(System.nanoTime())
    }

    /**
     * Init sets the application
     *
     * @param application The application Instance
     */
    fun init(application: Application) = apply {
        this.application = application
    }

    /**
     * Gets the image resource ID of a drawable within the app
     * This will try to convert the imageName to use underscores before searching the resource
     * identifier. If that fails, the original name will be used.
     *
     * @param imageName The name of the image without extension.
     * @param centerInside If true, the placeholder drawable is returned when the drawable resource
     * could not be found.
     * @return The drawable resource ID, or 0 if none was found.
     */
    fun getImageResourceId(
        imageName: String,
        centerInside: Boolean
    ): Int {
        // The normalized name is tried first, and the raw name is used as a fallback when the
        // first lookup returns 0.
        var drawableResId =
            application.getDrawableResId(toResourceName(imageName))

        // If the normalized name is not found, it means it was not intended to be normalized.
        if (drawableResId == 0) {
            drawableResId = application.getDrawableResId(imageName)
        }

        // If we find the resource, we return it
        if (drawableResId != 0) {
            return drawableResId
        }

        // If `centerInside` is true
        if (centerInside) {
            // When centerInside is false, 0 is returned below, and setImageResource(0) clears the
            // view.
            return R.drawable.placeholder
        }

        return 0
    }

    /**
     * Loads an image into the `ImageView` from a prefetched file, a network URL or a drawable
     * resource.
     *
     * @param view The image view to be loaded on
     * @param image An image key, URL or drawable name
     * @param gradients Gradients requested as transformations in the image URL
     * @param flush If true, network images are center-cropped.
     * @param placeholder Drawable shown when the image key is blank; also passed to network
     *                    requests.
     * @param centerInside If true, the placeholder drawable is used for missing drawable
     *                     resources and in network requests.
     * @param onSuccess a callback to be invoked when the loading of image has succeeded.
     * @param onFailure a callback to be invoked when the loading of image has failed.
     *
     */
    fun loadInto(
        view: ImageView,
        image: String,
        gradients: List<ImageGradient> = listOf(),
        flush: Boolean = false,
        placeholder: Drawable? = ResourceLoader.placeholder,
        centerInside: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {},
    ) {
        // Loading into a view whose Activity is already destroyed is skipped entirely; neither
        // callback fires in that case.
        if ((view.context as? Activity)?.isDestroyed == true) {
            return
        }

        // A blank key never reaches Glide. With no placeholder, only onFailure runs and the view
        // is left untouched.
        if (image.isBlank()) {
            placeholder?.let {
                view.setImageDrawable(placeholder)
            } ?: onFailure()

            return
        }

        val imageFile = getCacheFile(image)
        // Order matters: a prefetched file under the key wins over everything, then http/https
        // URLs, and anything else is treated as a drawable resource name.
        val (glide, requestListener) = when {
            imageFile.exists() -> {
                Glide.with(application).load(imageFile) to object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        dataTarget: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        view.visibility = View.VISIBLE
                        onSuccess()
                        // Returning false lets Glide go on and set the drawable on the view
                        // itself.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        view.visibility = View.GONE
                        onFailure()
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own error handling to the view, which has already been hidden.
                        return true
                    }
                }
            }

            URLUtil.isNetworkUrl(image) -> {
                buildGlideRequest(
                    imageUrl = image,
                    viewWidth = view.measuredWidth,
                    viewHeight = view.measuredHeight,
                    gradients = gradients,
                    centerInside = centerInside,
                    placeholder = placeholder,
                    flush = flush
                ) to ImageLoadListener(onFailure, onSuccess)
            }

            else -> {
                view.setImageResource(getImageResourceId(image, centerInside))
                return
            }
        }

        glide
            .addListener(requestListener)
            .into(view)
    }

    /**
     * Loads an AppImage into the `ImageView`.
     *
     * @param view The image view to be loaded on
     * @param appImage An AppImage
     * @param centerInside If true, the placeholder drawable is used for missing drawable
     *                     resources and in network requests.
     * @param onSuccess a callback to be invoked when the loading of image has succeeded.
     * @param onFailure a callback to be invoked when the loading of image has failed.
     *
     */
    fun loadAppImage(
        view: ImageView,
        appImage: AppImage,
        centerInside: Boolean = true,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    ) {
        // AppImage keys are passed as image keys, so a prefetched file is used when present;
        // otherwise the key is looked up as a drawable name.
        loadInto(
            view,
            appImage.key,
            centerInside = centerInside,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    @SuppressLint("CheckResult")
    private fun buildGlideRequest(
        imageUrl: String,
        viewWidth: Int,
        viewHeight: Int,
        gradients: List<ImageGradient>,
        flush: Boolean,
        placeholder: Drawable?,
        centerInside: Boolean
    ): RequestBuilder<Drawable> {
        return Uri.parse(imageUrl)
            .buildUpon()
            .appendGradientParams(viewWidth, viewHeight, gradients)
            .build()
            .let {
                Glide.with(application).load(it)
            }
            .apply {
                // The request signature is part of Glide's cache key, so after resetLoadSignature
                // these URLs are fetched and decoded again instead of being served from earlier
                // entries.
                signature(loadSignature)

                placeholder?.let {
                    placeholder(placeholder)
                }

                error(R.drawable.default_image)
                // ARGB_8888 is preferred here, so images keep full colour depth and alpha.
                apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                // Cross-fade is only enabled when the reported maximum texture size exceeds 4096.
                if (MaxTextureSize.getMaxTextureSize() > 4096) {
                    transition(crossFadeTransition)
                }

                if (centerInside) {
                    error(R.drawable.placeholder)
                }

                if (flush) {
                    centerCrop()
                }
            }
    }

    private fun Uri.Builder.appendGradientParams(
        viewWidth: Int = 0,
        viewHeight: Int = 0,
        gradients: List<ImageGradient> = listOf(),
    ): Uri.Builder {
        val transformations = mutableListOf<String>()

        // Both sides must be positive. A view measuring 300x0 gets no resize entry, while 300x200
        // gives "resize:w300,h200".
        if ((viewWidth > 0) && (viewHeight > 0)) {
            transformations.add("resize:w$viewWidth,h$viewHeight")
        }

        transformations.addAll(
            gradients.map { gradient ->
                val direction = gradient.direction
                    .name
                    .lowercase()

                "gradient:$direction," +
                        "${
                            PrimaryElement.INSTANCE.resolve(
                                gradient.color
                            ).replace("#", "")
                        }," +
                        "${gradient.size.toInt()}"
            }
        )

        return apply {
            if (transformations.isNotEmpty()) {
                // Entries are joined with "|" into a single "t" query parameter, and the parameter
                // is omitted when there is nothing to add, so the URL is left unchanged.
                this.appendQueryParameter("t", transformations.joinToString("|"))
            }
        }
    }

    /**
     * @param viewWidth the width of the view
     * @param viewHeight the height of the view
     */
    suspend fun fetchBitmap(
        imageUrl: String,
        viewWidth: Int,
        viewHeight: Int,
    ): Bitmap? {
        // Only an empty string is rejected here. A blank or malformed URL still reaches Glide.
        if (imageUrl.isEmpty()) {
            return null
        }

        val uri = Uri.parse(imageUrl)
            .buildUpon()
            .appendGradientParams(viewWidth, viewHeight)
            .build()

        // The coroutine resumes through the wrapper, from onResourceReady with the decoded
        // bitmap, or from onLoadFailed with null.
        return suspendCancellableCoroutine { continuation ->
            val wrappedContinuation = DelegatingContinuation(continuation)
            Glide.with(application)
                .asBitmap()
                .load(uri)
                .signature(loadSignature)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        wrappedContinuation.resume(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        wrappedContinuation.resume(null)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * An enum class that holds the keys and expressions to resources that can be pre-fetched
     */
    enum class AppImage(val key: String, val expression: String) {
        APP_LOGO(
            key = "app_logo",
            expression = "{{ theme.logo.primary }}",
        ),
        APP_LOGO_SECONDARY(
            key = "app_logo_secondary",
            expression = "{{ theme.logo.secondary }}",
        );
    }

    /**
     * Pre-fetches resources
     */
    suspend fun prefetchAppResources() {
        // Images are fetched one after another, and each failure only yields null for that key.
        AppImage.values().forEach {
            prefetchResource(it.key, it.expression)
        }
    }

    /**
     * Pre fetch a resource utilising OkHttp and a given key and urlString
     *
     * @param resourceKey A key used for cacheKey
     * @param resourceExpression A raw expression to get the url string
     * @return an internal `File` - the file is only available if prefetched
     */
    suspend fun prefetchResource(resourceKey: String, resourceExpression: String): File? {
        val urlString = PrimaryElement.INSTANCE.resolve(resourceExpression)
        // An expression that resolves to a blank string means no URL is configured for this key,
        // so nothing is fetched.
        if (urlString.isBlank()) {
            Logger.d("$resourceKey has no prefetch URL.")
            return null
        }

        return try {
            val cacheFile = getCacheFile(resourceKey)

            // Ensure directory exists
            cacheFile.parentFile?.mkdirs()

            withContext(Dispatchers.IO) {
                val request = Request.Builder().url(urlString).build()
                val response = httpClient.newCall(request).await()

                when {
                    // Not Modified: nothing to save
                    response.code == 304 -> return@withContext

                    response.isSuccessful -> {
                        // A successful response with no body writes nothing, yet the cache file is
                        // still returned below.
                        val inputStream = response.body?.byteStream() ?: return@withContext

                        // If the file is cached, and we already have the file, we don't need to
                        // re-save it.
                        if (response.cacheResponse != null && cacheFile.exists()) {
                            return@withContext
                        }

                        // Save the file.
                        inputStream.use {
                            cacheFile.outputStream().use { outputStream ->
                                it.copyTo(outputStream)
                            }
                        }
                    }

                    else -> return@withContext
                }
            }

            cacheFile
        } catch (ex: Exception) {
            Logger.e("Prefetching the following url has failed: $urlString.")
            null
        }
    }

    /**
     * Deletes a prefetched resource.
     */
    suspend fun deletePrefetchedResource(resourceKey: String): Boolean {
        // Deletion runs on the IO dispatcher. It returns false when no file exists for the key.
        return withContext(Dispatchers.IO) {
            getCacheFile(resourceKey).delete()
        }
    }
}
