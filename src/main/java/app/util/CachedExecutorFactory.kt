/*
 * Supplies a new cached thread pool on each call, so the shared instance is a factory and not a
 * shared pool.
 */
package app.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CachedExecutorFactory : () -> ExecutorService {

    override fun invoke(): ExecutorService = Executors.newCachedThreadPool()

    companion object {
        val instance = CachedExecutorFactory()
    }

}
