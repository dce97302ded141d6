package app.wallet.ui;

import com.squareup.moshi.Moshi;

import jsonadapter.JsonAdapterFactory;

public final class MoshiHolder {
    public static final Moshi moshi;

    static {
        // Built once, when the class initializes. JsonAdapterFactory is added before build, so
        // adapters from moshi consult it first.
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new JsonAdapterFactory());
        moshi = builder.build();
    }
}
