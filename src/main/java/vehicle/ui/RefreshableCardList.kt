package vehicle.ui

import A.A_2
import A.H_2
import A3.CardLayoutManager
import C.L_2
import W.e0_2
import W.r_2
import W.s_2
import android.content.Context
import com.my.mg.feature.vehicle.data.model.VehicleData
import com.my.mg.feature.vehicle.data.model.VehicleState
import com.my.mg.feature.vehicle.data.model.VehicleValue
import app.sync.DashboardController
import app.scroll.v_2
import g0.u_2
import java.io.File
import s4.G_2
import app.bluetooth.CardItem
import app.bluetooth.y0_2

/**
 * Column with an optional error message, followed by a card grid built from the draggable cards.
 */
class RefreshableCardList(
    val draggableCards: u_2,
    val onCardClick: L_2,
    val vehicleValue: VehicleValue,
    val valueState: e0_2,
    val vehicleData: VehicleData,
    val selectedState: e0_2,
    val onRefresh: Function0<*>,
    val vehicleState: VehicleState,
    val errorState: e0_2,
    val loadingState: e0_2,
    val coroutineScope: G_2,
    val listState: DashboardController,
    val dialogState: e0_2,
    val navigator: e.k_2,
    val context: Context,
    val showDeleteDialog: e0_2,
    val showDetails: e0_2,
    val cardList: CardLayoutManager,
    val isSelectMode: e0_2,
    val isSelectAll: e0_2,
    val imageFile: File,
    val photoUri: v_2,
    val viewModel: x0.a_2,
    val appTheme: y0_2,
    val errorMessage: e0_2,
    val title: String,
    val isOffline: Boolean,
) : g4.e_2 {

    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        val boxScope = p1 as A_2
        val composer = p2 as r_2
        val changed = (p3 as Number).toInt()
        // Bits 17 give the change state. The value 16 means nothing changed, and the body is
        // skipped only if the composer also allows skipping.
        if ((changed and 17) != 16 || !composer.D()) {
            val fillMaxSize = androidx.compose.foundation.layout.d_2.c
            val columnPolicy = A.E_2.a(A.o_2.c, i0.b_2.m, composer, 0)
            val keyHash = composer.P
            val localMap = composer.m()
            val materialized = i0.a_2.c(composer, fillMaxSize)
            val constructor = H0.i_2.b
            composer.c0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            s_2.a0(composer, H0.i_2.e, columnPolicy)
            s_2.a0(composer, H0.i_2.d, localMap)
            val setKeyHash = H0.i_2.f
            if (composer.O || composer.M() != keyHash) {
                c3.a_2.w(keyHash, composer, keyHash, setKeyHash)
            }
            s_2.a0(composer, H0.i_2.c, materialized)
            composer.Y(286789037)
            // The message is read from state twice, and its first read decides whether the text
            // and the 12-unit spacer appear at all.
            if (errorMessage.value as String? != null) {
                val message = errorMessage.value as String
                val horizontalPadding = f3.m_2.a
                val modifierCompanion = i0.n_2.a
                f4.a_2.i(
                    message,
                    androidx.compose.foundation.layout.a_2.l(modifierCompanion, horizontalPadding, 0.0f, 2),
                    composer,
                    0
                )
                A.d_2.b(composer, androidx.compose.foundation.layout.d_2.g(modifierCompanion, 12f))
            }
            composer.q(false)
            val cards = draggableCards
            // Pair up narrow cards; wide cards (span >= 2) close the current pair and stay alone
            val list = ArrayList<Any?>()
            val destination = LinkedHashMap<Any?, Any?>()
            val iterator = cards.listIterator()
            while (iterator.hasNext()) {
                val cardItem = iterator.next() as CardItem
                // A wide card first flushes the pending pair. The wide card itself is never added
                // to the list.
                if (cardItem.span >= 2) {
                    g1.g_2.u(list, destination)
                    continue
                }
                // This guards against a full list before the add, so no group ever holds three
                // items.
                if (list.size == 2) {
                    g1.g_2.u(list, destination)
                }
                list.add(cardItem)
                if (list.size == 2) {
                    g1.g_2.u(list, destination)
                }
            }
            // Flushes a trailing single card, so an odd count still produces a final group of one.
            g1.g_2.u(list, destination)
            val cells = C.b_2()
            val gridModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.d_2.e(H_2.a(1.0f), 1.0f),
                f3.m_2.a,
                0.0f,
                2
            )
            val spacing = 12f
            val horizontalSpacing = A.o_2.g(spacing)
            val verticalSpacing = A.o_2.g(spacing)
            composer.Y(286828112)
            // Every captured value takes part in the invalidation check. A missing one would leave
            // the cached grid content stale.
            var invalid = composer.f(vehicleValue)
            invalid = invalid or composer.f(valueState)
            invalid = invalid or composer.f(vehicleData)
            invalid = invalid or composer.f(selectedState)
            invalid = invalid or composer.f(onCardClick)
            invalid = invalid or composer.f(onRefresh)
            invalid = invalid or composer.f(vehicleState)
            invalid = invalid or composer.f(errorState)
            invalid = invalid or composer.f(loadingState)
            invalid = invalid or composer.h(coroutineScope)
            invalid = invalid or composer.h(listState)
            invalid = invalid or composer.f(dialogState)
            invalid = invalid or composer.h(navigator)
            invalid = invalid or composer.h(context)
            invalid = invalid or composer.f(showDeleteDialog)
            invalid = invalid or composer.f(showDetails)
            invalid = invalid or composer.h(cardList)
            invalid = invalid or composer.f(isSelectMode)
            invalid = invalid or composer.f(isSelectAll)
            invalid = invalid or composer.h(imageFile)
            invalid = invalid or composer.f(photoUri)
            invalid = invalid or composer.h(viewModel)
            // The pairing map is rebuilt on every pass, so comparing it by identity invalidates
            // the grid content each time.
            invalid = invalid or composer.h(destination)
            invalid = invalid or composer.f(appTheme)
            var gridContent = composer.M()
            if (invalid || gridContent === W.n_2.a) {
                gridContent = CardGridContent(
                    cards,
                    title,
                    vehicleValue,
                    vehicleData,
                    isOffline,
                    onCardClick,
                    onRefresh,
                    vehicleState,
                    coroutineScope,
                    listState,
                    navigator,
                    context,
                    cardList,
                    valueState,
                    selectedState,
                    errorState,
                    loadingState,
                    dialogState,
                    showDeleteDialog,
                    showDetails,
                    isSelectMode,
                    isSelectAll,
                    imageFile,
                    photoUri,
                    viewModel,
                    destination,
                    appTheme,
                )
                composer.i0(gridContent)
            }
            val content = gridContent as g4.b_2
            composer.q(false)
            V4.d_2.u(
                cells,
                gridModifier,
                onCardClick,
                null,
                verticalSpacing,
                horizontalSpacing,
                null,
                false,
                content,
                composer,
                1769472
            )
            composer.q(true)
        } else {
            composer.R()
        }
        return Unit
    }
}
