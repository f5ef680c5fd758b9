/*
 * Holds one announcement entry parsed from server JSON and passes it between Android components as
 * a Parcelable. parseList turns the "notice_list" array into a list of entries. writeToParcel and
 * the Parcel constructor move the same seventeen fields in the same order.
 */
package com.ss.union.login.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceInfo implements Parcelable {
    /**
     * Codes 0, 1 and 2 equal the ordinals, but the type field stores the raw server int, so
     * compare it against code.
     */
    public enum AnnounceType {
        ANNOUNCE(0),
        USER_AGGREMENT(1),
        UPDATE_VERSION(2),
        ;

        public int code;

        AnnounceType(int code) {
            this.code = code;
        }
    }

    public long id;
    public String title;
    public String content;
    public String clickName;
    public String clickUrl;
    public int rate;
    /**
     * Raw type int from the JSON; it is 0 when the key is absent.
     */
    public int type;
    public String gamePkg;
    public String gameName;
    public long gameId;
    public String noticeCommonUrl;
    public String image;
    public String dealName;
    public String updateGameVersion;
    public String imageLink;
    public String imageLastLink;
    public String contentLastLink;

    public AnnounceInfo() {
    }

    /**
     * Throws JSONException when "notice_list" is missing or not an array, or when an element is
     * not an object. An empty array yields an empty list. Missing keys inside an element fall back
     * to optX defaults: 0 for numbers and an empty string for strings. Entries are kept in array
     * order and duplicates are not removed.
     */
    public static ArrayList<AnnounceInfo> parseList(JSONObject object) throws JSONException {
        ArrayList<AnnounceInfo> infos = new ArrayList<>();
        JSONArray arr = object.getJSONArray("notice_list");

        int count = arr.length();
        for (int index = 0; index < count; index ++) {
            JSONObject json = arr.getJSONObject(index);
            AnnounceInfo info = new AnnounceInfo();
            info.id = json.optLong("id");
            info.type = json.optInt("type");
            info.title = json.optString("title");
            info.image = json.optString("image");
            info.content = json.optString("content");
            info.clickName = json.optString("click_name");
            info.clickUrl = json.optString("click_url");
            info.rate = json.optInt("rate");
            info.gamePkg = json.optString("game_pkg");
            info.gameName = json.optString("game_name");
            info.gameId = json.optLong("game_id");
            info.noticeCommonUrl = json.optString("notice_common_url");
            info.dealName = json.optString("deal_name");
            // An absent version defaults to "100.0.0", instead of the empty string used for the
            // other string fields.
            info.updateGameVersion = json.optString("update_game_version", "100.0.0");
            info.imageLink = json.optString("image_link");
            info.imageLastLink = json.optString("image_last_link");
            info.contentLastLink = json.optString("content_last_link");
            infos.add(info);
        }

        return infos;
    }

    public static final Creator<AnnounceInfo> CREATOR = new Creator<AnnounceInfo>() {
        @Override
        public AnnounceInfo createFromParcel(Parcel source) {
            return new AnnounceInfo(source);
        }

        @Override
        public AnnounceInfo[] newArray(int size) {
            return new AnnounceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in AnnounceInfo(Parcel). Any new field must be
        // added at the same position in both.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.clickName);
        dest.writeString(this.clickUrl);
        dest.writeInt(this.rate);
        dest.writeInt(this.type);
        dest.writeString(this.gamePkg);
        dest.writeString(this.gameName);
        dest.writeLong(this.gameId);
        dest.writeString(this.noticeCommonUrl);
        dest.writeString(this.image);
        dest.writeString(this.dealName);
        dest.writeString(this.updateGameVersion);
        dest.writeString(this.imageLink);
        dest.writeString(this.imageLastLink);
        dest.writeString(this.contentLastLink);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a single mismatch shifts
     * every later value.
     */
    public AnnounceInfo(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.clickName = in.readString();
        this.clickUrl = in.readString();
        this.rate = in.readInt();
        this.type = in.readInt();
        this.gamePkg = in.readString();
        this.gameName = in.readString();
        this.gameId = in.readLong();
        this.noticeCommonUrl = in.readString();
        this.image = in.readString();
        this.dealName = in.readString();
        this.updateGameVersion = in.readString();
        this.imageLink = in.readString();
        this.imageLastLink = in.readString();
        this.contentLastLink = in.readString();
    }
}
