/*
 * Supplies the work pool that ThreadUtils creates lazily, naming its worker threads in creation
 * order.
 */
package app.util

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class WorkExecutorFactory : () -> ThreadPoolExecutor {

    override fun invoke(): ThreadPoolExecutor = createExecutor()

    private fun createExecutor(): ThreadPoolExecutor {
        var counter = 0
        // Because the queue is unbounded, the pool grows only to processorCount threads and queues
        // further tasks instead of adding threads.
        return ThreadPoolExecutor(
                ThreadUtils.processorCount,
                Int.MAX_VALUE,
                5L,
                TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>(),
                ThreadFactory {
                    // counter starts at 0, so the first thread is named MGSupport-Work-Thread-1.
                    newWorkerThread(workerNumber = counter++, work = it)
                })
    }

    private fun newWorkerThread(workerNumber: Int, work: Runnable): Thread {
        return Thread(work, "MGSupport-Work-Thread-${workerNumber + 1}")
    }

    companion object {
        val instance = WorkExecutorFactory()
    }

}
