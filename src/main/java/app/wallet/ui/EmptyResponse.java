/*
 * A response type that adds nothing beyond what BaseResponse defines.
 */
package app.wallet.ui;

public final class EmptyResponse extends BaseResponse {
}
