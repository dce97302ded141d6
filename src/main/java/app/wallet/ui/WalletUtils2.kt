package app.wallet.ui

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.Composer
import continuations.ContextContinuation
import flows.BlockFlow
import flows.DataCollector
import flows.DataFlow
import proto.FunctionProto
import proto.PropertyProto
import proto.TypeProto
import proto.ValueParameterProto
import prototable.ProtoTypeTable
import threading.ThreadContexts
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun Composer.valueToInt(value: Int): Any? = androidx.compose.animation.b.a(this, value)

/**
 * True when the receiver type is stored either inline or as a type-table id.
 */
fun FunctionProto.hasDispatchReceiver(): Boolean = hasReceiverType() || hasReceiverTypeId()

fun PropertyProto.hasDispatchReceiver(): Boolean = hasReceiverType() || hasReceiverTypeId()

// Bit 0x200 of the field bits marks an expanded type stored only as an id in the type table
fun TypeProto.getExpandedType(typeTable: ProtoTypeTable): TypeProto? = when {
    hasExpandedType() -> expandedType
    (bitField and 0x200) == 0x200 -> typeTable.get(expandedTypeId)
    else -> null
}

/**
 * An inline receiver type wins over the id lookup; null when neither is present.
 */
fun FunctionProto.getDispatchReceiver(typeTable: ProtoTypeTable): TypeProto? = when {
    hasReceiverType() -> receiverType
    hasReceiverTypeId() -> typeTable.get(receiverTypeId)
    else -> null
}

// Bit 0x10 of the field bits marks a return type stored only as an id in the type table
fun FunctionProto.getResult(typeTable: ProtoTypeTable): TypeProto = when {
    // Throws when there is neither an inline return type nor the id bit, so callers need no null
    // check.
    hasReturnType() -> returnType
    (bitField and 0x10) == 0x10 -> typeTable.get(returnTypeId)
    else -> error("No returnType in ProtoBuf.Function")
}

fun PropertyProto.getResult(typeTable: ProtoTypeTable): TypeProto = when {
    hasReturnType() -> returnType
    (bitField and 0x10) == 0x10 -> typeTable.get(returnTypeId)
    else -> error("No returnType in ProtoBuf.Property")
}

fun <T> paramCheck(block: suspend DataCollector<T>.() -> Unit): DataFlow<T> = BlockFlow(block)

// Bit 8 of the field bits marks a type stored only as an id in the type table
fun ValueParameterProto.getPrevious(typeTable: ProtoTypeTable): TypeProto = when {
    hasType() -> type
    (bitField and 8) == 8 -> typeTable.get(typeId)
    else -> error("No type in ProtoBuf.ValueParameter")
}

// Runs block with value in the given context without dispatching, restoring the thread context afterwards
suspend fun <T, V> storeInt(
    context: CoroutineContext,
    value: V,
    contextElement: Any?,
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldState = ThreadContexts.update(context, contextElement)
    // Restores the old thread context on the first return, whether block finishes, returns the
    // suspended marker or throws.
    try {
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, context))
    } finally {
        ThreadContexts.restore(context, oldState)
    }
}

fun isNetworkConnected(context: Context): Boolean {
    // False when there is no active network or it is not yet connected.
    val activeNetworkInfo = (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}
