/*
 * Plain holder of the ticket and any extra parameters, set and read directly.
 */
package sdk.core.modules.login.mobile.event;

import java.util.List;

/**
 * A phone ticket ready to be used for a login or a guest bind.
 */
public class BindEvent {
    public List<?> params;
    public String ticket;
}
