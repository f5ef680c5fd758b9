/*
 * Wraps an Intent and an optional Bundle as a Request that a fragment starts for a result. It is
 * also Parcelable: writeToParcel and the Parcel constructor let ActivityResultFragment store it in
 * its arguments and rebuild it later.
 */
package com.ss.union.gamecommon.activityresult.request;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 启动Intent相关的并接收相关回调的Request实现
 */
public class RequestActivityForResult implements Request {
    /**
     * Parcelable requires this; createFromParcel hands off to the Parcel constructor.
     */
    public static final Parcelable.Creator<RequestActivityForResult> CREATOR = new Parcelable.Creator<RequestActivityForResult>() {
        @Override
        public RequestActivityForResult createFromParcel(Parcel in) {
            return new RequestActivityForResult(in);
        }

        @Override
        public RequestActivityForResult[] newArray(int size) {
            return new RequestActivityForResult[size];
        }
    };
    public final Intent intent;// 原装进来的Intent
    @Nullable
    public Bundle extras; // 可能需要的变参

    public RequestActivityForResult(Intent intent, @Nullable Bundle extras) {
        this.intent = intent;
        this.extras = extras;
    }

    /**
     * Reads intent then extras, the same order writeToParcel writes them, so both must change
     * together; a null extras is written and read back as null.
     */
    public RequestActivityForResult(Parcel in) {
        this((Intent) in.readParcelable(Intent.class.getClassLoader()), (Bundle) in.readParcelable(Bundle.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(extras, flags);
    }

    /**
     * 启动Request对应的请求
     *
     * @param fragment    请求封装Fragment
     * @param requestCode 请求码
     */
    @Override
    public void launch(Fragment fragment, int requestCode) throws Exception {
        // extras goes in as the options argument of startActivityForResult and is not merged into
        // the intent's own extras.
        fragment.startActivityForResult(intent, requestCode, extras);
    }
}
