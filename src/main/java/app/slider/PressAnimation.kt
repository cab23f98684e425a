package app.slider

suspend fun PressAnimation(pressed: Boolean, isDragging: Boolean, pressScale: u.d_2) {
    // Only a press during a drag goes to 0.95; every other case returns to 1.0.
    if (!pressed || !isDragging) {
        s4.J_2.j(60L)
        pressScale.c(1.0f, u.e_2.s(200, 0, u.z_2.a, 2))
    } else {
        pressScale.f(0.95f)
    }
}
