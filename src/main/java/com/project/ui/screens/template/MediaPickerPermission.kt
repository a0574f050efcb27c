package com.project.ui.screens.template

import android.Manifest
import android.os.Build
import com.karumi.dexter.MultiplePermissionsReport

/**
 * True when the media picker must stay shut: a denied read makes its media query throw below
 * API 33. Write is never granted from API 30 on, nor read from 33 on, so neither stops it there.
 */
fun MultiplePermissionsReport?.blocksMediaPicker(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && this?.deniedPermissionResponses
        ?.any { it.permissionName == Manifest.permission.READ_EXTERNAL_STORAGE } == true
