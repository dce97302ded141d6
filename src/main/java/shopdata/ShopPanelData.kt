package shopdata

/** The shop's panel: its name, address and opening hours. */
class ShopPanelData(val name: String, val address: String, val openingHours: String)
