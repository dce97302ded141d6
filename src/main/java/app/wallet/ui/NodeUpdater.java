/*
 * Applies a measure policy, a density and a layout direction to a Compose UI node. Each value goes
 * through Updater.set_impl_2 together with the matching setter from ComposeUiNode.Companion.
 */
package app.wallet.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class NodeUpdater {
    /**
     * Composers and values pair by position, whatever the names say: composer takes measurePolicy,
     * composerColumnMeasurePolicy takes density, and density2 takes layoutDirection.
     */
    public static void updateComposeNode(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer composerColumnMeasurePolicy, Density density, Composer density2, LayoutDirection layoutDirection) {
        Updater.set_impl_2(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(composerColumnMeasurePolicy, density, companion.getSetDensity());
        Updater.set_impl_2(density2, layoutDirection, companion.getSetLayoutDirection());
    }
}
