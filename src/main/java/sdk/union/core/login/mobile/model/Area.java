/*
 * A value object for one dialing area, handed to OnAreaSelectListener.
 */
package sdk.union.core.login.mobile.model;

import java.io.Serializable;

/**
 * A dialing area: its name and code, e.g. "中国大陆", "+86".
 */
public class Area implements Serializable {
    public String name;
    public String code;

    public Area(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
