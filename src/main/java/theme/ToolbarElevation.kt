package theme

import androidx.appcompat.widget.Toolbar

/** A toolbar's elevation level; DontChange leaves it as it is. */
enum class ToolbarElevation(val dp: Float) {
    LevelZero(0f), LevelOne(4f), DontChange(-1f);

    companion object {
        fun elevate(toolbar: Toolbar, level: ToolbarElevation) {
            if (level != DontChange) toolbar.elevation = level.dp * toolbar.resources.displayMetrics.density
        }
    }
}
