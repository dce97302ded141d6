package menumodel

/** The share pages of the sidebar's about section. */
enum class ShareType {
    /** Shares the app's link through the apps of the device. */
    ShareApp,

    /** Shows the app's link as a QR code. */
    ShareAppWithQRCode,
}
