/*
 * Loads album lists and media items through MediaReader on the io scheduler and passes the results
 * to the attached view on the main thread. attachView must run first, because it creates the
 * CompositeDisposable that every load is added to. detachView disposes that container and drops
 * the view.
 */
package com.project.ui.screens.chat.mediapicker.view

import com.project.extensions.appContext
import com.project.ui.screens.chat.mediapicker.MediaReader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class MediaPickerPresenter : MediaPickerContract.Presenter {
    private var view: MediaPickerContract.View? = null
    private val mediaReader: MediaReader by lazy { MediaReader(appContext) }
    private var disposable: CompositeDisposable? = null
    /**
     * Type from the last loadMedia call, reused by loadMediaInAlbum so browsing a folder keeps the
     * same type.
     */
    private var currentType = 1

    override fun attachView(view: MediaPickerContract.View) {
        this.view = view
        this.disposable = CompositeDisposable()
    }

    override fun detachView() {
        this.view = null
        disposable?.dispose()
    }

    override fun loadMedia(currentType: Int) {
        this.currentType = currentType
        // Before attachView, disposable is null and the safe call skips the whole argument, so
        // nothing is subscribed.
        disposable?.add(mediaReader.getAlbumList(currentType)
                .doOnSuccess {
                    // Runs on the io thread once albums arrive, starting a null-folder load with
                    // the type just stored, before the list reaches the view.
                    loadMediaInAlbum(null)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = {
                            view?.updateListAlbum(it)
                        },
                        onError = {
                            it.printStackTrace()
                        }
                ))
    }

    override fun loadMediaInAlbum(folder: String?) {
        loadMediaByFolder(currentType, folder)
    }

    private fun loadMediaByFolder(type: Int, folder: String?) {
        disposable?.add(mediaReader.loadMedia(type, folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = {
                            view?.updateListMedia(it)
                        },
                        onError = {
                            it.printStackTrace()
                        }
                ))
    }

}
