/*
 * Singleton no-argument callback whose invoke does nothing at all.
 */
package com.project.ui.screens.user.profile.adapter

object BuzzImageNoOp : () -> Unit {
    override fun invoke() {
        // NO-OP
    }
}
