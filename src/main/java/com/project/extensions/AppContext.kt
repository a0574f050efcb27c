@file:JvmName("AppContextKt")

package com.project.extensions

import com.project.MyApplication

/**
 * The application context for Kotlin code, as a property and as a function.
 */
val appContext: MyApplication
    @JvmName("appContext")
    get() = MyApplication.get()

fun getAppContext(): MyApplication = MyApplication.get()
