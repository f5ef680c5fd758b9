/*
 * Holds option types for the game to pass. VideoShareConfig can travel through a Parcel, for
 * example inside an Intent or a Bundle.
 */
package com.ss.union.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options the game passes to SDK features.
 */
public class GameSDKOption {

    /** A high-quality video to preview and share: its file, id, cover and share count. */
    public static class VideoShareConfig implements Parcelable {
        public String path;
        public int videoId;
        public String coverUrl;
        public int count;

        public VideoShareConfig() {
        }

        /**
         * Fields are read in the same order writeToParcel writes them, so a new field must be
         * added at the same place in both.
         */
        protected VideoShareConfig(Parcel in) {
            path = in.readString();
            videoId = in.readInt();
            coverUrl = in.readString();
            count = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeInt(videoId);
            dest.writeString(coverUrl);
            dest.writeInt(count);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Android rebuilds instances through this field, so it must stay public, static and named
         * CREATOR.
         */
        public static final Creator<VideoShareConfig> CREATOR = new Creator<VideoShareConfig>() {
            @Override
            public VideoShareConfig createFromParcel(Parcel in) {
                return new VideoShareConfig(in);
            }

            @Override
            public VideoShareConfig[] newArray(int size) {
                return new VideoShareConfig[size];
            }
        };
    }
}
