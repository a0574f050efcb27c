package com.project.ui.models

import android.os.Bundle
import android.os.Parcelable
import com.project.UserConst
import com.project.ui.screens.backstage.models.Image
import kotlinx.android.parcel.Parcelize

/**
 * What the gallery and the picture detail screens show: whose pictures (userId, gender, avatar),
 * which kind (dataType: UserConst.TYPE_PROFILE, TYPE_GALLERY or TYPE_PREVIOUS_PHOTO, the pictures
 * sent in a chat), the images loaded so far and where to start. It travels between screens in a
 * Bundle.
 */
@Parcelize
class ProfilePictureData(
    var dataType: Int = 0,
    var userId: String? = null,
    var avatar: String? = null,
    var imgId: String? = null,
    var startLocation: Int = 0,
    var gender: Int = 0,
    var mImages: ArrayList<Image> = ArrayList(),
    var numberOfImage: Int = 0
) : Parcelable {

    val isProfileImage: Boolean
        get() = dataType == UserConst.TYPE_PROFILE

    val isGallery: Boolean
        get() = dataType == UserConst.TYPE_GALLERY

    val isPreviousPhoto: Boolean
        get() = dataType == UserConst.TYPE_PREVIOUS_PHOTO

    fun addImages(images: List<Image>?) {
        if (images != null) {
            mImages.addAll(images)
        }
    }

    fun resetImages() {
        mImages.clear()
        numberOfImage = 0
    }

    companion object {
        private const val KEY_PROFILE_PICTURE_DATA = "profile.picture.data"

        @JvmStatic
        fun parseDataToBundle(data: ProfilePictureData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(KEY_PROFILE_PICTURE_DATA, data)
            return bundle
        }

        @JvmStatic
        fun newInstance(bundle: Bundle?): ProfilePictureData? {
            bundle?.classLoader = ProfilePictureData::class.java.classLoader
            return bundle?.getParcelable(KEY_PROFILE_PICTURE_DATA)
        }
    }
}
