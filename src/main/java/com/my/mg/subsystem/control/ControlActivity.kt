package com.my.mg.subsystem.control

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.screen.ScreenContentLambda
import app.ui.lambda.ComposableLambdaFactory

/**
 * 控制页（ScreenContentLambda 第 1 种）；从小组件第一行打开。
 */
class ControlActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = ScreenContentLambda(1, this)
        setContent {
            ComposableLambdaFactory.remember(-401728873, content, currentComposer).invoke(currentComposer, 0)
        }
    }
}
