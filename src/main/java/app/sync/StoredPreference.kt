package app.sync

import auth.repository.AuthRepository
import kotlinx.coroutines.flow.Flow

/** 一项设置：共享存储（同步读取用）与这项设置的值流。 */
class StoredPreference<T>(val store: AuthRepository, val flow: Flow<T>)
