/*
 * Wraps Glide requests that load images from URLs, files, URIs or resource ids into ImageViews or
 * into callback targets, many of them choosing a placeholder from a gender code and cropping to a
 * circle. Each loader builds one request chain (model, crop, placeholder, size override, disk
 * cache strategy) and ends it with into(), so loading is asynchronous; loadBitmapSync is the
 * exception and blocks for its bitmap. Width and height default to Int.MIN_VALUE, which Glide
 * reads as the source's original size. Several loaders only delegate to others, and the functions
 * at the end give Java callers the Kotlin defaults through "$default" entry points that decode a
 * bit mask.
 */
package com.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.project.R
import com.project.UserConst

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.util.concurrent.ExecutionException

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Holds no fields, so calls for different views share nothing here; Glide.with(context) ties each
 * request to that context's lifecycle.
 */
object ImageUtil {

    /**
     * The image itself is center-cropped, not cut to a circle; only the placeholder is round:
     * GENDER_TYPE_MAN gives the male one, GENDER_TYPE_WOMAN the female one, and NO_GENDER or any
     * other value the neutral one.
     */
    fun loadCircleFromFile(
        context: Context,
        file: File,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context).asBitmap()
            .load(file)
            .centerCrop()
            .placeholder(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar
                }
            )
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Uses the same gender mapping as loadCircleFromFile, but the options are built as a separate
     * RequestOptions object and passed to a().
     */
    fun loadCircleFromUrl(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        // Applying the options as one RequestOptions gives the same request as chaining them in
        // loadCircleFromFile, so the result is again a center-cropped bitmap behind a round
        // placeholder.
        Glide.with(context).asBitmap()
            .load(url)
            .apply(
                RequestOptions()
                    .centerCrop()
                    .placeholder(
                        when (gender) {
                            UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                            UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                            else -> R.drawable.dummy_circle_avatar
                        }
                    )
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(imageView)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmapSync(
        context: Context,
        url: String,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ): Bitmap {
        return Glide.with(context).asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .submit(width, height)
            .get()
    }

    /**
     * url may be any model Glide accepts, such as a String, Uri, File or resource id. This
     * overload takes no gender and sets no placeholder; calls shaped (context, url, imageView,
     * ...) resolve here rather than to the gender-aware loadImage.
     */
    fun loadImage(
        context: Context,
        url: Any,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context).asBitmap()
            .load(url)
            .centerCrop()
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Without asBitmap() the request yields a Drawable, so an animated GIF plays; with no
     * override, crop or cache strategy, Glide sizes the image from the view and caches by its
     * defaults.
     */
    fun loadImageSimple(
        context: Context,
        url: Any,
        imageView: ImageView,
        placeholder: Int
    ) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView)
    }

    /**
     * The placeholder is dummy_avatar_female only for GENDER_TYPE_WOMAN; NO_GENDER and every other
     * code get dummy_avatar_male. AUTOMATIC lets Glide pick what to cache from the data source.
     * loadFail defaults to an empty lambda, so failures pass silently unless the caller supplies
     * one.
     */
    fun loadProcessImage(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        loadSuccess: (bitmap: Bitmap) -> Unit,
        loadFail: () -> Unit = {},
        isCircle: Boolean = false
    ) {
        // centerCrop runs in the request and the circle crop later in CircleCropCallbackTarget: a
        // 300×200 source with override 100×100 is center-cropped to 100×100, then, with isCircle,
        // shown and passed to loadSuccess as a 100-pixel circle.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .centerCrop()
            .placeholder(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .apply(RequestOptions().override(width, height))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(CircleCropCallbackTarget(imageView, isCircle, loadSuccess, loadFail))
    }

    /**
     * Uses the same gender rule as loadProcessImage. Success and failure reach the caller through
     * loadSuccess and loadFail via CircleCropCallbackTarget.
     */
    fun loadProcessImageWithoutSize(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        loadSuccess: (bitmap: Bitmap) -> Unit,
        loadFail: () -> Unit = {},
        isCircle: Boolean = false
    ) {
        // dontTransform() keeps the bitmap in its own proportions, sized by Glide from the view
        // because no override is set; with isCircle the only crop is the target's, whose diameter
        // is the bitmap's shorter side.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .dontTransform()
            .placeholder(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(CircleCropCallbackTarget(imageView, isCircle, loadSuccess, loadFail))
    }

    /**
     * RoundedCornersTransformation(radius, 0) rounds all four corners by radius pixels with no
     * margin; dummy_avatar_male is the placeholder for every call.
     */
    fun loadRoundedCorners(
        context: Context,
        url: String,
        imageView: ImageView,
        radius: Int,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context).asBitmap()
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.dummy_avatar_male)
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(RoundedCornersTransformation(radius, 0))
            .into(imageView)
    }

    /**
     * The signature below controls when a cached decode may be reused: only while the path and the
     * modification time both match.
     */
    fun loadFileWithCache(
        context: Context,
        file: File,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        // The string given to ObjectKey joins the absolute path and the last-modified time, so rewriting
        // the file at the same path yields a different string. A missing file contributes 0:
        // "/data/a.jpg" gives "/data/a.jpg0", and the same file modified at 12345 gives
        // "/data/a.jpg12345".
        Glide.with(context).load(file)
            .placeholder(R.drawable.dummy_avatar_male)
            .override(width, height)
            .signature(ObjectKey(file.absolutePath + (if (file.exists()) file.lastModified() else 0)))
            .into(imageView)
    }

    /**
     * postRotate turns clockwise on screen for positive degrees, and createBitmap shifts the
     * result to start at 0,0, so the output takes the rotated bounding box: a 100×50 bitmap turned
     * by 90 comes back 50×100. Filtering is on, and the source bitmap is left as it is.
     */
    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix().apply {
            postRotate(degree.toFloat())
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * Reads outWidth and outHeight, which BitmapFactory fills when decoding with
     * inJustDecodeBounds, and returns a power of two for inSampleSize. Trace for 4000×3000 with
     * 1000×750 requested: widths 2000 and 1000 are not below 1000, so the size grows to 2 and then
     * 4; next, width 500 and height 375 are both below, and 4 is returned, which decodes to
     * 1000×750. A 0×0 source returns 1.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var width = options.outWidth
        var height = options.outHeight
        var inSampleSize = 1

        // Doubles the sample size until both halved sides fall below the requested size.
        while (true) {
            // Integer division drops the remainder, so an odd width such as 1001 halves to 500.
            width /= 2
            if (width < reqWidth && height / 2 < reqHeight) {
                return inSampleSize
            }
            // height is halved only after the check, which is why the check itself uses height /
            // 2, the same halving step as width.
            height /= 2
            inSampleSize *= 2
        }
    }

    /**
     * Returns the launcher icon of the package that owns this context, as PackageManager supplies
     * it.
     */
    fun getAppIcon(context: Context): Drawable {
        val packageName = context.packageName
        val packageManager = context.packageManager
        return packageManager.getApplicationIcon(packageName)
    }

    /**
     * Same female-only-for-GENDER_TYPE_WOMAN placeholder rule as loadProcessImage, with a Uri as
     * the model; the result is center-cropped, not round.
     */
    fun loadAvatarFromUri(
        context: Context, uri: Uri,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context).asBitmap()
            .load(uri)
            .centerCrop()
            .placeholder(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Unlike loadAvatarFromUri there is no asBitmap(), so a GIF URL plays as an animation; the
     * placeholder and crop rules are the same.
     */
    fun loadAvatarFromUrl(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context)
            .load(url)
            .centerCrop()
            .placeholder(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * width and height have no defaults here. Only GENDER_TYPE_MAN gets the male round
     * placeholder; every other code gets the female one. circleCropTransform() is applied after
     * centerCrop, and the final bitmap is a circle whose diameter is the shorter of width and
     * height, e.g. 80 for 80×120.
     */
    fun loadAvatarWithSize(
        context: Context,
        url: String,
        imageView: ImageView,
        gender: Int,
        width: Int,
        height: Int
    ) {
        Glide.with(context).asBitmap()
            .load(url)
            .centerCrop()
            .placeholder(
                if (gender == UserConst.GENDER_TYPE_MAN) R.drawable.dummy_circle_avatar_male
                else R.drawable.dummy_circle_avatar_female
            )
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.circleCropTransform())
            .into(imageView)
    }

    /**
     * Always loads at source size; the request crops the bitmap to a circle, and CircleCropTarget
     * crops the delivered bitmap again before setting it. The round placeholder is male, female or
     * neutral by gender.
     */
    fun loadCircleAvatar(context: Context, url: String, gender: Int, imageView: ImageView) {
        Glide.with(context).asBitmap()
            .load(url)
            .placeholder(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar
                }
            )
            .override(Int.MIN_VALUE, Int.MIN_VALUE)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .circleCrop()
            .into(CircleCropTarget(imageView))
    }

    /**
     * The request has no transformation and no placeholder; the bitmap arrives at source size and
     * CircleCropViewTarget cuts the circle, so a 400×300 image is shown as a 300-pixel circle.
     */
    fun loadCroppedImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asBitmap()
            .load(url).override(Int.MIN_VALUE, Int.MIN_VALUE)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(CircleCropViewTarget(imageView))
    }

    /**
     * Non-round placeholders picked as in loadAvatarWithSize: male only for GENDER_TYPE_MAN,
     * female otherwise, the NO_GENDER default included. Center-cropped, not round.
     */
    fun loadAvatarSized(
        context: Context, url: String, gender: Int = UserConst.NO_GENDER, imageView: ImageView,
        width: Int = Int.MIN_VALUE, height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .centerCrop()
            .override(width, height)
            .placeholder(
                if (gender == UserConst.GENDER_TYPE_MAN) R.drawable.dummy_avatar_male
                else R.drawable.dummy_avatar_female
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Circle-cropped avatar from a Uri with the three-way round placeholder of loadCircleFromFile;
     * circleCrop comes after centerCrop in the chain and sets the final shape.
     */
    fun loadCircleFromUri(
        context: Context,
        uri: Uri,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context).asBitmap()
            .load(uri)
            .centerCrop()
            .placeholder(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar
                }
            )
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .circleCrop()
            .into(imageView)
    }

    fun loadCircleInActivity(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        // Only an Activity that is not finishing starts a request; an application or service
        // context, or a finishing Activity, loads nothing and leaves the view as it was.
        if (context is Activity && !context.isFinishing) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(
                    when (gender) {
                        UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                        UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                        else -> R.drawable.dummy_circle_avatar
                    }
                )
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(imageView)
        }
    }

    /**
     * Like loadCircleFromUri but for a URL string, and NO_GENDER or an unknown code falls back to
     * the male round placeholder rather than the neutral one.
     */
    fun loadCircleImageView(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .centerCrop()
            .placeholder(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar_male
                }
            )
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .circleCrop()
            .into(imageView)
    }

    /**
     * No gender parameter, so the neutral round placeholder is always used; holding the builder in
     * a local before into() does not change the request.
     */
    fun loadCircleWithDefault(context: Context, url: String, imageView: ImageView,
                              width: Int = Int.MIN_VALUE,
                              height: Int = Int.MIN_VALUE) {
        val requestBuilder = Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(
                RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.dummy_circle_avatar)
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
            )
        requestBuilder
            .into(imageView)
    }

    /**
     * loadAvatar and loadCircleImage both delegate here, so a change to this placeholder choice or
     * crop reaches all three.
     */
    fun loadAvatarAlt(
        context: Context,
        url: String,
        imageView: ImageView,
        gender: Int = UserConst.NO_GENDER,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .centerCrop()
            .placeholder(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_female
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_male
                    else -> R.drawable.dummy_circle_avatar_female
                }
            )
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .circleCrop()
            .into(imageView)
    }

    /**
     * The placeholder comes from the argument, defaulting to the grey round avatar; like
     * loadCircleInActivity, it does nothing unless context is an Activity that is not finishing.
     */
    fun loadAvatarInActivity(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        placeholder: Int = R.drawable.ic_dummy_circle_grey_avatar
    ) {
        if (context is Activity && !context.isFinishing) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(placeholder)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(imageView)
        }
    }

    /**
     * The model is a drawable resource id picked by gender, so nothing is fetched remotely; Glide
     * decodes that drawable and crops it to a circle, with no placeholder.
     */
    fun loadGenderAvatar(
        context: Context,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.with(context)
            .asBitmap()
            .load(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar
                }
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(width, height)
            .circleCrop()
            .into(imageView)
    }

    /**
     * file is a filesystem path turned into a file Uri; corners are rounded by radius pixels with
     * no margin, and no placeholder, size override or cache strategy is set.
     */
    fun loadLocalRounded(
        context: Context,
        file: String,
        imageView: ImageView,
        radius: Int
    ) {
        Glide.with(context)
            .asBitmap()
            .load(Uri.fromFile(File(file)))
            .apply(RequestOptions().centerCrop().transform(RoundedCornersTransformation(radius, 0)))
            .into(imageView)
    }

    /**
     * An avatar given by URL, cropped to a circle; the placeholder follows the gender.
     */
    fun loadAvatar(
        context: Context,
        url: String,
        imageView: ImageView,
        gender: Int = UserConst.NO_GENDER,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) = loadAvatarAlt(context, url, imageView, gender, width, height)

    /**
     * Same request as loadAvatar, always at the default original size.
     */
    fun loadCircleImage(context: Context, url: String, imageView: ImageView, gender: Int) =
        loadAvatarAlt(context, url, imageView, gender)

    /**
     * Loads the bitmap at url on the calling thread, so it must not run on the main thread.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmap(context: Context, url: String): Bitmap = loadBitmapSync(context, url)

    /**
     * Delegates to loadFileWithCache, so cached results stay keyed on the file's path and
     * modification time.
     */
    fun loadFileImage(
        context: Context,
        file: File,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) = loadFileWithCache(context, file, imageView, width, height)

    /**
     * An image (a file, a URL or a resource) in its own proportions, with the gender's avatar
     * shown until it is loaded.
     */
    fun loadImage(
        context: Context,
        url: Any?,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        // Without asBitmap() the request yields a Drawable, so an animated GIF model plays; the
        // override sets the decoded size, and the default keeps the source size.
        Glide.with(context)
            .load(url)
            .placeholder(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * url is a String and gender comes third, so this resolves to the gender-aware loadImage, not
     * the overload without gender.
     */
    fun loadGiftImage(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) = loadImage(context, url, gender, imageView, width, height)

    /**
     * Same request as loadGiftImage, through the gender-aware loadImage.
     */
    fun loadImageWithDefaults(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) = loadImage(context, url, gender, imageView, width, height)

    /**
     * Also forwards unchanged to the gender-aware loadImage.
     */
    fun loadRemoteImage(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) = loadImage(context, url, gender, imageView, width, height)

    /**
     * loadProcessImage with the callbacks named onLoadSuccess and onLoadFail.
     */
    fun loadAvatarWithCallbacks(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        onLoadSuccess: (bitmap: Bitmap) -> Unit,
        onLoadFail: () -> Unit = {},
        isCircle: Boolean = false
    ) = loadProcessImage(context, url, gender, imageView, width, height, onLoadSuccess, onLoadFail, isCircle)

    /**
     * loadProcessImage at a given size, with the callbacks named onSuccess and onFailed.
     */
    fun loadSizedImage(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        onSuccess: (bitmap: Bitmap) -> Unit,
        onFailed: () -> Unit = {},
        isCircle: Boolean = false
    ) = loadProcessImage(context, url, gender, imageView, width, height, onSuccess, onFailed, isCircle)

    // ---- default-argument forms for Java callers ----
    // Java code calls the loaders above in their default-argument form, name$default(util,
    // arguments..., mask, marker): bit i of mask set means argument i (the context being
    // argument 0) takes its default value. The util and marker arguments are not used.

    private fun given(mask: Int, bit: Int): Boolean = mask and (1 shl bit) == 0

    /**
     * Keeps the caller's gender while its bit is clear, else returns NO_GENDER, the Kotlin
     * default; e.g. mask 4 with bit 2 gives NO_GENDER.
     */
    private fun gender(mask: Int, bit: Int, gender: Int): Int = if (given(mask, bit)) gender else UserConst.NO_GENDER

    /**
     * Same for a size: a set bit gives Int.MIN_VALUE, the original-size default, so mask 48
     * discards a width at bit 4 and a height at bit 5.
     */
    private fun size(mask: Int, bit: Int, size: Int): Int = if (given(mask, bit)) size else Int.MIN_VALUE

    /**
     * loadAvatar's arguments run context, url, imageView, gender, width, height, so gender is bit
     * 3 and the sizes bits 4 and 5; mask 56 loads with NO_GENDER at original size.
     */
    @JvmStatic
    @JvmName("loadAvatar\$default")
    fun loadAvatarFromJava(
        util: Any?, context: Context, url: String, imageView: ImageView, gender: Int, width: Int, height: Int,
        mask: Int, marker: Any?
    ) = loadAvatar(context, url, imageView, gender(mask, 3, gender), size(mask, 4, width), size(mask, 5, height))

    /**
     * Bit layout of the gender-aware loadImage: gender 2, width 4, height 5; imageView, bit 3, has
     * no default, so its bit is not consulted.
     */
    @JvmStatic
    @JvmName("loadImage\$default")
    fun loadImageFromJava(
        util: Any?, context: Context, url: Any?, gender: Int, imageView: ImageView, width: Int, height: Int,
        mask: Int, marker: Any?
    ) = loadImage(context, url, gender(mask, 2, gender), imageView, size(mask, 4, width), size(mask, 5, height))

    /**
     * A second loadImage$default with a different parameter list, so the JVM keeps both; width is
     * bit 3 and height bit 4, and mask 16 keeps the width but makes height Int.MIN_VALUE.
     */
    @JvmStatic
    @JvmName("loadImage\$default")
    fun loadImageFromJava(
        util: Any?, context: Context, url: Any, imageView: ImageView, width: Int, height: Int, mask: Int, marker: Any?
    ) = loadImage(context, url, imageView, size(mask, 3, width), size(mask, 4, height))

    /**
     * Same bit layout as the gender-aware loadImage$default.
     */
    @JvmStatic
    @JvmName("loadGiftImage\$default")
    fun loadGiftImageFromJava(
        util: Any?, context: Context, url: String, gender: Int, imageView: ImageView, width: Int, height: Int,
        mask: Int, marker: Any?
    ) = loadGiftImage(context, url, gender(mask, 2, gender), imageView, size(mask, 4, width), size(mask, 5, height))

    /**
     * Same bit layout as the gender-aware loadImage$default.
     */
    @JvmStatic
    @JvmName("loadImageWithDefaults\$default")
    fun loadImageWithDefaultsFromJava(
        util: Any?, context: Context, url: String, gender: Int, imageView: ImageView, width: Int, height: Int,
        mask: Int, marker: Any?
    ) = loadImageWithDefaults(context, url, gender(mask, 2, gender), imageView, size(mask, 4, width), size(mask, 5, height))

    /**
     * Same bit layout as the gender-aware loadImage$default.
     */
    @JvmStatic
    @JvmName("loadRemoteImage\$default")
    fun loadRemoteImageFromJava(
        util: Any?, context: Context, url: String, gender: Int, imageView: ImageView, width: Int, height: Int,
        mask: Int, marker: Any?
    ) = loadRemoteImage(context, url, gender(mask, 2, gender), imageView, size(mask, 4, width), size(mask, 5, height))

    /**
     * loadFileImage has no gender, so width is bit 3 and height bit 4.
     */
    @JvmStatic
    @JvmName("loadFileImage\$default")
    fun loadFileImageFromJava(
        util: Any?, context: Context, file: File, imageView: ImageView, width: Int, height: Int, mask: Int, marker: Any?
    ) = loadFileImage(context, file, imageView, size(mask, 3, width), size(mask, 4, height))

    /**
     * gender is bit 2 and the sizes bits 4 and 5, as in loadCircleImageView's parameter order.
     */
    @JvmStatic
    @JvmName("loadCircleImageView\$default")
    fun loadCircleImageViewFromJava(
        util: Any?, context: Context, url: String, gender: Int, imageView: ImageView, width: Int, height: Int,
        mask: Int, marker: Any?
    ) = loadCircleImageView(context, url, gender(mask, 2, gender), imageView, size(mask, 4, width), size(mask, 5, height))

    /**
     * Same layout as loadCircleImageView$default; the Activity check still happens inside
     * loadCircleInActivity.
     */
    @JvmStatic
    @JvmName("loadCircleInActivity\$default")
    fun loadCircleInActivityFromJava(
        util: Any?, context: Context, url: String, gender: Int, imageView: ImageView, width: Int, height: Int,
        mask: Int, marker: Any?
    ) = loadCircleInActivity(context, url, gender(mask, 2, gender), imageView, size(mask, 4, width), size(mask, 5, height))

    /**
     * The placeholder is argument 6; when its bit is set the grey round avatar default replaces
     * the given id, so mask 64 keeps gender and sizes but not the placeholder.
     */
    @JvmStatic
    @JvmName("loadAvatarInActivity\$default")
    fun loadAvatarInActivityFromJava(
        util: Any?, context: Context, url: String, gender: Int, imageView: ImageView, width: Int, height: Int,
        placeholder: Int, mask: Int, marker: Any?
    ) = loadAvatarInActivity(context, url, gender(mask, 2, gender), imageView, size(mask, 4, width), size(mask, 5, height),
        if (given(mask, 6)) placeholder else R.drawable.ic_dummy_circle_grey_avatar)
}
