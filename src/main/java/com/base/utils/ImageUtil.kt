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
import unnamed.th0
import com.bumptech.glide.request.RequestOptions

/**
 * Stateless helpers. Each call starts a new chain from the given context, so nothing is shared
 * between calls.
 */
object ImageUtil {

    /**
     * Width and height default to Int.MIN_VALUE and are passed on unchanged when the caller gives
     * no size. Most methods here use the same default.
     */
    fun loadCircleFromFile(
        context: Context,
        file: File,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context).b()
            .B0(file)
            .d()
            .Y(
                when (gender) {
                    // GENDER_TYPE_MAN and GENDER_TYPE_WOMAN get their own circle drawables.
                    // NO_GENDER and any unknown value fall back to the neutral one.
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar
                }
            )
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .y0(imageView)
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
        Glide.u(context).b()
            .E0(url)
            .a(
                RequestOptions()
                    .d()
                    .Y(
                        when (gender) {
                            UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                            UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                            else -> R.drawable.dummy_circle_avatar
                        }
                    )
                    .X(width, height)
                    .k(DiskCacheStrategy.a)
            )
            .y0(imageView)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmapSync(
        context: Context,
        url: String,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ): Bitmap {
        // The result of get() is returned to the caller and is never put into a view.
        return Glide.u(context).b()
            .E0(url)
            .k(DiskCacheStrategy.a)
            .I0(height, width)
            .get()
    }

    fun loadImage(
        context: Context,
        url: Any,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context).b()
            .D0(url)
            .d()
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .y0(imageView)
    }

    /**
     * No sizing or extra options are set; only the caller's placeholder resource is applied.
     */
    fun loadImageSimple(
        context: Context,
        url: Any,
        imageView: ImageView,
        placeholder: Int
    ) {
        Glide.u(context).j(url).Y(placeholder).y0(imageView)
    }

    /**
     * Only GENDER_TYPE_WOMAN picks the female drawable; NO_GENDER and any other value get the male
     * one. CircleCropCallbackTarget receives the result and reports success or failure through the
     * two callbacks.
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
        Glide.u(context)
            .b()
            .E0(url)
            .d()
            .Y(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .a(RequestOptions().X(height, width))
            .k(DiskCacheStrategy.e)
            .v0(CircleCropCallbackTarget(imageView, isCircle, loadSuccess, loadFail))
    }

    /**
     * Uses the same gender rule as loadProcessImage. Failure reaches the caller through loadFail
     * via LoadCallbackTarget.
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
        Glide.u(context)
            .b()
            .E0(url)
            .n()
            .Y(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .k(DiskCacheStrategy.e)
            .v0(LoadCallbackTarget(imageView, isCircle, loadFail))
    }

    /**
     * radius goes to RoundedCornersTransformation with a margin of 0.
     */
    fun loadRoundedCorners(
        context: Context,
        url: String,
        imageView: ImageView,
        radius: Int,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context).b()
            .E0(url)
            .d()
            .Y(R.drawable.dummy_avatar_male)
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .i0(RoundedCornersTransformation(radius, 0))
            .y0(imageView)
    }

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
        Glide.u(context).i(file)
            .Y(R.drawable.dummy_avatar_male)
            .X(width, height)
            .f0(ObjectKey(file.absolutePath + (if (file.exists()) file.lastModified() else 0)))
            .y0(imageView)
    }

    /**
     * Returns a new bitmap sized to the rotated bounds: a 400x300 bitmap rotated by 90 gives
     * 300x400. The source bitmap is not recycled here.
     */
    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix().apply {
            postRotate(degree.toFloat())
        }
        // filter = true smooths pixels for angles that are not multiples of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * Returns a power of two, or 1 when the source is already smaller than the request. reqWidth
     * and reqHeight must be positive, or the exit test is never met. Example: 4000x3000 to
     * 1000x750 returns 4, decoding at 1000x750; 800x600 to 1000x750 returns 1.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var width = options.outWidth
        var height = options.outHeight
        var inSampleSize = 1

        // Doubles the sample size until both halved sides fall below the requested size.
        while (true) {
            width /= 2
            // width has already been halved in place but height has not, so height / 2 tests the
            // next step without changing height before the exit check.
            if (width < reqWidth && height / 2 < reqHeight) {
                return inSampleSize
            }
            height /= 2
            inSampleSize *= 2
        }
    }

    /**
     * Looks up the icon of the calling app's own package.
     */
    fun getAppIcon(context: Context): Drawable {
        val packageName = context.packageName
        val packageManager = context.packageManager
        return packageManager.getApplicationIcon(packageName)
    }

    /**
     * Only GENDER_TYPE_WOMAN selects the female drawable; all other values, including NO_GENDER,
     * use the male one.
     */
    fun loadAvatarFromUri(
        context: Context, uri: Uri,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context).b()
            .A0(uri)
            .d()
            .Y(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .y0(imageView)
    }

    fun loadAvatarFromUrl(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context)
            .k(url)
            .d()
            .Y(
                if (gender == UserConst.GENDER_TYPE_WOMAN) R.drawable.dummy_avatar_female
                else R.drawable.dummy_avatar_male
            )
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .y0(imageView)
    }

    /**
     * Only GENDER_TYPE_MAN selects the male circle drawable; NO_GENDER and any other value use the
     * female one. Gender, width and height have no defaults here.
     */
    fun loadAvatarWithSize(
        context: Context,
        url: String,
        imageView: ImageView,
        gender: Int,
        width: Int,
        height: Int
    ) {
        Glide.u(context).b()
            .E0(url)
            .d()
            .Y(
                if (gender == UserConst.GENDER_TYPE_MAN) R.drawable.dummy_circle_avatar_male
                else R.drawable.dummy_circle_avatar_female
            )
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .a(RequestOptions.circleCropTransform())
            .y0(imageView)
    }

    /**
     * Sizes are fixed to Int.MIN_VALUE, and the bitmap is handed to CircleCropTarget rather than
     * set on the view directly.
     */
    fun loadCircleAvatar(context: Context, url: String, gender: Int, imageView: ImageView) {
        Glide.u(context).b()
            .E0(url)
            .Y(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar
                }
            )
            .X(Int.MIN_VALUE, Int.MIN_VALUE)
            .k(DiskCacheStrategy.a)
            .f()
            .v0(CircleCropTarget(imageView))
    }

    fun loadCroppedImage(context: Context, url: String, imageView: ImageView) {
        Glide.u(context).b()
            .E0(url).X(Int.MIN_VALUE, Int.MIN_VALUE)
            .k(DiskCacheStrategy.a)
            .v0(CircleCropViewTarget(imageView))
    }

    /**
     * Only GENDER_TYPE_MAN picks the male drawable; every other value, including NO_GENDER, picks
     * the female one.
     */
    fun loadAvatarSized(
        context: Context, url: String, gender: Int = UserConst.NO_GENDER, imageView: ImageView,
        width: Int = Int.MIN_VALUE, height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context)
            .b()
            .E0(url)
            .d()
            .X(width, height)
            .Y(
                if (gender == UserConst.GENDER_TYPE_MAN) R.drawable.dummy_avatar_male
                else R.drawable.dummy_avatar_female
            )
            .k(DiskCacheStrategy.a)
            .y0(imageView)
    }

    fun loadCircleFromUri(
        context: Context,
        uri: Uri,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context).b()
            .A0(uri)
            .d()
            .Y(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar
                }
            )
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .f()
            .y0(imageView)
    }

    fun loadCircleInActivity(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        // Nothing is loaded when context is not an Activity or the Activity is finishing, so an
        // application context silently does nothing.
        if (context is Activity && !context.isFinishing) {
            Glide.t(context)
                .b()
                .E0(url)
                .d()
                .Y(
                    when (gender) {
                        UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                        UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                        else -> R.drawable.dummy_circle_avatar
                    }
                )
                .X(width, height)
                .k(DiskCacheStrategy.a)
                .f()
                .y0(imageView)
        }
    }

    /**
     * Here NO_GENDER and unknown values fall back to the male circle drawable, not the neutral
     * one.
     */
    fun loadCircleImageView(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: CircleImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context)
            .b()
            .E0(url)
            .d()
            .Y(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar_male
                }
            )
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .f()
            .y0(imageView)
    }

    fun loadCircleWithDefault(context: Context, url: String, imageView: ImageView,
                              width: Int = Int.MIN_VALUE,
                              height: Int = Int.MIN_VALUE) {
        val requestBuilder = Glide.u(context)
            .b()
            .E0(url)
            .a(
                RequestOptions()
                    .d()
                    .Y(R.drawable.dummy_circle_avatar)
                    .X(width, height)
                    .k(DiskCacheStrategy.a)
                    .f()
            )
        requestBuilder
            .y0(imageView)
    }

    fun loadAvatarAlt(
        context: Context,
        url: String,
        imageView: ImageView,
        gender: Int = UserConst.NO_GENDER,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        Glide.u(context)
            .b()
            .E0(url)
            .d()
            .Y(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_female
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_male
                    else -> R.drawable.dummy_circle_avatar_female
                }
            )
            .X(width, height)
            .k(DiskCacheStrategy.a)
            .f()
            .y0(imageView)
    }

    fun loadAvatarInActivity(
        context: Context,
        url: String,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        placeholder: Int = R.drawable.ic_dummy_circle_grey_avatar
    ) {
        // Same guard as loadCircleInActivity: a non-Activity or finishing context loads nothing.
        if (context is Activity && !context.isFinishing) {
            Glide.t(context)
                .b()
                .E0(url)
                .d()
                .Y(placeholder)
                .X(width, height)
                .k(DiskCacheStrategy.a)
                .f()
                .y0(imageView)
        }
    }

    /**
     * No URL is loaded. The drawable chosen from gender goes to W0, with the neutral one for
     * NO_GENDER and unknown values.
     */
    fun loadGenderAvatar(
        context: Context,
        gender: Int = UserConst.NO_GENDER,
        imageView: ImageView,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE
    ) {
        th0.a(context)
            .b()
            .W0(
                when (gender) {
                    UserConst.GENDER_TYPE_MAN -> R.drawable.dummy_circle_avatar_male
                    UserConst.GENDER_TYPE_WOMAN -> R.drawable.dummy_circle_avatar_female
                    else -> R.drawable.dummy_circle_avatar
                }
            )
            .k(DiskCacheStrategy.a)
            .X(height, width)
            .f()
            .y0(imageView)
    }

    /**
     * file is a path string, turned into a file Uri before loading.
     */
    fun loadLocalRounded(
        context: Context,
        file: String,
        imageView: ImageView,
        radius: Int
    ) {
        Glide.u(context)
            .b()
            .A0(Uri.fromFile(File(file)))
            .a(RequestOptions().d().i0(RoundedCornersTransformation(radius, 0)))
            .y0(imageView)
    }
}
