package com.project.ui.screens.user.profile.adapter

// Callback that intentionally does nothing.
val buzzImageNoOp: () -> Unit = {}
