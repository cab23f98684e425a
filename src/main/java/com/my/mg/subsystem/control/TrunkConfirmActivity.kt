/*
 * Shows the trunk confirmation screen. onCreate hands the activity itself to ScreenContentLambda
 * kind 2, so the content it builds has the activity and its isConfirming state at hand.
 */
package com.my.mg.subsystem.control

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import app.screen.ScreenContentLambda
import app.ui.lambda.ComposableLambdaFactory

/**
 * 后备箱二次确认页（ScreenContentLambda 第 2 种）；由小组件打开。
 */
class TrunkConfirmActivity : ComponentActivity() {

    /** 已确认、指令正在下发；确认按钮随之不可用，防止重复下发。 */
    val isConfirming = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = ScreenContentLambda(2, this)
        setContent {
            ComposableLambdaFactory.remember(1960340553, content, currentComposer).invoke(currentComposer, 0)
        }
    }
}
