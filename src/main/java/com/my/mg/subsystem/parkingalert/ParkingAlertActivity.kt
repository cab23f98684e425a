/*
 * Shows the parking-alert screen. onCreate copies the alert fingerprint from the launching intent
 * into Compose state and hands the activity to ScreenContentLambda kind 3.
 */
package com.my.mg.subsystem.parkingalert

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import app.screen.ScreenContentLambda
import app.ui.lambda.ComposableLambdaFactory

/**
 * 停车提醒全屏页：等待用户确认当前提醒（ScreenContentLambda 第 3 种）。
 */
class ParkingAlertActivity : ComponentActivity() {

    /** 本次提醒的指纹，确认时交给数字钥匙服务。 */
    val fingerprint = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch without the extra leaves the fingerprint as an empty string rather than null.
        fingerprint.value = intent.getStringExtra(EXTRA_FINGERPRINT) ?: ""
        val content = ScreenContentLambda(3, this)
        setContent {
            ComposableLambdaFactory.remember(1532184871, content, currentComposer).invoke(currentComposer, 0)
        }
    }

    companion object {
        /** 提醒指纹：打开本页和通知服务确认时都用这个键。 */
        const val EXTRA_FINGERPRINT = "extra_parking_alert_fingerprint"
    }
}
