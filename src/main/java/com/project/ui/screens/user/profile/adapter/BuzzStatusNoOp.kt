/*
 * Singleton no-argument callback whose invoke does nothing at all.
 */
package com.project.ui.screens.user.profile.adapter

object BuzzStatusNoOp : () -> Unit {
    override fun invoke() {
        // NO-OP
    }
}
