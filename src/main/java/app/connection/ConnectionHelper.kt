package app.connection

import app.sync.PreferenceKeys
import app.sync.TransportProvider
import auth.repository.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** A settings helper over the shared store; kind tells the helpers apart. */
class ConnectionHelper(@JvmField val store: AuthRepository, @JvmField val kind: Int) {

    /** 卡片布局 cardLayoutV1Key（"A,B,-C"，"-" 开头的卡片隐藏）拆成的名字。 */
    private fun cardLayout(): Flow<List<String>> = (store.dataFlow as TransportProvider).map { prefs ->
        prefs[PreferenceKeys.cardLayoutV1Key].orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** 显示的卡片，按布局顺序。 */
    val visibleControls: Flow<List<String>> get() = cardLayout().map { names -> names.filterNot { it.startsWith("-") } }

    /** 全部卡片（含隐藏的）的顺序。 */
    val controlOrder: Flow<List<String>> get() = cardLayout().map { names -> names.map { it.removePrefix("-") } }

    /** The same store under the name the logbook dialogs read it by. */
    val configStore: AuthRepository get() = store
}
