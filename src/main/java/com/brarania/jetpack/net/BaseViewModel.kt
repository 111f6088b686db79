package com.brarania.jetpack.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.priravex.baseview.MToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel base that runs requests in viewModelScope (cancelled when the ViewModel is cleared).
 * Results are delivered on the main thread; errors become a ResponseThrowable and, unless the
 * caller handles them, are shown as a toast.
 */
open class BaseViewModel : ViewModel() {

    /**
     * Runs block on the main thread (suspending calls inside switch threads themselves); an
     * error is shown as a toast.
     */
    fun launchGo(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                MToast.showToast(ExceptionHandle.handleException(e).errMsg)
            }
        }
    }

    /**
     * Runs the request off the main thread; a successful answer hands its data to success, a
     * failed status goes to error with the server's status and message.
     */
    fun <T> launchOnlyresult(
        block: suspend CoroutineScope.() -> IBaseResponse<T>,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit = { MToast.showToast(it.errMsg) },
        complete: () -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) { block() }
                if (response.isSuccess()) {
                    val data = response.data()
                    if (data != null) {
                        success(data)
                    }
                } else {
                    throw ResponseThrowable(response)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                error(ExceptionHandle.handleException(e))
            } finally {
                complete()
            }
        }
    }
}
