/*
 * A plain Activity subclass that overrides nothing.
 */
package games.my.support.internal.ui.support.v2

import android.app.Activity

class FileDownloaderActivity : Activity()
