/*
 * Wraps a lambda as a TimerTask that records its own cancellation and logs any failure.
 */
package app.util

import app.log.Logger
import java.util.TimerTask

class SimpleTimerTask(private val task: (SimpleTimerTask) -> Unit) : TimerTask() {

    /**
     * Volatile so the task, running on the timer thread, sees a cancel made from another thread.
     */
    @Volatile
    var cancelled: Boolean = false

    override fun cancel(): Boolean {
        cancelled = true
        return super.cancel()
    }

    override fun run() {
        try {
            // The task receives this instance so it can check cancelled or cancel itself.
            task(this)
        } catch (e: Throwable) {
            Logger.report("SimpleTask", e, TaskErrorHandler)
        }
    }

}
