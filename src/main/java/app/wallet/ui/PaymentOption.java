package app.wallet.ui;

/**
 * One selectable payment method with its label and its enabled and selected flags.
 */
public interface PaymentOption {
    com.garravio.sdk.wallet.PaymentMethodType getPaymentMethod();

    String getLabel();

    boolean isEnabled();

    boolean isSelected();

    PaymentOption withEnabled(boolean enabled);
}
