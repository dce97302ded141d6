/*
 * Holds standalone helpers. One sets a node's view configuration through an updater, enables
 * reusing, and returns a skippable updater. Two read an extension value from a message and return
 * null when the value is absent or the index is out of range.
 */
package app.wallet.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.ViewConfiguration
import kotlin.reflect.jvm.internal.impl.protobuf.g_2

// Sets the view configuration on composer, enables reusing on reusingComposer and wraps updaterComposer
fun setViewConfigurationAndReuse(
    companion: ComposeUiNode.Companion,
    composer: Composer,
    configuration: ViewConfiguration,
    reusingComposer: Composer,
    updaterComposer: Composer
): SkippableUpdater<ComposeUiNode> {
    Updater<ComposeUiNode>(composer).set(configuration, companion.SetViewConfiguration)
    reusingComposer.enableReusing()
    // The returned updater wraps updaterComposer, which need not be the composer that received the
    // configuration.
    return SkippableUpdater(updaterComposer)
}

fun <M : g_2.d_2<M>, T> getExtensionOrNull(message: g_2.d_2<M>, extension: g_2.f_2<M, T>): T? {
   return if (message.j(extension)) message.h(extension) else null
}

fun <M : g_2.d_2<M>, T> getRepeatedExtensionAt(message: g_2.d_2<M>, extension: g_2.f_2<M, List<T>>, index: Int): T? {
   // Count the values stored for the repeated extension
   message.n(extension)
   val countFields = message.a_5
   val countDescriptor = extension.d
   // A non-repeated descriptor throws before any index is checked.
   if (!countDescriptor.isRepeated()) {
      throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
   }
   val countValues = countFields.f(countDescriptor)
   // A null stored list counts as size 0, so every index gives null. With two stored values, index
   // 1 returns an element and index 2 returns null. A negative index passes this check and throws
   // in the list lookup.
   return if (index < (if (countValues == null) 0 else (countValues as List<*>).size)) {
      message.n(extension)
      val fields = message.a_5
      val descriptor = extension.d
      if (!descriptor.isRepeated()) {
         throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
      }
      // The lookup is repeated after the size check, and a null list at this point throws
      // IndexOutOfBoundsException.
      val values = fields.f(descriptor) ?: throw IndexOutOfBoundsException()
      // The raw element goes through extension.a and is cast unchecked to T, so a wrong T fails
      // only where the result is used.
      @Suppress("UNCHECKED_CAST")
      extension.a((values as List<*>)[index]) as T
   } else {
      null
   }
}
