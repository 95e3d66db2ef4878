// Stand-in for com.facebook.accountkit.ui.AccountKitConfiguration (Facebook Account Kit), written
// from the app's calls: the Parcelable settings the app passes to AccountKitActivity. Title and
// skin only shape the login screen, which the stand-in does not draw.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitConfiguration implements Parcelable {

    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;

    private AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        this.loginType = loginType;
        this.responseType = responseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType.name());
        dest.writeString(responseType.name());
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel source) {
            return new AccountKitConfiguration(LoginType.valueOf(source.readString()),
                    AccountKitActivity.ResponseType.valueOf(source.readString()));
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    public static class AccountKitConfigurationBuilder {

        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        /**
         * The title type is dropped rather than kept, unlike Account Kit, whose built
         * configuration carries it (and the UI manager) on to the login screen; setUIManager below
         * drops its argument the same way.
         */
        public AccountKitConfigurationBuilder setTitleType(AccountKitActivity.TitleType titleType) {
            return this;
        }

        public AccountKitConfigurationBuilder setUIManager(UIManager uiManager) {
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType);
        }
    }
}
