/*
 * Carries a payment result code plus string extras across Parcel boundaries.
 */
package com.ss.union.login.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LGPayResult implements Parcelable {
    /**
     * Starts at 104 until assigned; volatile makes a write on one thread visible to readers on
     * another.
     */
    public volatile int resultCode = 104;

    public Map<String, String> extras;

    public LGPayResult() {
    }

    public static final Creator<LGPayResult> CREATOR = new Creator<LGPayResult>() {
        @Override
        public LGPayResult createFromParcel(Parcel source) {
            return new LGPayResult(source);
        }

        @Override
        public LGPayResult[] newArray(int size) {
            return new LGPayResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        // writeMap pairs with readHashMap in the constructor. A null extras map written here reads
        // back as null.
        dest.writeMap(this.extras);
    }

    public LGPayResult(Parcel in) {
        this.resultCode = in.readInt();
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
    }
}
