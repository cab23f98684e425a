/*
 * Builds cache keys from Uris; android.resource Uris get the uiMode night bits appended, so light
 * and dark resources key apart.
 */
package app.image

import S2.b_2
import W2.m_2

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri

class UriCacheKeyer : b_2<Uri> {

    override fun a(t: Uri, options: m_2): String {
        return if (t.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$t-${options.a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            t.toString()
        }
    }
}
