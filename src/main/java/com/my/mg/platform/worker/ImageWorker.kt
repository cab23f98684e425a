/*
 * Fetches a car image through Coil's app-wide ImageLoader and sets it as the carImage bitmap of a
 * widget's RemoteViews, suspending until the request completes.
 */
package com.my.mg.platform.worker

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.RemoteViews
import coil.imageLoader
import coil.request.ImageRequest
import com.my.mg.R

/** 车辆图片加载。 */
object ImageWorker {

    /**
     * 用应用的 ImageLoader 下载车辆图片并放进小组件的 carImage；地址为空或加载失败时保留原图。
     */
    suspend fun loadCarImageSuspended(context: Context, views: RemoteViews, url: String) {
        if (url.isEmpty()) return
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false) // RemoteViews 只能传软件位图
            .build()
        // Whenever the result's drawable is not a BitmapDrawable, including a missing drawable
        // after a failure, this returns without changing views.
        val bitmap = (context.imageLoader.execute(request).drawable as? BitmapDrawable)?.bitmap ?: return
        views.setImageViewBitmap(R.id.carImage, bitmap)
    }
}
