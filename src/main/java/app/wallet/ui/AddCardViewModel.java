/*
 * Holds the state of an add-card screen. The repository, access token and user are fixed at
 * construction. Five LiveData holders for theme color, loading flag, card result, card list and
 * error message start with no value until other code sets them.
 */
package app.wallet.ui;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public final class AddCardViewModel extends WalletViewModel {

    public final WalletRepo repo;
    public final String accessToken;
    public final com.garravio.sdk.wallet.User user;

    public final MutableLiveData<WalletThemeColor> themeColor;
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<com.garravio.sdk.wallet.WalletErrorType> cardResult;
    public final MutableLiveData<List<AddCardEntry>> cardList;
    public final MutableLiveData<String> errorMessage;

    public AddCardViewModel(WalletRepo walletRepository, String accessToken, com.garravio.sdk.wallet.User user) {
        super();
        // Each argument is passed with its field name, and the check runs before any field is
        // assigned.
        ArgsCheckKt.checkPaymentArgs(walletRepository, "repo", accessToken, "accessToken", user, "user");
        this.repo = walletRepository;
        this.accessToken = accessToken;
        this.user = user;
        this.themeColor = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.cardResult = new MutableLiveData<>();
        this.cardList = new MutableLiveData<>();
        this.errorMessage = new MutableLiveData<>();
    }
}
