/*
 * Renders the main activity's content. It builds a ScreenContentLambda once per activity instance
 * and invokes it through ComposableLambdaFactory in the current composition.
 */
package com.my.mg

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.screen.ScreenContentLambda
import app.ui.lambda.ComposableLambdaFactory

/** 主界面：[MainActivity] 的全部内容（ScreenContentLambda 第 4 种）。 */
@Composable
fun MainScreen(activity: MainActivity) {
    val content = remember(activity) { ScreenContentLambda(4, activity) }
    ComposableLambdaFactory.remember(-1131462434, content, currentComposer).invoke(currentComposer, 0)
}
