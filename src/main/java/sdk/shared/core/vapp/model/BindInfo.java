/*
 * Plain holder for the desc text parsed from a bind answer's data.
 */
package sdk.shared.core.vapp.model;

public class BindInfo {
    public String desc;
}
