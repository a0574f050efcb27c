/*
 * Runs an age-confirmation capture screen: a full-screen Fotoapparat camera preview plus a gallery
 * picker, both of which hand an image path to PreviewConfirmationImageActivity. onCreate reads the
 * intent extras, asks for permissions, registers a local broadcast receiver, then picks a tutorial
 * overlay or dialog from country, typeConfirm and the stored haveCmCode flag. The camera runs only
 * while hasCameraPermission is true: it starts in onStart or after the permission result and stops
 * in onStop. All camera work goes through one single-thread executor, and the switch button checks
 * it so lenses never change while a task runs.
 */
package com.project.ui.screens.verifyage.view

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

import com.base.utils.ImageUtil
import com.project.R
import com.project.prefers.UserPrefs
import com.project.ui.screens.dialog.AgeConfirmationDialog
import com.project.ui.screens.verifyage.model.Camera
import com.project.ui.screens.verifyage.model.Camera.Back
import com.project.ui.screens.verifyage.model.Camera.Front

import io.fotoapparat.Fotoapparat
import io.fotoapparat.concurrent.CameraExecutor
import io.fotoapparat.parameter.ScaleType.CenterCrop

import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit.MILLISECONDS

import kotlinx.android.synthetic.main.activity_take_photo_age_confirmation.*

import io.fotoapparat.log.fileLogger
import io.fotoapparat.log.logcat
import io.fotoapparat.log.loggers
import androidx.core.content.ContextCompat
import unnamed.DialogHelper
import unnamed.KeyboardHelper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.MediaFiles
import unnamed.PermissionHelper

class TakePhotoAgeConfirmationActivity : AppCompatActivity(), View.OnClickListener {

    //region field
    private var ageConfirmationDialog: AgeConfirmationDialog? = null
    /**
     * Assigned in onCreate after setContentView, so onStart, onStop and the permission callback
     * can rely on it.
     */
    lateinit var fotoapparat: Fotoapparat
    private lateinit var title: String
    private var country: Int = 0
    private var typeConfirm: Int = 0
    private var hasCameraPermission = false
    private lateinit var receiver: BroadcastReceiver
    /**
     * Starts on the back lens; its lensPosition and configuration feed both the constructor and
     * switchTo.
     */
    private var activeCamera: Camera = Back
    /**
     * One core thread, one maximum thread and an unbounded queue, so camera tasks run strictly in
     * order, one at a time; activeCount above zero means a task is in progress.
     */
    private val executor = ThreadPoolExecutor(1, 1, 0L, MILLISECONDS, LinkedBlockingQueue())
    //endregion field


    //region life circle activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        typeConfirm = intent.getIntExtra("keyTypeConfirm", 0)
        // The keyTitle extra is required; the !! throws if the launching intent omits it.
        title = intent.getStringExtra("keyTitle")!!
        country = intent.getIntExtra("key.country", 0)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_take_photo_age_confirmation)
        // Checked before asking, so a user who already granted the permission gets a camera at
        // onStart without waiting for the request callback.
        hasCameraPermission = checkCameraPermission()
        takePhoto.setOnClickListener(this)
        requestPermission()
        registerBroadcast()
        // typeConfirm 1 marks the old tutorial flow; any other value hides the groupTutorial
        // overlay from the start.
        val isFlowOldTutorial = typeConfirm == 1
        if (!isFlowOldTutorial) {
            hideTutorialCmCode()
        }
        tvCancel.setOnClickListener {
            // While the new-flow tutorial overlay is showing, cancel is ignored; the user must
            // close it with tvCloseTutorial first.
            if (groupTutorialNotCmCode.isVisible) {
                return@setOnClickListener
            }
            finish()
        }
        tvRedisplay.setOnClickListener {
            groupTutorialNotCmCode.isVisible = true
            tvRedisplay.isVisible = false
        }
        // Camera errors are dropped by the empty callback, and logs go to both logcat and a file
        // logger.
        fotoapparat = Fotoapparat(
                context = this,
                view = cameraKitView!!,
                focusView = null,
                lensPosition = activeCamera.lensPosition,
                scaleType = CenterCrop,
                cameraConfiguration = activeCamera.configuration,
                cameraErrorCallback = {},
                executor = CameraExecutor(executor),
                logger = loggers(logcat(), fileLogger(this))
        )
        changeCamera.setOnClickListener {
            // Taps are ignored while the executor is busy, for example during start or capture, so
            // a lens switch never overlaps another camera task.
            if (executor.activeCount > 0) {
                return@setOnClickListener
            }
            // The toggle also drives the old-flow overlay, e.g. Front with typeConfirm 1 and
            // haveCmCode true shows groupTutorial and becomes Back; Back hides it and becomes
            // Front.
            activeCamera = when (activeCamera) {
                Front -> {
                    if (isFlowOldTutorial && UserPrefs.get().haveCmCode) {
                        showTutorialCmCode()
                    }
                    Back
                }
                Back -> {
                    if (isFlowOldTutorial && UserPrefs.get().haveCmCode) {
                        hideTutorialCmCode()
                    }
                    Front
                }
            }
            fotoapparat.switchTo(
                    lensPosition = activeCamera.lensPosition,
                    cameraConfiguration = activeCamera.configuration
            )
        }
        // Runs last, after every view listener and the camera are set up, because the chosen flow
        // may show views or a dialog at once.
        showFlowDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerBroadcast in onCreate; shutdown lets queued camera tasks finish but
        // rejects new ones.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        executor.shutdown()
    }

    override fun onStart() {
        super.onStart()
        if (hasCameraPermission) {
            fotoapparat.start()
        }
    }

    override fun onStop() {
        super.onStop()
        if (hasCameraPermission) {
            fotoapparat.stop()
        }
    }


    //endregion life circle activity

    //region handle event
    private fun hideTutorialCmCode() {
        groupTutorial.visibility = View.GONE
    }

    private fun onChooseImage() {
        // Request code 1506 is matched in onActivityResult; if no gallery app handles the pick,
        // the exception is swallowed and nothing happens.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        try {
            startActivityForResult(intent, 1506)
        } catch (ex: ActivityNotFoundException) {
        }

    }


    private fun registerBroadcast() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Only the three registered actions reach this; a null intent or action is
                // ignored.
                intent?.action?.let {
                    when (it) {
                        "SUBMIT_AGE_CONFIRMATION" -> {
                            finish()
                        }
                        "submit_age_cancel" -> {
                            finish()
                        }
                        "submit_age_back" -> {
                            // Reopens the dialog with the same rules as showFlowDialog, except the
                            // no-code path goes straight to the new-flow dialog instead of the
                            // tutorial.
                            showWhenBackDialog()
                        }
                        else -> return@onReceive
                    }
                }
            }
        }
        val filter = IntentFilter("SUBMIT_AGE_CONFIRMATION")
        filter.addAction("submit_age_cancel")
        filter.addAction("submit_age_back")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    private fun showDialogAgeConfirmationNewFlow() {
        // The new-flow dialog's watch-tutorial action does nothing; cancel closes the screen and
        // choose-image opens the gallery.
        ageConfirmationDialog = DialogHelper.showAgeConfirmationDialog(
                activity = this,
                onWatchTutorialPress = {},
                onCancelPress = { finish() },
                onChooseImagePress = this::onChooseImage,
                title = title,
                typeJoinAgeConfirmation = typeConfirm
        )
    }

    private fun showDialogAgeConfirmationOldFlow() {
        // Differs from the new flow only in that watch-tutorial runs showTutorialOldFlow.
        ageConfirmationDialog = DialogHelper.showAgeConfirmationDialog(
                activity = this,
                onWatchTutorialPress = { showTutorialOldFlow() },
                onCancelPress = { finish() },
                onChooseImagePress = this::onChooseImage,
                title = title,
                typeJoinAgeConfirmation = typeConfirm
        )

    }

    private fun showFlowDialog() {
        // With country 0, a stored code leads to the old flow only when typeConfirm is not 5; with
        // any other country, the code alone decides, e.g. haveCmCode true and typeConfirm 5 gives
        // the new tutorial for country 0 but the old dialog for country 2.
        if (country == 0) {
            if (UserPrefs.get().haveCmCode && typeConfirm != 5) {
                showDialogAgeConfirmationOldFlow()
            } else {
                showTutorialNewFlow()
            }
        } else {
            if (UserPrefs.get().haveCmCode) {
                showDialogAgeConfirmationOldFlow()
            } else {
                showTutorialNewFlow()
            }
        }
    }

    private fun showTutorialCmCode() {
        groupTutorial.visibility = View.VISIBLE
    }

    private fun showTutorialNewFlow() {
        groupTutorialNotCmCode.visibility = View.VISIBLE
        groupTutorial.visibility = View.GONE
        // Closing this tutorial hides tvRedisplay and opens the new-flow dialog, so the overlay is
        // not shown again from here.
        tvCloseTutorial.setOnClickListener {
            groupTutorialNotCmCode.visibility = View.GONE
            groupTutorial.visibility = View.GONE
            tvRedisplay.visibility = View.GONE
            showDialogAgeConfirmationNewFlow()
        }
    }

    private fun showTutorialOldFlow() {
        // Only typeConfirm 1 shows the groupTutorial overlay; other types just clear both
        // overlays.
        if (typeConfirm == 1) {
            groupTutorialNotCmCode.visibility = View.GONE
            groupTutorial.visibility = View.VISIBLE
        } else {
            groupTutorialNotCmCode.visibility = View.GONE
            groupTutorial.visibility = View.GONE
        }
        tvCloseTutorial.setOnClickListener {
            groupTutorialNotCmCode.visibility = View.GONE
            groupTutorial.visibility = View.GONE
            // Leaves tvRedisplay visible, whose click shows groupTutorialNotCmCode, which in turn
            // blocks cancel and the shutter until closed.
            tvRedisplay.visibility = View.VISIBLE
        }
    }

    private fun showWhenBackDialog() {
        if (country == 0) {
            if (UserPrefs.get().haveCmCode && typeConfirm != 5) {
                showDialogAgeConfirmationOldFlow()
            } else {
                showDialogAgeConfirmationNewFlow()
            }
        } else {
            if (UserPrefs.get().haveCmCode) {
                showDialogAgeConfirmationOldFlow()
            } else {
                showDialogAgeConfirmationNewFlow()
            }
        }
    }
    //endregion handle event

    //region Permission
    fun checkCameraPermission(): Boolean {
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        return permission == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Code 4 matches requestPermission; if permission was missing, onStart skipped the
            // camera, so it is started here once granted.
            4 -> {
                hasCameraPermission = checkCameraPermission()
                if (hasCameraPermission) {
                    fotoapparat.start()
                }
            }
        }
    }

    fun requestPermission(): Boolean {
        // Asks for storage and camera together under request code 4.
        return PermissionHelper.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 4)
    }
    //endregion Permission

    //region choose photo


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful gallery pick that carries data.
        if (resultCode == Activity.RESULT_OK && requestCode == 1506 && data != null) {
            val selectedImage = data.data
            if (null != selectedImage) {
                // The content URI is turned into a file path via KeyboardHelper; the dialog is
                // dismissed only after the preview starts.
                val imagePath = KeyboardHelper.getPathFromUri(selectedImage, this)
                PreviewConfirmationImageActivity.startActivity(imagePath, this)
                ageConfirmationDialog?.dismiss()
            }
        }
    }

    override fun onClick(v: View?) {
        // The shutter is blocked while the new-flow tutorial overlay covers the screen.
        if (groupTutorialNotCmCode.isVisible) {
            return
        }
        fotoapparat
                .takePicture()
                .toBitmap()
                .whenAvailable { photo ->
                    if (photo != null) {
                        try {
                            // The preview stops before writing; it is restarted only if writing
                            // throws IOException, otherwise the preview screen takes over.
                            fotoapparat.stop()
                            val file = MediaFiles.createAgeConfirmationFile(this)

                            // The bitmap is rotated by the negative sensor rotation to stand
                            // upright and saved as JPEG at quality 100; use closes the stream even
                            // on failure.
                            FileOutputStream(file).use { fout ->

                                ImageUtil.rotateBitmap(
                                        photo.bitmap,
                                        -photo.rotation
                                ).compress(Bitmap.CompressFormat.JPEG, 100, fout)
                            }


                            // The saved path is read back through getAgeConfirmationFile rather
                            // than from the file object just written.
                            val ageConfirmationFile = MediaFiles.getAgeConfirmationFile(this)
                            var savedPhotoPath: String = ageConfirmationFile.getAbsolutePath()
                            PreviewConfirmationImageActivity.startActivity(savedPhotoPath, this)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            fotoapparat.start()
                        }

                    }
                }
    }
    //endregion choose photo
}
