/*
 * Builds the phone-number login screen. LoginScreen watches the view model's login flag and calls
 * back on success. LoginRoute owns the form state and turns user actions into view model calls.
 * LoginContent only draws that state and reports events through callbacks. Sending a code takes
 * two steps: the send button opens VerificationDialog, and only the dialog's confirm callback
 * calls requestVerificationCode, which reports countdown values back. The view model's isLoading
 * flag gates login and restore, and every visible block fades in through entranceAnimation with
 * staggered delays.
 */
package com.my.mg.feature.auth.ui

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.SettingsSync
import app.ui.auth.LoginTypeSelector
import app.ui.auth.VerificationDialog
import app.ui.auth.requestVerificationCode
import app.ui.button.AppButton
import app.ui.input.GlassTextField
import app.ui.logo.AppLogo
import app.sync.ThemeStyle
import app.ui.theme.LocalPaletteHolder
import app.ui.theme.LocalThemeStyle
import app.ui.theme.backdropColors
import app.ui.theme.glassPanel
import kotlinx.coroutines.launch

private val DarkText = Color(0xFF111111)

/**
 * Used only by the two footer texts, always at 60% alpha.
 */
private val MutedText = Color(0xFF8A8A99)

private val AccentBlue = Color(0xFF007AFF)

/**
 * Entry point that turns the view model's loginSuccess flag into a call to onLoginSuccess and
 * hands all form handling to LoginRoute.
 */
@Composable
fun LoginScreen(
    viewModel: SettingsSync,
    onLoginSuccess: () -> Unit
) {
    val loginSuccess by viewModel.loginSuccess.collectAsState()
    val scope = rememberCoroutineScope()

    // The effect is keyed on loginSuccess, so it restarts only when the flag changes. If the flag
    // is already true on first composition, onLoginSuccess runs at once; a false value does
    // nothing.
    LaunchedEffect(loginSuccess) {
        if (loginSuccess) onLoginSuccess()
    }

    LoginRoute(viewModel, onLoginSuccess)
}

/**
 * Holds the form state across recompositions with remember and connects LoginContent's events to
 * the view model, the restore picker and the verification dialog.
 */
@Composable
private fun LoginRoute(
    viewModel: SettingsSync,
    onLoginSuccess: () -> Unit
) {
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var showVerifyDialog by remember { mutableStateOf(false) }
    val isLoading by viewModel.isLoading.collectAsState()
    // Seconds left before another code can be requested; 0 means the send button is enabled. Only
    // the callback given to requestVerificationCode changes it.
    var countdown by remember { mutableStateOf(0) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts as "2" and is passed unchanged to the selector, the dialog, the code request and
    // login.
    var loginType by remember { mutableStateOf("2") }

    // Opens the system document picker. A null uri means the picker was dismissed, so restore is
    // called only when a file was chosen.
    val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) viewModel.restore(context, uri)
    }

    // Login and restore both recheck isLoading here, on top of the disabled buttons in
    // LoginContent. This keeps a second request from starting while one is still running.
    LoginContent(
        phone = phone,
        onPhoneChange = { phone = it },
        code = code,
        onCodeChange = { code = it },
        countdown = countdown,
        isLoading = isLoading,
        loginType = loginType,
        onLoginTypeChange = { loginType = it },
        onSendCode = {
            // 手机号合法时先弹出校验对话框，确认后再发送验证码
            if (phone.length == 11) {
                // Only the length is checked, so any 11-character input opens the dialog. Anything
                // shorter or longer shows the toast and sends nothing.
                showVerifyDialog = true
            } else {
                Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            }
        },
        onLogin = {
            if (!isLoading) viewModel.login(context, phone, code, loginType)
        },
        onRestore = {
            if (!isLoading) restoreLauncher.launch(arrayOf("*/*"))
        }
    )

    if (showVerifyDialog) {
        // The arguments are passed by position: the login type, then a dismiss callback, then a
        // confirm callback that receives the dialog's result.
        VerificationDialog(
            loginType,
            { showVerifyDialog = false },
            { result ->
                showVerifyDialog = false
                // The dialog is closed before the request starts. The request runs in this
                // composition's coroutine scope, so leaving the screen cancels it. Each value the
                // callback reports replaces countdown and updates the send button.
                scope.launch {
                    requestVerificationCode(context, phone, loginType, result) { countdown = it }
                }
            }
        )
    }
}

/**
 * Stateless layout: everything it shows comes from its parameters, and every user action is
 * reported through a callback, apart from the entrance animation flag.
 */
@Composable
private fun LoginContent(
    phone: String,
    onPhoneChange: (String) -> Unit,
    code: String,
    onCodeChange: (String) -> Unit,
    countdown: Int,
    isLoading: Boolean,
    loginType: String,
    onLoginTypeChange: (String) -> Unit,
    onSendCode: () -> Unit,
    onLogin: () -> Unit,
    onRestore: () -> Unit = {}
) {
    // Any positive countdown counts as sent. For example, countdown 42 disables the send button
    // and labels it "42s"; at 0 the button reads 获取验证码 again.
    val codeSent = countdown > 0
    val scrollState = rememberScrollState()
    val colors = LocalPaletteHolder.palette.current
    val backdrop = backdropColors().base

    // Starts false and becomes true right after the first composition. Every entranceAnimation
    // therefore starts from its hidden values and animates in once.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }

    // 毛玻璃风格不画背景，其他风格铺一层纵向渐变
    val background = if (LocalThemeStyle.current == ThemeStyle.GLASS) {
        Modifier
    } else {
        Modifier.background(Brush.verticalGradient(0f to backdrop, 0.6f to backdrop, 1f to backdrop))
    }

    Box(modifier = Modifier.fillMaxSize().then(background)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .windowInsetsPadding(WindowInsets.systemBars)
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(28.dp))
            // The logo colour follows the same style split as the background: the palette accent
            // under GLASS, and the backdrop colour otherwise.
            AppLogo(
                Modifier.size(104.dp).entranceAnimation(visible, 0),
                if (LocalThemeStyle.current == ThemeStyle.GLASS) colors.accent else backdrop,
                5
            )
            Spacer(Modifier.height(40.dp))

            // Delays step from 0 for the logo to 150 for this card, then rise by 100 ms per block
            // from 250 to 750, so the parts appear from top to bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .entranceAnimation(visible, 150)
                    .glassPanel(28.dp, 6)
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(modifier = Modifier.fillMaxWidth().entranceAnimation(visible, 250)) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "欢迎回来",
                                modifier = Modifier.weight(1f),
                                color = colors.textPrimary,
                                fontSize = 32.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.SansSerif
                            )
                            // Disabled while loading, matching the isLoading guard in LoginRoute's
                            // onRestore.
                            AppButton(
                                "恢复",
                                onRestore,
                                enabled = !isLoading,
                                outlined = false,
                                height = 32.dp,
                                horizontalPadding = 16.dp
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "登录车联助手，开启精彩旅程",
                            color = colors.textSecondary,
                            fontSize = 14.sp
                        )
                    }

                    Spacer(Modifier.height(32.dp))
                    LoginTypeSelector(loginType, onLoginTypeChange, Modifier.entranceAnimation(visible, 350))

                    Spacer(Modifier.height(24.dp))
                    GlassTextField(
                        phone,
                        onPhoneChange,
                        Modifier.entranceAnimation(visible, 450),
                        "请输入手机号",
                        { Icon(Icons.Filled.Phone, contentDescription = null, tint = colors.textSecondary) }
                    )

                    Spacer(Modifier.height(16.dp))
                    GlassTextField(
                        code,
                        onCodeChange,
                        Modifier.entranceAnimation(visible, 550),
                        "请输入验证码",
                        { Icon(Icons.Filled.Lock, contentDescription = null, tint = colors.textSecondary) },
                        {
                            // While a countdown is running, the button stays disabled and shows
                            // the remaining seconds instead of its label.
                            TextButton(onClick = onSendCode, enabled = !codeSent) {
                                Text(
                                    if (codeSent) "${countdown}s" else "获取验证码",
                                    color = colors.accent,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    )

                    Spacer(Modifier.height(32.dp))
                    // Login needs exactly 6 code characters, exactly 11 phone characters and no
                    // request in flight. For example, a 5-character code keeps the button disabled
                    // whatever the phone field holds.
                    val loginEnabled = code.length == 6 && phone.length == 11 && !isLoading
                    AppButton(
                        "登  录",
                        onLogin,
                        Modifier.width(180.dp).entranceAnimation(visible, 650),
                        enabled = loginEnabled,
                        loading = isLoading
                    )

                    Spacer(Modifier.height(24.dp))
                    val context = LocalContext.current
                    // Read once per composition and kept by remember. If the package lookup
                    // throws, the footer shows 1.0 instead.
                    val versionName = remember {
                        try {
                            context.packageManager.getPackageInfo(context.packageName, 0).versionName
                        } catch (e: Exception) {
                            "1.0"
                        }
                    }

                    Column(
                        modifier = Modifier.entranceAnimation(visible, 750),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            "上汽车联助手 V$versionName",
                            color = MutedText.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                            fontFamily = FontFamily.SansSerif
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "Power By 抖音@示例作者\n纯属娱乐 请勿较真",
                            color = MutedText.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                            fontFamily = FontFamily.SansSerif,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            Spacer(Modifier.height(40.dp))
        }
    }
}

/** 入场动画：按延迟依次淡入、上移并放大到原尺寸 */
@Composable
fun Modifier.entranceAnimation(visible: Boolean, delay: Int): Modifier {
    // Each of the three values uses tween(1000, delay): it waits delay ms, then moves over 1000
    // ms. With delay 450, the phone field starts moving at 450 ms and settles at 1450 ms.
    val alphaAnim = animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(1000, delay),
        label = "alpha"
    )
    // While hidden, the element sits 60 px lower, since graphicsLayer translation is in pixels,
    // and it rises to 0 once visible.
    val yAnim = animateFloatAsState(
        targetValue = if (!visible) 60f else 0f,
        animationSpec = tween(1000, delay),
        label = "translationY"
    )
    // Grows from 0.92 to full size on both axes together, so the proportions stay the same.
    val scaleAnim = animateFloatAsState(
        targetValue = if (!visible) 0.92f else 1f,
        animationSpec = tween(1000, delay),
        label = "scale"
    )

    // The animated values are read inside the graphicsLayer block, so changes update only the
    // drawn layer. Layout keeps the element's full size and position even while it is hidden or
    // shifted.
    return graphicsLayer {
        alpha = alphaAnim.value
        translationY = yAnim.value
        scaleX = scaleAnim.value
        scaleY = scaleAnim.value
    }
}
