/*
 * Declares the paired view and presenter interfaces for the screen that adds or updates a
 * template: the presenter accepts picked or changed media, a template, and a name and description
 * to validate and save, while the view shows loading, errors, details and results.
 */
package com.project.ui.screens.template.addorupdate

import android.content.Intent
import com.project.ui.screens.IPresenter
import com.project.ui.screens.IView
import com.project.ui.screens.template.model.response.Template

interface AddOrUpdateContract {
    /**
     * Each interface names the other as its type argument, so a View implementation is bound to
     * this Presenter and the Presenter to this View.
     */
    interface View : IView<Presenter> {
        fun showDialogNotifyInput(message: String)
        fun showPageDetail(template: Template)
        fun showDialogLoading(loading: Boolean = true)
        fun updateThumbTemplate(url: String?)
        fun updateTemplateData(template: Template)
        fun handleAddOrUpdateDone()
        fun showUploadFailedMessage()
        fun showDialogError(title: String?, mess: String?)
    }

    interface Presenter : IPresenter<View> {
        fun handleSelectMedia(data: Intent?)
        fun handleChangeMedia(data: Intent?)
        fun setTemplate(template: Template?)
        fun checkValid(name: String, description: String): Boolean
        fun updateTemplate(url: String?, type: Int)
        fun saveDataTemplate(name: String, description: String)
        fun updateOrCreateTemplate(name: String, description: String)
        fun updateAccessPages()
        fun onClickShowDetailMedia()
    }
}
