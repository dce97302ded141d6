/*
 * Holds the state of a wallet summary screen. The repository, access token and user are fixed at
 * construction. LiveData holders cover the theme, loading, summary, credit card items and stored
 * value card status. selectAction replaces status with the same card list and a new selected
 * index, and does nothing while status is empty.
 */
package app.wallet.ui;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public final class WalletSummaryViewModel extends WalletViewModel {

    public final WalletRepo repo;
    public final String accessToken;
    public final com.garravio.sdk.wallet.User user;

    public final MutableLiveData<WalletThemeColor> themeColor;
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<com.garravio.sdk.wallet.FatalErrorCode> summary;
    public final MutableLiveData<List<CreditCardDataItem>> items;
    public final MutableLiveData<StoredValueCardsData> status;

    public WalletSummaryViewModel(WalletRepo walletRepository, String accessToken, com.garravio.sdk.wallet.User user) {
        super();
        // Each argument is passed with its field name, and the check runs before any field is
        // assigned.
        ArgsCheckKt.checkPaymentArgs(walletRepository, "repo", accessToken, "accessToken", user, "user");
        this.repo = walletRepository;
        this.accessToken = accessToken;
        this.user = user;
        this.themeColor = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.summary = new MutableLiveData<>();
        this.items = new MutableLiveData<>();
        this.status = new MutableLiveData<>();
    }

    /**
     * Selects the stored value card at index; nothing happens before the cards have loaded.
     */
    public final void selectAction(int index) {
        StoredValueCardsData current = status.getValue();
        if (current != null) {
            // The list is carried over and only the index changes. The index isn't checked against
            // the list size here, so 5 with three cards is stored as given.
            status.setValue(new StoredValueCardsData(current.getList(), index));
        }
    }
}
