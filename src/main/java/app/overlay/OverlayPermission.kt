/*
 * Builds and opens floating overlay windows: with picks a context and returns a builder whose
 * setters fill one OverlaySettings, and show checks those settings before handing them to
 * FloatManager. When the overlay needs the system overlay permission and it is missing, the
 * builder asks OverlayPermissionRequest for it and passes itself as the OpenStateListener, so the
 * result returns through onOpenStateChanged to either show the window or fail. Failures notify the
 * view event listener and the DSL status listener, log the reason, and throw only for some
 * reasons. hide forwards straight to FloatManager.
 */
package app.overlay

import core.FloatManager
import enums.ShowScope
import enums.SidePattern
import permission.OverlayPermissionRequest
import settings.OverlaySettings
import util.ActivityTracker
import util.OverlayLogger
import android.app.Activity
import android.content.Context
import overlay.ListenerHost
import overlay.OpenStateListener
import overlay.ViewEventListener
import overlay.ViewInvoker

class OverlayPermission {

    companion object {

        /**
         * 创建悬浮窗建造者
         *
         * @param activity 上下文，非 Activity 时优先使用当前 Activity
         * @return 返回建造者, 你可以用它做配置与开启
         */
        @JvmStatic
        fun with(activity: Context): OverlayRequestBuilder {
            // A non-Activity context is replaced by ActivityTracker's current activity; when that
            // is null the given context is kept, and requestFromActivity then fails if a
            // permission request is needed.
            return OverlayRequestBuilder(if (activity is Activity) activity else ActivityTracker.currentActivity() ?: activity)
        }

        /**
         * 隐藏指定悬浮窗
         * @param floatTag 悬浮窗标识
         */
        @JvmStatic
        fun hide(floatTag: String?) = FloatManager.hide(floatTag, false)

        /**
         * 隐藏指定悬浮窗
         * @param floatTag 悬浮窗标识
         * @param remove 是否移除
         */
        @JvmStatic
        fun hide(floatTag: String?, remove: Boolean) = FloatManager.hide(floatTag, remove)

        //异常列举
        private const val L_ERROR_INITIALIZE = "Uninitialized exception. You need to initialize in the application."
        private const val L_ERROR_CONTEXT = "Context exception. Activity float need to pass in a activity context."
        private const val L_ERROR_CONTEXT_PERMISSION = "Context exception. Request Permission need to pass in a activity context."
        private const val L_ERROR_NO_LAYOUT = "No layout exception. You need to set up the layout file."
        private const val L_ERROR_NO_PERMISSION = "No permission exception. You need to turn on overlay permissions."
    }

    /**
     * 悬浮窗建造者
     * @property activity 上下文
     */
    class OverlayRequestBuilder(private val activity: Context) : OpenStateListener{
        /**
         * Every setter writes into this one settings object and returns the builder, so calls
         * chain and a repeated setter overwrites the earlier value.
         */
        private val mSetting: OverlaySettings = OverlaySettings()

        /**
         * 设置悬浮窗标识
         *
         * @param tag 悬浮窗标识
         * @return 构造器
         */
        fun setTag(tag: String?): OverlayRequestBuilder {
            mSetting.tag = tag
            return this
        }

        /**
         * 设置悬浮窗拖拽
         *
         * @param dragEnable 是否允许拖拽
         * @return 构造器
         */
        fun setDragEnable(dragEnable: Boolean): OverlayRequestBuilder {
            mSetting.dragEnable = dragEnable
            return this
        }

        /**
         * 设置沉浸式状态栏
         *
         * @param immersionStatusBar 是否设置
         * @return 构造器
         */
        fun setImmersionStatusBar(immersionStatusBar: Boolean): OverlayRequestBuilder {
            mSetting.immersionStatusBar = immersionStatusBar
            return this
        }

        /**
         * 设置约束
         * @param gravity 对其方式
         * @param offsetX  x轴偏移
         * @param offsetY  y轴偏移
         *
         * @return 构造器
         */
        fun setGravity(gravity: Int, offsetX: Int, offsetY: Int): OverlayRequestBuilder {
            mSetting.gravity = gravity
            mSetting.offset = Pair(offsetX, offsetY)
            return this
        }

        /**
         * 设置弹窗侧边模式
         * @param sidePattern 侧边模式
         * @return 构造器
         */
        fun setSidePattern(sidePattern: SidePattern): OverlayRequestBuilder {
            mSetting.sidePattern = sidePattern
            return this
        }

        /**
         * 设置布局文件
         *
         * @param layoutId 布局文件
         * @param invoker 布局文件调用
         * @return 构造器
         */
        fun setLayout(layoutId: Int, invoker: ViewInvoker?): OverlayRequestBuilder {
            mSetting.layoutId = layoutId
            mSetting.layoutInvoker = invoker
            return this
        }

        /**
         * 设置视图事件回调
         *
         * @param listener 视图事件回调
         * @return 构造器
         */
        fun setViewEventListener(listener: ViewEventListener?): OverlayRequestBuilder {
            mSetting.viewEventListener = listener
            return this
        }

        /**
         * 配置回调
         * @param builder DSL配置实现
         * @return 构造器
         */
        fun configure(builder : ListenerHost.ListenerBuilder.() -> Unit): OverlayRequestBuilder {
            // Each call builds a fresh ListenerHost from the DSL block, replacing any host set
            // earlier.
            mSetting.listenerHost = ListenerHost().apply { configure(builder) }
            return this
        }

        /**
         * 开启弹窗
         */
        fun show() {
            // 检查是否存在布局
            if(mSetting.layoutId == null && mSetting.layoutInvoker == null) {
                // With neither a layout id nor an invoker there is nothing to inflate; fail
                // reports this reason to both listeners and then throws.
                fail(L_ERROR_NO_LAYOUT)
                return
            }
            // 当前页、拥有悬浮权限 --> 显示
            if(mSetting.scope == ShowScope.CURRENT_ACTIVITY || OverlayPermissionRequest.hasPermission(activity)) {
                // The permission check is skipped when the overlay is scoped to the current
                // activity; otherwise the window opens directly only if the overlay permission is
                // already granted.
                showFloatView()
            } else {
                // 没有权限 --> 申请
                requestFromActivity()
            }
        }

        /**
         * 显示浮动窗口
         */
        private fun showFloatView() {
            FloatManager.show(activity, mSetting)
        }

        /**
         * 权限打开状态监听回调, 由 [OverlayRequestBuilder] 充当此回调
         * @param open 是否开启了权限
         */
        override fun onOpenStateChanged(open: Boolean) {
            // This receives the outcome of the request started in requestFromActivity, where this
            // builder is passed as the listener; a denial goes to fail, which does not throw for
            // that reason.
            if (open) {
                // 有权限 --> 显示
                showFloatView()
            } else {
                // 没权限 --> 失败
                fail(L_ERROR_NO_PERMISSION)
            }
        }

        /**
         * 调用权限管理
         */
        private fun requestFromActivity() {
            // Requesting the permission needs an Activity; with any other Context the request
            // fails with a reason that only reaches the listeners and the log, not an exception.
            if(activity is Activity) {
                OverlayPermissionRequest.request(activity, this)
            } else {
                fail(L_ERROR_CONTEXT_PERMISSION)
            }
        }

        /**
         * 执行悬浮窗失败操作
         * @param reason 失败原因
         */
        private fun fail(reason: String) {
            //异常回调
            mSetting.viewEventListener?.onStatusChanged(false, reason, null)
            // 异常回调
            mSetting.listenerHost?.builder?.statusListener?.invoke(false, reason, null)
            // 附加日志
            OverlayLogger.log(reason)
            // 抛出异常
            when(reason) {
                // Only these three reasons end in a thrown Exception, after the listeners and
                // logger have already seen them; the permission reasons return normally.
                L_ERROR_NO_LAYOUT,
                L_ERROR_INITIALIZE,
                L_ERROR_CONTEXT
                -> throw Exception(reason)
            }
        }
    }
}
