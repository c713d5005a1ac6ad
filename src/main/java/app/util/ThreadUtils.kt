/*
 * Routes work either to the main thread or to one of two background pools, and each pool is
 * created lazily on first use.
 */
package app.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

internal object ThreadUtils {

    val processorCount: Int = Runtime.getRuntime().availableProcessors()

    private val mainHandler: Lazy<Handler> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, MainHandlerFactory.instance)
    private val cachedExecutor: Lazy<ExecutorService> = lazy(CachedExecutorFactory.instance)
    private val workExecutor: Lazy<ThreadPoolExecutor> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, WorkExecutorFactory.instance)


    fun runOnMain(action: Runnable) {
        // On the main thread the action runs inline and synchronously; on any other thread it is
        // posted to the main handler and runs later.
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            action.run()
        } else {
            mainHandler.value.post(action)
        }
    }

    fun execute(useCached: Boolean, runnable: Runnable) {
        // True selects the cached pool, which requestWithTimeout uses; false selects the work
        // pool, which requestAuthUrl uses.
        if (useCached) {
            cachedExecutor.value.execute(runnable)
        } else {
            workExecutor.value.execute(runnable)
        }
    }

}
