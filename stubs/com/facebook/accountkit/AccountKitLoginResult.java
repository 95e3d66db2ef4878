// Stand-in for com.facebook.accountkit.AccountKitLoginResult (Facebook Account Kit), written from
// the app's calls: the Parcelable result AccountKitActivity returns under the extra
// "account_kit_log_in_result". With the code flow a verified phone gives an authorization code and
// no access token.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {

    private final String authorizationCode;
    private final boolean cancelled;

    public AccountKitLoginResult(String authorizationCode, boolean cancelled) {
        this.authorizationCode = authorizationCode;
        this.cancelled = cancelled;
    }

    public AccessToken getAccessToken() {
        return null;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return null;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorizationCode);
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            return new AccountKitLoginResult(source.readString(), source.readInt() == 1);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
