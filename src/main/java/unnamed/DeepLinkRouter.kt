/*
 * Routes in-app action links to screens on the app's navigation stack. isDeepLink decides which
 * strings count as actions, using parseParameters to read name=value pairs. handleUrlAction then
 * matches the action text against ActionParam keys by substring and opens, reuses or retabs the
 * matching fragment through the activity's navigationManager. handleActionValue handles the case
 * where a WebViewFragment is on top, matching an already-extracted act value mostly by equality
 * and passing every other case back to handleUrlAction. openInExternalBrowser strips a browser
 * marker query parameter and hands the URL to an external viewer; the routing methods return
 * whether they handled the link.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.base.activities.BaseAppActivity
import com.project.prefers.AppPrefs
import com.project.prefers.UserPrefs
import com.project.ui.models.ActionParam
import com.project.ui.models.Parameter
import com.project.ui.screens.account.changepassword.passiveView.ChangePasswordFragment
import com.project.ui.screens.buypoint.presenter.BuyPointUtils
import com.project.ui.screens.buzz.details.BuzzDetailFragment
import com.project.ui.screens.buzz.view.BuzzFragment
import com.project.ui.screens.callsetting.view.CallSettingFragment
import com.project.ui.screens.connection.view.ConnectionFragment
import com.project.ui.screens.meetpeople.MeetPeopleFragment
import com.project.ui.screens.meetpeople.utils.MeetPeopleSettingUtils
import com.project.ui.screens.mission.view.MissionFragment
import com.project.ui.screens.mymenu.view.MyMenuFragment
import com.project.ui.screens.notification.NotificationPageFragment
import com.project.ui.screens.ranking.view.RankingFragment
import com.project.ui.screens.template.TemplateFragment
import com.project.ui.screens.user.profile.view.UserProfileFragment
import com.project.ui.screens.webview.view.WebViewFragment
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.ArrayList
import java.util.regex.Pattern

object DeepLinkRouter {
    /** Java callers reach the router as DeepLinkRouter.instance. */
    @JvmField
    val instance: DeepLinkRouter = this

    fun isDeepLink(url: String): Boolean {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            return true
        }
        val params = parseParameters(url)
        for (parameter in params) {
            if (isActionParameter(parameter)) {
                return true
            }
        }
        return false
    }

    /**
     * Names are compared exactly and case-sensitively; the parameter's value plays no part.
     */
    fun isActionParameter(parameter: Parameter): Boolean {
        val param = parameter.param
        return "act" == param || "catId" == param
    }

    /**
     * Returns an empty list rather than null when nothing usable is found, so callers can loop
     * without checks.
     */
    fun parseParameters(pUrl: String): List<Parameter> {
        var url = pUrl
        val params: MutableList<Parameter> = ArrayList()
        var lengthUrl = url.length
        if (url.indexOf("/") == lengthUrl - 1) {
            url = url.substring(0, lengthUrl - 1)
            lengthUrl = url.length
        }
        // Takes the text after the first '?', or, when there is none, after the first '/'; with
        // neither, the result is empty.
        var param_index = url.indexOf("?")
        if (param_index < 0 || param_index + 1 > lengthUrl) {
            param_index = url.indexOf("/")
            if (param_index < 0 || param_index + 1 > lengthUrl) return params
        }
        val param = url.substring(param_index + 1, lengthUrl)
        if (TextUtils.isEmpty(param)) return params
        // Kotlin's split keeps trailing empty pieces, so dropLastWhile removes those left by a
        // trailing '&'.
        val params_array = param.split(Pattern.quote("&").toRegex()).dropLastWhile { it.isEmpty() }
        val params_array_list = params_array.toTypedArray()
        for (p in params_array_list) {
            val result = p.split(Pattern.quote("=").toRegex()).dropLastWhile { it.isEmpty() }
            val name_param_array_list = result.toTypedArray()
            // Only pieces that split into exactly two parts are kept: "a=b" gives Parameter(a, b),
            // while "flag", "a=" (its empty value is dropped) and "a=b=c" are skipped. Duplicate
            // names are all kept, in order.
            if (name_param_array_list.size == 2) {
                params.add(Parameter(name_param_array_list[0], name_param_array_list[1]))
            }
        }
        return params
    }

    /**
     * Returns false without navigating when the activity is null or not a BaseAppActivity, the
     * action isn't a deep link, there is no navigationManager, or a WebViewFragment is on top.
     * Otherwise the branches below test the action with contains in a fixed order, so the first
     * key found anywhere in the string wins and reordering them changes routing.
     */
    fun handleUrlAction(activity: Activity?, action: String): Boolean {
        if (activity == null) return false
        if (activity is BaseAppActivity) {
            if (!isDeepLink(action)) {
                return false
            }
            val navigationManager = activity.navigationManager ?: return false
            val params = ActionParam()
            val currentPage = navigationManager.currentPage
            if (currentPage is WebViewFragment) { // exclude Webview Controller
                return false
            }
            if (action.contains(params.MISSION)) {
                navigationManager.popPage(MissionFragment())
            } else if (action.contains(params.USER_PROFILE)) {
                // idAfter keeps everything after the key to the end of the string; an empty id
                // leaves the stack untouched but the method still returns true.
                val userId = idAfter(action, params.USER_PROFILE_ID)
                if (!TextUtils.isEmpty(userId)) {
                    navigationManager.popPage(UserProfileFragment.newInstance(userId))
                }
            } else if (action.contains(params.MY_PROFILE)) {
                // With no stored user id, the profile opens with an empty id.
                navigationManager.popPage(UserProfileFragment.newInstance(UserPrefs.get().userId ?: ""))
            } else if (action.contains(params.TOP)) {
                // If the meet-people screen is already on top, it only switches to the
                // call-waiting tab instead of adding a page.
                if (currentPage !is MeetPeopleFragment) {
                    navigationManager.removePage(MeetPeopleFragment(), false)
                } else {
                    currentPage.changeTab(MeetPeopleSettingUtils.FILTER_CALL_WAITING)
                }
            } else if (action.contains(params.MY_PAGE)) {
                if (currentPage !is MyMenuFragment) {
                    navigationManager.removePage(MyMenuFragment(), false)
                }
            } else if (action.contains(params.TERMS)) {
                // Since a WebViewFragment on top returned false earlier, currentPage reaches this
                // branch as another page type, so the page-type-3 web view is pushed.
                if (currentPage is WebViewFragment && currentPage.getPresenter().currentPageType != 3 || currentPage !is WebViewFragment) {
                    navigationManager.popPage(WebViewFragment.newInstance(3))
                }
            } else if (action.contains(params.PRIVACY)) {
                if (currentPage is WebViewFragment && currentPage.getPresenter().currentPageType != 4 || currentPage !is WebViewFragment) {
                    navigationManager.popPage(WebViewFragment.newInstance(4))
                }
            } else if (action.contains(params.CALL_SETTING)) {
                if (currentPage !is CallSettingFragment) {
                    navigationManager.popPage(CallSettingFragment())
                }
            } else if (action.contains(params.TIMELINE)) {
                if (currentPage !is BuzzFragment) {
                    navigationManager.removePage(BuzzFragment.newInstance(0), false)
                }
            } else if (action.contains(params.TEMPLATE)) {
                if (currentPage !is TemplateFragment) {
                    navigationManager.popPage(TemplateFragment.newInstance(1))
                }
            } else if (action.contains(params.BUZZ)) {
                val buzzId = idAfter(action, params.BUZZ_ID)
                // Also skipped when any buzz detail page is already on top, even one showing a
                // different buzz.
                if (!TextUtils.isEmpty(buzzId) && currentPage !is BuzzDetailFragment) {
                    navigationManager.popPage(BuzzDetailFragment.newInstance(buzzId, "", true))
                }
            } else if (action.contains(params.NEWS)) {
                // An open notification page is switched to the news tab only when another tab is
                // selected; any other page gets a fresh notification page pushed.
                if (currentPage is NotificationPageFragment) {
                    val currentTab = currentPage.mPagePresenter.currentIndex
                    if (currentTab != NotificationPageFragment.TAB_NEWS) {
                        currentPage.selectedTab(NotificationPageFragment.TAB_NEWS)
                        currentPage.selectTabAt(NotificationPageFragment.TAB_NEWS)
                    }
                } else {
                    navigationManager.popPage(NotificationPageFragment.newInstance(0))
                }
            } else if (action.contains(params.FOLLOWER)) {
                if (currentPage is ConnectionFragment) {
                    // An open connection page just switches to its left tab if needed instead of
                    // pushing another one.
                    if (!currentPage.mConnectionPresenter.isLeftTab()) {
                        currentPage.mConnectionPresenter.changeTab(true)
                    }
                } else {
                    navigationManager.popPage(ConnectionFragment.newInstance(1, true))
                }
            } else if (action.contains(params.RANKING)) {
                // Ranking is the one matched key that returns false, when the ranking page is
                // already on top. Only an explicit false setting opens it; otherwise nothing opens
                // but true is returned.
                if (currentPage !is RankingFragment) {
                    if (AppPrefs.get().isTurnOffShowRanking == false) {
                        navigationManager.popPage(RankingFragment())
                    }
                } else {
                    return false
                }
            } else if (action.contains(params.MY_BACK_STAGE)) {
                val userId = UserPrefs.get().userId
                if (userId != null) {
                    navigationManager.popPage(UserProfileFragment.newInstance(userId, selectedTab = 3))
                }
            } else if (action.contains(params.BACK_STAGE)) {
                val userId = idAfter(action, params.BACK_STAGE_USER_ID)
                if (!TextUtils.isEmpty(userId)) {
                    navigationManager.popPage(UserProfileFragment.newInstance(userId, selectedTab = 3))
                }
            } else {
                // Unmatched actions return false; every matched branch above reaches true, even
                // when it navigated nowhere.
                return false
            }
            return true
        }
        return false
    }

    /** The text after the first [key] in [action] up to its end, or "" when the key is missing. */
    private fun idAfter(action: String, key: String): String {
        // Example: key "K" found at index 3 of "abcK42" gives substring(4), which is "42".
        val keyIndex = action.indexOf(key)
        return if (keyIndex < 0) "" else action.substring(keyIndex + key.length)
    }

    /** What is left of [value] once every [key] is removed, or "" when the key is missing. */
    private fun idWithout(value: String, key: String): String =
        if (value.contains(key)) value.replace(key, "") else ""

    /**
     * When the top page isn't a WebViewFragment, the result comes from handleUrlAction on the full
     * url and valueAct is ignored. On a WebViewFragment most keys must equal valueAct exactly,
     * while USER_PROFILE, BUZZ and BACK_STAGE match by contains and take their id through
     * idWithout. A non-BaseAppActivity returns false.
     */
    fun handleActionValue(activity: Activity, valueAct: String, url: String): Boolean { return if (activity is BaseAppActivity) {
        val navigationManager = activity.navigationManager
        val currentPage = navigationManager.currentPage
        val actionParam = ActionParam()
        if (currentPage !is WebViewFragment) {
            handleUrlAction(activity, url)
        } else if (actionParam.MISSION == valueAct) {
            navigationManager.popPage(MissionFragment())
             true
        } else if (actionParam.MY_PROFILE == valueAct) {
            navigationManager.popPage(UserProfileFragment.newInstance(UserPrefs.get().userId ?: ""))
             true
        } else if (actionParam.GOOGLE_PLAY_PAGE == valueAct) {
            BuyPointUtils.showDialog(currentPage, 9)
             true
        } else if (actionParam.CHANGE_PASSWORD == valueAct) {
            navigationManager.popPage(ChangePasswordFragment.newInstance())
             true
        } else if (actionParam.TOP == valueAct) {
            navigationManager.removePage(MeetPeopleFragment(), false)
             true
        } else if (valueAct.contains(actionParam.USER_PROFILE)) {
            // idWithout removes every occurrence of the key, and what is left is used as the id.
            val userId = idWithout(valueAct, actionParam.USER_PROFILE_ID)
            if (!TextUtils.isEmpty(userId)) {
                navigationManager.popPage(UserProfileFragment.newInstance(userId))
            }
             true
        } else if (actionParam.MY_PAGE == valueAct) {
            navigationManager.removePage(MyMenuFragment(), false)
             true
        } else if (actionParam.CALL_SETTING == valueAct) {
            navigationManager.popPage(CallSettingFragment())
             true
        } else if (actionParam.FOLLOWER == valueAct) {
            navigationManager.popPage(ConnectionFragment.newInstance(1, true))
             true
        } else if (actionParam.RANKING == valueAct) {
            // As in handleUrlAction, the ranking page opens only on an explicit false setting, yet
            // true is returned either way.
            if (AppPrefs.get().isTurnOffShowRanking == false) {
                navigationManager.popPage(RankingFragment())
            }
            true
        } else if (actionParam.NEWS == valueAct) {
            navigationManager.popPage(NotificationPageFragment.newInstance(0))
             true
        } else if (actionParam.TIMELINE == valueAct) {
            navigationManager.removePage(BuzzFragment.newInstance(0), false)
             true
        } else if (actionParam.MY_BACK_STAGE == valueAct) {
            val userId = UserPrefs.get().userId
            if (userId != null) {
                navigationManager.popPage(UserProfileFragment.newInstance(userId, selectedTab = 3))
            }
             true
        } else if (actionParam.TEMPLATE == valueAct) {
            navigationManager.popPage(TemplateFragment.newInstance(1))
             true
        } else if (valueAct.contains(actionParam.BUZZ)) {
            // Example: valueAct "xB5B" with key "B" becomes "x5", because every occurrence is
            // removed, not only a prefix.
            val buzzId = idWithout(valueAct, actionParam.BUZZ_ID)
            if(!TextUtils.isEmpty(buzzId)) {
                navigationManager.popPage(BuzzDetailFragment.newInstance(buzzId, ""))
            }
             true
        } else if (valueAct.contains(actionParam.BACK_STAGE)) {
            val userId = idWithout(valueAct, actionParam.BACK_STAGE_USER_ID)
            if(!TextUtils.isEmpty(userId)) {
                navigationManager.popPage(UserProfileFragment.newInstance(userId, selectedTab = 3))
            }
             true
        } else if (url.contains(actionParam.LINK_GG_MARKET) || url.contains(actionParam.LINK_GG_WEB)) {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$valueAct")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                return false
            }
            true
        } else {
            false
        }
    } else false }

    fun openInExternalBrowser(activity: Activity?, url: String): Boolean {
        // toHttpUrlOrNull yields null for anything that isn't a well-formed http or https URL, so
        // app-scheme links return false here.
        val parsedUrl: HttpUrl = url.toHttpUrlOrNull() ?: return false
        val queries: List<String> = parsedUrl.queryParameterValues(WebViewFragment.USING_BROWSER_QUERY_PARAM).filterNotNull()
        // The parameter name alone isn't enough; one of its values must equal the marker value.
        if (!queries.contains(WebViewFragment.USING_BROWSER_QUERY_PARAM_VALUE)) return false
        // All values of the parameter are removed, then those other than the marker are appended
        // again at the end: ?b=1&b=M&c=2 with M as the marker becomes ?c=2&b=1. With a single
        // value, the parameter is simply dropped.
        val urlBuilder = parsedUrl.newBuilder().removeAllQueryParameters(WebViewFragment.USING_BROWSER_QUERY_PARAM)
        if (queries.size > 1) {
            val newValues: MutableList<String> = ArrayList<String>()
            for (value in queries) {
                if (value != WebViewFragment.USING_BROWSER_QUERY_PARAM_VALUE) {
                    newValues.add(value)
                }
            }
            for (value in newValues) {
                urlBuilder.addQueryParameter(WebViewFragment.USING_BROWSER_QUERY_PARAM, value)
            }
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlBuilder.build().toString()))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // With a null activity nothing is started, yet true is still returned.
        activity?.startActivity(intent)
        return true
    }

}
