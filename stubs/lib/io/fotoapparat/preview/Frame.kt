// Stand-in for the Fotoapparat camera library's preview frame (the library is not served by Maven).
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

/** One preview frame: its size, its pixels and how far it is turned. */
class Frame(val size: Resolution, val image: ByteArray, val rotation: Int)
