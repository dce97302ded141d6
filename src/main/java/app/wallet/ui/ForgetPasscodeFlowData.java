/*
 * Immutable value pairing a restricted flag with an AuthorizationScene that may be null, with
 * equals, hashCode and toString over both fields.
 */
package app.wallet.ui;

import com.garravio.sdk.wallet.AuthorizationScene;

/**
 * 用於忘記密碼 flow 接收資訊。
 */
public final class ForgetPasscodeFlowData {

    /**
     * 是否從停權狀態進入
     */
    public final boolean isFromRestricted;
    /**
     * The scene carried into the flow; the no-arg constructor leaves it null, and equals compares
     * it by reference.
     */
    public final AuthorizationScene destinationWithCode;

    /**
     * Defaults are isFromRestricted false and destinationWithCode null.
     */
    public ForgetPasscodeFlowData() {
        isFromRestricted = false;
        destinationWithCode = null;
    }

    @Override
    public String toString() {
        return new StringBuilder("ForgetPasscodeFlowData(isFromRestricted=").append(isFromRestricted)
                .append(", destinationWithCode=").append(destinationWithCode)
                .append(')').toString();
    }

    public ForgetPasscodeFlowData(boolean isFromRestricted, AuthorizationScene destinationWithCode) {
        this.isFromRestricted = isFromRestricted;
        this.destinationWithCode = destinationWithCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ForgetPasscodeFlowData)) {
            return false;
        }
        ForgetPasscodeFlowData other = (ForgetPasscodeFlowData) o;
        if (isFromRestricted != other.isFromRestricted) {
            return false;
        }
        // The scene is compared with == rather than equals, so it matches only when both sides
        // hold the same object or both are null.
        return destinationWithCode == other.destinationWithCode;
    }

    @Override
    public int hashCode() {
        int restricted = this.isFromRestricted ? 1 : 0;
        // The ternary maps 1 to 1 and 0 to 0, so restricted is unchanged; e.g. isFromRestricted
        // true with a null scene gives 1*31 + 0 = 31. Because equals needs the same scene
        // reference, equal objects always hash alike.
        int result = (restricted != 0 ? 1 : restricted) * 31;
        AuthorizationScene destination = this.destinationWithCode;
        return result + (destination == null ? 0 : destination.hashCode());
    }
}
