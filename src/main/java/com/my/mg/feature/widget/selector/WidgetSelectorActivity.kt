/*
 * Hosts the widget selector screen. onCreate builds ScreenContentLambda variant 0 for this
 * activity and sets it as the Compose content through ComposableLambdaFactory.
 */
package com.my.mg.feature.widget.selector

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.screen.ScreenContentLambda
import app.ui.lambda.ComposableLambdaFactory

/**
 * 小组件选择页（ScreenContentLambda 第 0 种）。
 */
class WidgetSelectorActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per onCreate, outside setContent, so recompositions reuse the same lambda; a
        // recreated activity builds a new one.
        val content = ScreenContentLambda(0, this)
        setContent {
            ComposableLambdaFactory.remember(-1812739457, content, currentComposer).invoke(currentComposer, 0)
        }
    }
}
