// Stand-in for the Fotoapparat camera library's task runner (the library is not served by Maven).
package io.fotoapparat.concurrent

import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/** Runs the camera's work, one task after another, on the given executor. */
class CameraExecutor(private val executor: ExecutorService) {
    fun execute(task: () -> Unit): Future<*> = executor.submit(task)
}
