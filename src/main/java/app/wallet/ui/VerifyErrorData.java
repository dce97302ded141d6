/*
 * Pairs a dialog type with a passcode verify result to describe how a verification error is shown.
 * The pair has field-based equality, a hash and a readable string.
 */
package app.wallet.ui;

public final class VerifyErrorData {
    public final com.garravio.sdk.wallet.DialogType errorDialogType;
    public final com.garravio.sdk.wallet.PasscodeVerifyResult errorMessageType;

    /**
     * The output reads like VerifyErrorData(errorDialogType=X, errorMessageType=Y), with null
     * printed as "null".
     */
    public String toString() {
        StringBuilder sbA = new StringBuilder("VerifyErrorData(errorDialogType=");
        sbA.append(this.errorDialogType);
        sbA.append(", errorMessageType=");
        sbA.append(this.errorMessageType);
        sbA.append(')');
        return sbA.toString();
    }

    public VerifyErrorData(com.garravio.sdk.wallet.DialogType dialogType, com.garravio.sdk.wallet.PasscodeVerifyResult passcodeVerifyResult) {
        this.errorDialogType = dialogType;
        this.errorMessageType = passcodeVerifyResult;
    }

    /**
     * Both fields are compared with ==, so two instances are equal only when they hold the same
     * field objects.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerifyErrorData)) {
            return false;
        }
        VerifyErrorData errorData = (VerifyErrorData) obj;
        if (this.errorDialogType != errorData.errorDialogType) {
            return false;
        }
        return this.errorMessageType == errorData.errorMessageType;
    }

    /**
     * Multiplies the dialog type's hash by 31 and adds the result's hash, with null counting as 0;
     * for example, hashes 2 and 5 give 67.
     */
    public int hashCode() {
        com.garravio.sdk.wallet.DialogType dialogType = this.errorDialogType;
        int iHashCode = (dialogType == null ? 0 : dialogType.hashCode()) * 31;
        com.garravio.sdk.wallet.PasscodeVerifyResult passcodeVerifyResult = this.errorMessageType;
        return iHashCode + (passcodeVerifyResult != null ? passcodeVerifyResult.hashCode() : 0);
    }
}
