/*
 * Holds the fixed catalogue of four widget choices for the picker, plus a flow for one-off events.
 * Each WidgetItem pairs a title and a description string with a preview drawable and the provider
 * or receiver class, which can later be handed on for a pin request. widgetTypes starts filled,
 * and nothing in this class changes it.
 */
package app.screen

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.my.mg.R
import com.my.mg.feature.widget.provider.ControlWidgetReceiver
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.feature.widget.provider.MGWidgetIcon
import com.my.mg.feature.widget.provider.SmallWidget
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class WidgetPickerViewModel(application: Application) : AndroidViewModel(application) {
    val widgetTypes: MutableStateFlow<List<WidgetItem>> = MutableStateFlow(
        listOf(
            WidgetItem("\u6587\u5b57\u7248", "\u6781\u7b80\u4fe1\u606f\u6d41\uff0c\u6570\u636e\u4e00\u76ee\u4e86\u7136", R.drawable.text_widget_preview, MGWidget::class.java),
            WidgetItem("\u56fe\u6807\u7248", "\u9ad8\u989c\u503c\u56fe\u5f62\u5316\uff0c\u89c6\u89c9\u66f4\u76f4\u89c2", R.drawable.icon_widget_preview, MGWidgetIcon::class.java),
            WidgetItem("\u7eed\u822a\u7248", "\u7b80\u5316\u5e03\u5c40\uff0c\u4ec5\u4fdd\u7559\u6838\u5fc3\u7eed\u822a\u4fe1\u606f", R.drawable.small_widget_preview, SmallWidget::class.java),
            WidgetItem("\u8f66\u63a7\u7248", "\u89e3\u9501\u3001\u5bfb\u8f66\u7b49\u5feb\u6377\u6307\u4ee4", R.drawable.widget_control_preview, ControlWidgetReceiver::class.java)
        )
    )
    /**
     * Has no replay or buffer: emit suspends until every active collector takes the value, and a
     * value emitted while no one is collecting is dropped.
     */
    val events: MutableSharedFlow<Any> = MutableSharedFlow()
}
